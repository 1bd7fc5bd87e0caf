/*
 * Runs the app's process-wide startup from the Application hooks. onCreate does the setup needed
 * on every start: environment, logging, activity lifecycle hooks, statistics pre-init, the
 * permission SDK and Glide. It calls initCommon only when the privacy prompt is no longer
 * required. Otherwise the lifecycle callback redirects each newly created activity to
 * StartBrowserActivity while the prompt is pending, and calls initCommon once it is not.
 * initCommon is guarded by hasInit, splits its work between the main process and other processes,
 * gates optional SDKs on BrowserFlavor.allowsFeature(), and starts a background thread for the
 * remaining work. The class also holds the first-launch flags, a shared Timer and a main-thread
 * Handler, all static.
 */
package com.veltetor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.veltetor.account.session.AccountManager;
import com.veltetor.ads.AdSdkHelper;
import com.veltetor.assoc.LaunchReporter;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.ISoLoader;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.deeplink.DeepLinkReporter;
import com.veltetor.downloadprovider.downloads.DownloadReceiver;
import com.veltetor.epermission.PrivacyHelper;
import com.veltetor.fasth5.FastH5Manager;
import com.veltetor.homepages.openscreenhot.OpenScreenHotHelper;
import com.veltetor.memory.MemoryTrimCallback;
import com.veltetor.module.news.NetWorkStateReceiver;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.push.PushManager;
import com.veltetor.share.ShareHelper;
import com.veltetor.soload.PlayerLoader;
import com.veltetor.soload.SoLoadHelper;
import com.veltetor.starunion.userguide.RedPackageDataManager;
import com.veltetor.uimatrix.ColorMartrixManager;
import com.veltetor.update.UpdateChecker;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.EnvUrls;
import com.veltetor.utils.PerfTimer;
import com.veltetor.utils.VisibleObserver;
import com.veltetor.videosupport.VideoPlayerForBrowserActivity;
import com.veltetor.watchdog.WatchDogStarter;
import com.bumptech.glide.Glide;
import com.feedback2345.sdk.FeedbackSdk;
import com.feedback2345.sdk.OnPermissionCheckListener;
import com.feedback2345.sdk.OnPermissionResultListener;
import com.feedback2345.sdk.PermissionEum;
import com.light2345.commonlib.CommonUtil;
import com.mobile2345.anticheatsdk.AntiCheatClient;
import com.mobile2345.anticheatsdk.EventReporter;
import com.mobile2345.epermission.PermissionActivity;
import com.mobile2345.minivideoplayer.MiniVideoSDK;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import startup.common.task.CommonInitializer;

/**
 * onCreate stores a new instance in sCompatBrowser, so code that only knows CompatBrowser reaches
 * getPlayerSoLoader through it.
 */
public class Browser extends CompatBrowser {

    /**
     * log 开关
     */
    public static final boolean LOGV_ENABLED = BuildConfig.DEBUG_FLAG_A;

    /**
     * 是否是第一次启动
     */
    private static AtomicBoolean mIsFirstLaunch = new AtomicBoolean(true);

    /**
     * 是否是升级后的第一次启动
     */
    private static AtomicBoolean mIsFirstLaunchSinceUpdate = new AtomicBoolean(true);

    /**
     * 是否已初始化
     */
    public static boolean hasInit = false;

    /**
     * Both launch flags start as true and change only through these setters. AtomicBoolean makes a
     * write from one thread visible to readers on another.
     */
    public static void setFirstLaunchSinceUpdate(boolean firstLaunchSinceUpdate) {
        Browser.mIsFirstLaunchSinceUpdate.set(firstLaunchSinceUpdate);
    }

    public static void setFirstLaunch(boolean isFirstLaunch) {
        Browser.mIsFirstLaunch.set(isFirstLaunch);
    }

    public static boolean isFirstLaunchSinceUpdate() {
        return mIsFirstLaunchSinceUpdate.get();
    }

    public static boolean isFirstLaunch() {
        return mIsFirstLaunch.get();
    }

    /**
     * Created on first use in runOnMainThread and reused afterwards.
     */
    private static Handler mainHandler;

