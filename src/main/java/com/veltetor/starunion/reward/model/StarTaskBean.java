package com.veltetor.starunion.reward.model;

import com.veltetor.jump.JumpBean;

/**
 * The server's answer to a finished task: the reward and the task's new state.
 */
public class StarTaskBean {

    public int status;
    public int code;
    public String msg;
    public int subCode;
    public String subMsg;
    public RewardBean data;

    public static class RewardBean {
        public int taskId;
        public int isFinished;
        public int finishedTimes;
        public int goldCoin;
        public String moreTimes;
        public String maxMoreTimes;
        public int freeze;
        public int remainGold;
        public PopUp popUp;
        /** The hourly gold coin: its state (as TaskInfo.status), coins, seconds to wait, texts. */
        public int status;
        public int hourGoldCoin;
        public int countDown;
        public String popUpDesc;
        public String tipsDesc;
        public JumpBean jump;

        public static class PopUp {
            public String mainId;
            public String subId;
            public int adNum;
            public String pic;
            public String buttonPic;
            public JumpBean jumpBean;
        }
    }
}
