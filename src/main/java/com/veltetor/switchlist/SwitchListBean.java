package com.veltetor.switchlist;

/**
 * The server's switch list: which features are on (1) or off.
 */
public class SwitchListBean {

    public DataBean data;

    public static class DataBean {
        public int notificationBarSwitch;
        public int equipmentPermissionSwitch;
        public int launcherRecordSwith;
        public VoiceSearchSwitch voiceSearchSwitch;
        public H5SearchSwitch h5Search;

        public static class VoiceSearchSwitch {
            public int status;
            public int useSearch;
        }

        public static class H5SearchSwitch {
            public String url;
            public int searchPageSwitch;
            public int videoBarSwitch;
            public int version;
        }
    }
}