    /**
     * Hands out the loader shared by PlayerLoader instead of creating one per call.
     */
    @Override
    public ISoLoader getPlayerSoLoader() {
        return PlayerLoader.getPlayerLoader();
    }

    private static Timer sTimer;

    /**
     * Creates the Timer on the first call and returns that same instance on every later call.
     */
    public static Timer getTimer() {
        if (sTimer == null) {
            sTimer = new Timer();
        }
        return sTimer;
    }

    /**
     * Name given to CommonUtil.setSharedPreferencesName at the start of initCommon.
     */
    private static final String PLANET_SDK = "planetSdk";
    /**
     * Stores the application before onCreate runs, so getApplication can already return it during
     * attachBaseContext; onCreate assigns it again.
     */
    public static void onBaseContextAttached(final Application application) {
        sApplication = application;

    }
    public static long startApp = 0;
    public static boolean isMainProcess = false;

    /**
     * 在Application onCreate中调用的初始化操作
     *
     * @param application
     */
    public static void onCreate(final Application application) {
        // These two assignments come first because initActivityLifecycleCallbacks, initTj and the
        // privacy check below all read sApplication.
        sApplication = application;
        sCompatBrowser = new Browser();
        WatchDogStarter.stopWatchDog();
        EnvUrls.initEnv(application);
        // Migrates stored data before any component that might read it is initialised.
        initDataCompat();
        LogUtil.setEnabled(LOGV_ENABLED);
        AppInitUtils.initialize(application);
        // Registered before the privacy branch, so activities created later still get the redirect
        // or the deferred initCommon call even when initCommon is skipped here.
        initActivityLifecycleCallbacks();
        initTj();
        CommonPermissionSdkHelper.initPermissionSdk(application);
        Glide.get(application);

        // When the privacy prompt is still pending, SDK setup waits. It then happens from the
        // lifecycle callback once an activity is created after the prompt has been accepted.
        if (!PrivacyHelper.shouldShowPrivacy(sApplication)) {
            LogUtil.log("initBrowser", "inti form appliction oncreate");
            initCommon(application);
        }else {
            LogUtil.log("initBrowser", "application init need show PrivacyDialog");
        }
    }

    /**
     * Called at the end of initCommon, so the crash handler is installed only after privacy has
     * been cleared.
     */
    private static void handleUncaughtException() {
        LogUtil.log("initBrowser", "init handleUncaughtException");
        CrashHandler.install();
    }

