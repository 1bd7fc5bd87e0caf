/*
 * Hosts the browser home screen: onCreate inflates the root layout into the content frame, may
 * show an open-screen ad over it, and builds the HomeController only once the main looper goes
 * idle. Until that happens, new intents go to the startup helper; afterwards lifecycle, key,
 * context-menu and result callbacks are forwarded to HomeController. The open-screen ad, the
 * insert-screen ad, the star guide page and the red-packet guide share fields that decide which of
 * them may appear and which of them swallow key events. An event-bus subscriber reacts when the
 * open screen ends, replaying a held deeplink and scheduling the insert ad. activityService
 * exposes live activity state to other modules through ServiceManager.
 */
package com.veltetor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.veltetor.base.BaseActivity;
import com.veltetor.base.FlagHolder;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsUtils;
import com.veltetor.base.util.ActivityHelper;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.epermission.PrivacyHelper;
import com.veltetor.homepages.insertscreen.IInsertScreenController;
import com.veltetor.homepages.insertscreen.InsertScreenAd;
import com.veltetor.homepages.insertscreen.InsertScreenManager;
import com.veltetor.homepages.insertscreen.OperationAdLoader;
import com.veltetor.homepages.model.HomeTabSwitchBusEvent;
import com.veltetor.homepages.openscreen.IOpenScreenController;
import com.veltetor.homepages.openscreen.OpenScreenAd;
import com.veltetor.homepages.openscreen.OpenScreenManager;
import com.veltetor.preload.PreloadDisplayController;
import com.veltetor.services.IServices;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchObserver;
import com.veltetor.starunion.adswitch.StarSwitchRequest;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.taskcenter.TaskCenterRequest;
import com.veltetor.starunion.userguide.RedPackageDataManager;
import com.veltetor.starunion.userguide.StarGuideController;
import com.veltetor.starunion.userguide.StarGuideController2;
import com.veltetor.starunion.userguide.StarGuideManager;
import com.veltetor.starunion.userguide.StarRedPackageController;
import com.veltetor.account.session.AccountManager;
import com.veltetor.update.UpdateManager;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.IntentTypes;
import com.veltetor.utils.PerfTimer;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.utils.eventmodel.OpenScreenEvent;
import com.veltetor.webframe.base.UI;
import com.squareup.otto.Subscribe;
import com.tinker.TinkerHelper;
import com.umeng.socialize.UMShareAPI;

public class BrowserActivity extends BaseActivity {
    private static final String TAG = "BrowserActivity";

    /**
     * Created in onCreate. It routes intents, tells whether a login is pending, and recognises the
     * deeplinks that are held back while the open screen is up.
     */
    public HomeIntentHandler mHomeIntentHandler;
    /**
     * Set only by checkUpgradeFromIntent when it gets a non-null intent, so a recreated activity,
     * whose intent is passed as null, never asks for an upgrade.
     */
    private boolean shouldRequestUpgrade;
    /**
     * Read from the launch extras only in non-OEM flavors; when true, initWindow skips the
     * open-screen ad entirely.
     */
    private boolean showWelcomePage;

    private BrowserActivityHelper startupController;

    /**
     * Null until the idle handler runs initHomeController, and set back to null in onDestroy,
     * which is why every forwarding callback checks it first.
     */
    public HomeController mHomeController;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The android.R.id.content frame. It is the parent for custom_screen_root, the open and insert
     * ads, and the red-packet guide.
     */
    private FrameLayout rootContainer;
    /**
     * Set true by initHomeController and false in onDestroy. Together with mHomeController it
     * decides whether onNewIntent goes to the startup helper or to doOnNewIntent.
     */
    public boolean mInitialized;

    private UI homeUi;

    /**
     * Becomes true at the first onPause and is only cleared in onDestroy, so every resume after
     * the first pause logs the background-start event.
     */
    private boolean isPaused;
    private StarGuideController2 guidePage;
    private RedPacketHolder redPacketHolder;

