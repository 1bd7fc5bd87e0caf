package com.veltetor.starunion.adswitch;

/**
 * The server's task and reward switches: the master switch, the H5 pages' addresses and the
 * guides' settings.
 */
public class StarSwitchBean {

    public int stat;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public SwitchBean masterSwitch;
        public H5Switch taskCenterH5Switch;
        public H5Switch myMenuH5Switch;
        public H5Switch novelSwitch;
        public FloatWindowSwitchBean floatWindowSwitch;
        public GuidePageSwitchBean guidePageSwitch;
        public TaskGuidePageSwitch taskGuidePageSwitch;
        public LoginGuideSwitch loginGuideSwitch;
        public PersonalCenterSwitchBean personalCenterSwitch;

        public static class SwitchBean {
            public int status;
        }

        public static class H5Switch {
            public int status;
            public String onlineUrl;
        }

        public static class FloatWindowSwitchBean {
            public int status;
            public int delayDay;
            public int interval;
            public String imgUrl;
            public String imgMd5;
            public String jumpUrl;
            public String loginGetGoldImg;
            public String loginGetGoldImgMd5;
            public String loginGetGoldGuideImg;
            public String loginGetGoldGuideImgMd5;
        }

        public static class GuidePageSwitchBean {
            public int status;
            public String imgUrl;
        }

        public static class TaskGuidePageSwitch {
            public int status;
            public String imgUrlMd5;
        }

        public static class LoginGuideSwitch {
            public int status;
            public int searchNum;
            public int searchMaxDIsplayTimes;
            public String searchFloatViewUrl;
            public int readNum;
            public int readMaxDisplayTimes;
            public String readFloatViewUrl;
        }

        public static class PersonalCenterSwitchBean {
            public int status;
            public String title;
            public String subTitle;
            public String imgUrl;
        }
    }
}
