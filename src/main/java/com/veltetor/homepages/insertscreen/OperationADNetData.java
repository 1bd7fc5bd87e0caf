package com.veltetor.homepages.insertscreen;

import java.util.List;

/**
 * The operation ads from the server: the cold-start open screen (kaiping), the hot-start open
 * screen (kaipingHot) and the insert screen (chaping), each with its version, rules and pictures.
 */
public class OperationADNetData {
    public AdBean kaiping;
    public AdBean kaipingHot;
    public AdBean chaping;

    public static class AdBean {
        public String version;
        public RulesBean rules;
        public List<OperationDataBean> data;

        public static class OperationDataBean {
            public String img;
            public String md5;
            /**
             * Where a click leads; jumpType "2" a business link, "3" a game, else a web page.
             */
            public String url;
            public String jumpType;
            /**
             * Seconds since the epoch: shown from sdate, until edate.
             */
            public long sdate;
            public long edate;
        }
    }

    /**
     * When an ad may show: at least interval seconds after the last one, at most times a day
     * (0: no limit); a hot-start ad only after the app stayed bgTime seconds in the background.
     */
    public static class RulesBean {
        public int interval;
        public int times;
        public int bgTime;
    }
}
