/*
 * Routes an incoming intent whose scheme equals SCHEME to a browser screen. handleDeepLink records
 * and tracks the link, then picks a handler by the URI path prefix, or by the host when the path
 * is empty. Each handler reads query parameters and then does one of two things. It can act on the
 * browser already shown and finish the launching activity, or it can start BrowserActivity with
 * action "action_deeplink" plus EXTRA_ extras carrying a DeepLinkType code. A missing URI, a
 * non-matching scheme, an unmatched empty-path link and any exception all fall back to
 * openDefaultPage.
 */
package com.veltetor.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.starunion.userguide.StarGuideController;
import com.veltetor.starunion.utils.LiveTaskLauncher;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.VisibleObserver;

/**
 * DeepLink 唤醒助手
 */
public class DeepLinkHelper {

    /**
     * Compared by exact string equality in isDeepLinkIntent, so a scheme differing in any
     * character, case included, is not handled as a deep link.
     */
    public static final String SCHEME = "jsbrowser2345";

    /**
     * Path constants are matched with startsWith in handleDeepLink, so "/taskcenter/abc" also
     * opens the task center; none of these prefixes is a prefix of another, so their order does
     * not change the result.
     */
    public static final String TASK_CENTER_PATH = "/taskcenter";
    public static final String LIVE_PAGE_PATH = "/livepage";
    public static final String HOME_PAGE_PATH = "/homepage";
    /**
     * Checked only when the path is empty, also by startsWith, and only together with a non-empty
     * url parameter.
     */
    public static final String OPEN_URL_HOST = "openurl";
    public static final String NEWS_DETAIL_PATH = "/newsdetail";
    public static final String SMALL_VIDEO_DETAIL_PATH = "/smallvideodetail";
    public static final String COMMON_PATH = "/common";

    /**
     * Every fromOuter flag compares this parameter with EMPTY_STRING through TextUtils.equals,
     * which does not equate null with "": a link without the parameter gives false, while
     * "?deeplink_from=" gives true.
     */
    public static final String PARAM_DEEPLINK_FROM = "deeplink_from";
    public static final String PARAM_TASK_ID = "task_id";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_URL = "url";
    public static final String VALUE_VIDEO = "video";
    public static final String PARAM_AUTOPLAY = "autoplay";
    public static final String PARAM_VIDEO_TYPE = "video_type";
    public static final String PARAM_DATA = "data";

    public static final String VALUE_NEWSLIST = "newslist";
    public static final String VALUE_TYPE_2 = "2";
    public static final String VALUE_TYPE_1 = "1";

    public static final String EMPTY_STRING = "";

    /**
     * 跳转类型 [0、默认跳转主页 1、新闻主页 2、新闻频道 3、视频副屏 4、视频栏目 5、任务中心 6、跳转WEB页面 7、H5页面 8、跳转新闻详情页 9、跳转小视频详情页 10、通用跳转]
     */
    public interface DeepLinkType {
        /**
         * These codes travel as the int extra under EXTRA_DEEPLINK_TYPE, so each must stay
         * distinct and keep its value for whatever reads that extra.
         */
        int DEFAULT = 0;
        int NEWS_HOME = 1;
        int NEWS_FEEDS = 2;
        int SHORT_VIDEO = 3;
        int SMALL_VIDEO = 4;
        int TASK_CENTER = 5;
        int WEB = 6;
        int H5 = 7;
        int NEWS_DETAIL=8;
        int SMALL_VIDEO_DETAIL=9;
        int COMMON_JUMP=10;
    }

    /**
     * Extra keys written onto the BrowserActivity intent; the reader must use the same strings.
     */
    public static final String EXTRA_DEEPLINK_URL = "intent_deepLink_url";
    public static final String EXTRA_DEEPLINK_FROM_XINGQIU = "intent_deepLink_from_xingqiu";
    public static final String EXTRA_DEEPLINK_TYPE = "intent_deepLink_type";
    public static final String EXTRA_TASK_ID = "intent_task_id";
    public static final String EXTRA_AUTO_PLAY = "intent_auto_play";


    /**
     * 通用跳转中传过来的跳转数据
     */
    public static final String EXTRA_JUMP_DATA="intent_jump_data";