    private static void initActivityLifecycleCallbacks() {
        // VisibleObserver is registered before the privacy callback, so it sees every activity,
        // including the ones redirected or finished below.
        sApplication.registerActivityLifecycleCallbacks(VisibleObserver.getInstance());
        sApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // StartBrowserActivity is the redirect target, and PermissionActivity is the
                // permission screen, so both are left alone; otherwise the redirect would hit its
                // own target again.
                if (activity == null || activity instanceof StartBrowserActivity || activity instanceof PermissionActivity) {
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // A missing extra reads as 0. Activities opened with extra_from == 1 are
                    // neither redirected nor used to trigger initCommon.
                    int openWay = intent.getIntExtra("extra_from", 0);
                    if (openWay == 1) {
                        return;
                    }
                }
                LogUtil.log("initBrowser", "lifeCycle:" + activity.getClass().getName());
                if (activity instanceof BrowserActivity) {
                    PerfTimer.start();
                }
                // While the prompt is pending, the activity's own intent is retargeted to
                // StartBrowserActivity, so its extras and data travel with it. A video player
                // launch is tagged with the action "local_video_player". The original activity is
                // then finished without a transition animation. A new intent is built only if the
                // activity had none.
                if (PrivacyHelper.shouldShowPrivacy(activity)) {
                    if (activity!=null){
                        Intent intent1 = activity.getIntent();
                        if (intent1!=null){
                            if (activity instanceof VideoPlayerForBrowserActivity){
                                    intent1.setAction("local_video_player");
                            }
                        }else {
                            intent1 = new Intent(activity, StartBrowserActivity.class);
                        }
                        intent1.setClass(activity,StartBrowserActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent1);
                        activity.overridePendingTransition(0, 0);
                        activity.finish();
                    }
                } else {
                    LogUtil.log("initBrowser", "initBrowser from lifeCallback");
                    // Runs for every qualifying activity creation, but after the first successful
                    // run initCommon returns at once through hasInit.
                    initCommon(sApplication);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * A null context does nothing. Every event the anti-cheat client emits is forwarded unchanged
     * to StatisticsReporter.report.
     */
    public static void initAntiCheat(final Context context) {
        if (context == null) {
            return;
        }
        LogUtil.log("initBrowser", "init initAntiCheat");
        // 初始化
        AntiCheatClient.init(true, context, new EventReporter() {
            @Override
            public void onReport(JSONObject event) {
                StatisticsReporter.report(event);
            }
        });
    }
    // 注册组件回调
    public static void registerComponentCallbacks() {
        // Does nothing if sApplication has not been set yet; the MemoryTrimCallback then never
        // receives memory-trim notifications.
        if (sApplication != null) {
            sApplication.registerComponentCallbacks(new MemoryTrimCallback());
        }
    }

    /**
     * application初始化工作
     *
     * @param application
     */
    public static void initCommon(final Application application) {
        // hasInit is set before any work starts, so a second call made while initialisation is
        // still running also returns early.
        if (hasInit) {
            return;
        }
        LogUtil.log("initBrowser", "init all common sdk");
        hasInit = true;
        // Set first so that the SDKs started below already use this preferences name.
        CommonUtil.setSharedPreferencesName(PLANET_SDK);
        // Computed once. This local value decides which SDKs start only in the main process and is
        // passed on to the background thread.
        final boolean isMainProcess = ActivityUtils.isMainProcess(application);

        // Unlike most steps here, the mini video SDK starts in every process whenever the flavor
        // allows it.
        if (BrowserFlavor.allowsFeature()) {
            LogUtil.log("initBrowser", "init MiniVideoSDK");
            MiniVideoSDK.getInstance().init(application,true);
        }

        if (isMainProcess) {
            if (BrowserFlavor.allowsFeature()) {
                AdSdkHelper.initAdSdk();
            }
            if (BrowserFlavor.allowsFeature()) {
                initAntiCheat(application);
                SdkNewsHelper.initStarNews(application, AppInfoUtils.getChannel(Browser.getApplication()));
            }
            // Memory-trim callbacks are registered only in the main process.
            registerComponentCallbacks();
        }
        ButterKnife.setDebug(false);
        // ButterKnife debug logging and SoLoadHelper are set up in every process.
        SoLoadHelper.init(application);
        // Statistics, update checks, user centre, broadcast receivers, deep-link reporting and the
        // optional share, planet and fast-H5 SDKs start only in the main process.
        if (isMainProcess) {
            initStatistics(application);
            UpdateChecker.start();
            if (BrowserFlavor.allowsFeature()) {
                UserCenterManager.getInstance().init2(application);
            }
            initReceiver();
            OpenScreenHotHelper.init();
            new DeepLinkReporter();
            if (BrowserFlavor.allowsFeature()) {
                PlanetSDKHelper.getInstance().initSdk(sApplication);
                ShareHelper.initShareSdk();
                FastH5Manager.init(getApplication());
            }
        }

        CommonInitializer.init(application);

        // The background thread runs alongside the crash handler and feedback setup below, so
        // their relative order is not fixed.
        runInThread(application, isMainProcess);

        handleUncaughtException();
        //意见反馈权限
        initFeedback();
    }

    /**
     * 数据迁移等工作
     */
    private static void initDataCompat() {
        // Called from onCreate before the privacy check, so the migration runs on every start,
        // including starts that defer initCommon.
        RedPackageDataManager.migrateLegacyShowTimes();
    }

    /**
     * 初始化FeedBack SDK
     */
    public static void initFeedback() {
        // The listener claims only the storage permission. It returns true to say it will answer
        // later through resultListener with the outcome of CommonPermissionSdkHelper's request.
        // Every other permission type, including null, returns false. A null resultListener means
        // the outcome is dropped.
        FeedbackSdk.setPermissionCheckListener(new OnPermissionCheckListener() {
            @Override
            public boolean onPermissionCheck(FragmentActivity activity, PermissionEum eum, OnPermissionResultListener resultListener) {
                if (eum != null && PermissionEum.PERMISSION_STORGE == eum) {
                    CommonPermissionSdkHelper.requestStoragePermission(activity, new CommonPermissionSdkHelper.PermissionCallback() {
                        @Override
                        public void onPermissionSuccess() {
                            if (resultListener != null) {
                                resultListener.onPermissionCheckResult(true);
                            }
                        }

                        @Override
                        public void onPermissionFail() {
                            if (resultListener != null) {
                                resultListener.onPermissionCheckResult(false);
                            }

                        }
                    });
                    return true;
                }

                return false;
            }
        });
        //反馈日志标记
        FeedbackSdk.setLogEnabled(!BrowserFlavor.isOemBrowser() && !BrowserFlavor.isXxOemBrowser());
    }

    private static void initReceiver() {
        //注册广播监听接收下载，安装广播
        LogUtil.log("initBrowser", "init GlolbeReceiver");
        // The download and shutdown actions go to one DownloadReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.intent.action_START_DOWNLOAD_NOTIFY");
        intentFilter.addAction("android.intent.action_PAUSE_DOWNLOAD_NOTIFY");
        intentFilter.addAction("android.intent.action_DOWNLOAD_PAGER_ACTIVITY");
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        Browser.getApplication().registerReceiver(new DownloadReceiver(), intentFilter);
        // A filter with no data scheme matches only intents without data. Package-added broadcasts
        // carry a package: URI, so a second DownloadReceiver needs this filter with the "package"
        // scheme to receive them.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        Browser.getApplication().registerReceiver(new DownloadReceiver(), packageFilter);

        // 注册网络判断监听广播
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter1.addCategory(Intent.CATEGORY_DEFAULT);
        // Network changes are also delivered to a separate NetWorkStateReceiver, through its own
        // filter with the default category.
        Browser.getApplication().registerReceiver(new NetWorkStateReceiver(), intentFilter1);
    }

    private static void initStatistics(Application application) {
        LogUtil.log("initBrowser", "init wlb params");
        // The passid is reported whether or not the account has credentials.
        LaunchReporter.reportPassId(AccountManager.getInstance().getPassid());
        // With credentials, an empty passid is stored as "", and the phone is set only when it is
        // non-empty. Without credentials, neither is touched. The reporter is initialised only
        // after these ids are set.
        if (AccountManager.getInstance().hasCredentials()) {
            if (!TextUtils.isEmpty(AccountManager.getInstance().getPassid())) {
                StatisticsReporter.setPassId(AccountManager.getInstance().getPassid());
            } else {
                StatisticsReporter.setPassId("");
            }

            if (!TextUtils.isEmpty(AccountManager.getInstance().getPhone())) {
                StatisticsReporter.setPhone(AccountManager.getInstance().getPhone());
            }
        }
        StatisticsReporter.init(application.getApplicationContext());
    }

    public static void initTj() {
        LogUtil.log("initBrowser", "init Tj");

        LogUtil.log("initBrowser", "UMConfigure.preInit");
        // The app key comes from the UMENG_APPKEY manifest meta-data and the channel from
        // AppInfoUtils. This pre-init runs from onCreate, so it happens even while the privacy
        // prompt is pending.
        String umAppKey = AppInfoUtils.getMetaData(sApplication, "UMENG_APPKEY");
        String channel = AppInfoUtils.getChannel(sApplication);
        UMConfigure.preInit(sApplication, umAppKey, channel);
        if (BrowserFlavor.allowsFeature()) {
            StatisticsReporter2.init(sApplication, AppHelper.createStatConfig());
        }
    }


    private static void runInThread(final Application application, final boolean isMainProcess) {
        // Runs on a thread named "initThread". Push starts only in the main process.
        // StatisticsReporter2.init(application) here is a separate call from the config-based init
        // in initTj.
        new Thread(() -> {
            BackgroundInitializer.init();
            ColorMartrixManager.getInstance().init();
            if (isMainProcess) {
                if (BrowserFlavor.allowsFeature()) {
                    PushManager.init(application);
                }
            }

            if (BrowserFlavor.allowsFeature()) {
                StatisticsReporter2.init(application);
            }

        }, "initThread").start();
    }

    /**
     * Always posts, so the runnable runs on a later main-loop turn even when the caller is already
     * on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

}
