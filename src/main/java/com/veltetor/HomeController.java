/*
 * Coordinates the browser home screen. The hosting activity forwards lifecycle, key,
 * configuration, context-menu and activity-result calls here, and they fan out to the UI manager,
 * the web view controller and the tab helper. The constructor registers this object as the
 * homepage service and on the event bus, and starts crash recovery. It then builds the UI manager,
 * the web view controller that needs it, and the tab helper that needs that controller. The paused
 * flag and resumeState gate lifecycle calls and the user-guide delay, whose messages return
 * through handlerMessage. onDestroy undoes the registrations.
 */
package com.veltetor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.veltetor.account.session.AccountManager;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.config.ActivityConfigHelper;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.HomeScreenShotManager;
import com.veltetor.homepages.hotwordloader.HomepageRefresher;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.module.novel.LocalStorageProvider;
import com.veltetor.module.novel.NovelsHelper;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.provider.BrowserProvider2;
import com.veltetor.push.PushManager;
import com.veltetor.assoc.LaunchReporter;
import com.veltetor.search.SearchServiceImpl;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.userguide.RedPackageDataManager;
import com.veltetor.starunion.userguide.StarGuideController;
import com.veltetor.starunion.userguide.StarGuideManager;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.starunion.utils.LiveTaskLauncher;
import com.veltetor.utils.IntentTypes;
import com.veltetor.utils.eventmodel.LoginStateEvent;
import com.veltetor.utils.eventmodel.NovelLoginEvent;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.TabHelper;
import com.veltetor.webframe.WebViewContextMenu;
import com.veltetor.webframe.SystemAllowGeolocationOrigins;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.webframe.base.UI;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the homepage service interface that other modules reach through ServiceManager, and
 * receives delayed handler messages via handlerMessage.
 */
public class HomeController implements IHomeControlService, HandlerUtils.OnReceiveMessageListener {

    private static final String LOG_TAG = "HomeController";
    private static final String LOG_TAG_ALT = "HomeController";
    /**
     * Passed as the channel index whenever the news tab is opened with a channel id.
     */
    public static final int NEWS_CHANNEL_ONE = 1;
    /**
     * Request code for the news detail screen; its result comes back through onActivityResult,
     * which forwards it to the UI manager and web controller.
     */
    public static final int NEWS_REQUEST_CODE = 1033;
    /**
     * Message codes posted to handler and dispatched in handlerMessage.
     */
    private static final int MSG_STAR_GUIDE = 1005;
    private static final int MSG_RESTORE_TOOLTIP = 1004;
    private static final int DELAY_LONG_ALT = 10000;
    /**
     * 10000 ms: used for the guide on the first resume and for auto-dismissing the restore
     * tooltip.
     */
    private static final int DELAY_LONG = 10000;
    /**
     * 2000 ms: guide delay on every resume after the first.
     */
    private static final int DELAY_SHORT = 2000;

    /**
     * Created in the constructor from CrashRecovery.initialize(this); it receives the saved state
     * in saveState and reapplies it on new intents.
     */
    private
    @NonNull
    CrashRecovery restoreManager;
    private
    @NonNull
    TabHelper webFrameManager;
    /**
     * The same controller is handed to BrowserSettings, the tab helper and the UI manager, so they
     * all act on one set of tabs.
     */
    private
    @NonNull
    IWebViewController webViewController;
    private
    @NonNull
    HomeUiManager uiManager;
    /**
     * Built with this as listener, so delayed messages land in handlerMessage on the handler's
     * thread.
     */
    private
    @NonNull
    HandlerUtils.MessageHandler handler;
    /**
     * Registered in the constructor; onDestroy unregisters it and sets it to null.
     */
    private
    @NonNull
    SystemAllowGeolocationOrigins geolocationOrigins;
    private
    @NonNull
    BrowserActivity.IBrowserActivityService activityService;
    private String pendingUrl;
    /**
     * Created lazily on the first long-press of a WebView and then reused.
     */
    private WebViewContextMenu contextMenuHelper;
    /**
     * Starts true so the first onResume runs; onPause and onResume each log and return on a
     * repeated call instead of pausing or resuming the controllers twice.
     */
    private boolean paused = true;
    /**
     * -1 until the first onResume, then 1; selects the long or short guide delay.
     */
    private int resumeState = -1;
    /**
     * Task type of a star-task bubble that could not be shown yet; the no-argument
     * showHomePageStarTaskBubble replays it and resets it to 0 once shown.
     */
    private int pendingStarTaskType = 0;

