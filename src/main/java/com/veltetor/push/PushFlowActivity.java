/*
 * Shows a full-screen push image that the user can tap to open its landing URL or dismiss, and can
 * close itself after a countdown. onCreate reads a serialized PushContent from the "pushContent"
 * extra, loads its local image file, starts a push session and, when duration is positive, starts
 * a Timer that ticks once a second. Each tick posts a label update to the UI thread. When the
 * remaining seconds reach zero, the timer is cancelled and the activity finishes. Exits go through
 * finish, which records the content, ends the session and turns off the exit animation.
 */
package com.veltetor.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.widget.GifView;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.push.model.PushContent;
import com.veltetor.push.record.PushRecordStore;
import com.veltetor.utils.DeeplinkHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PushFlowActivity extends Activity implements View.OnClickListener {
    /**
     * Period of the countdown ticks; the first tick fires with no delay.
     */
    private static final long COUNT_DOWN_INTERVAL_MS = 1000;
    private static final String TAG = PushFlowActivity.class.getSimpleName();

    @BindView(R.id.push_img)
    GifView mCoreImageView;
    @BindView(R.id.push_desktop_container)
    View mCountDownContainer;
    @BindView(R.id.push_count_down)
    TextView mCountDownView;
    @BindView(R.id.push_delete)
    ImageView mDeleteView;

    Unbinder unbinder;

    private PushContent pushContent;

    private Timer countDownTimer;
    private TimerTask countDownTask;
    /**
     * Seconds still to show; replaced by pushContent.duration when a countdown starts, read on the
     * timer thread and decremented on the UI thread.
     */
    private int remainingSeconds = 5;

    @Override
    public void finish() {
        super.finish();
        // Recording and ending the session here, not in onDestroy, covers every close path:
        // delete, tap, countdown and unusable content. record receives null when the extra was
        // missing.
        PushRecordStore.record(pushContent);
        PushStats.PushSessionTracker.endSession();
        // Zero for both resources removes the close animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Delete only closes; tapping the image opens the landing URL first and then closes.
        if (id == R.id.push_delete) {
            finish();
        } else if (id == R.id.push_img) {
            openLandingUrl();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_desktop);
        unbinder = ButterKnife.bind(this);

        mCoreImageView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra ends the activity at once.
            pushContent = (PushContent) intent.getSerializableExtra("pushContent");

            if (pushContent == null) {
                finish();
            } else {
                showCoverImage();
                PushStats.PushSessionTracker.startSession();
                setupCountDownView(pushContent);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it posts no further ticks once the activity is destroyed.
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * The null checks let this run from both the zero-reached tick and onDestroy without error.
     */
    private void cancelCountDown() {
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showCoverImage() {
        // Any reason the image cannot be shown closes the activity instead: no view, no content,
        // no path, no regular file, a failed GIF load, an exception or running out of memory.
        if (mCoreImageView == null || pushContent == null || TextUtils.isEmpty(pushContent.localPath)) {
            finish();
            return;
        }
        try {
            File file = new File(pushContent.localPath);
            if (file.exists() && file.isFile()) {
                if (mCoreImageView.setGifFile(file)) {
                    // Display is logged only after the GIF loads: once on its own and once with
                    // the content's localId.
                    StatisticsReporter2.logEvent("spread_news_mipush");
                    StatisticsReporter2.logEvent("spread_newschild_mipush", pushContent.localId);
                } else {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            LogUtil.logError(TAG, "bitmap is OutOfMemoryError");
            finish();
        }
    }

    private void openLandingUrl() {
        if (pushContent != null && !TextUtils.isEmpty(pushContent.landUrl)) {
            // The application context is passed, so the open does not depend on this activity,
            // which finishes right after.
            DeeplinkHelper.openNewsPush(CompatBrowser.getApplication(), pushContent.landUrl,
                    pushContent.localId);
        }
    }

    private void startCountDown() {
        countDownTimer = new Timer();
        countDownTask = new CountDownTask(this);
        // A delay of 0 shows the first value immediately, then one tick follows every second.
        countDownTimer.schedule(countDownTask, 0, COUNT_DOWN_INTERVAL_MS);
    }

    private void setupCountDownView(PushContent pushContent) {
        if (pushContent == null) return;
        // With no positive duration the countdown is hidden and no timer runs, so the activity
        // stays until the user taps.
        if (pushContent.duration <= 0) {
            mCountDownContainer.setVisibility(View.GONE);
            return;
        }
        mCountDownContainer.setVisibility(View.VISIBLE);
        remainingSeconds = pushContent.duration;
        startCountDown();
    }

    private static class CountDownTask extends TimerTask {
        /**
         * A weak reference, so the timer thread does not keep a finished activity reachable.
         */
        private WeakReference<PushFlowActivity> activityRef;

        CountDownTask(PushFlowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final PushFlowActivity activity = activityRef.get();
            // Skips ticks once the activity is gone or closing.
            if (activity == null || activity.isFinishing()) return;
            // Worked example: duration 3 shows 3, 2 and 1 on the first three ticks, and the fourth
            // tick, about three seconds in, finds 0 and closes the activity.
            if (activity.remainingSeconds <= 0) {
                activity.cancelCountDown();
                // finish is posted to the UI thread because this check runs on the timer thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                        PushRecordStore.record(activityRef.get().pushContent);
                    }
                });
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing())
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                            if (activity.mCountDownView != null) {
                                // Each branch shows the current value through the
                                // push_desktop_count_down format string and then decrements it, so
                                // the next tick shows one less.
                                activity.mCountDownView.setText(String.format(
                                        CompatBrowser.getApplication().getString(R.string.push_desktop_count_down),
                                        activity.remainingSeconds));
                                activity.remainingSeconds -= 1;
                            }
                        } else {
                            if (activity.mCountDownView != null) {
                                activity.mCountDownView.setText(String.format(
                                        CompatBrowser.getApplication().getString(R.string.push_desktop_count_down),
                                        activity.remainingSeconds));
                                activity.remainingSeconds -= 1;
                            }
                        }
                }
            });
        }
    }
}
