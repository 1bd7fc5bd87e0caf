/*
 * Routes intents delivered to the home screen to the matching page, web view or login flow, and
 * reports statistics for each entry route. handleIntent is the entry point: it clears the
 * login-wait flag, handles the default-browser marker URL on its own, then tests the intent
 * against a fixed chain of predicates where the first match picks one private handler. Most
 * handlers look up the home control service from ServiceManager by the same key and drive
 * navigation through it. Deeplink handling can also start a background login or a task bubble. The
 * waitingForLogin flag is shared between handleIntent, those login starters and their asynchronous
 * callbacks, and is exposed through isWaitingForLogin.
 */
package com.veltetor;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.PageStatTracker;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.deeplink.DeepLinkReporter;
import com.veltetor.homepages.HomeTabChannelManager;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.reward.StarRewardTaskHelper;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DefaultBrowserUtils;
import com.veltetor.utils.IntentTypes;
import com.veltetor.utils.VisibleObserver;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.widget.CustomToast;
import com.dalrevex.callback.ILoginInBackgroundCallBack;
import com.usercenter2345.library1.model.User;

/**
 * 处理Home页面收到的Intent。
 */

public class HomeIntentHandler {
    /**
     * Log tag used for the error and debug messages written by the handlers below.
     */
    public static final String TAG = "HomeIntentHandler";

    /**
     * True while a background login started from a deeplink is pending. triggerAutoLogin and
     * showTaskBubble set it, their callbacks clear it on success, error or timeout, and
     * handleIntent resets it unconditionally, so a new intent clears it even if an earlier login
     * has not called back yet.
     */
    private boolean waitingForLogin = false;

    /**
     * Opens the URL from the intent data in the web view, then reports the clipboard-open event
     * with its source: the copyOutUrlSource extra means it came from the notification, otherwise
     * from the top bar. The statistics are reported even when the home service is not registered
     * and nothing is opened.
     */
    private void handleUrlPaste(Intent intent) {
        if (intent == null) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        String url = UrlUtils.getUrlFromUri(intent.getData());
        if (service != null) {
            service.showWeb(url, 9);
        }

        //统计 -- 从启动通知栏打开
        boolean isFromNotification = intent.getBooleanExtra("copyOutUrlSource", false);
        if (isFromNotification) {
            StatisticsReporter2.onEvent(new String[]{"clipboard_open_url", "notification"});
        } else {
            StatisticsReporter2.onEvent(new String[]{"clipboard_open_url", "topbar"});
        }

        //统计
        StatisticsReporter2.onEvent(new String[]{"event_started_by_urlpaste"});
    }

