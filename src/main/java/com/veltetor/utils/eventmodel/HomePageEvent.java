package com.veltetor.utils.eventmodel;

/**
 * 首页事件（otto）：type 1 首页刷新，2 任务状态变化。
 */
public class HomePageEvent {

    public final int type;

    public HomePageEvent(int type) {
        this.type = type;
    }
}
