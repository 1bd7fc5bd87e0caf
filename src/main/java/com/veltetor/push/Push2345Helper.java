/*
 * Turns a news-push intent into navigation. handlePushIntent checks that the action is
 * "news_push", clears the posted notification, reports click statistics, then takes a deeplink
 * from the intent data and hands it to dispatchPushUrl. openPushUrl enters the same dispatch with
 * a URL given directly. dispatchPushUrl derives a page type from the deeplink and matches it
 * against the string constants. It then either opens the content in place when the browser is
 * already in front, or starts BrowserActivity with action "news_push" and a PushType code in
 * EXTRA_PUSH_TYPE, adding the deeplink in EXTRA_PUSH_URL for pages that need it.
 */
package com.veltetor.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.BrowserActivity;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.HtmlTextUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.starunion.utils.LiveTaskLauncher;
import com.veltetor.utils.AppHelper;
import com.veltetor.webframe.UrlUtils;

/**
 * Helper methods for handling push message intents.
 */
public class Push2345Helper {
    // deeplink page types
    public static final String NONE = "";
    /**
     * Compared with the type derived from a deeplink in dispatchPushUrl; an empty type returns
     * before the switch, so NONE is never dispatched.
     */
    public static final String TASK_CENTER = "task_center";
    public static final String WEB = "web";
    public static final String H5 = "activity_h5";
    public static final String DETAIL = "detail";
    public static final String SHORT_VIDEO = "short_video";
    public static final String SMALL_VIDEO = "small_video";
    public static final String HOME = "home";

    /**
     * Keys for extras put on the BrowserActivity intent: the PushType code is set for every page
     * type, the URL only for H5, WEB and DETAIL.
     */
    public static final String EXTRA_PUSH_URL = "intent_push_url";
    public static final String EXTRA_PUSH_TYPE = "intent_push_type";

    // Push type constants
    public interface PushType {
        /**
         * Codes written to EXTRA_PUSH_TYPE; each string page type except NONE maps to one code
         * here, and DEFAULT is not written by this class.
         */
        int DEFAULT = 0;
        int TASK_CENTER = 1;
        int H5 = 2;
        int WEB = 3;
        int NEWS_DETAIL = 4;
        int SHORT_VIDEO = 5;
        int SMALL_VIDEO = 6;
        int HOME = 7;
    }

    /**
     * Check if the intent is a news push intent.
     */
    public static boolean isNewsPush(Intent intent) {
        // A null intent is never treated as a push.
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("news_push", intent.getAction());
    }

    /**
     * Open a push URL; the third argument is not used.
     */
    public static void openPushUrl(Activity activity, String url, String title) {
        dispatchPushUrl(activity, url);
    }

    /**
     * Handle a push intent: cancel the notification, report statistics,
     * and navigate to the target URL.
     */
    public static void handlePushIntent(Activity activity, Intent intent) {
        // Returns with no side effects when the intent is missing, the activity is not valid, or
        // the action is not news_push, so other launches cancel no notification and log no
        // statistic.
        if (intent == null || !ActivityUtils.isActivityValid(activity) || !isNewsPush(intent)) {
            return;
        }

        // -1 stands for a missing extra; only positive codes are cancelled, through the
        // application context, and only when a PushManager instance exists.
        int notifyCode = intent.getIntExtra("notify_code", -1);
        if (notifyCode > 0 && PushManager.getInstance() != null) {
            PushManager.getInstance().cancelNotification(CompatBrowser.getApplication(), notifyCode);
        }

        // Report push click statistics
        String pushId = intent.getStringExtra("push_id");
        // An empty or missing push id skips both click reports; otherwise the id is logged once to
        // each reporter.
        if (!TextUtils.isEmpty(pushId)) {
            StatisticsReporter2.logEvent("open_newschild__mipush", pushId);
            StatisticsReporter.report(PropEvent.ofEventId("click")
                    .type("push").picId(pushId));

        }

        String type = intent.getStringExtra("news_push_type");
        // Each of the three recognised push kinds logs an empty event; any other value, including
        // null, logs nothing and goes straight on to dispatch.
        if (TextUtils.equals("push_activity", type)) {
            StatisticsReporter2.logEmpty(new String[]{});
        } else if (TextUtils.equals("push_activity_notification", type)) {
            StatisticsReporter2.logEmpty(new String[]{});
        } else if (TextUtils.equals("push_type_touchuan", type)) {
            StatisticsReporter2.logEmpty(new String[]{});
        }

        // Dispatch to the appropriate page based on URL deeplink
        Uri uri = intent.getData();
        // The deeplink comes from the intent data; an empty result is stopped inside
        // dispatchPushUrl.
        String deeplink = UrlUtils.extractUrl(uri);
        dispatchPushUrl(activity, deeplink);
    }

