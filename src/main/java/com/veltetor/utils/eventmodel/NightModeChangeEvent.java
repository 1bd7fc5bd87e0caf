package com.veltetor.utils.eventmodel;

/**
 * 夜间模式切换（otto）。
 */
public class NightModeChangeEvent {

    public final boolean nightMode;

    public NightModeChangeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
