/*
 * Launches browser pages, app screens, external apps and the feedback SDK from any caller, mostly
 * through the application context taken from CompatBrowser. Every intent built here adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a non-activity
 * context such as the application. Most launches sit in try/catch, so a failed start prints a
 * stack trace and, depending on the method, shows a toast or returns false instead of throwing.
 * The planet and business SDK paths check for a bound phone. Without one they start a login whose
 * success callback opens the deeplink and reports a "loginsuc" event, and a "click" event is
 * reported right after the login request. Search launches build their URL from the current search
 * engine through buildSearchUrl.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.ui.UserCenterActivity;
import com.veltetor.base.CommonWebActivity;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.NetworkUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwordloader.HomepageRefresher;
import com.veltetor.jump.JumpBean;
import com.veltetor.module.novel.NovelSearchActivity;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.push.IntentHandlerActivity;
import com.veltetor.search.BrowserUrlEnterActivity;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.starunion.taskcenter.TaskCenterWebActivity;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;
import com.feedback2345.sdk.FeedbackSdk;
import com.usercenter2345.library1.model.User;

/**
 * 打开网页链接的帮助类
 */

public class DeeplinkHelper {

    /**
     * 在浏览器中打开网页
     */
    public static void openBrowserUrl(Context context, String url) {
        // A null context returns without starting anything. BrowserActivity receives the parsed
        // URL as intent data under the custom action "open_web_page", with no extras.
        if (context == null) return;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        intent.setAction("open_web_page");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开通用web资讯微页面
     */
    public static boolean openCommonWebPage(Context context, String url) {
        // Wraps the url in a JumpBean of type 3002 and hands it to startCommonWeb, so the result
        // is false exactly when the url is null or empty.
        JumpBean jumpBean = new JumpBean();
        jumpBean.url = url;
        jumpBean.type = 3002;
        return startCommonWeb(jumpBean);
    }

    /**
     * 打开外部浏览器
     */
    public static void openInExternalBrowser(String url) {
        // Null or empty urls are dropped before an intent is built. Any launch failure, such as no
        // installed app handling the URI, only prints a stack trace.
        if (TextUtils.isEmpty(url)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CompatBrowser.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 尝试打开一个app，打不开显示Toast
     *
     * @param appUrl 装有该app的deeplink
     */
    public static void openAppOrShowToast(String appUrl) {
        // There is no empty check here. The try covers both parsing and launching, and any
        // exception shows the not-installed toast instead of propagating.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //这行代码可以，当从非activity调用开始新的app时，就必须加这一行，否则会错
            CompatBrowser.getApplication().startActivity(intent);
        } catch (Exception e) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.apk_not_install),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 尝试打开Deeplink，打不开弹出Toast
     *
     * @param deeplink 装有该app的deeplink
     */
    public static void openDeeplinkOrToast(String deeplink) {
        // Behaves like openAppOrShowToast, except that empty input returns with no toast and the
        // failure toast uses the deeplink-failure message.
        if(TextUtils.isEmpty(deeplink)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //这行代码可以，当从非activity调用开始新的app时，就必须加这一行，否则会错
            CompatBrowser.getApplication().startActivity(intent);
        } catch (Exception e) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.deeplink_fail_toast),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * 尝试打开一个deeplink，打不开弹出Toast
     *
     * @param deeplink 装有该app的deeplink
     */
    public static void openWithTaskCenterToast(String deeplink) {
        // Unlike the other toast helpers, this one uses the platform Toast and wraps showing it in
        // its own try, so an error while displaying the message is also swallowed.
        try {
            Intent widgetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            widgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CompatBrowser.getApplication().startActivity(widgetIntent);
        }  catch (Exception e) {
            e.printStackTrace();
            try {
                // 启动错误，弹出 Toast
                Toast.makeText(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_task_center_start_error), Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 任务中心搜索链接
     *
     * @param url 搜索关键词
     */
    public static void openTaskCenterSearch(String url) {
        // Returns early when there is no application, when the keyword is empty, or when
        // buildSearchUrl yields nothing because no search engine is current.
        if (CompatBrowser.getApplication() == null) return;

        if (TextUtils.isEmpty(url)) {
            return;
        }

        String searchUrl = buildSearchUrl(url);
        if (TextUtils.isEmpty(searchUrl)) {
            return;
        }
        Intent searchIntent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The composed URL travels as an extra under the key "task_center_jump_purpose_url" with a
        // custom action, not as intent data.
        searchIntent.putExtra("task_center_jump_purpose_url", searchUrl);
        searchIntent.setAction("com.view.news.sdk.search");
        CompatBrowser.getApplication().startActivity(searchIntent);
        // HomepageRefresher receives the raw keyword, not the composed URL, and only after
        // startActivity has returned.
        HomepageRefresher.onSearch(url);
    }

    /**
     * 打开通用Web页面
     */
    public static boolean startCommonWeb(JumpBean jumpBean) {
        // A null bean or an empty url returns false without launching. Otherwise the result is
        // true as soon as CommonWebActivity.start returns, without checking what it did.
        if (jumpBean == null || TextUtils.isEmpty(jumpBean.url)) {
            return false;
        }
        CommonWebActivity.start(jumpBean);
        return true;
    }

    /**
     * 打开新闻推送
     *
     * @param pushId   用来传递点击推送消息的 pushId
     */
    public static void openNewsPush(Context context, String deeplink, String pushId) {
        // Returns silently on a null context or an empty deeplink; pushId is passed on unchecked
        // and may be null.
        if (context == null || TextUtils.isEmpty(deeplink)) return;
        Intent intent = new Intent(context, IntentHandlerActivity.class);
        intent.setAction("news_push");
        intent.setData(Uri.parse(deeplink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The extras carry the click time in epoch milliseconds, the push id and a fixed type
        // marker, all for IntentHandlerActivity alongside the "news_push" action.
        intent.putExtra("time", System.currentTimeMillis());
        intent.putExtra("push_id", pushId);
        intent.putExtra("news_push_type", "push_activity");
        context.startActivity(intent);
    }

    //打开个人页

    public static boolean openUserCenter() {
        // Returns true once startActivity returns and false if it throws. openUrlEnter,
        // openNovelSearch, openExternal, openJumpBean and openTaskCenter follow the same pattern.
        try {
            Intent intent = new Intent(CompatBrowser.getApplication(), UserCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CompatBrowser.getApplication().startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 搜索
     */
    public static boolean openUrlEnter() {
        try {
            Intent intent = new Intent(CompatBrowser.getApplication(), BrowserUrlEnterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CompatBrowser.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * 打开小说搜索页
     */
    public static boolean openNovelSearch() {

        try {
            Intent intent = new Intent();
            intent.setClass(CompatBrowser.getApplication(), NovelSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CompatBrowser.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 执行外部应用的Scheme
     */
    public static boolean openExternal(String url, Context context) {
        // Unlike openInExternalBrowser, the url is not checked for emptiness and the caller's
        // context is used. A null context therefore throws inside the try and the method returns
        // false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开 JumpBean 对应的页面
     */
    public static boolean openJumpBean(JumpBean taskCenterBean) {
        // Makes the same call as startCommonWeb but without the null and empty-url checks; any
        // exception thrown by CommonWebActivity.start turns into false.
        try {
            CommonWebActivity.start(taskCenterBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean openTaskCenter(boolean isFromDeepLink, boolean isLogin) {
        try {
            Intent intent = new Intent(CompatBrowser.getApplication(), TaskCenterWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both booleans reach TaskCenterWebActivity as extras under fixed keys.
            intent.putExtra("args_key_is_from_deepLink", isFromDeepLink);
            intent.putExtra("args_key_is_from_login", isLogin);
            CompatBrowser.getApplication().startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Goes through BrowserActivity with the "com.view.toTaskCenter" action instead of starting
     * TaskCenterWebActivity directly. Failures are only logged, and nothing is returned to the
     * caller.
     */
    public static void openTaskCenterFromLogin(boolean isFromLogin) {
        try {
            Intent intent = new Intent();
            intent.setClass(CompatBrowser.getApplication(), BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.view.toTaskCenter");
            intent.putExtra("intent_task_center_from_login", isFromLogin);
            CompatBrowser.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 星球sdk 打开deeplink
     */

    public static void openPlanetDeeplink(String deeplink, PropEvent propEvent) {
        // With a bound phone, the deeplink loads at once and no event is reported. Otherwise a
        // login is started, and if credentials already exist the login tip toast is shown first.
        if (AccountManager.getInstance().hasBoundPhone()) {
            PlanetSDKHelper.getInstance().loadDeeplink(CompatBrowser.getApplication(), deeplink);
        } else {
            if (AccountManager.getInstance().hasCredentials()) {
                CustomToast.showToastById(CompatBrowser.getApplication(), R.string.login_task_tip);
            }
            // The callback runs only on login success and loads the same deeplink. If a propEvent
            // was passed, its eventId is overwritten with "loginsuc" there, so the caller's object
            // is changed and reported a second time.
            UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromOpPlanetSDK") {
                @Override
                protected void onLoginSuccess(String from, User user, int thirdPartyType) {
                    PlanetSDKHelper.getInstance().loadDeeplink(CompatBrowser.getApplication(), deeplink);
                    if (propEvent == null) {
                        PropEvent ev = PropEvent.ofEventId("loginsuc").type("login").pageName("xqdeeplink");
                        StatisticsReporter.onEvent(ev);
                    } else {
                        propEvent.eventId = "loginsuc";
                        StatisticsReporter.onEvent(propEvent);
                    }
                }
            });

            // The click event is reported right after the login request, whether or not the login
            // later succeeds. A supplied propEvent is sent as it is at this point.
            if (propEvent == null) {
                PropEvent ev = PropEvent.ofEventId("click").type("login").pageName("xqdeeplink");
                StatisticsReporter.onEvent(ev);
            } else {
                StatisticsReporter.onEvent(propEvent);
            }
        }

    }


    /**
     * 星球游戏登录
     */
    public static void openPlanetGame(Activity activity) {
        // Returns if the activity is no longer alive. Unlike the SDK paths, this one starts login
        // with no bound-phone check, and on success it only calls the parent callback and reports
        // "loginsuc" for the game page.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (AccountManager.getInstance().hasCredentials()) {
            CustomToast.showToast(activity, ResourceUtils.getString(CompatBrowser.getApplication(), R.string.login_task_tip));
        }
        UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromPlanetGame") {
            @Override
            protected void onLoginSuccess(String from, User user, int thirdPartyType) {
                super.onLoginSuccess(from, user, thirdPartyType);
                StatisticsReporter.onEvent(PropEvent.ofEventId("loginsuc").type("login").pageName("gamepage").position("game"));
            }
        });

        StatisticsReporter.onEvent(PropEvent.ofEventId("click").type("login").pageName("gamepage").position("game"));
    }

    /**
     * 登录后唤起外部sdk
     */
    public static void openBusinessSdk(String deeplink, PropEvent propEvent) {
        // An empty deeplink returns before any login prompt. The login branches mirror
        // openPlanetDeeplink, but here the deeplink opens through an ACTION_VIEW intent whose
        // failure is only logged.
        if (TextUtils.isEmpty(deeplink)) return;
        if (AccountManager.getInstance().hasBoundPhone()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CompatBrowser.getApplication().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (AccountManager.getInstance().hasCredentials()) {
                CustomToast.showToast(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.login_task_tip));
            }
            UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromOpBusinessSDK") {
                @Override
                protected void onLoginSuccess(String from, User user, int thirdPartyType) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CompatBrowser.getApplication().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (propEvent == null) {
                        PropEvent ev = PropEvent.ofEventId("loginsuc").type("login").pageName("bsnsdk");
                        StatisticsReporter.onEvent(ev);
                    } else {
                        propEvent.eventId = "loginsuc";
                        StatisticsReporter.onEvent(propEvent);
                    }
                }
            });

            if (propEvent == null) {
                PropEvent ev = PropEvent.ofEventId("click").type("login").pageName("bsnsdk");
                StatisticsReporter.onEvent(ev);
            } else {
                StatisticsReporter.onEvent(propEvent);
            }
        }
    }

    /**
     * 启动反馈
     */
    public static void openFeedback() {
        // Reads the feedback app id and key, the official contact values and the extra info
        // string. It then applies every FeedbackSdk setting before startFeedback is called, so the
        // feedback screen opens with that configuration.
        final String feedbackQQId = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.feedback_app_id);
        String feedbackQQKey = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.feedback_app_key);
        ResourceUtils.getString(CompatBrowser.getApplication(), R.string.official_qq_group_number);
        final String officialQQSecretKey = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.official_qq_secret_key);
        // Builds a comma-separated pair of the form "imei:<value>,memory:<value>", which is passed
        // as the third argument of startFeedback.
        final String ext = "imei:" + StatisticsReporter.getImei(CompatBrowser.getApplication()) + ",memory:" + NetworkUtil.getMemoryInfo(CompatBrowser.getApplication());
        final String wechatCode = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.official_wechat_number);

        //设置反馈 appId、appKey
        FeedbackSdk.setAppInfo(feedbackQQId, feedbackQQKey);

        // The official contact, the hidden footer and the copy-on-click handler are set only when
        // the flavor is neither the Js nor the Ks browser; those two flavors skip all three calls.
        if (!BrowserFlavor.isJsBrowser() && !BrowserFlavor.isKsBrowser()) {
            //设置官方微信号和qq群密钥
            FeedbackSdk.setOfficialContact(wechatCode, officialQQSecretKey);
            FeedbackSdk.setFooterVisible(false);
            FeedbackSdk.setWechatClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copy and toast are guarded together, so a clipboard error inside the click
                    // handler is logged instead of escaping the listener.
                    try {
                        ClipboardHelper.copyToClipboard(CompatBrowser.getApplication(), wechatCode);
                        CustomToast.showHintToast(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.feedback_toast_wechat_copy));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The theme follows the reader night mode flag, passing false with the night style and
        // true with the light style.
        if (NightModeUtils.isReaderNightMode()) {
            FeedbackSdk.setTheme(R.style.FeedbackNightBaseTheme, false);
        } else {
            FeedbackSdk.setTheme(R.style.FeedbackLightBaseTheme, true);
        }

        FeedbackSdk.startFeedback(CompatBrowser.getApplication(), null, ext);
    }


    /**
     * 构建最后的搜索链接Url
     */
    public static String buildSearchUrl(String keyword) {
        // Returns null, not an empty string, when no current search engine is set. Otherwise
        // UrlUtils composes the URL from the keyword and the engine's url field, with the third
        // argument fixed to true.
        String searchUrl = null;
        SearchEngineBO searchEngineBO = SearchEngineManager.getCurrentSearchEngine(CompatBrowser.getApplication());
        if (searchEngineBO != null) {
            searchUrl = UrlUtils.composeSearchUrl(CompatBrowser.getApplication(), keyword, true, searchEngineBO.url);
        }
        return searchUrl;
    }

}