    /**
     * Construction order matters: the web view controller takes the UI manager in its constructor,
     * and the tab helper takes the controller, so they are built in that sequence and then wired
     * back with setWebController.
     */
    public HomeController(@NonNull BrowserActivity.IBrowserActivityService activity, FrameLayout contentLayout) {
        this.activityService = activity;
        //homepage
        ServiceManager.getInstance().register("BrowserActivity_Homepage", this);
        ServiceManager.getInstance().register("BrowserActivity_Search", new SearchServiceImpl());

        BusProvider.getInstance().register(this);

        // Crash recovery is initialized with this controller and started before any web components
        // exist.
        restoreManager = CrashRecovery.initialize(this);
        restoreManager.startRestore();
        handler = new HandlerUtils.MessageHandler(this);
        geolocationOrigins = new SystemAllowGeolocationOrigins(activity.getActivity().getApplicationContext());
        geolocationOrigins.register();
        uiManager = new HomeUiManager(activity, this, contentLayout);
        webViewController = new com.veltetor.webframe.WebViewControllerImpl(activity.getActivity(), uiManager);
        BrowserSettings.getInstance().setController(webViewController);
        webFrameManager = new TabHelper(webViewController);
        uiManager.setWebController(webViewController);

        //tabHelper
        webFrameManager.setContainerLayout(uiManager.getTabSwitchContainLayout());
    }

    /**
     * Converts the stored last pause time from milliseconds to seconds and measures the gap in
     * hours. Example: paused 10800 s ago gives 10800 / 3600 = 3.0 hours, which is at most 4, so
     * the result is true unless the last pause was flagged as a single home tab. With no stored
     * time, preTime is 0, the gap is huge, and the result is false.
     */
    private boolean isWithinRestoreWindow() {
        long preTime = PreferenceUtils.getLong(CompatBrowser.getApplication(),
                "app_last_pause_time", 0L) / 1000;
        boolean preOneTab = PreferenceUtils.getBoolean(CompatBrowser.getApplication(),
                "app_last_pause_one_tab_home", false);
        long currentTime = System.currentTimeMillis() / 1000;
        float hourDifferent = (currentTime - preTime) / 3600f;
        LogUtil.d("wb", "currentTime:" + currentTime + " pre time:" + preTime + "  " + hourDifferent);
        return hourDifferent <= 4 && !preOneTab;
    }

    public void handleNewIntent(Intent intent) {
        // New intents go to crash recovery, which applies any restored state to them.
        restoreManager.applyRestoredState(intent);
    }

