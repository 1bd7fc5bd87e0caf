package com.veltetor.starunion.taskcenterh5.bean;

import com.veltetor.jsbridge.bean.BaseBridgeBean;
import com.veltetor.starunion.reward.model.AntiCheatingData;

public class GetAntiCheatingDataBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int taskId;
        public AntiCheatingData antiCheating;
    }
}
