package com.veltetor.base.util;

/**
 * A count-down on the main thread: onTick every interval, onFinish at the end; cancel stops it.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