    /**
     * Reacts to the return from the set-default-browser flow, recognised by the data URI equalling
     * the fixed marker URL exactly. It reports the attempt, asks DefaultBrowserUtils whether this
     * app is now the default, and shows a long success or failure toast. Because the marker check
     * is repeated here, any other intent passes through without effect.
     */
    private void handleDefaultBrowserSetting(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getData() != null && "http://m.portal.example/?DEFAULT_BROWSER_URL".equals(intent.getData().toString())) {
            StatisticsReporter2.onEvent(new String[]{"popEventSetDefaultSucc"});
            if (DefaultBrowserUtils.isDefaultBrowser(CompatBrowser.getApplication())) {
                Toast.makeText(CompatBrowser.getApplication(),
                        R.string.settings_set_as_default_browser_success,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(CompatBrowser.getApplication(),
                        R.string.settings_set_as_default_browser_fail,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps the integer jumpType extra to a home page; a missing extra defaults to 1001, the news
     * home. Types 1002 and 1003 first record the target channel in HomeTabChannelManager and then
     * switch to it, and 2001 opens the url extra only when it is a non-empty http URL. A type
     * outside the listed values is ignored without logging.
     */
    private void handleCommonJump(Intent intent) {
        if (intent == null) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service == null) {
            return;
        }

        int jumpType = intent.getIntExtra("jumpType", 1001);
        String url = intent.getStringExtra("url");
        String channel = intent.getStringExtra("channel");
        if (jumpType == 1001) {
            service.showNewsHomeFragment(2);
        } else if (jumpType == 1002) {
            // The channel extra is passed as read, including null when the sender did not set it.
            HomeTabChannelManager.Companion.getInstance().setTargetNewsChannel(channel);
            service.showNewsListFragmentAndSwitchChannel(channel);
        } else if (jumpType == 1003) {
            HomeTabChannelManager.Companion.getInstance().setTargetShortVideoChannel(channel);
            service.showShortVideoFragmentAndSwitchChannel(channel);
        } else if (jumpType == 1004) {
            service.showSmallVideoFragment(false);
        } else if (jumpType == 1005) {
            service.showMineFragment();
        } else if (jumpType == 1006) {
            service.showTaskCenterFragment(false, false);
        } else if (jumpType == 1007) {
            service.showNovelFragment();
        } else if (jumpType == 1008) {
            service.showXqGameFragment();
        } else if (jumpType == 1009) {
            service.showH5LiveFragment();
        } else if (jumpType == 1010) {
            service.showCommonH5Fragment();
        } else if (jumpType == 2001) {
            if (!TextUtils.isEmpty(url) && UrlUtils.isHttpUrl(url)) {
                service.showWeb(url, 0);
            } else {
                LogUtil.e(TAG, "param not patttern http url on method 'handlerFromCommonJump' for :" + url);
            }
        }
    }

    /**
     * Handles jumps requested from page JavaScript, keyed by the jumpNativeTag string extra rather
     * than an integer. An empty or missing tag returns early. Both small-video tags open the same
     * fragment, and browser_normalWeb reads its target from the separate jumpUrl extra and only
     * opens non-empty http URLs. An unknown tag does nothing.
     */
    private void handleJsCommonJump(Intent intent) {
        if (intent == null) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service == null) {
            return;
        }

        String nativeTag = intent.getStringExtra("jumpNativeTag");
        if (TextUtils.isEmpty(nativeTag)) {
            return;
        }

        if (TextUtils.equals(nativeTag, "browser_homepage")) {
            service.showNewsHomeFragment(2);
        } else if (TextUtils.equals(nativeTag, "browser_newsList")) {
            service.showNewsHomeFragment(1);
        } else if (TextUtils.equals(nativeTag, "browser_sdkShortVideo")) {
            service.showShortVideoFragment(false, false);
        } else if (TextUtils.equals(nativeTag, "browser_sdkSmallVideo")) {
            service.showSmallVideoFragment(false);
        } else if (TextUtils.equals(nativeTag, "browser_wsSmallVideo")) {
            service.showSmallVideoFragment(false);
        } else if (TextUtils.equals(nativeTag, "browser_mine")) {
            service.showMineFragment();
        } else if (TextUtils.equals(nativeTag, "browser_taskCenter")) {
            service.showTaskCenterFragment(false, false);
        } else if (TextUtils.equals(nativeTag, "browser_normalWeb")) {
            String jumpUrl = intent.getStringExtra("jumpUrl");
            if (!TextUtils.isEmpty(jumpUrl) && UrlUtils.isHttpUrl(jumpUrl)) {
                service.showWeb(jumpUrl, 0);
            } else {
                LogUtil.e(TAG, "param not patttern http url on method 'handlerFromJsCommonJump' for :" + jumpUrl);
            }
        }
    }

    /**
     * Source label substituted into search URLs when the search intent carries no source in its
     * app data bundle.
     */
    static final String DEFAULT_SOURCE = "unknown";
    /**
     * handleSearchQuery looks for this token inside the built search URL; finding it is what
     * triggers the source rewrite.
     */
    static final String SUGGEST_SOURCE = "browser-suggest";

    /**
     * Turns the SearchManager.QUERY text into a search URL for the current search engine and opens
     * it. If the built URL contains the suggest token, that token is replaced by the source from
     * the SearchManager.APP_DATA bundle, falling back to DEFAULT_SOURCE. Example: a URL containing
     * &source=android-browser-suggest& with app data source widget becomes
     * &source=android-widget&; with no app data it becomes &source=android-unknown&. A null query
     * opens nothing.
     */
    private void handleSearchQuery(Intent intent) {
        if (intent == null) {
            return;
        }

        String query = intent.getStringExtra(SearchManager.QUERY);
        if (null != query) {
            String url = UrlUtils.fixUrl(query);
            url = UrlUtils.getSearchUrl(CompatBrowser.getApplication(), url, true, SearchEngineManager.getCurrentSearchEngine(CompatBrowser.getApplication()).url);
            // The token is matched together with both ampersands, so only a whole parameter value
            // is replaced, and the replacement string keeps both ampersands.
            if (!TextUtils.isEmpty(url) && url.contains("&source=android-" + SUGGEST_SOURCE + "&")) {
                String source = null;
                Bundle extra = intent.getBundleExtra(SearchManager.APP_DATA);
                if (extra != null) {
                    source = extra.getString("source");
                }
                if (TextUtils.isEmpty(source)) {
                    source = DEFAULT_SOURCE;
                }

                source = "&source=android-" + source + "&";
                url = url.replace("&source=android-" + SUGGEST_SOURCE + "&", source);
            }

            IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
            if (service != null) {
                service.showWeb(url, 0);
            }
        }
    }

    /**
     * Path fragment that handleShortcut searches for in the URL to decide whether to show the
     * game-specific toast when image loading is off.
     */
    public static final String GAMES_URL_PATH = "games.portal.example/m/online/games/";

    /**
     * Opens a desktop shortcut link from the navsite_shortcut_link extra, only when the home
     * service exists and the link is a non-empty http URL; otherwise nothing is opened or
     * reported. After opening it reports launch statistics, shows a toast for game pages when
     * images are off, and records the start type and a per-URL event according to whether the
     * shortcut came from server configuration (isFromRemote) or from the user.
     */
    private void handleShortcut(Intent intent) {
        if (intent == null) {
            return;
        }

        String url = intent.getStringExtra("navsite_shortcut_link");
        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null && !TextUtils.isEmpty(url) && UrlUtils.isHttpUrl(url)) {
            service.showWeb(url, 11);

            // 启动类型 -- 推荐站点、桌面快捷方式
            StatisticsReporter2.onEvent(new String[]{"recommendpic_shortcut"});
            //统计--主页跳转浏览页
            StatisticsReporter2.onEvent(new String[]{"event_started_by_other_shortcut"});
            if (!BrowserSettings.getInstance().isLoadImages()) {
                if (url != null && url.indexOf(GAMES_URL_PATH) > 0) {
                    CustomToast.makeText(R.string.continue_game_close_no_image, 1).show();
                }
            }

            /**
             * 启动类型-
             * 1.recommendpic_houtai：从后台获取的快捷方式配置信息
             * 2.recommendpic_user：用户自定义的快捷分组信息
             */
            if (intent.getBooleanExtra("isFromRemote", false)) {
                StatisticsReporter2.onEvent(new String[]{"recommendpic_houtai_shortcut"});
                PageStatTracker.setStartType("recommendpic");
                // The event name embeds the full URL, so each shortcut target is counted under its
                // own name.
                StatisticsReporter2.onEventNow(new String[]{"cid10_" + url});
            } else {
                StatisticsReporter2.onEvent(new String[]{"recommendpic_user_shortcut"});
                PageStatTracker.setStartType("recommendpic_user");
                StatisticsReporter2.onEventNow(new String[]{"cid12_" + url});
            }
        }
    }

    /**
     * Opens the intent data URI in the web view; handleIntent routes the com.view.my_action action
     * here.
     */
    private void handleViewUrl(Intent intent) {
        if (intent == null) {
            return;
        }

        String url = UrlUtils.getUrlFromUri(intent.getData());
        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null) {
            service.showWeb(url, 0);
        }
    }

