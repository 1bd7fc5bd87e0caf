package com.veltetor.utils.eventmodel;

/**
 * 首页天气背景变化（otto）：visible 为白色背景时是否显示深色状态栏字体的依据。
 */
public class WeatherStatusEvent {

    public final boolean visible;

    public WeatherStatusEvent(boolean visible) {
        this.visible = visible;
    }
}
