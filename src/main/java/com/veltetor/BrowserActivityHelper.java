/*
 * Runs the browser activity's startup and teardown in stages. The constructor creates an
 * ActivityHandler that holds the activity and this helper only through weak references.
 * scheduleStartupTasks queues a deferred start for 2000 ms later and an immediate monitor-service
 * start, then does launch reporting and network fetches right away. When the deferred message
 * runs, the handler calls initModules, which sets up the shortcut, ad-block, account, push,
 * update, statistics and home-page modules in a fixed order. sendNewIntent delays intent handling
 * by 300 ms through the same handler. releaseResources first drops every pending message, then
 * clears or resets the module singletons.
 */
package com.veltetor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veltetor.account.session.AccountLoginTask;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.launch.LaunchInitializer;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.BaseIntents;
import com.veltetor.blacklist.BlackListHelper;
import com.veltetor.clipboard.MonitorService;
import com.veltetor.rules.CloudRuleManager;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.HomeScreenShotManager;
import com.veltetor.homepages.HomeWebviewManager;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.homepages.hotwordloader.HotWordsLoader;
import com.veltetor.js.adblock.AdBlockManager;
import com.veltetor.js.adblock.AdBlockRuleLoader;
import com.veltetor.js.appwhite.AppWhiteListManager;
import com.veltetor.push.PushManager2;
import com.veltetor.push.record.PushRecordStore;
import com.veltetor.services.ServiceManager;
import com.veltetor.shortCuts.ShortcutHelper;
import com.veltetor.shortCuts.compat.CompatShortcutHelper;
import com.veltetor.soload.SoLoadManager;
import com.veltetor.switchlist.SwitchListLoader;
import com.veltetor.switchlist.SwitchListManager;
import com.veltetor.update.AppUpdateManager;
import com.veltetor.update.FeedBackHintManager;
import com.veltetor.update.UpdateChecker;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.DefaultBrowserUtils;
import com.veltetor.utils.LaunchStateUtils;
import com.veltetor.utils.NotificationUtils;
import com.veltetor.utils.WeatherSwitchUtils;
import com.veltetor.webframe.BrowserSettings;

import java.lang.ref.WeakReference;

/**
 * Activity 辅助类
 */

public class BrowserActivityHelper {
    private static final String TAG = "BrowserActivityHelper";
    public static final int MSG_SHOW_DEFAULT_BROWSER_TIP = 1; //显示 设为默认浏览器提示
    public static final int MSG_DEFERRED_START = 2;  // 延时启动
    public static final int MSG_DEFERRED_INIT = 3;
    public static final int MSG_NEW_INTENT = 4;  //onNewIntent

    public static final int MSG_5 = 5;
    public static final int MSG_6 = 6;
    public static final int MSG_START_MONITOR = 7; //启动监听服务

    private static final int DELAY_SHORT_MS = 100;

    private static final int START_TASKS_DELAY_MS = 2000;
    public static final int NEW_INTENT_DELAY_MS = 300;

    private static final int DELAY_RETRY_MS = 100;


    /**
     * Every delayed task in this class goes through this handler, so clearing its queue in
     * releaseResources cancels all of them at once.
     */
    ActivityHandler handler;
    BaseActivity activity;

    BrowserActivityHelper(BaseActivity activity) {
        this.activity = activity;
        this.handler = new ActivityHandler(activity, this);
    }