    /**
     * Reads the hot-word entity from the notification extra and hands it to the home service. An
     * extra of another type makes the cast throw; the exception is caught and printed, and the
     * service then receives null, as it also does when the extra is missing.
     */
    private void handleHotWordClick(Intent intent) {
        if (intent == null) {
            return;
        }

        HotWordsEntity info = null;
        try {
            info = (HotWordsEntity) intent.getSerializableExtra("notification_hot_words_info");
        } catch (Exception e) {
            e.printStackTrace();
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null) {
            service.handleClickHotWord(info);
        }
    }

    private boolean isApkUrl(Intent intent) {
        if (intent == null) {
            return false;
        }

        String dataString = intent.getDataString();
        if (TextUtils.isEmpty(dataString)) {
            return false;
        }

        if (dataString.endsWith(".apk")) {
            return true;
        } else {
            int idx = dataString.indexOf("?");
            if (idx > 0) {
                return dataString.substring(0, idx).endsWith(".apk");
            }
        }

        return false;
    }

    /**
     * Opens a valid URL from the intent data. For APK links it first tells the web view controller
     * not to replace an APK already being downloaded, before the page is shown. It calls getData
     * without a null check, relying on handleIntent, which only routes here after isValidUrlIntent
     * has accepted a non-null intent.
     */
    private void handleDeepUrl(Intent intent) {
        String url = UrlUtils.getUrlFromUri(intent.getData());
        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null) {
            if (isApkUrl(intent)) {

                IWebViewController controller = ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
                if (controller != null) {
                    // 关闭下载中替换apk的功能
                    controller.setAllowReplaceApkInDownloading(false);
                }
            }

            service.showWeb(url, 0);
        }
    }

    /**
     * Opens the task center, forwarding whether the sender marked the intent with
     * EXTRA_FROM_LOGIN; the flag defaults to false when absent.
     */
    private void handleTaskCenter(Intent intent) {
        if (intent == null) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null) {
            boolean isFromLogin = intent.getBooleanExtra(EXTRA_FROM_LOGIN, false);
            LogUtil.d(TAG, "handlerToTaskCenter: isFromLogin: " + isFromLogin);
            service.showTaskCenterFragment(isFromLogin, false);
        }
    }

    /**
     * Like the other predicates, returns false for a null intent; TextUtils.equals also copes with
     * a null action, which simply never matches.
     */
    private boolean isClipboardAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("action_clipboard_top", intent.getAction());
    }

    /**
     * Same exact comparison as in handleDefaultBrowserSetting; the whole data string, query
     * included, must equal the marker URL.
     */
    private boolean isDefaultBrowserAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getData() != null && "http://m.portal.example/?DEFAULT_BROWSER_URL".equals(intent.getData().toString());
    }

    private boolean isNotificationAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("notification", intent.getAction());
    }

    /**
     * Shortcut launches are recognised by a boolean extra rather than the action, so the action of
     * such an intent is not inspected here.
     */
    private boolean isFromShortcut(Intent intent) {
        if (intent == null) {
            return false;
        }
        //桌面推荐站点
        return intent.getBooleanExtra("navsite_from_shortcut", false);
    }

    /**
     * Static so callers without a handler instance can test for push; classification is delegated
     * to IntentTypes and compared with type 1.
     */
    public static boolean isPushIntent(Intent intent) {
        // 是否从推送过来
        return IntentTypes.getIntentType(intent) == 1;
    }

    private boolean isNewsPushAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("news_push", intent.getAction());
    }

    private boolean isMyAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("com.view.my_action", intent.getAction());
    }

    private boolean isToTaskCenterAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("com.view.toTaskCenter", intent.getAction());
    }

    /**
     * This test accepts any intent whose data converts to a URL that URLUtil.isValidUrl accepts,
     * so its place in handleIntent matters: intents matched earlier never reach it, and
     * common-jump, JS-jump and later actions are only reached when their data is not a valid URL.
     */
    private boolean isValidUrlIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        String url = UrlUtils.getUrlFromUri(intent.getData());
        return URLUtil.isValidUrl(url);
    }

    private boolean isSearchAction(Intent intent) {
        if (intent == null) {
            return false;
        }

        return (TextUtils.equals(Intent.ACTION_SEARCH, intent.getAction())
                || TextUtils.equals(Intent.ACTION_WEB_SEARCH, intent.getAction())
                || TextUtils.equals(android.provider.MediaStore.INTENT_ACTION_MEDIA_SEARCH, intent.getAction()));
    }


    // 处理新闻Sdk使用的搜索事件
    private boolean isNewsSearchAction(Intent intent) {
        if (intent == null) {
            return false;
        }

        return TextUtils.equals("com.view.news.sdk.search", intent.getAction());
    }

    /**
     * Entry point for each intent the home activity receives; a null intent shows the default
     * page. The default-browser check runs separately and does not stop dispatch, while the
     * remaining predicates form an else-if chain where only the first match runs. Example: an
     * action_deeplink intent whose data is a valid URL goes to handleDeeplink, not handleDeepUrl.
     * An intent matching nothing leaves the current page unchanged.
     */
    public void handleIntent(Activity activity, Intent intent) {
        // Cleared first so a flag from an earlier intent does not survive; only the deeplink paths
        // reached below can set it again.
        waitingForLogin = false;
        if (intent == null) {
            showDefaultPage();
            return;
        }

        //设为默认浏览器
        if (isDefaultBrowserAction(intent))
            handleDefaultBrowserSetting(intent);

        if (isTaskCenterAction(intent)) {
            handleTaskCenterJump(activity, intent);
        } else if (isClipboardAction(intent)) {
            //从剪贴板启动
            VisibleObserver.getInstance().setVisible(false);
            handleUrlPaste(intent);
        } else if (isFromShortcut(intent)) {
            //处理桌面推荐站点
            VisibleObserver.getInstance().setVisible(false);
            handleShortcut(intent);
        } else if (isMyAction(intent)) {
            VisibleObserver.getInstance().setVisible(false);
            handleViewUrl(intent);
        } else if (isNotificationAction(intent)) {
            //处理热搜Tips
            VisibleObserver.getInstance().setVisible(false);
            handleHotWordClick(intent);
        } else if (isNewsPushAction(intent)) {
            VisibleObserver.getInstance().setVisible(false);
            handlePushIntent(activity, intent);
        } else if (isDeeplinkAction(intent)) {
            VisibleObserver.getInstance().setVisible(false);
            handleDeeplink(activity, intent);
        } else if (isSearchAction(intent)) {
            VisibleObserver.getInstance().setVisible(false);
            handleSearchQuery(intent);
        } else if (isValidUrlIntent(intent)) {
            VisibleObserver.getInstance().setVisible(false);
            handleDeepUrl(intent);
        } else if (isCommonJumpAction(intent)) {
            VisibleObserver.getInstance().setVisible(false);
            handleCommonJump(intent);
        } else if (isJsCommonJumpAction(intent)) {
            VisibleObserver.getInstance().setVisible(false);
            handleJsCommonJump(intent);
        } else if (isToTaskCenterAction(intent)) {
            handleTaskCenter(intent);
        } else if (isNewsSearchAction(intent)) {
            handleSearchUrl(intent);
        }
    }

    /**
     * Lets the host check whether a background login started by a deeplink is still pending.
     */
    public boolean isWaitingForLogin() {
        return waitingForLogin;
    }

    public boolean isJsCommonJumpAction(Intent intent) {
        if (null == intent) {
            return false;
        }
        return TextUtils.equals("action_js_common_jump", intent.getAction());
    }

    public boolean isDeeplinkAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("action_deeplink", intent.getAction());
    }

    // 是否是打开任务中心的意图
    public boolean isTaskCenterAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("com.view.taskCenter", intent.getAction());
    }

    // 是否是星球Android端的DeepLink
    public boolean isXingqiuDeeplink(Intent intent) {
        if (intent == null) {
            return false;
        }
        // 标志位，区分是否来自星球的DeepLink调起
        boolean isFromXingqiu = intent.getBooleanExtra("intent_deepLink_from_xingqiu", false);
        // Both the deeplink action and the boolean extra are required; the extra alone does not
        // make an intent count.
        return isDeeplinkAction(intent) && isFromXingqiu;
    }

    /**
     * True when the intent is a flagged deeplink or IntentTypes classifies it as a push.
     */
    public boolean isXingqiuOrPush(Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean isXingqiuDeeplink = isXingqiuDeeplink(intent);
        boolean isPush = isPushIntent(intent);
        return isXingqiuDeeplink || isPush;
    }

    /**
     * Routes a news push by the intent_push_type extra, which defaults to 1, the task center, when
     * absent. Type 3 opens intent_push_url only if it is a non-empty http URL; types 2 and 4 pass
     * the URL as read to the service together with the activity; 0 and any unknown type fall back
     * to the default page. A null activity stops before anything is shown.
     */
    private void handlePushIntent(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service == null) {
            return;
        }

        int defType = 1;
        defType = intent.getIntExtra("intent_push_type", defType);
        String url = intent.getStringExtra("intent_push_url");

        switch (defType) {
            case 7:
                service.showNewsHomeFragment(2);
                break;
            case 6:
                service.showSmallVideoFragment(false);
                break;
            case 1:
                service.showTaskCenterFragment(false, false);
                break;
            case 5:
                service.showShortVideoFragment(false, false);
                break;
            case 3:
                if (!TextUtils.isEmpty(url) && UrlUtils.isHttpUrl(url)) {
                    service.showWeb(url, 6);
                }
                break;
            case 2:
                service.jumpToH5Live(activity, url);
                break;
            case 4:
                service.jumpToNewsDetail(activity, url);
                break;
            case 0:
                showDefaultPage();
                break;
            default:
                showDefaultPage();
                break;
        }
    }

    /**
     * Routes intents coming from the task center by the task_center_jump extra. A missing extra
     * reads as -1, which like any unlisted value shows the default page. Type 6 opens the purpose
     * URL only when it is a non-empty http URL; type 4 opens the news list and may also show the
     * reading-time reward dialog.
     */
    private void handleTaskCenterJump(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service == null) {
            return;
        }

        int jumpType = intent.getIntExtra("task_center_jump", -1);
        UrlUtils.getUrlFromUri(intent.getData());

        if (jumpType == 7) {
            service.showShortVideoFragment(false, false);
        } else if (jumpType == 2) {
            service.showNewsHomeFragment(1);
        } else if (jumpType == 1) {
            service.showSearchPageGuide();
        } else if (jumpType == 3) {
            showDefaultPage();
        } else if (jumpType == 6) {
            String purposeUrl = intent.getStringExtra("task_center_jump_purpose_url");
            if (!TextUtils.isEmpty(purposeUrl) && UrlUtils.isHttpUrl(purposeUrl)) {
                service.showWeb(purposeUrl, 22);
            }
        } else if (jumpType == 4) {
            service.showNewsHomeFragment(1);

            // The dialog needs a live activity, so a finishing activity only gets the news list.
            if (!activity.isFinishing()) {
                // The stored flag makes the dialog appear once: it is written only after a dialog
                // was shown, so a task with missing rules or zero values does not use it up.
                boolean hasCumulativeReadOpened = PreferenceUtils
                        .getBoolean(CompatBrowser.getApplication(), "task_center_cumulative_read_opened", false);
                if (!hasCumulativeReadOpened) {
                    StarTaskCenterListBean.StarTaskCenterListData.TaskInfo task = StarTaskCenterManager.getInstance().getMoreTimesTask();
                    if (task != null) {
                        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo taskRules = task.rules;
                        if (taskRules != null) {
                            // The value is divided by 60 with integer truncation: 1800 gives 30,
                            // while 59 gives 0 and suppresses the dialog. The coin count must also
                            // be positive.
                            int maxReadSecond = taskRules.maxTotalTime;
                            int maxReadMinute = maxReadSecond / 60;
                            int addition = task.goldCoin;
                            if (maxReadMinute > 0 && addition > 0) {
                                String bonus = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_plus_bonus, addition);
                                new StarRewardTaskHelper.ReadTimeDialog(activity,
                                        String.valueOf(maxReadMinute), String.valueOf(bonus), task.moreTimes).show();
                                PreferenceUtils.putBoolean(
                                        CompatBrowser.getApplication(), "task_center_cumulative_read_opened", true);
                            }
                        }
                    }
                }
            }
        } else {
            showDefaultPage();
        }
    }

    public boolean isCommonJumpAction(Intent intent) {
        if (null == intent) {
            return false;
        }
        return TextUtils.equals("action_common_jump", intent.getAction());
    }

    /**
     * Dispatches deeplinks by the intent_deepLink_type extra and reports each opened target
     * through DeepLinkReporter, mostly as a general, a browser-specific and an immediate event.
     * The activity must still be alive. A missing type reads as 0 and, like any unlisted type,
     * shows the default page. The intent_deepLink_from_xingqiu flag and task id feed the bubble
     * and auto-login helpers, which act only when that flag is true.
     */
    private void handleDeeplink(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service == null) {
            return;
        }
        int deepLinkType = intent.getIntExtra("intent_deepLink_type", 0);
        String deepLinkUrl = intent.getStringExtra("intent_deepLink_url");
        boolean isXingqiuDeeplink = intent.getBooleanExtra("intent_deepLink_from_xingqiu", false);
        int xingqiuTaskId = intent.getIntExtra("intent_task_id", 0);
        JumpBean jumpData = intent.getParcelableExtra("intent_jump_data");
        switch (deepLinkType) {
            case 1:
                service.showNewsHomeFragment(2);
                // 显示气泡
                showTaskBubble(activity, isXingqiuDeeplink, xingqiuTaskId);
                DeepLinkReporter.onEvent("deeplink_homepage");
                DeepLinkReporter.onEvent("deeplink_homepage_browser");
                DeepLinkReporter.onEventNow("deeplink_homepage");
                break;
            case 2:
                service.showNewsHomeFragment(1);
                DeepLinkReporter.onEvent("deeplink_news");
                DeepLinkReporter.onEvent("deeplink_news_browser");
                DeepLinkReporter.onEventNow("deeplink_news");
                break;
            case 3:
                // 是否自动播放
                boolean isAutoPlay = intent.getBooleanExtra("intent_auto_play", false);
                service.showShortVideoFragment(isXingqiuDeeplink, isAutoPlay);
                // The short and small video cases start an auto login instead of a bubble, passing
                // the deeplink flag as the request.
                triggerAutoLogin(activity, isXingqiuDeeplink, xingqiuTaskId);
                DeepLinkReporter.onEventNow("deeplink_shortVideo");
                DeepLinkReporter.onEvent("deeplink_shortVideo");
                DeepLinkReporter.onEvent("deeplink_shortVideo_browser");
                break;
            case 4:
                service.showSmallVideoFragment(isXingqiuDeeplink);
                triggerAutoLogin(activity, isXingqiuDeeplink, xingqiuTaskId);
                DeepLinkReporter.onEvent("deeplink_video");
                DeepLinkReporter.onEvent("deeplink_video_browser");
                DeepLinkReporter.onEventNow("deeplink_video");
                break;
            case 5:
                service.showTaskCenterFragment(false, isXingqiuDeeplink);
                DeepLinkReporter.onEvent("deeplink_taskCentre");
                DeepLinkReporter.onEvent("deeplink_taskCentre_browser");
                DeepLinkReporter.onEventNow("deeplink_taskCentre");
                break;
            case 6:
                // This case reports no deeplink event and silently ignores a non-http URL.
                if (!TextUtils.isEmpty(deepLinkUrl) && UrlUtils.isHttpUrl(deepLinkUrl)) {
                    service.showWeb(deepLinkUrl, 0);
                }
                break;
            case 7:
                service.jumpToH5Live(activity, deepLinkUrl);
                DeepLinkReporter.onEvent("deeplink_activityH5");
                DeepLinkReporter.onEvent("deeplink_activityH5_browser");
                DeepLinkReporter.onEventNow("deeplink_activityH5");
                break;
            case 8:
                service.jumpToNewsDetail(activity, deepLinkUrl);
                DeepLinkReporter.onEvent("deeplink_onenews_notXingQiu");
                DeepLinkReporter.onEventNow("deeplink_onenews_notXingQiu");
                break;
            case 9:
                // The URL extra is handed unchanged to the SDK helper instead of being opened as a
                // page.
                SdkNewsHelper.openSmallVideoFeedWithId(deepLinkUrl);
                DeepLinkReporter.onEvent("deeplink_onevideo_notXingQiu");
                DeepLinkReporter.onEventNow("deeplink_onevideo_notXingQiu");
                break;
            case 10:
                // Delegates to JumpRouter with the parcelable jump data read above, attaching a
                // click event for the deeplink page.
                JumpRouter.handleJump(jumpData, null,
                        PropEvent.ofEventId("click").type("login").pageName("deeplink"));
                break;
            default:
                showDefaultPage();
                break;
        }
    }

    /**
     * Shows the home's default fragment; used for a null intent and as the fallback for unknown
     * push, deeplink and task center types. Does nothing when the home service is not registered.
     */
    public void showDefaultPage() {
        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service == null) {
            return;
        }

        service.showDefaultFragment();
    }

    /**
     * Opens the search URL sent by the news SDK. It reads the same task_center_jump_purpose_url
     * extra as the task center jump and ignores empty or non-http values.
     */
    public void handleSearchUrl(Intent intent) {
        if (intent == null) {
            return;
        }

        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service == null) {
            return;
        }

        String taskCenterPurpose = intent.getStringExtra("task_center_jump_purpose_url");
        if (TextUtils.isEmpty(taskCenterPurpose) || !UrlUtils.isHttpUrl(taskCenterPurpose)) {
            return;
        }
        LogUtil.d("log_browser", "搜索地址：" + taskCenterPurpose);

        service.showWeb(taskCenterPurpose, 1);
    }

    /**
     * Boolean extra key read by handleTaskCenter to tell the task center it is opened after a
     * login.
     */
    public static final String EXTRA_FROM_LOGIN = "intent_task_center_from_login";

    /**
     * Background login runs only when star union is enabled, the caller asked for it and no
     * account is logged in. The flag set here is cleared when the background login succeeds,
     * fails or times out.
     */
    private void triggerAutoLogin(Activity activity, boolean isAutoLogin, int taskId) {
        // A dead activity skips the login entirely, leaving waitingForLogin false as handleIntent
        // set it.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        if (AdSwitchManager.isStarUnionEnabled() && isAutoLogin && !AccountManager.getInstance().isLoggedIn()) {
            // Set before the request so isWaitingForLogin reports true at once.
            waitingForLogin = true;
            // 已退出登录，需要星球自动登录
            UserCenterManager.getInstance().loginInBackground2(new ILoginInBackgroundCallBack() {
                @Override
                public void onLoginInBackgroundStart() {
                    StatisticsReporter2.onEventNow(new String[]{"auto_login", "xingqiu"});
                }

                @Override
                public void onSuccess(String token, User user) {
                    waitingForLogin = false;
                    StatisticsReporter2.onEventNow(new String[]{"auto_login_success"});
                    CustomToast.showToast(CompatBrowser.getApplication(), R.string.star_union_login_success);
                    UserCenterManager.getInstance().saveLoginUser(user, token);
                    UserCenterManager.getInstance().postAccountChanged();
                }

                @Override
                public void onError() {
                    // Error and timeout both fall back to the interactive login page; they differ
                    // in the page name of the reported events, deeplink here and xqdeeplink on
                    // timeout, and only this path reports auto_login_fail.
                    waitingForLogin = false;
                    StatisticsReporter2.onEventNow(new String[]{"auto_login_fail"});

                    UserCenterManager.getInstance().toLogin(
                            true, new LoginCallback("ld_login_fromDeeplink") {
                                @Override
                                protected void onLoginSuccess(String token, User user, int toLogin) {
                                    super.onLoginSuccess(token, user, toLogin);
                                    StatisticsReporter.onPropEvent(
                                            PropEvent.ofEventId("loginsuc")
                                                    .type("login")
                                                    .pageName("deeplink")
                                    );
                                }
                            }
                    );

                    // The click event is reported as soon as the login page is requested; loginsuc
                    // is reported only when the LoginCallback sees a success.
                    StatisticsReporter.onPropEvent(
                            PropEvent.ofEventId("click")
                                    .type("login")
                                    .pageName("deeplink")
                    );
                }

                @Override
                public void onTimeOut() {
                    waitingForLogin = false;
                    UserCenterManager.getInstance().toLogin(
                            true, new LoginCallback("ld_login_fromDeeplink") {
                                @Override
                                protected void onLoginSuccess(String token, User user, int toLogin) {
                                    super.onLoginSuccess(token, user, toLogin);
                                    StatisticsReporter.onPropEvent(
                                            PropEvent.ofEventId("loginsuc")
                                                    .type("login")
                                                    .pageName("xqdeeplink")
                                    );
                                }
                            }
                    );

                    StatisticsReporter.onPropEvent(
                            PropEvent.ofEventId("click")
                                    .type("login")
                                    .pageName("xqdeeplink")
                    );
                }
            });

        }
    }

    // 将星球任务id转换为气泡使用的任务类型
    private int mapTaskType(int taskId) {
        // Example: 5 becomes 25 and 3 becomes 27; every other id, including 11, is returned
        // unchanged.
        if (taskId == 5) {
            taskId = 25;
        } else if (taskId == 3) {
            taskId = 27;
        }
        return taskId;
    }

    /**
     * Shows the home page task bubble for a flagged deeplink whose mapped task id is 27, 11 or 25,
     * which covers incoming ids 3, 5, 11, 25 and 27. It needs a live activity, star union enabled
     * and the home service. With no account logged in it first runs a background login and leaves
     * the bubble to HomeBubbleLoginCallback; otherwise the bubble is shown right away.
     */
    private void showTaskBubble(Activity activity, boolean isXingqiuDeeplink, int taskId) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        if (AdSwitchManager.isStarUnionEnabled()) {
            IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
            if (service == null) {
                return;
            }

            taskId = mapTaskType(taskId);
            // 需要展示气泡的任务类型
            boolean isXingqiuTaskId = (taskId == 27
                    || taskId == 11 || taskId == 25);
            if (isXingqiuDeeplink && isXingqiuTaskId) {
                // When logged out, the bubble is not shown here; the callback performs the
                // background login, saves the user and then shows the bubble.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    // Stays true until the callback reports success, error or timeout.
                    waitingForLogin = true;
                    UserCenterManager.getInstance().loginInBackground2(new HomeBubbleLoginCallback(service, taskId));
                } else {
                    service.showHomePageStarTaskBubble(taskId);
                }
            }
        }
    }

    /**
     * 静默登录回调
     */
    private class HomeBubbleLoginCallback implements ILoginInBackgroundCallBack {
        /**
         * Home service and mapped task id captured when the login starts, so the bubble shown
         * later uses them without a new lookup.
         */
        private IHomeControlService mService;
        private int mTaskId;

        HomeBubbleLoginCallback(IHomeControlService service, int taskId) {
            mService = service;
            mTaskId = taskId;
        }

        @Override
        public void onLoginInBackgroundStart() {
            // Sets the flag again, as showTaskBubble already did; being an inner class, the
            // callback writes the enclosing handler's field directly.
            waitingForLogin = true;
        }

        @Override
        public void onSuccess(String token, User user) {
            // The user is saved before the bubble is shown; error and timeout only clear the flag,
            // so a failed login shows no bubble.
            waitingForLogin = false;
            UserCenterManager.getInstance().saveLoginUser(user, token);
            mService.showHomePageStarTaskBubble(mTaskId);
        }

        @Override
        public void onError() {
            waitingForLogin = false;
        }

        @Override
        public void onTimeOut() {
            waitingForLogin = false;
        }

    }
}
