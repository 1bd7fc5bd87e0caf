/*
 * Counts down a splash-screen timer. A single-thread scheduled executor ticks each second,
 * subtracts the interval from the remaining count, and posts the value to a Handler that writes it
 * into a TextView through a formatted string. When the count goes negative, it posts an end
 * message that calls the EndListener and shuts the executor down. This object and the TextView are
 * both held through weak references, so queued messages do not keep them alive. cancel stops the
 * executor and drops queued messages.
 */
package com.veltetor.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class HotOpenScreenScheduled {
    private static final int MSG_TICK = 0;
    private static final int MSG_END = 1;
    private EndListener endListener;
    private int remainingSeconds;
    private int intervalSeconds;
    private CountdownHandler handler;
    private WeakReference<TextView> textView;

    private ScheduledExecutorService executor;

    public HotOpenScreenScheduled(int totalSecond, int intervalSecond, TextView tvShow) {
        // One is added because the first tick runs at once and subtracts before displaying. With
        // total 5 and interval 1 the text shows 5, 4, 3, 2, 1, 0, and the seventh tick ends the
        // countdown.
        remainingSeconds = totalSecond + 1;
        intervalSeconds = intervalSecond;
        textView = new WeakReference<>(tvShow);
        // The handler uses the default Handler constructor, so it binds to the looper of the
        // thread running this constructor. Build this object on the UI thread so that text updates
        // happen there.
        handler = new CountdownHandler(this);
    }

    private static class CountdownHandler extends Handler {
        private WeakReference<HotOpenScreenScheduled> scheduledRef;

        CountdownHandler(HotOpenScreenScheduled scheduled) {
            scheduledRef = new WeakReference<>(scheduled);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    if (scheduledRef != null) {
                        HotOpenScreenScheduled scheduled = scheduledRef.get();
                        if (scheduled != null) {
                            if (scheduled.textView != null) {
                                TextView tvShow = scheduled.textView.get();
                                if (tvShow != null && msg.obj instanceof Integer) {
                                    int d = (int) msg.obj;
                                    String str = ResourceUtils.getFormattedString(CompatBrowser.getApplication(), R.string.open_screen_time_jump, d);
                                    tvShow.setText(str);
                                }
                            }
                        }
                    }
                    break;
                case MSG_END:
                    if (scheduledRef != null) {
                        HotOpenScreenScheduled scheduled = scheduledRef.get();
                        if (scheduled != null) {
                            if (scheduled.endListener != null) {
                                StatisticsReporter2.onEvent(new String[]{});
                                scheduled.endListener.onScheduleEnd();
                            }
                        }
                    }
                    break;
            }
        }
    }

    public void start() {
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                return thread;
            }
        });
        // Ticks run every second whatever intervalSeconds is; the interval only sets how much each
        // tick subtracts.
        executor.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                remainingSeconds -= intervalSeconds;
                if (remainingSeconds >= 0) {
                    Message message = handler.obtainMessage(MSG_TICK,
                            remainingSeconds);
                    handler.sendMessage(message);
                } else {
                    if (endListener != null) {
                        Message message = handler.obtainMessage(MSG_END);
                        handler.sendMessage(message);
                    }
                    // Shutting down from inside the task stops any further runs after the end
                    // message.
                    executor.shutdown();
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public final void cancel() {
        if (executor != null) {
            executor.shutdown();
        }
        if (handler != null) {
            // removeCallbacksAndMessages(null) clears every queued tick and end message, so no
            // text update or end callback arrives after cancel.
            handler.removeMessages(MSG_TICK);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public interface EndListener {
        void onScheduleEnd();
    }
}