    /**
     * Returns false for a null intent; otherwise only the scheme is checked, not host or path.
     */
    public static boolean isDeepLinkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals (SCHEME, intent.getScheme ());
    }

    /**
     * Opens the url parameter as an H5 live task; on the on-top path the launching activity is
     * finished, otherwise BrowserActivity receives the url with type H5.
     */
    private static void openH5Page(final Activity activity, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        // Visibility tracking is switched off before either branch runs and is not switched back
        // on in this class.
        VisibleObserver.getInstance ().setVisibleEnabled (false);
        final String h5Url = uri.getQueryParameter (PARAM_URL);
        // When the browser is already on top, the page is opened directly instead of starting a
        // new BrowserActivity, and the launching activity is then finished.
        if (AppHelper.isBrowserOnTop ()) {
            LiveTaskLauncher.openH5LiveTaskIfValid (activity, h5Url, EMPTY_STRING);
            activity.finish ();
        } else {
            boolean fromOuter = TextUtils.equals (EMPTY_STRING, uri.getQueryParameter (PARAM_DEEPLINK_FROM));
            Intent intent = new Intent (activity, BrowserActivity.class);
            intent.setAction ("action_deeplink");
            intent.putExtra (EXTRA_DEEPLINK_URL, h5Url);
            intent.putExtra (EXTRA_DEEPLINK_FROM_XINGQIU, fromOuter);
            intent.putExtra (EXTRA_DEEPLINK_TYPE, DeepLinkType.H5);
            activity.startActivity (intent);
        }
    }

    /**
     * Same two-branch pattern as openH5Page, but the on-top path opens the news detail with a
     * media id read from string resources plus fixed arguments 2 and 1033.
     */
    private static void openNewsDetail(final Activity activity, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        VisibleObserver.getInstance ().setVisibleEnabled (false);
        final String detailUrl = uri.getQueryParameter (PARAM_URL);
        if (AppHelper.isBrowserOnTop ()) {
            SdkNewsHelper.startNewsDetail (ResourceUtils.getString (CompatBrowser.getApplication (), R.string.news2345_media_id),
                    detailUrl, 2, 1033);
            activity.finish ();
        } else {
            boolean fromOuter = TextUtils.equals (EMPTY_STRING, uri.getQueryParameter (PARAM_DEEPLINK_FROM));
            Intent intent = new Intent (activity, BrowserActivity.class);
            intent.setAction ("action_deeplink");
            intent.putExtra (EXTRA_DEEPLINK_URL, detailUrl);
            intent.putExtra (EXTRA_DEEPLINK_FROM_XINGQIU, fromOuter);
            intent.putExtra (EXTRA_DEEPLINK_TYPE, DeepLinkType.NEWS_DETAIL);
            activity.startActivity (intent);
        }
    }


    private static void openHomePage(final Activity activity, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        // Reads all parameters before choosing the type; task_id becomes an int with 0 as the
        // fallback passed to toIntOrDefault.
        final String page = uri.getQueryParameter (PARAM_PAGE);
        final String videoType = uri.getQueryParameter (PARAM_VIDEO_TYPE);
        final String deepLinkFrom = uri.getQueryParameter (PARAM_DEEPLINK_FROM);
        final boolean autoPlay = uri.getBooleanQueryParameter (PARAM_AUTOPLAY, false);
        final boolean fromOuter = TextUtils.equals (EMPTY_STRING, deepLinkFrom);
        final int taskId = StringUtils.toIntOrDefault (uri.getQueryParameter (PARAM_TASK_ID), 0);
        // Stored before the intent is built, and stored even when it is 0.
        StarGuideController.setCurrentTaskId (taskId);
        int deepLinkType;
        // Example: page=video&video_type=2 gives SMALL_VIDEO; page=video with video_type missing
        // or 3 falls through to NEWS_HOME, as does a link with no page at all.
        if (TextUtils.equals (VALUE_NEWSLIST, page)) {
            deepLinkType = DeepLinkType.NEWS_FEEDS;
            // Only the news-list case gates its report on fromOuter; both video cases report
            // unconditionally.
            if (fromOuter) {
                StatisticsReporter2.report (new String[]{});
            }
        } else if (TextUtils.equals (VALUE_VIDEO, page) && TextUtils.equals (VALUE_TYPE_1, videoType)) {
            deepLinkType = DeepLinkType.SHORT_VIDEO;
            StatisticsReporter2.report (new String[]{});
            StatisticsReporter2.report (new String[]{});
        } else if (TextUtils.equals (VALUE_VIDEO, page) && TextUtils.equals (VALUE_TYPE_2, videoType)) {
            deepLinkType = DeepLinkType.SMALL_VIDEO;
            StatisticsReporter2.report (new String[]{});
            StatisticsReporter2.report (new String[]{});
        } else {
            deepLinkType = DeepLinkType.NEWS_HOME;
        }

        // Unlike the other handlers, this one has no on-top branch: it always starts
        // BrowserActivity and never finishes the launching activity.
        Intent intent = new Intent (activity, BrowserActivity.class);
        intent.setAction ("action_deeplink");
        intent.putExtra (EXTRA_DEEPLINK_TYPE, deepLinkType);
        intent.putExtra (EXTRA_TASK_ID, taskId);
        intent.putExtra (EXTRA_AUTO_PLAY, autoPlay);
        intent.putExtra (EXTRA_DEEPLINK_FROM_XINGQIU, fromOuter);
        activity.startActivity (intent);
    }

    /**
     * The url parameter is passed to openSmallVideoFeedWithId as an id on the on-top path, and as
     * EXTRA_DEEPLINK_URL otherwise.
     */
    private static void openSmallVideoDetail(final Activity activity, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        VisibleObserver.getInstance ().setVisibleEnabled (false);
        final String detailUrl = uri.getQueryParameter (PARAM_URL);
        if (AppHelper.isBrowserOnTop ()) {
            SdkNewsHelper.openSmallVideoFeedWithId (detailUrl);
            activity.finish ();
        } else {
            boolean fromOuter = TextUtils.equals (EMPTY_STRING, uri.getQueryParameter (PARAM_DEEPLINK_FROM));
            Intent intent = new Intent (activity, BrowserActivity.class);
            intent.setAction ("action_deeplink");
            intent.putExtra (EXTRA_DEEPLINK_URL, detailUrl);
            intent.putExtra (EXTRA_DEEPLINK_FROM_XINGQIU, fromOuter);
            intent.putExtra (EXTRA_DEEPLINK_TYPE, DeepLinkType.SMALL_VIDEO_DETAIL);
            activity.startActivity (intent);
        }
    }

    /**
     * Always starts BrowserActivity with type TASK_CENTER and the parsed task id (0 when absent),
     * with no on-top branch.
     */
    private static void openTaskCenter(final Activity activity, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        final int taskId = StringUtils.toIntOrDefault (uri.getQueryParameter (PARAM_TASK_ID), 0);
        boolean fromOuter = TextUtils.equals (EMPTY_STRING, uri.getQueryParameter (PARAM_DEEPLINK_FROM));
        Intent intent = new Intent (activity, BrowserActivity.class);
        intent.setAction ("action_deeplink");
        intent.putExtra (EXTRA_DEEPLINK_TYPE, DeepLinkType.TASK_CENTER);
        intent.putExtra (EXTRA_DEEPLINK_FROM_XINGQIU, fromOuter);
        intent.putExtra (EXTRA_TASK_ID, taskId);
        activity.startActivity (intent);
    }

    /**
     * Reached only from the empty-path branch, after handleDeepLink has checked that url is
     * non-empty.
     */
    private static void openWebPage(final Activity activity, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        final String detailUrl = uri.getQueryParameter (PARAM_URL);
        boolean fromOuter = TextUtils.equals (EMPTY_STRING, uri.getQueryParameter (PARAM_DEEPLINK_FROM));
        Intent intent = new Intent (activity, BrowserActivity.class);
        intent.setAction ("action_deeplink");
        intent.putExtra (EXTRA_DEEPLINK_TYPE, DeepLinkType.WEB);
        intent.putExtra (EXTRA_DEEPLINK_URL, detailUrl);
        intent.putExtra (EXTRA_DEEPLINK_FROM_XINGQIU, fromOuter);
        activity.startActivity (intent);
    }

    /**
     * Entry point: silently ignores a null activity or intent, otherwise dispatches to exactly one
     * handler or to the default page.
     */
    public static void handleDeepLink(final Activity activity, final Intent intent) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        try {
            if (isDeepLinkIntent (intent)) {
                Uri uri = intent.getData ();
                if (uri != null) {
                    // Reporting, the from-deep-link flag and tracking happen before routing, so
                    // links that end up on the default page, or open nothing, are still counted.
                    DeepLinkReporter.reportDeepLink (uri);
                    DeepLinkReporter.setFromDeepLink (true);
                    trackDeepLink (uri);
                    String path = uri.getPath ();
                    String host = uri.getHost ();
                    String detailUrl = uri.getQueryParameter (PARAM_URL);
                    // A non-empty path matching none of the prefixes falls through every branch:
                    // nothing is opened and the default page is not started.
                    if (!TextUtils.isEmpty (path)) {
                        if (path.startsWith (TASK_CENTER_PATH)) {
                            openTaskCenter (activity, uri);
                        } else if (path.startsWith (HOME_PAGE_PATH)) {
                            openHomePage (activity, uri);
                        } else if (path.startsWith (LIVE_PAGE_PATH)) {
                            openH5Page (activity, uri);
                        } else if (path.startsWith (NEWS_DETAIL_PATH)) {
                            openNewsDetail (activity, uri);
                        } else if (path.startsWith (SMALL_VIDEO_DETAIL_PATH)) {
                            openSmallVideoDetail (activity, uri);
                        } else if (path.startsWith (COMMON_PATH)) {
                            openCommonJump (activity, uri);
                        }
                    } else {
                        if (!TextUtils.isEmpty (host) && host.startsWith (OPEN_URL_HOST) && !TextUtils.isEmpty (detailUrl)) {
                            openWebPage (activity, uri);
                        } else {
                            openDefaultPage (activity);
                        }
                    }

                } else {
                    openDefaultPage (activity);
                }

            } else {
                openDefaultPage (activity);
            }
        } catch (Exception e) {
            e.printStackTrace ();
            // Any exception thrown during reporting or routing ends here and starts the default
            // page, even if a handler had already started an activity.
            openDefaultPage (activity);
        }
    }

    /**
     * External links (fromOuter rule) report two extra events; every link reports one, then its
     * task id goes to trackTaskStep.
     */
    private static void trackDeepLink(Uri uri) {
        if (uri == null) {
            return;
        }
        final String deepLinkFrom = uri.getQueryParameter (PARAM_DEEPLINK_FROM);
        if (TextUtils.equals (EMPTY_STRING, deepLinkFrom)) {
            StatisticsReporter2.report (new String[]{});
            StatisticsReporter2.report (new String[]{});
        }
        StatisticsReporter2.report (new String[]{});
        final int taskId = StringUtils.toIntOrDefault (uri.getQueryParameter (PARAM_TASK_ID), 0);
        trackTaskStep (taskId);
    }

    /**
     * Only task ids 11 and 1 produce a report; any other id, including the default 0, reports
     * nothing.
     */
    private static void trackTaskStep(int taskId) {
        switch (taskId) {
            case 11:
                StatisticsReporter2.report (new String[]{});
                break;
            case 1:
                StatisticsReporter2.report (new String[]{});
                break;
        }
    }

    /**
     * Carries no URI data, only type DEFAULT; it checks the activity itself because handleDeepLink
     * reaches it on several paths without checking.
     */
    private static void openDefaultPage(final Activity activity) {
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        Intent intent = new Intent (activity, BrowserActivity.class);
        intent.setAction ("action_deeplink");
        intent.putExtra (EXTRA_DEEPLINK_TYPE, DeepLinkType.DEFAULT);
        activity.startActivity (intent);
    }

    /**
     * Expects the data parameter to hold JSON for a JumpBean, parsed with fastjson; an empty
     * parameter or a failed parse opens the default page.
     */
    private static void openCommonJump(final Activity activity, final Uri uri){
        if (uri == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive (activity)) {
            return;
        }
        VisibleObserver.getInstance ().setVisibleEnabled (false);
        String jumpDataStr=uri.getQueryParameter (PARAM_DATA);
        if (TextUtils.isEmpty (jumpDataStr)) {
            openDefaultPage (activity);
            return;
        }
        JumpBean jumpBean=null;
        // Parse errors are caught and printed so they fall into the null check below instead of
        // reaching handleDeepLink's catch.
        try {
            jumpBean= JSON.parseObject (jumpDataStr, JumpBean.class);
        }catch (Exception e){
            e.printStackTrace ();
        }
        if (jumpBean==null){
            openDefaultPage (activity);
            return;
        }
        String deepLinkFrom = uri.getQueryParameter (PARAM_DEEPLINK_FROM);
        StatisticsReporter2.report (new String[]{});
        // On the on-top path the jump is routed at once with a click event (type "login", page
        // "deeplink") and a null second argument, then the launching activity is finished.
        if (AppHelper.isBrowserOnTop ()){
            PropEvent event=PropEvent.ofEventId ("click")
                    .type ("login")
                    .pageName ("deeplink");
            JumpRouter.handleJump (jumpBean,null,event);
            activity.finish ();
        }else {
            boolean fromOuter = TextUtils.equals (EMPTY_STRING, deepLinkFrom);
            Intent intent = new Intent (activity, BrowserActivity.class);
            intent.setAction ("action_deeplink");
            intent.putExtra (EXTRA_DEEPLINK_FROM_XINGQIU, fromOuter);
            intent.putExtra (EXTRA_DEEPLINK_TYPE, DeepLinkType.COMMON_JUMP);
            // The putExtra overload taking the bean requires JumpBean to be Parcelable or
            // Serializable, so it must stay one for this extra to reach BrowserActivity.
            intent.putExtra (EXTRA_JUMP_DATA,jumpBean);
            activity.startActivity (intent);
        }
    }
}