    /**
     * No side effect; reports true only for the back key while a web page is showing.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        //back in web
        return keyCode == KeyEvent.KEYCODE_BACK && uiManager.isWebShowing();
    }

    public void onDestroy() {
        // Unregistering from the bus first keeps login events from arriving while the components
        // below are torn down.
        BusProvider.getInstance().unregister(this);
        HomeScreenShotManager.getInstance().clearListeners();
        UserGuideManager.getInstance().release();
        if (webViewController != null) {
            webViewController.onDestroy();
        }
        webFrameManager.destroy();

        geolocationOrigins.unregister();
        // Cleared after unregistering, so this controller must not be used again after onDestroy.
        geolocationOrigins = null;

        BrowserSettings.getInstance().release();

        if (restoreManager != null) {
            restoreManager.release();
        }
        if (uiManager != null) {
            uiManager.onDestroy();
        }
    }

    public boolean hasWebMenu() {
        return (webFrameManager != null) ? webFrameManager.isShowing() : false;
    }

    /**
     * The menu key first hides the tab helper if it is showing, then delegates to the web
     * controller service. If no service is registered under that name, the method returns false.
     * The back key is handled only when the event is tracked and not cancelled; tracking starts in
     * onKeyDown. The tab helper gets the first chance, then the UI manager. Every other key
     * returns false.
     */
    public boolean handleKeyEvent(int keyCode, final KeyEvent event) {
        //menu first
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            if (hasWebMenu()) {
                releaseWebFrame();
            }
            IWebService webService = ServiceManager.getInstance().getService("BrowserActivity_web_controller", IWebService.class);
            return webService != null && webService.onMenuKey();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.isTracking() && !event.isCanceled()) {
            //web menu first
            if (webFrameManager != null && webFrameManager.handleBackPressed()) {
                return true;
            } else if (uiManager.onBackKey(keyCode, event)) {

            }
            // A tracked back key is always consumed here, whether or not either handler acted on
            // it.
            return true;
        }
        return false;
    }

    @SuppressLint("InvalidWakeLockTag")
    public void onPause() {
        // Guard against duplicate pause calls; see paused.
        if (paused) {
            Log.e(LOG_TAG, "BrowserActivity is already paused.");
            return;
        }
        paused = true;
        if (webViewController != null) {
            webViewController.onPause();
        }
        if (uiManager != null) {
            uiManager.onPause();
        }
        // StarGuideManager is paused even when the controller and UI manager are absent.
        StarGuideManager.onPause();
    }

    public void onResume() {
        if (!paused) {
            Log.e(LOG_TAG, "BrowserActivity is already resumed.");
            return;
        }
        paused = false;
        if (webViewController != null) {
            webViewController.onResume();
        }
        if (uiManager != null) {
            uiManager.onResume();
        }
        if (pendingUrl != null) {
            pendingUrl = null;
        }
        //the first resume waits longer before showing the user's guide
        if (resumeState == -1) {
            resumeState = 1;
            handler.sendEmptyMessageDelayed(MSG_STAR_GUIDE, DELAY_LONG);
        } else {
            handler.sendEmptyMessageDelayed(MSG_STAR_GUIDE, DELAY_SHORT);
        }
    }

    /**
     * Skipped on first launch and when the activity was started by a news push intent.
     */
    public void showClipboardUrlIfNeeded() {
        if (uiManager != null && !Browser.isFirstLaunch()
                && !IntentTypes.isNewsPushIntent(activityService.getActivity().getIntent())) {
            uiManager.showUrlClipboardLayout();
        }
    }

    public void releaseWebState() {
        webFrameManager.reset();
    }

    @Override
    public void handleClickHotWord(HotWordsEntity mHotWordsEntity) {
        if (activityService != null) {
            // Hot-word clicks are routed through the homepage refresher with 0 as the source
            // argument.
            HomepageRefresher.handleHotWord(activityService.getActivity(), mHotWordsEntity, 0);
        }

    }

    /**
     * @see HandlerUtils.OnReceiveMessageListener
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_STAR_GUIDE:
                UserGuideManager.getInstance().showGuide();
                break;
            case MSG_RESTORE_TOOLTIP:
                // Arrives DELAY_LONG after restoreWebState showed the tooltip.
                uiManager.dismissRestoreToolTipLayout();
                break;
        }
    }

    @Override
    public boolean isHomePageShowing() {
        return null != uiManager && uiManager.isHomePageShowing();
    }

    @Override
    public void jumpToH5Live(Activity activity, String url) {
        // Liveness is checked on the passed activity, but the launch uses the activity from
        // activityService.
        if (ActivityUtils.isAlive(activity)) {
            LiveTaskLauncher.openH5LiveTaskIfValid(activityService.getActivity(), url, "");
        }
    }

    @Override
    public void jumpToNewsDetail(Activity activity, String url) {
        if (ActivityUtils.isAlive(activity)) {
            // Opens news detail with the media id string resource, the url, 2 and
            // NEWS_REQUEST_CODE, so the result returns through onActivityResult.
            SdkNewsHelper.startNewsDetail(
                    ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id), url, 2,
                    NEWS_REQUEST_CODE);
        }
    }

    /**
     * Otto event handler. It syncs novels to local storage only when an account is logged in and
     * the activity is still alive.
     */
    @Subscribe
    public void onNovelLoginEvent(NovelLoginEvent novelLoginEvent) {

        if (null == novelLoginEvent || null == AccountManager.getInstance().getAccountModel() || null == activityService) {
            return;
        }
        BaseActivity activity = activityService.getActivity();
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        NovelsHelper.syncNovels(new LocalStorageProvider(activity), false, false);
    }

    /**
     * Acts only when the login came from source 1. It preloads the red-package guide picture into
     * the activity's holder, then clears the login source so a later login event does not repeat
     * this.
     */
    @Subscribe
    public void onRedPacketLoginEvent(LoginStateEvent loginStateEvent) {
        if (null == loginStateEvent || null == activityService || null == activityService.getActivity()
                || !ActivityUtils.isAlive(activityService.getActivity())) {
            return;
        }
        if (AccountManager.getInstance().getLoginFrom() != 1) {
            return;
        }
        RedPackageDataManager.getInstance().preloadGuidePic(
                new RedPackageDataManager.SoftGuidePageCallback(activityService.getRedPackageHolder()));

        //clear
        AccountManager.getInstance().clearLoginFrom();
    }

    @Override
    public void showCommonH5Fragment() {
        if (uiManager != null) {
            uiManager.showCommonH5Tab();
        }
    }

    @Override
    public void showDefaultFragment() {
        if (uiManager != null) {
            uiManager.showDefaultTab(0);
        }
    }

    @Override
    public void showH5LiveFragment() {
        if (uiManager != null) {
            uiManager.showH5LiveTab();
        }
    }

    /**
     * If the home page is hidden, an open-screen or insert ad is showing, no phone is bound, or
     * the guide controller refuses this type, the type is stored in pendingStarTaskType for a
     * later replay instead of being dropped.
     */
    @Override
    public void showHomePageStarTaskBubble(final int taskType) {
        if (!isHomePageShowing() || null == activityService || activityService.isOpenScreenShowing()
                || activityService.isInsertAdShowing() || !AccountManager.getInstance().hasBoundPhone()
                || !StarGuideController.canShowBubble(taskType)) {
            pendingStarTaskType = taskType;
            return;
        }
        uiManager.showStarTaskBubble(taskType);
    }

    @Override
    public void showMineFragment() {
        if (uiManager != null) {
            uiManager.showMenuTab();
        }
    }

    @Override
    public void showMultiWindow() {
        if (uiManager != null) {
            uiManager.toggleTabSwitcher();
        }
    }

    @Override
    public void showNewsHomeFragment(int position) {
        if (uiManager != null) {
            uiManager.showNewsFragmentTab(position);
        }
    }

    @Override
    public void showNewsListFragmentAndSwitchChannel(String cid) {
        if (uiManager != null) {
            uiManager.showNewsTabAndSwitchChannel(NEWS_CHANNEL_ONE, cid);
        }
    }

    @Override
    public void showNovelFragment() {
        if (uiManager != null) {
            uiManager.showNovelTab();
        }
    }

    @Override
    public void showSearchPageGuide() {
        if (uiManager != null) {
            uiManager.showSearchPageGuide();
        }
    }

    /**
     * Two passes over the bottom bar items, skipping null entries. The first pass looks for
     * jumpType 4 and opens the short video tab. If none is found, the second pass looks for
     * jumpType 5 and opens the SDK small video tab. If neither is found, the default tab is shown.
     * Example: items with jump types [2, 5] open the SDK tab on the second pass. A null item list
     * does nothing.
     */
    @Override
    public void showShortVideoFragment(boolean restorePosition, boolean showListDialog) {
        List<BottomBarModel.BottomItemData> bottomItems = BottomBarManager.getBottomItems();
        if (bottomItems != null) {
            boolean isOpenShortVideo = false;
            for (BottomBarModel.BottomItemData bottomItemData : bottomItems) {
                if (bottomItemData == null) {
                    continue;
                }
                if (bottomItemData.jumpType == 4) {
                    if (uiManager != null) {
                        uiManager.showShortVideoTab(showListDialog);
                        isOpenShortVideo = true;
                        break;
                    }
                }
            }
            if (!isOpenShortVideo) {
                boolean isOpenSdkShortVideo = false;
                for (BottomBarModel.BottomItemData bottomItemData : bottomItems) {
                    if (bottomItemData == null) {
                        continue;
                    }
                    if (bottomItemData.jumpType == 5) {
                        if (uiManager != null) {
                            uiManager.showSdkSmallVideoTab();
                            isOpenSdkShortVideo = true;
                            break;
                        }
                    }
                }
                if (!isOpenSdkShortVideo && uiManager != null) {
                    showDefaultFragment();
                }
            }
        }
    }

    @Override
    public void showShortVideoFragmentAndSwitchChannel(String cid) {
        // The channel switch runs even when the call above fell back to the default tab.
        showShortVideoFragment(false, false);
        if (uiManager != null) {
            uiManager.switchShortVideoChannel(cid);
        }
    }

    /**
     * Reverse preference of showShortVideoFragment: jumpType 5 first, otherwise the short video
     * tab without its list dialog. There is no default-tab fallback, and a null item list does
     * nothing.
     */
    @Override
    public void showSmallVideoFragment(boolean restorePosition) {
        List<BottomBarModel.BottomItemData> bottomItems = BottomBarManager.getBottomItems();
        if (bottomItems != null) {
            boolean isFind = false;
            for (BottomBarModel.BottomItemData bottomItemData : bottomItems) {
                if (bottomItemData == null) {
                    continue;
                }
                if (bottomItemData.jumpType == 5) {
                    if (uiManager != null) {
                        isFind = true;
                        uiManager.showSdkSmallVideoTab();
                        break;
                    }
                }
            }
            if (!isFind) {
                if (uiManager != null) {
                    uiManager.showShortVideoTab(false);
                    return;
                }
            }
        }
    }

    @Override
    public void showTaskCenterFragment(boolean restorePosition, boolean showGuide) {
        if (uiManager != null) {
            uiManager.showTaskCenterTab(restorePosition, showGuide);
        }
    }

    @Override
    public void showWeb(String url, int where) {
        if (uiManager != null) {
            uiManager.showWeb(url, where);
        }
    }

    public void setNightMode(boolean isNight) {
        webFrameManager.setNightMode(isNight);
    }

    @Override
    public void showXqGameFragment() {
        if (uiManager != null) {
            uiManager.showGameTab();
        }
    }

    @Override
    public void switchToWeb() {
        if (uiManager != null) {
            uiManager.switchToWeb();
        }
    }

    @Override
    public void visitUrlFromHotwordUrl(HotWordsEntity mHotWordsEntity, int where) {
        if (!HomepageRefresher.isValid(mHotWordsEntity))
            return;
        // The hot word is attached to the current tab before the url is loaded, so the tab that
        // shows the page carries it.
        ITab currentTab = webViewController.getCurrentTab();
        if (currentTab != null) {
            currentTab.setHotWord(mHotWordsEntity);
        }
        showWeb(mHotWordsEntity.jumpUrl, where);
    }

    /**
     * Incognito tabs are restored only if the saved last active date lies between the same time
     * yesterday and now. Example: saved 20 hours ago, it is neither before yesterday nor after
     * now, so the flag is true; saved 30 hours ago, it is before yesterday, so the flag is false.
     * A missing bundle or date gives false.
     */
    public void restoreState(Bundle savedInstanceState, Intent intent) {
        // Restore the state if needed.
        Calendar lastActiveDate = null;
        if (savedInstanceState != null) {
            lastActiveDate = (Calendar) savedInstanceState.getSerializable("lastActiveDate");
        }
        Calendar currentDate = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        boolean restoreIncognitoTabs = ((lastActiveDate != null)
                && !lastActiveDate.before(yesterday)
                && !lastActiveDate.after(currentDate));

        long restoredId = webViewController.canRestoreState(savedInstanceState, restoreIncognitoTabs);
        // -1 from canRestoreState means nothing can be restored, so session cookies are removed.
        if (restoredId == -1) {
            // This means there are no saved instances.
            try {
                // API 21+ uses the callback variant with a null callback; older releases use the
                // single-call variant.
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().removeSessionCookies(null);
                } else {
                    CookieManager.getInstance().removeSessionCookie();
                }
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        restoreWebState(savedInstanceState, intent, restoredId, restoreIncognitoTabs);
    }

    public void releaseWebFrame() {
        // Hides the tab helper; handleKeyEvent calls this before passing the menu key on.
        webFrameManager.hide();
    }

    /** Opens the tab switcher (HomeUiManager.toggleTabSwitcher). */
    public void showTabSwitcher() {
        // Shows the tab helper directly, whereas showMultiWindow toggles the switcher through the
        // UI manager.
        webFrameManager.show();
    }

    /**
     * Replays the stored task type under the same checks as the one-argument version. The type is
     * reset to 0 only after the bubble is shown, so a still-blocked bubble stays pending.
     */
    @Override
    public void showHomePageStarTaskBubble() {
        if (!isHomePageShowing() || null == activityService || activityService.isOpenScreenShowing()
                || activityService.isInsertAdShowing() || !AccountManager.getInstance().hasBoundPhone()
                || !StarGuideController.canShowBubble(pendingStarTaskType)) {
            return;
        }
        uiManager.showStarTaskBubble(pendingStarTaskType);
        pendingStarTaskType = 0;
    }

    private void restoreWebState(Bundle savedInstanceState, Intent intent
            , long restoredId, boolean restoreIncognitoTabs) {
        if (restoredId == -1) {
            // With nothing restored, a null id list makes the cleaner delete every thumbnail row
            // in the background.
            BackgroundExecutor.execute(new ThumbnailCleaner(activityService.getActivity(), null));
        } else {
            // Otherwise restore info is saved on the controller. If the app was paused recently
            // (see isWithinRestoreWindow), the restore tooltip is shown and dismissed after
            // DELAY_LONG via MSG_RESTORE_TOOLTIP.
            webViewController.saveRestorePageInfo(savedInstanceState, intent
                    , restoredId, restoreIncognitoTabs);
            if (isWithinRestoreWindow()) {
                uiManager.showRestoreToolTipLayout();
                handler.sendEmptyMessageDelayed(MSG_RESTORE_TOOLTIP, DELAY_LONG);
            }
        }
        // Same clipboard prompt as showClipboardUrlIfNeeded, but the news-push check goes through
        // PushManager and is skipped when PushManager is null.
        if (!Browser.isFirstLaunch() && PushManager.getInstance() != null && !PushManager.getInstance().fromNewsPush(intent)) {
            uiManager.showUrlClipboardLayout();
        }
        // The launch source is reported unless the intent came from the url or search shortcut or
        // carries the news_push action.
        if (intent != null && !intent.getBooleanExtra("urlShorcut", false)
                && !intent.getBooleanExtra("searchShorcut", false)
                && !TextUtils.equals(intent.getAction(), "news_push")) {
            LaunchReporter.reportIntentSource(intent);
        }
    }

    public UI getUi() {
        return uiManager;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // A null configuration is ignored; otherwise the UI, the tab helper and the activity
        // config helper are updated in that order.
        if (newConfig == null) {
            return;
        }
        uiManager.onConfigurationChanged(newConfig);
        //tab refresh
        if (webFrameManager != null) {
            webFrameManager.onConfigurationChanged(newConfig);
        }
        ActivityConfigHelper.update(activityService.getActivity());
    }

    public void onFullscreenChanged(boolean isFullscreen) {
        if (webFrameManager != null) {
            webFrameManager.onFullscreenChanged(isFullscreen);
        }
    }

    /**
     * Builds the crash-recovery bundle from the web controller and hands it to crash recovery. A
     * failed save is only printed, so the controller's onSaveInstanceState still runs; outState
     * itself is not written.
     */
    public void saveState(Bundle outState) {
        if (webViewController != null) {
            Bundle mCrashRecoveryState = webViewController.createSaveState();
            try {
                restoreManager.saveState(mCrashRecoveryState);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webViewController.onSaveInstanceState();
        }
    }

    /**
     * Results go to the UI manager first, then to the web view controller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uiManager != null) {
            uiManager.onActivityResult(requestCode, resultCode, data);
        }
        if (webViewController != null) {
            webViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only long-presses on a WebView get the custom menu; other views are left unchanged.
        if (v instanceof WebView) {
            if (contextMenuHelper == null) {
                contextMenuHelper = new WebViewContextMenu();
            }
            contextMenuHelper.showLongClickMenu(
                    activityService.getActivity(), webViewController, v);
        }
    }

    /**
     * The back key only starts tracking and is consumed, so handleKeyEvent later accepts it as
     * tracked. All other keys go to the web view controller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event != null) {
                    event.startTracking();
                }
                return true;
            default:
                break;
        }
        return webViewController.onKeyDown(keyCode, event);
    }

    /**
     * Cleans database thumbnails not currently in use.
     */
    private static class ThumbnailCleaner implements Runnable {

        private Context context;
        private List<Long> thumbnailIds;

        ThumbnailCleaner(Context context, List<Long> thumbnailIds) {
            // Keeps the application context rather than the passed one, so the background task
            // does not hold the activity.
            this.context = context.getApplicationContext();
            this.thumbnailIds = thumbnailIds;
        }

        @Override
        public void run() {
            try {
                final ContentResolver resolver = context.getContentResolver();
                // A null or empty list deletes every row in the thumbnails table.
                if (thumbnailIds == null || thumbnailIds.size() == 0) {
                    resolver.delete(BrowserProvider2.Thumbnails.CONTENT_URI, null, null);
                } else {
                    // Builds an exclusion clause. Example: ids [3, 7, 9] give "_id not in
                    // (3,7,9)"; a comma follows each id except the last, because it is appended
                    // only while i < size - 1.
                    final int size = thumbnailIds.size();
                    final StringBuilder where = new StringBuilder();
                    where.append("_id");
                    where.append(" not in (");
                    for (int i = 0; i < size; i++) {
                        where.append(thumbnailIds.get(i));
                        if (i < (size - 1)) {
                            where.append(",");
                        }
                    }
                    where.append(")");
                    resolver.delete(BrowserProvider2.Thumbnails.CONTENT_URI, where.toString(), null);
                }
            } catch (Exception e) {
                // Any failure in the delete is printed and the background task ends without
                // rethrowing.
                e.printStackTrace();
            }
        }
    }
}