    private static void dispatchPushUrl(Activity activity, String deeplink) {
        // The activity is checked again because openPushUrl reaches here without the guard in
        // handlePushIntent.
        if (!ActivityUtils.isActivityValid(activity) || TextUtils.isEmpty(deeplink)) {
            return;
        }

        // The page type is derived from the deeplink, while every branch below passes on the
        // unmodified deeplink.
        String deeplinkType = HtmlTextUtil.cleanText(deeplink, "");
        if (TextUtils.isEmpty(deeplinkType)) {
            return;
        }

        // A type that matches no constant leaves the switch with nothing opened. Each
        // startActivity sits in a try, so a failed launch is printed instead of being thrown to
        // the caller.
        switch (deeplinkType) {
            case TASK_CENTER:
                try {
                    StatisticsReporter2.logEmpty(new String[]{});
                    // Task center, short video, small video and home launches carry only the
                    // PushType code and no URL.
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.putExtra(EXTRA_PUSH_TYPE, PushType.TASK_CENTER);
                    intent.setAction("news_push");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case H5:
                // When the browser is already in front, the H5 page opens through LiveTaskLauncher
                // from the current activity; otherwise BrowserActivity is started with the URL.
                if (AppHelper.isBrowserOnTop()) {
                    LiveTaskLauncher.openH5LiveTaskFromPush(activity, deeplink);
                } else {
                    try {
                        Intent intent = new Intent(activity, BrowserActivity.class);
                        intent.setAction("news_push");
                        intent.putExtra(EXTRA_PUSH_TYPE, PushType.H5);
                        intent.putExtra(EXTRA_PUSH_URL, deeplink);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case WEB:
                // WEB always starts BrowserActivity, whether or not the browser is in front.
                try {
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.setAction("news_push");
                    intent.putExtra(EXTRA_PUSH_TYPE, PushType.WEB);
                    intent.putExtra(EXTRA_PUSH_URL, deeplink);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DETAIL:
                // Same split as H5: the detail opens in place through SdkNewsHelper when the
                // browser is in front; otherwise BrowserActivity gets NEWS_DETAIL and the URL.
                if (AppHelper.isBrowserOnTop()) {
                    SdkNewsHelper.openNewsDetail(deeplink, 6, "", -1);
                } else {
                    try {
                        Intent intent = new Intent(activity, BrowserActivity.class);
                        intent.setAction("news_push");
                        intent.putExtra(EXTRA_PUSH_TYPE, PushType.NEWS_DETAIL);
                        intent.putExtra(EXTRA_PUSH_URL, deeplink);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SHORT_VIDEO:
                try {
                    StatisticsReporter2.logEmpty(new String[]{});
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.setAction("news_push");
                    intent.putExtra(EXTRA_PUSH_TYPE, PushType.SHORT_VIDEO);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SMALL_VIDEO:
                try {
                    StatisticsReporter2.logEmpty(new String[]{});
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.putExtra(EXTRA_PUSH_TYPE, PushType.SMALL_VIDEO);
                    intent.setAction("news_push");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HOME:
                try {
                    StatisticsReporter2.logEmpty(new String[]{});
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.putExtra(EXTRA_PUSH_TYPE, PushType.HOME);
                    intent.setAction("news_push");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
