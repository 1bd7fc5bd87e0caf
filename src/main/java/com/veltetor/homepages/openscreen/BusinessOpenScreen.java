/*
 * Shows a cold-start splash ad on top of the base overlay. initViews() binds the views, attaches
 * the overlay, starts the ad load and schedules a local timeout. Ad SDK callbacks arrive on the
 * nested static listener, which updates the countdown text, records the presentation and posts
 * messages to the handler. handlerMessage() turns those messages into dismissals and reports.
 * Every exit goes through dismiss(), which destroys the ad, hides the overlay, clears pending
 * messages and posts an OpenScreenEvent on the bus; adPresented, handler and skipView are shared
 * between the screen and the listener.
 */
package com.veltetor.homepages.openscreen;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.deeplink.DeepLinkReporter;
import com.veltetor.utils.PerfTimer;
import com.veltetor.utils.eventmodel.OpenScreenEvent;
import com.mobile2345.ads.ad.splash.MobSplashAd;
import com.mobile2345.ads.ad.splash.MobSplashAdListenerAdapter;
import com.we.protocal.splash.SplashAdOptions;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class BusinessOpenScreen extends BaseOpenScreen implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    private static final String TAG = "BusinessOpenScreen";
    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_REQUEST_FAILED = 2;
    private static final int MSG_CLICKED = 3;
    private static final int MSG_SHOW_SKIP = 4;
    public static final int DEFAULT_TIMEOUT_MILLIS = 5000;

    /**
     * The local timeout fires 200 ms after the SDK timeout that requestAd() passes in (5000 + 200
     * = 5200 ms).
     */
    public static final int MAX_WAIT_MILLIS = DEFAULT_TIMEOUT_MILLIS + 200;
    private MobSplashAd splashAd;
    private FrameLayout adContainer;
    private TextView skipView;
    private Handler handler;
    /**
     * Set on the first onAdPresent and reset in dismiss(); while it is true, MSG_TIMEOUT does not
     * dismiss and repeated present callbacks are ignored.
     */
    private boolean adPresented = false;
    /**
     * Static, so it is shared across instances; onAdFail and onAdPresent subtract it from
     * elapsedRealtime() to get the load duration.
     */
    private static long requestStartTime;

    private void requestAd() {
        // The options bind the ad to adContainer and its countdown to skipView; the listener holds
        // the screen only weakly.
        SplashAdOptions splashAdOptions = new SplashAdOptions.Builder().activity(activity)
                .adContainer(adContainer)
                .skipContainer(skipView)
                .hotStart(false)
                .adListener(new SplashAdListener(this))
                .timeoutMillis(DEFAULT_TIMEOUT_MILLIS)
                .build();
        splashAd = new MobSplashAd(splashAdOptions);
        // The start time is taken just before loadAd(), so the measured duration covers the whole
        // load.
        requestStartTime = SystemClock.elapsedRealtime();
        splashAd.loadAd();

        StatisticsReporter2.reportEvent("kaiping_request_business");
        DeepLinkReporter.report("kaiping_request_business");
        StatisticsReporter.report(PropEvent.ofEventId("request").type("openad")
                .pageName("clod").adsource("bsn"));
    }

    private void bindViews() {
        // This relies on show() having inflated layout, which is the only path that calls
        // initViews().
        adContainer = layout.findViewById(R.id.frame_open_screen_content);
        skipView = layout.findViewById(R.id.open_screen_jump);
        ImageView mLogoImg = layout.findViewById(R.id.open_screen_image);
        adContainer.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(this);
        showLayout();
        applyBackground(mLogoImg);
    }

    @Override
    public void handlerMessage(Message message) {
        switch (message.what) {
            case MSG_TIMEOUT:
                // The timeout ends the screen only if no ad was presented and the overlay is still
                // up; once an ad is presented, the ad's own dismissal or a skip ends it.
                if (!adPresented && isShowing()) {
                    dismiss(false);

                    StatisticsReporter2.reportEvent("kaiping_timeout_business");
                    StatisticsReporter.report(PropEvent.ofEventId("requestfail")
                            .type("openad").pageName("clod")
                            .column1("timeout").adsource("bsn"));
                }
                break;
            case MSG_REQUEST_FAILED:
                dismiss(false);

                StatisticsReporter2.reportEvent("kaiping_failure_business");
                // obj carries the failure text that onAdFail passed in; it is reported as an empty
                // string when absent.
                String errorMsg = message != null && message.obj != null ? message.obj.toString() : "";
                StatisticsReporter.report(PropEvent.ofEventId("requestfail")
                        .type("openad").pageName("clod")
                        .adsource("bsn").column1(errorMsg));
                break;
            case MSG_CLICKED:
                dismiss(true);
                break;
            case MSG_SHOW_SKIP:
                if (skipView != null) {
                    // The skip button is revealed only after onAdPresent posts MSG_SHOW_SKIP.
                    skipView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "mJumpTv.onClick");
        // A skip closes the screen at once, whatever the countdown shows.
        dismiss(false);

        StatisticsReporter2.reportEvent("kaiping_skip_business");
        StatisticsReporter2.reportEvent("kaiping_skip");
        StatisticsReporter.report(PropEvent.ofEventId("skip").type("openad").pageName("clod").adsource("bsn"));
    }

    /**
     * Because it is static and holds only a WeakReference, the listener does not keep the screen
     * reachable; each callback re-fetches the owner and does nothing if it is gone.
     */
    private static class SplashAdListener extends MobSplashAdListenerAdapter {
        private WeakReference<BusinessOpenScreen> owner;
        /**
         * The latest countdown value and the wall-clock time it arrived; onAdDismissed compares
         * these to tell a skip from a completed countdown.
         */
        private long lastTickRemaining = 0;
        private long lastTickTime = 0;
        /**
         * Once true, onAdDismissed neither reports nor dismisses, because the click path already
         * sent MSG_CLICKED.
         */
        private boolean clicked = false;

        SplashAdListener(BusinessOpenScreen owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onAdClicked() {
            clicked = true;
            LogUtil.d(TAG, "onAdClicked");

            if (owner == null) {
                return;
            }

            final BusinessOpenScreen ad = owner.get();
            if (ad != null) {
                if (ad.handler != null) {
                    // The dismissal with clicked=true happens through the handler message, not
                    // directly here.
                    ad.handler.sendEmptyMessage(MSG_CLICKED);
                }

                if (ad.adPresented && ad.isShowing()) {
                    StatisticsReporter2.reportClickEvent("kaiping_click_business");
                    DeepLinkReporter.report("kaiping_click_business");
                    StatisticsReporter2.reportClickEvent("kaiping_click");
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("openad").pageName("clod").adsource("bsn"));
                }
            }

        }

        @Override
        public void onAdDismissed() {
            LogUtil.d(TAG, "onAdDismissed");

            if (!clicked) {
                // Dismissed before the countdown ran out means the user skipped
                if (System.currentTimeMillis() - lastTickTime < lastTickRemaining) {
                    StatisticsReporter2.reportEvent("kaiping_skip_business");
                    StatisticsReporter2.reportEvent("kaiping_skip");
                    StatisticsReporter.report(PropEvent.ofEventId("skip").type("openad").pageName("clod").adsource("bsn"));
                } else {
                    StatisticsReporter2.reportEvent("kaiping_completed");
                    StatisticsReporter.report(PropEvent.ofEventId("done").type("openad").pageName("clod").adsource("bsn"));
                }

                final BusinessOpenScreen ad = owner.get();
                if (ad != null) {
                    // clicked is false on this path, so this always calls dismiss(false).
                    ad.dismiss(clicked);
                }
            }
        }

        @Override
        public void onAdExposure() {
            LogUtil.d(TAG, "onAdExposure");
        }

        @Override
        public void onAdFail(String message) {
            LogUtil.e(TAG, "onAdFail ： " + message);
            if (owner == null) {
                return;
            }
            long requestTime = SystemClock.elapsedRealtime() - requestStartTime;
            LogUtil.d(TAG, "onAdPresent,time is:" + requestTime);
            PerfTimer.record("广告请求时间", requestTime);
            PerfTimer.print();

            final BusinessOpenScreen ad = owner.get();
            if (ad != null && ad.handler != null) {
                // The failure dismissal is delayed by 1000 ms, and the SDK message rides along as
                // obj for the report.
                ad.handler.sendMessageDelayed(ad.handler.obtainMessage(MSG_REQUEST_FAILED, message), 1000);
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onAdPresent() {

            if (owner == null) {
                return;
            }

            final BusinessOpenScreen ad = owner.get();
            // Only the first presentation is handled; adPresented is set further down, so later
            // calls skip this block.
            if (ad != null && !ad.adPresented) {
                {
                    long requestTime = SystemClock.elapsedRealtime() - requestStartTime;
                    LogUtil.d(TAG, "onAdPresent,time is:" + requestTime);
                    PerfTimer.record("广告请求时间", requestTime);
                    PerfTimer.print();
                }

                if (ad.layout != null) {
                    // This records whether the overlay was actually visible at the moment the ad
                    // was presented.
                    StatisticsReporter2.reportEvent("kaiping_baoguang_business",  ad.layout.getVisibility() == View.VISIBLE ? "display" : "hide");
                }

                ad.adPresented = true;
                PreferenceUtils.putLong(CompatBrowser.getApplication(), "open_screen_ad_show_time", System.currentTimeMillis());

                int count = PreferenceUtils.getInt(CompatBrowser.getApplication(), "open_screen_business_ad_count", 0);
                // The persisted count grows by one per presented ad; a missing value starts at 0,
                // so the first ad stores 1.
                PreferenceUtils.putInt(CompatBrowser.getApplication(), "open_screen_business_ad_count", count + 1);
                if (ad.handler != null) {
                    ad.handler.sendEmptyMessage(MSG_SHOW_SKIP);
                }

                StatisticsReporter2.reportEvent("kaiping_baoguang_business");
                DeepLinkReporter.report("kaiping_baoguang_business");
                StatisticsReporter2.reportEvent("kaiping_baoguang");
                StatisticsReporter.report(PropEvent.ofEventId("requestsuc").type("openad").pageName("clod").adsource("bsn"));

                StatisticsReporter.report(PropEvent.ofEventId("show").type("openad").pageName("clod").adsource("bsn"));
            }
        }

        @Override
        public void onAdTick(long l) {
            LogUtil.d(TAG, "onAdTick:" + l);
            lastTickRemaining = l;
            lastTickTime = System.currentTimeMillis();
            if (owner != null) {
                final BusinessOpenScreen ad = owner.get();
                if (ad != null && ad.skipView != null) {
                    // Milliseconds are truncated to whole seconds, so 4999 shows as 4 and 1200
                    // shows as 1.
                    long lastTime = TimeUnit.MILLISECONDS.toSeconds(l);
                    ad.skipView.setText(ResourceUtils.getString(CompatBrowser.getApplication(),
                            R.string.open_screen_time_jump, lastTime));
                    ad.skipView.setBackgroundResource(R.drawable.module_ad_open_screen_btn_shape);
                }
            }
        }

    }

    private void dismiss(boolean clicked) {
        // dismiss() does nothing once the overlay is hidden, so a second trigger (for example a
        // timeout after a skip) posts no second event.
        if (isShowing()) {
            LogUtil.d(TAG, "hideOpenScreen");
            if (splashAd != null) {
                splashAd.destroyAd();
            }
            hideLayout();
            if (handler != null) {
                // Passing null clears every pending timeout, failure and skip message, so none of
                // them acts on the closed screen.
                handler.removeCallbacksAndMessages(null);
            }
            adPresented = false;
            // The clicked flag travels in the bus event, so listeners can tell a click exit from a
            // skip, timeout or failure.
            BusProvider.getInstance().post(new OpenScreenEvent(1003, 2006, clicked));
        }
    }

    private void applyBackground(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            imageView.setBackgroundResource(R.drawable.startpage);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Swallow clicks on the placeholder image
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initViews() {
        // The overlay is attached before loading starts; the handler is created after requestAd(),
        // so a listener callback that runs before this point finds it null and posts nothing.
        bindViews();
        requestAd();
        if (handler == null) {
            handler = new HandlerUtils.MessageHandler(this);
        }
        // MSG_TIMEOUT is armed at 5200 ms; dismiss() cancels it along with every other pending
        // message.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, MAX_WAIT_MILLIS);
    }
}
