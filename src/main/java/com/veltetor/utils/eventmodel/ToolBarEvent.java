package com.veltetor.utils.eventmodel;

/**
 * 工具栏事件（otto）：eventTag 4 为首页刷新图标动画，eventObj 1 开始，2 停止，其他复位。
 */
public class ToolBarEvent {

    public final int eventTag;
    public final Object eventObj;

    public ToolBarEvent(int eventTag, Object eventObj) {
        this.eventTag = eventTag;
        this.eventObj = eventObj;
    }
}