    public PreloadDisplayController mPreloadDisplayController;

    private IOpenScreenController openScreenController;
    /**
     * Once created it is never cleared, and isShouldShowInsertScreen requires it to be null, so at
     * most one insert controller is created per activity instance.
     */
    private IInsertScreenController insertScreenController;
    /**
     * Exists only when the open-screen ad was actually shown; it is unregistered in onDestroy.
     */
    private OpenScreenEventSubscriber openScreenSubscriber;
    /**
     * Holds a planet deeplink that arrived while an open-screen controller existed;
     * handleDeferredIntent consumes it and resets it to null.
     */
    private Intent pendingIntent;
    private Bundle savedInstanceState;
    /**
     * Holds the result of showOpenScreenIfNeeded, so it is true only when the open-screen ad was
     * shown. When true it skips the startpage background, the one-second insert ad and the
     * first-frame performance report.
     */
    private boolean insertScreenShown;

    /**
     * Requires a home UI that is showing the home page and an active network connection; the
     * insert-ad and red-packet checks build on this.
     */
    public boolean canShowInHome() {
        return homeUi != null && homeUi.isHomePageShowing() && NetworkUtils2.isNetworkConnected(CompatBrowser.getApplication());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (redPacketHolder != null) {
            redPacketHolder.onTouchDown(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doOnNewIntent(Intent intent) {
        if (homeUi != null) {
            homeUi.dismissPopups();
        }
        ActivityHelper.closeOverlays(this);
        if (mHomeIntentHandler != null) {
            mHomeIntentHandler.handleIntent(this, intent);
        }
    }

    /**
     * Fires one second after initialization. When the open screen was shown, the insert ad is
     * instead scheduled by OpenScreenEventSubscriber three seconds after it finishes.
     */
    public void handleInsertScreenShowLogic() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!insertScreenShown) {
                    showInsertScreenAd();
                }
            }
        }, 1000);
    }

    /**
     * Runs once from the idle handler. It builds the home controller first because the upgrade
     * check, startup tasks, login and intent routing below all assume mHomeController exists.
     */
    public void initializeController() {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // Logs the time from the end of onCreate to the first frame drawn after
                // initialization; the report is sent only when no open-screen ad delayed that
                // frame.
                PerfTimer.log("", SystemClock.uptimeMillis() - PerfTimer.getCreateEndTime());
                if (!insertScreenShown) {
                    PerfTimer.report();
                }
            }
        });
        initHomeController();
        Intent intent = null;
        // After recreation from saved state the intent stays null, so the launch intent is not
        // routed a second time and no upgrade is requested.
        if (savedInstanceState == null) {
            intent = getIntent();
        }
        checkUpgradeFromIntent(intent);
        startupController.scheduleStartupTasks();
        initAdSwitch();
        initInsertScreenLogic();
        handlerHomeIntent();
        mHomeController.handleNewIntent(intent);
        // while the open screen is showing, a planet deeplink is kept until it finishes
        if (openScreenController != null){
            if (mHomeIntentHandler.isXingqiuDeeplink(intent)){
                pendingIntent = intent;
            }else {
                mHomeIntentHandler.handleIntent(this,intent);
            }
        }else {
            // Without an open-screen controller nothing can cover the page, so the intent is
            // handled at once.
            mHomeIntentHandler.handleIntent(this,intent);
        }
    }

    public boolean isHomePageShowing() {
        return homeUi != null && homeUi.isHomePageShowing();
    }

    /**
     * True only when the home page is showing online, no star guide is pending or created, no
     * insert controller was ever created, and the red-packet guide is not on screen.
     */
    public boolean isShouldShowInsertScreen() {
        return canShowInHome() && !RedPackageDataManager.getInstance().shouldShowStarGuide()
                && guidePage == null && insertScreenController == null
                && (redPacketHolder == null || !redPacketHolder.isGuideShowing());
    }

    public boolean isShowedGuidePag() {
        return guidePage != null && guidePage.isShowing();
    }

    public boolean isShowedInsertScreenAd() {
        return insertScreenController != null && insertScreenController.isAdContainerViewExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHomeController != null) {
            mHomeController.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mHomeController != null) {
            mHomeController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startTime = PerfTimer.getCreateStartTime();
        PerfTimer.log("", SystemClock.uptimeMillis() - startTime);
        // The search and read guide flags and counters are reset on every creation, so those
        // guides start fresh for each activity instance.
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "SEARCH_GUIDE_VIEW_HAS_SHOW", false);
        PreferenceUtils.putInt(CompatBrowser.getApplication(), "SEARCH_TIMES", 0);
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "READ_GUIDE_VIEW_HAS_SHOW", false);
        PreferenceUtils.putInt(CompatBrowser.getApplication(), "READ_TIMES", 0);
        this.savedInstanceState = savedInstanceState;
        ServiceManager.getInstance().register("BrowserActivity_ActivityService", activityService);
        startupController = new BrowserActivityHelper(this);
        mHomeIntentHandler = new HomeIntentHandler();
        redPacketHolder = new RedPacketHolder();
        final Intent intent = getIntent();
        // OEM flavors never read the extra, so showWelcomePage stays false and the open screen is
        // always considered there.
        if (!BrowserFlavor.isOemBrowser()
                && !BrowserFlavor.isXxOemBrowser()) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null)
                    showWelcomePage = bundle.getBoolean("key_show_welcome_page_v10_1");
            }
        }
        initStartup();
        startupController.initAppServices();
        // SOFT_INPUT_ADJUST_RESIZE
        setkeyboardMode(16);
        StatusBarUtils.applyStatusBarFont(this, true);
        createMask();
        PerfTimer.markCreateEnd(SystemClock.uptimeMillis());
        PerfTimer.log("BA.Oncreate时间", SystemClock.uptimeMillis() - startTime);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (mHomeController != null) {
            mHomeController.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPaused = false;
        if (mHomeController != null) {
            mHomeController.onDestroy();
        }
        mHomeController = null;
        startupController.releaseResources();
        mInitialized = false;
        TinkerHelper.onActivityDestroy();
        if (StarSwitchManager.isSdkSupported()) {
            StarSwitchManager.getInstance().clearObservers();
        }
        if (openScreenSubscriber != null) {
            openScreenSubscriber.unregister();
        }
        ServiceManager.getInstance().unregister("BrowserActivity_Homepage");
        ServiceManager.getInstance().unregister("BrowserActivity_Search");
        ServiceManager.getInstance().unregister("BrowserActivity_ActivityService");
        AppHelper.saveExitStatus(1);

        if (insertScreenController != null)
            insertScreenController.unRegisterListener();
        if (redPacketHolder != null)
            redPacketHolder.unregister();

        // Passing null removes every pending callback and message on this handler; the handler is
        // then dropped.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        FlagHolder.reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) &&
                openScreenController != null && openScreenController instanceof OpenScreenAd && openScreenController.isShowing()) {
            return true;
        }

        // The home controller gets the first chance, and the framework default runs only if it
        // declines.
        boolean result = (mHomeController != null && mHomeController.onKeyDown(keyCode, event))
                || super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (mHomeController == null || !mHomeController.handleBackKey(keyCode, event)) {
            return super.onKeyLongPress(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && StarGuideManager.consumeKeyUp(keyCode, event)) {
            return true;
        }
        // While an InsertScreenAd container exists, every key-up is consumed whatever the key
        // code.
        if (insertScreenController != null && insertScreenController.isAdContainerViewExit() && insertScreenController instanceof InsertScreenAd) {
            return true;
        }

        // While the guide page is showing, back dismisses it and all other keys are swallowed; the
        // red-packet guide below follows the same pattern.
        if (guidePage != null && guidePage.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                guidePage.dismiss();
            }
            return true;
        }
        if (redPacketHolder != null && redPacketHolder.isGuideVisible()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                redPacketHolder.guideController.release();
            }
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && openScreenController != null && openScreenController instanceof OpenScreenAd
                && openScreenController.isShowing()) {
            return true;
        }

        if (mHomeController != null && mHomeController.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mHomeController == null && !mInitialized) {
            startupController.sendNewIntent(intent);
        } else {
            doOnNewIntent(intent);
        }

    }

    @Override
    protected void onPause() {
        if (mHomeController != null) {
            mHomeController.onPause();
        }
        super.onPause();
        isPaused = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHomeController != null) {
            mHomeController.onResume();
        }
        if (isPaused) {
            StatisticsUtils.onEvent(new String[]{"event_started_by_houtai"});
        }
        if (mHomeController != null) {
            mHomeController.showHomePageStarTaskBubble();
        }
        // Re-shows an existing red-packet guide if the conditions still hold after returning.
        if (redPacketHolder != null)
            redPacketHolder.onResumeGuide();
    }

    // state is saved by the home controller only; super is not called on purpose
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mHomeController != null) {
            mHomeController.saveState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mHomeController != null) {
            mHomeController.showClipboardUrlIfNeeded();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Does nothing unless checkUpgradeFromIntent set the flag. It is called from there directly
     * when no open screen exists, and otherwise from onOpenScreenFinished.
     */
    public void requestUpgrade() {
        if (shouldRequestUpgrade) {
            UpdateManager.checkUpdate(this, UpdateManager.getDefaultConfig());
        }
    }

    @Override
    public void setAndChangeModeNight(boolean night) {
        super.setAndChangeModeNight(night);
        if (homeUi != null) {
            homeUi.setNightModel(night);
        }
    }

    /**
     * Registered under BrowserActivity_ActivityService in onCreate. Each getter reads the live
     * fields, so its result reflects the moment of the call, including null controllers before
     * init.
     */
    IBrowserActivityService activityService = new IBrowserActivityService() {
        @Override
        public BaseActivity getActivity() {
            return BrowserActivity.this;
        }

        @Override
        public boolean getNightMode() {
            return mIsModeNight;
        }

        @Override
        public RedPacketHolder getRedPackageHolder() {
            return redPacketHolder;
        }

        @Override
        public boolean isInsertAdShowing() {
            return insertScreenController != null && insertScreenController.isAdshowingNow();
        }

        @Override
        public boolean isOpenScreenShowing() {
            return openScreenController != null && openScreenController.isShowing();
        }

        @Override
        public void showStarTaskBubble() {
            if (mHomeController != null) {
                mHomeController.showHomePageStarTaskBubble();
            }
        }
    };


    /**
     * The insert ad needs a living activity, the conditions of isShouldShowInsertScreen, a launch
     * that is not the first, and an intent accepted by isPushIntent. The manager may still return
     * no controller.
     */
    public void showInsertScreenAd() {
        if (!isActivityFinished() && isShouldShowInsertScreen() && !Browser.isFirstLaunch() && HomeIntentHandler.isPushIntent(getIntent())) {
            insertScreenController = InsertScreenManager.getInstance().createController();
            if (insertScreenController != null) {
                // The pop listener wraps this activity so the ad's popups can reach the star guide
                // logic.
                insertScreenController.setPopListener(new StarGuideController.StarGuideActivityHelper(this));
                insertScreenController.show(this, rootContainer);
            }
        }
    }

    /**
     * Reuses the controller and UI when they already exist, but shows the default fragment and
     * sets mInitialized on every call.
     */
    private void initHomeController() {
        if (mHomeController == null) {
            mHomeController = new HomeController(activityService, rootContainer);
        }
        if (homeUi == null) {
            homeUi = mHomeController.getUi();
        }
        mHomeController.showDefaultFragment();
        this.mInitialized = true;
    }

    /**
     * Operation ads are requested first, then the delayed insert-ad check is scheduled.
     */
    private void initInsertScreenLogic() {
        OperationAdLoader.requestAds(new OperationAdLoader.OperationAdCallback());
        handleInsertScreenShowLogic();
    }

    private void initStartup() {
        mPreloadDisplayController = new PreloadDisplayController(this);
        initWindow();
        // The startpage drawable covers the root until the idle handler clears it; it is skipped
        // when the open-screen ad already covers the root.
        if (!insertScreenShown){
            rootContainer.setBackgroundResource(R.drawable.startpage);
        }
        // the controllers are built once the main thread is idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initializeController();
                rootContainer.setBackground(null);
                // Returning false removes the idle handler, so initialization runs only once.
                return false;
            }
        });
        // A stored value of 1 is moved to 2; any other value, including the default 0, is left as
        // it is.
        int alert = PreferenceUtils.getInt(CompatBrowser.getApplication(), "privacy_dialog_alert", 0);
        if (alert == 1) {
            PreferenceUtils.putInt(CompatBrowser.getApplication(), "privacy_dialog_alert", alert + 1);
        }
        // The flag is saved before the request, so the location permission prompt runs at most
        // once per install even if the request fails.
        if (!PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "permission_location_homepage", false)) {
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "permission_location_homepage", true);
            PrivacyHelper.requestPermission(this, false);
        }
    }

    /**
     * redPacketHolder is added as an observer so StarSwitchManager can call its update();
     * onDestroy clears the observers.
     */
    private void initAdSwitch() {
        if (StarSwitchManager.isSdkSupported()) {
            StarSwitchManager.getInstance().addObserver(redPacketHolder);
            StarSwitchRequest.request(new StarSwitchRequest.SwitchCallback());
            if (UserCenterManager.isPlanetInstalled()) {
                StatisticsUtils.reportEvent(new String[]{});
            }
        }
    }

    /**
     * Uses a translucent window format and inflates the root layout directly into the content
     * frame. The open screen is tried here, before the home controller exists.
     */
    private void initWindow() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        rootContainer = (FrameLayout) getWindow().getDecorView()
                .findViewById(android.R.id.content);
        LayoutInflater.from(this).inflate(
                R.layout.custom_screen_root, rootContainer);
        if (!showWelcomePage) {
            insertScreenShown = showOpenScreenIfNeeded();
        }

    }

    /**
     * Login is attempted only while the activity is still alive, since it may run after the open
     * screen finishes.
     */
    private void loginFromAppLaunch() {
        if (ActivityUtils.isActivityAlive(this)) {
            UserCenterManager.getInstance().login(false, new LoginCallback("ld_login_fromAppLanuch"));
        }
    }

    /**
     * Skipped while the intent handler waits for a login, so a second login is not started from
     * here.
     */
    private void handlerHomeIntent() {
        if (mHomeIntentHandler != null && mHomeIntentHandler.isWaitingForLogin()) {
            return;
        }
        loginFromAppLaunch();
    }

    /**
     * The entry event is always logged. The controller is kept even when the intent check fails
     * and nothing is shown, and the null checks in initializeController and checkUpgradeFromIntent
     * depend on that field.
     */
    private boolean showOpenScreenIfNeeded() {
        StatisticsUtils.onEvent(new String[]{"homepage_enter"});
        openScreenController = OpenScreenManager.getInstance().createController();
        if (openScreenController != null) {
            if (mHomeIntentHandler != null && mHomeIntentHandler.isXingqiuOrPush(getIntent())) {

                StatisticsUtils.onEvent(new String[]{"homepage_enter_kaiping"});
                // The subscriber is registered before the ad is shown, so the finish event cannot
                // be posted before anyone listens.
                openScreenSubscriber = new OpenScreenEventSubscriber();
                openScreenController.show(this, rootContainer);

                return true;
            }
        }
        StatisticsUtils.onEvent(new String[]{"homepage_enter_other"});
        return false;

    }

    /**
     * Intent types 4 and 2 clear the flag, and any other type sets it. When an open-screen
     * controller exists, the request waits for onOpenScreenFinished.
     */
    private void checkUpgradeFromIntent(Intent intent) {
        if (intent == null)
            return;
        final int type = IntentTypes.getIntentType(intent);
        shouldRequestUpgrade = type != 4
                && type != 2;
        if (openScreenController == null) {
            requestUpgrade();
        }
    }

    class OpenScreenEventSubscriber {
        /**
         * Delay in milliseconds between the open screen finishing and the insert-ad attempt.
         */
        public static final int insertScreenDelay = 3000;

        public OpenScreenEventSubscriber() {
            BusProvider.getInstance().register(this);
        }

        @Subscribe
        public void onOpenScreenEvent(final OpenScreenEvent event) {
            if (event == null || !ActivityUtils.isActivityAlive(BrowserActivity.this)) {
                return;
            }

            switch (event.event) {
                // On finish: upgrade, bubble and login first, then the held intent, then an insert
                // ad three seconds later, but only if the ad was not clicked.
                case 1003:
                    onOpenScreenFinished();
                    handleDeferredIntent(event.isAdClick);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityAlive(BrowserActivity.this) && !event.isAdClick) {
                                showInsertScreenAd();
                            }
                        }
                    }, insertScreenDelay);
                    break;
                // Tags 2001 and 2005 with a non-null payload open the payload as a URL; other tags
                // do nothing.
                case 1004:
                    int openType = event.tag;
                    switch (openType) {
                        case 2001:
                        case 2005:
                            if (event.obj != null) {
                                String url = ((String) event.obj);
                                openUrl(url);
                            }
                            break;
                    }
                    break;
            }
        }

        public void unregister() {
            BusProvider.getInstance().unregister(this);
        }

        public void openUrl(String url) {
            DeeplinkHelper.openBrowserUrl(BrowserActivity.this, url);
        }

        /**
         * Login runs only when the home page is what the user sees after the ad.
         */
        public void onOpenScreenFinished() {
            requestUpgrade();
            if (mHomeController != null) {
                mHomeController.showHomePageStarTaskBubble();
            }

            if (isHomePageShowing()) {
                loginFromAppLaunch();
            }
        }

        /**
         * A held deeplink is replayed only if the ad was not clicked; after a click the default
         * page is shown instead. pendingIntent is cleared in every case, so it is never replayed
         * twice.
         */
        void handleDeferredIntent(boolean IsclickAd) {
            if (mHomeIntentHandler != null && mHomeIntentHandler.isXingqiuDeeplink(pendingIntent)) {
                if (!IsclickAd && pendingIntent != null) {
                    mHomeIntentHandler.handleIntent(BrowserActivity.this, pendingIntent);
                } else {
                    mHomeIntentHandler.showDefaultPage();
                }
            }
            pendingIntent = null;
        }
    }

    /**
     * Registered on the bus at construction so it receives tab-switch events. It also observes
     * star switch updates and owns the red-packet guide controller.
     */
    public class RedPacketHolder implements StarSwitchObserver {

        private StarRedPackageController guideController;

        public RedPacketHolder() {
            BusProvider.getInstance().register(this);
        }

        public void unregister() {
            BusProvider.getInstance().unregister(this);
        }


        boolean isGuideShowing() {
            return (guideController != null) && guideController.isShown();
        }

        /**
         * The controller is created lazily on first use and then attached to the root each time
         * the conditions allow.
         */
        public void showGuide() {
            if (canShowGuide()) {
                if (guideController == null) {
                    guideController = new StarRedPackageController(this);
                }
                guideController.attach(rootContainer);
            }
        }

        public boolean isLoggedIn() {
            return ActivityUtils.isActivityAlive(BrowserActivity.this);
        }

        /**
         * Adds to the home checks that neither the open-screen ad nor the insert ad is currently
         * showing.
         */
        public boolean canShowHomeOverlay() {
            return homeUi != null && homeUi.isHomePageShowing() && NetworkUtils2.isNetworkConnected(CompatBrowser.getApplication())
                    && (openScreenController == null || !openScreenController.isShowing())
                    && (insertScreenController == null || !insertScreenController.isAdshowingNow());
        }

        /**
         * All conditions must hold: the red-packet switch is on, the home page shows online with
         * red packets enabled, there are no stored credentials, no insert ad has shown, no guide
         * page is visible, and isPushIntent accepts the intent.
         */
        public boolean canShowGuide() {
            return RedPackageDataManager.getInstance().shouldShowRedPacket()
                    && canShowInHome()
                    && hasRedPacket()
                    && !AccountManager.getInstance().hasCredentials()
                    && (insertScreenController == null || !insertScreenController.hasAdshowed())
                    && (guidePage == null || !guidePage.isShowing())
                    && HomeIntentHandler.isPushIntent(getIntent());
        }


        public boolean isGuideVisible() {
            return guideController != null && guideController.isVisible();
        }

        public void showInsertScreen() {
            showInsertScreenAd();
        }


        /**
         * Only re-shows an existing controller; it never creates one.
         */
        void onResumeGuide() {
            if (guideController != null && canShowGuide()) {
                guideController.showOnMainThread();
            }
        }

        @Subscribe
        public void onTabSwichEvent(HomeTabSwitchBusEvent event) {
            if (isActivityFinished()) {
                return;
            }
            if (event != null && event.homeNavtabType != 9
                    && event.homeNavtabType != 11) {
                showGuide();

            }
        }

        @Override
        public void update() {
            if (isActivityFinished()) {
                return;
            }

            TaskCenterRequest.requestTaskList(new TaskCenterRequest.TaskListCallback());
            if (!AdSwitchManager.isSwitchOpen()) {
                StarTaskCenterManager.getInstance().clearTasks();
            } else {

                StatisticsUtils.reportEvent(new String[]{});
            }
            if (UserCenterManager.isPlanetInstalled() && Browser.isFirstLaunch()) {
                RedPackageDataManager.getInstance().preloadRedPacketPic(new RedPackageDataManager.WeakGuidePageCallback(this));
            }

            if (openScreenController != null && openScreenController.isVisible()) {
                return;
            }

            RedPackageDataManager.getInstance().syncRedPacketSwitch();
            RedPackageDataManager.getInstance().preloadGuidePic(new RedPackageDataManager.SoftGuidePageCallback(this));

        }

        /**
         * The guide page is created once and reused; it needs the home UI's root view, so nothing
         * shows without a UI.
         */
        public void showGuidePage(String title, int homeNavTabType) {
            if (canShowHomeOverlay()) {
                if (guidePage == null) {
                    guidePage = new StarGuideController2();
                }

                if (homeUi != null) {
                    guidePage.show(BrowserActivity.this, homeUi.getRootView(), title, homeNavTabType);
                }
            }
        }

        public boolean hasRedPacket() {
            return homeUi != null && homeUi.isEnableShowForRedPacket();
        }


        /**
         * Only ACTION_DOWN counts, and only when no open-screen ad is showing, so touches on the
         * ad do not restart the guide timeout.
         */
        void onTouchDown(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && (openScreenController == null || !openScreenController.isShowing())) {
                if (guideController != null) {
                    guideController.scheduleTimeout();
                }
            }
        }
    }

    /**
     * Contract behind activityService that other modules obtain from ServiceManager.
     */
    public interface IBrowserActivityService extends IServices {
        BaseActivity getActivity();

        boolean getNightMode();

        RedPacketHolder getRedPackageHolder();

        boolean isInsertAdShowing();

        boolean isOpenScreenShowing();

        void showStarTaskBubble();
    }
}
