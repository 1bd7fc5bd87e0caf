package com.veltetor.utils.eventmodel;

/**
 * 开屏事件（otto）：event 1001 调整屏幕，1003 开屏结束，1004 开屏点击打开（tag 为打开方式，obj 为地址）。
 */
public class OpenScreenEvent {

    public final int event;
    public final int tag;
    public final boolean isAdClick;
    public Object obj;

    public OpenScreenEvent(int event, int tag, boolean isAdClick) {
        this.event = event;
        this.tag = tag;
        this.isAdClick = isAdClick;
    }
}
