package com.veltetor.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltetor.R;

/**
 * Counts down the seconds a task page must stay open. The count pauses while the page is away and
 * goes on when it is back; at zero the listener hears of it.
 */
public class PageRemainTextView extends TextView {
    private CountDownTimer timer;
    private long remainMillis;
    private CountDownTimerListener listener;

    public interface CountDownTimerListener {
        void onFinish();
    }

    public PageRemainTextView(Context context) {
        super(context);
    }

    public PageRemainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void createAndStartPageCountDownTimer(int remainSeconds) {
        stopPageCountDownTimer();
        remainMillis = remainSeconds * 1000L;
        startPageCountDownTimer();
    }

    /** Goes on counting from where it stopped. */
    public void startPageCountDownTimer() {
        if (timer != null || remainMillis <= 0) {
            return;
        }
        showSeconds(remainMillis);
        timer = new CountDownTimer(remainMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainMillis = millisUntilFinished;
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remainMillis = 0;
                timer = null;
                showSeconds(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void stopPageCountDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showSeconds(long millis) {
        setText(getResources().getString(R.string.page_remain_seconds, (int) Math.ceil(millis / 1000d)));
    }
}
