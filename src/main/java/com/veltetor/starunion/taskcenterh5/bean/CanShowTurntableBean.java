package com.veltetor.starunion.taskcenterh5.bean;

import com.veltetor.jsbridge.bean.BaseBridgeBean;

public class CanShowTurntableBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        /** 1: the turntable may show; 0: the user has closed it. */
        public int canShow;
    }
}
