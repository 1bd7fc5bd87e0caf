package com.veltetor.utils.eventmodel;

/**
 * 书签页事件（otto）：1 切换到资讯收藏页，2 显示或隐藏标题分割线（eventParam 为 Boolean）。
 */
public class BookmarksPageEvent {

    public final int eventType;
    public final Object eventParam;

    public BookmarksPageEvent(int eventType, Object eventParam) {
        this.eventType = eventType;
        this.eventParam = eventParam;
    }
}
