package com.veltetor.starunion.taskcenter;

import com.veltetor.jump.JumpBean;

import java.util.List;

/**
 * The server's task list: the tasks with their rules, the check-in days and the user's league
 * state.
 */
public class StarTaskCenterListBean {

    public int status;
    public int code;
    public String msg;
    public StarTaskCenterListData data;

    public static class StarTaskCenterListData {
        public List<TaskInfo> taskList;
        public List<CheckInfo> checkInfo;
        public StarLeagueInfo starLeagueInfo;

        public static class TaskInfo {
            public int taskId;
            public int taskType;
            public int isFinished;
            public String title;
            public String buttonName;
            public int maxTimes;
            public int finishedTimes;
            public int finishedDay;
            public String moreTimes;
            /** 1: counting down to the hourly gold coin, 2: the coin can be taken. */
            public int status;
            public int hourGoldCoin;
            public int goldCoin;
            /** Seconds until the hourly gold coin can be taken. */
            public int countDown;
            public String popUpDesc;
            public String tipsDesc;
            public String getGoldImgUrl;
            public String countDownImgUrl;
            public String popupHeadImgUrl;
            /** 2: a live task whose page gets the task's script. */
            public int dealType;
            public Script script;
            public RuleInfo rules;
            public JumpBean jump;

            public boolean hasFinished() {
                return isFinished == 1;
            }

            public boolean isFinished() {
                return hasFinished();
            }

            public static class RuleInfo {
                /** Seconds an action must last (or wait) before it is rewarded. */
                public int remainTime;
                public int clickNum;
                /** Bit flags of the actions that count (-1: none). */
                public int from;
                /** 2: the task may be done again. */
                public int isRepeat;
                /** The most seconds of reading that count. */
                public int maxTotalTime;
            }

            /** The script injected into the task's page: its address and version, or its content. */
            public static class Script {
                public String url;
                public String version;
                public String content;
            }
        }

        public static class CheckInfo {
            public String moreTimes;
        }

        public static class StarLeagueInfo {
            public int freeze;
            public String newTaskDeeplink;
            public String withdrawDeeplink;
        }
    }
}