    /**
     * The intent rides in msg.obj and reaches activity.doOnNewIntent 300 ms later. It is dropped
     * if the activity has been collected or finished by then, or if releaseResources cleared the
     * queue first.
     */
    void sendNewIntent(Intent intent) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = MSG_NEW_INTENT;
            msg.obj = intent;
            handler.sendMessageDelayed(msg, NEW_INTENT_DELAY_MS);
        }
    }

    /**
     * The handler is a static nested class with weak references, so queued messages do not keep
     * the activity or helper reachable. Its no-argument Handler constructor binds it to the Looper
     * of the thread that builds the helper.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;
        private WeakReference<BrowserActivityHelper> helperRef;

        public ActivityHandler(BaseActivity activity, BrowserActivityHelper helper) {
            this.activityRef = new WeakReference<>(activity);
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = activityRef.get();

            // Every message kind is ignored once the activity is gone or finished, so a late
            // MSG_DEFERRED_START never initialises modules for a closed activity.
            if (activity == null || activity.isActivityFinished()) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_DEFAULT_BROWSER_TIP: {
                    // The home-page service is looked up by name each time. If nothing is
                    // registered under that name, the tooltip is skipped without error.
                    IHomePageManagerServcie service = ServiceManager.getInstance()
                            .getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
                    if (service != null) {
                        service.showSetDefaultBrowserTooltip(activity.mIsModeNight);
                    }
                    break;
                }
                case MSG_DEFERRED_START: {
                    // The helper can be collected while the activity is still alive; in that case
                    // initModules never runs from this message.
                    BrowserActivityHelper helper = helperRef.get();
                    if (helper != null) {
                        helper.initModules(activity);
                    }
                    break;
                }
                case MSG_NEW_INTENT: {
                    Intent intent = (Intent) msg.obj;
                    activity.doOnNewIntent(intent);
                    break;
                }
                case MSG_START_MONITOR: {
                    // The service is started with the application context, so the running service
                    // does not hold this activity.
                    Intent intent = new Intent(CompatBrowser.getApplication(), MonitorService.class);
                    BaseIntents.startService(CompatBrowser.getApplication(), intent);
                    break;
                }

            }
        }
    }


    /**
     * 初始化 应用服务。
     */
    public void initAppServices() {
        LaunchStateUtils.onLaunch();
        SwitchListManager.init();
        // The returned instance is discarded; the call is kept only for what getInstance does when
        // it runs.
        BrowserSettings.getInstance();
        NotificationUtils.fixPushChannels(CompatBrowser.getApplication());

    }


    /**
     * 启动辅助
     */
    void scheduleStartupTasks() {
        // Both messages are only queued. If this method runs on the handler's own thread,
        // everything below finishes before either message is handled.
        handler.sendEmptyMessageDelayed(MSG_DEFERRED_START, START_TASKS_DELAY_MS);
        handler.sendEmptyMessage(MSG_START_MONITOR);

        AppHelper.reportLaunchSource(activity.getIntent());

        LaunchInitializer.init(activity);

        SwitchListLoader.fetchSwitchList();

        // Here the search engine syncs only for a logged-in account, but initModules calls
        // syncSearchEngine again unconditionally. A logged-in user therefore syncs twice during
        // startup.
        if (AccountManager.getInstance().isLoggedIn()) {
            BrowserApi.syncSearchEngine();
        }

        BrowserApi.requestNavTabs();

    }


    /**
     * 初始化各个模块
     */
    public void initModules(BaseActivity activity) {
        // Exactly one of the two shortcut helpers is initialised, depending on the build flavour.
        if (BrowserFlavor.isOemBrowser()) {
            CompatShortcutHelper.init();
        } else {
            ShortcutHelper.init();
        }

        AdBlockRuleLoader.init();

        AppWhiteListManager.init();

        // The launch intent and this handler are passed on, so any tooltip work posted to the
        // handler is also cancelled by releaseResources.
        DefaultBrowserUtils.scheduleDefaultBrowserTooltip(activity.getIntent(), handler);

        SoLoadManager.getInstance().init();

        HotWordsLoader.load();

        CloudRuleManager.initAsync();

        BrowserApi.syncSearchEngine();

        //登录状态下
        if (AccountManager.getInstance().isLoggedIn()) {
            // Runs only when logged in: a login-open statistics event, then a new
            // AccountLoginTask.
            StatisticsReporter2.onEvent(new String[]{"login_open_app"});
            new AccountLoginTask().start();
        }

        FeedBackHintManager.getInstance().init();

        PushManager2.init();

        UpdateChecker.check();

        PushRecordStore.start();

        StatisticsReporter.init(CompatBrowser.getApplication());

        HomeWebviewManager.getInstance().reload();

        //用户中心
        UserCenterManager.getInstance().init2(CompatBrowser.getApplication());

        WeatherSwitchUtils.fetchWeatherSwitch();

    }


    /**
     * 释放一些资源
     */
    public void releaseResources() {
        // A null token removes every pending callback and message, including an unrun
        // MSG_DEFERRED_START or MSG_NEW_INTENT. This must happen before the singletons are cleared
        // so no queued work touches them afterwards.
        handler.removeCallbacksAndMessages(null);

        AccountManager.clearInstance();
        AdBlockManager.resetInstance();

        BlackListHelper.clearInstance();

        AppUpdateManager.release();

        HomeScreenShotManager.resetInstance();

        FeedBackHintManager.release();

        WeatherSwitchUtils.refreshWeatherSwitch();

        HomeWebviewManager.getInstance().destroyWebView();

    }


}
