/*
 * Manages the web-page UI of one browser fragment. It wires the fragment's address bar controller,
 * bottom navigation bar, guide view and web view container, then routes tab events to them. Each
 * tab attached to the container gets the public tabEventListener, whose callbacks pass page start,
 * finish, title, progress, error, scroll and touch events on to the address controller, the
 * bottom-bar presenter and the fragment. It also switches fullscreen modes and shows a custom view
 * over the window decor, forcing landscape and restoring the earlier orientation afterwards. It
 * applies blacklist pages, popups and ad-block badge counts. The constructor binds the fragment,
 * so all view fields are set before any other call; release undoes the service registration and
 * the layout listener.
 */
package com.veltetor.webframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.PageStatTracker;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.FullScreenParams;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.NetworkUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.blacklist.BlackListHelper;
import com.veltetor.bottomnav.BottomNavBarLayout;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.js.adblock.AdBlockManager2;
import com.veltetor.search.searchengine.SearchHelper;
import com.veltetor.services.ServiceManager;
import com.veltetor.speechsupport.SpeechModule;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.view.FullscreenHolderLayout;
import com.veltetor.view.GuideForwardOrBackView;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.veltetor.widget.CustomToast;
import com.veltetor.widget.SearchCoinView;
import com.veltetor.widget.SearchGuideView;

import java.util.HashMap;

/**
 * Implements IWebUi so the web view controller can drive it, and implements
 * OnReceiveMessageListener so that messageHandler, built with this manager as its listener,
 * delivers queued messages to handlerMessage.
 */
public class WebUiManager implements IWebUi, HandlerUtils.OnReceiveMessageListener {

    private static final String TAG = "WebUiManager";
    /**
     * Sent from the background task in updateAdBlockCount with arg1 holding the match count, so
     * the badge update runs in handlerMessage.
     */
    private static final int MSG_ADBLOCK_COUNT = 1003;
    /**
     * Sent by hideCustomView with arg1 holding the orientation saved before a custom view forced
     * landscape.
     */
    private static final int MSG_SET_ORIENTATION = 3;
    private WebBottomBarPresenter bottomBarPresenter;
    private BrowserWebFragment fragment;
    private Activity activity;
    private BottomNavBarLayout bottomNavBar;
    private View webViewShadow, bottomNavDivider;
    private AddressController addressController;
    private GuideForwardOrBackView guideView;
    private FrameLayout middleContainer, webViewContainer;
    private ITab currentTab;
    private IWebViewController webViewController;
    /**
     * Created in bindFragment, so it is set whenever the constructor has finished; the null checks
     * on it elsewhere never fail after that.
     */
    @NonNull
    private WebPopupManager popupManager;
    private FrameLayout fullscreenContainer;
    private View customView;
    /**
     * Written by enterCustomView just before landscape is forced, and read only when
     * hideCustomView queues the orientation restore.
     */
    private int originalOrientation;
    /**
     * Kept from the most recent enterCustomView and notified once the custom view has been removed
     * in hideCustomView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View videoLoadingView;
    @NonNull
    private HandlerUtils.MessageHandler messageHandler;

    private FrameLayout searchGuideContainer;
    private SearchGuideView searchGuideView;

    private FrameLayout searchCoinContainer;
    private SearchCoinView searchCoinView;

    /**
     * Holder for the invisible anchor that setLinkPosition adds to middleContainer;
     * removeLinkPosition takes it out when the bottom bar's drop animation ends.
     */
    private ViewGroup linkPositionContainer;
    private SpeechModule speechModule;

    private int screenHeight = 100;
    private boolean wifiConnected;

    /**
     * Facade registered under "BrowserActivity_web_controller" in bindFragment and unregistered in
     * release, so other modules reach this manager through the service manager. Each method
     * forwards to the member of the same name, except showSearchCoinView, which goes to
     * showSearchCoin.
     */
    private IWebService webService = new IWebService() {
        @Override
        public void hideSpeechModule() {
            WebUiManager.this.hideSpeechModule();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            WebUiManager.this.setFullscreen(fullscreen);
        }

        @Override
        public void setMenuPopRefreshButtonStatus(boolean status) {
            WebUiManager.this.setMenuPopRefreshButtonStatus(status);
        }

        @Override
        public void setMenuPopShareButtonStatus(boolean status) {
            WebUiManager.this.setMenuPopShareButtonStatus(status);
        }

        @Override
        public void showSharePop(String position) {
            WebUiManager.this.showSharePop(position);
        }

        @Override
        public void showAddSelect() {
            WebUiManager.this.showAddSelect();
        }

        @Override
        public boolean dismissAddSelect() {
            return WebUiManager.this.dismissAddSelect();
        }

        @Override
        public boolean dismissSharePop() {
            return WebUiManager.this.dismissSharePop();
        }

        @Override
        public void showSearchCoinView(int coin) {
            WebUiManager.this.showSearchCoin(coin);
        }

        @Override
        public void dismissPopups() {
            WebUiManager.this.dismissPopups();
        }

        @Override
        public boolean onMenuKey() {
            return WebUiManager.this.onMenuKey();
        }
    };

    /**
     * Set on every tab attached by attachTabToContentView, so navigating back or forward in any
     * tab hides the fragment's floating speech entry, provided the fragment is still alive.
     */
    private Tab.OnTabBackForwardListener tabBackForwardListener = new Tab.OnTabBackForwardListener() {
        @Override
        public void onTabBack() {
            if (ActivityUtils.isAlive(fragment)) {
                fragment.hideFloatSpeech();
            }
        }

        @Override
        public void onTabForward() {
            if (ActivityUtils.isAlive(fragment)) {
                fragment.hideFloatSpeech();
            }
        }
    };

    /**
     * Callbacks from the bottom navigation bar, set on the presenter in initBottomBar.
     */
    private WebBottomBarPresenter.WebTabListener webTabListener = new WebBottomBarPresenter.WebTabListener() {
        @Override
        public void onDropAnimEnd() {
            removeLinkPosition();
        }

        @Override
        public void onForwardOrStopButtonClick(boolean stopStatus) {
            if (currentTab == null) {
                return;
            }
            // When stopStatus is true the button acts as stop: loading is stopped and
            // onPageStopped brings the address bar and bottom bar out of the loading state. If the
            // page had barely started (progress 20 or less) while the home page was showing, it is
            // reloaded. For example, progress 15 leads to a reload, and progress 60 does not.
            if (stopStatus) {
                currentTab.stopLoading();
                onPageStopped(currentTab);
                WebView webView = currentTab.getWebView();
                if (webView != null && webView.getProgress() <= 20
                        && currentTab.isHomePageShow()) {
                    webView.reload();
                }
            } else if (currentTab.canGoForward()) {
                currentTab.goForward();
            }
        }

        @Override
        public void onGoBackClick() {
            onBackKey();
        }

        @Override
        public void onHomePageButtonClick() {
            int homePageStatus;
            // With no current tab, or a tab without a source record, the home page status falls
            // back to 0.
            SourceRecord sr = currentTab == null ? null : currentTab.getSourceRecord();
            homePageStatus = sr == null ? 0 : sr.getHomePageStatus();
            // The home control service is looked up on every click and the click is ignored if it
            // is not registered.
            IHomeControlService homeService = ServiceManager.getInstance().getService("BrowserActivity_Homepage",
                    IHomeControlService.class);
            if (null != homeService) {
                homeService.showNewsHomeFragment(homePageStatus);
            }
        }

        @Override
        public void onTabSwitchButtonClick() {
            IHomeControlService homeService = ServiceManager.getInstance().getService("BrowserActivity_Homepage",
                    IHomeControlService.class);
            if (null != homeService) {
                homeService.showMultiWindow();
            }
        }

        @Override
        public void onShowMenuButtonClick() {

        }
    };

    /**
     * Swipe gestures from the guide view; a back swipe goes through onBackKey, so it follows the
     * same priority order as the back key.
     */
    private GuideForwardOrBackView.OnForwardBackListener guideForwardBackListener =
            new GuideForwardOrBackView.OnForwardBackListener() {
                @Override
                public void onBack() {
                    onBackKey();
                }

                @Override
                public void onForward() {
                    if (currentTab != null
                            && currentTab.canGoForward()) {
                        currentTab.goForward();
                    }
                }
            };

    /**
     * Binding in the constructor fills every view field and registers the web service before the
     * instance is used.
     */
    public WebUiManager(@NonNull BrowserWebFragment fragment) {
        bindFragment(fragment);
    }

    /**
     * A downward swipe only hides the search coin view. An upward swipe reapplies the user's
     * fullscreen setting: true hides the system UI and false shows it again.
     */
    public void onSwipe(boolean down) {
        if (down) {
            if (searchCoinView != null) {
                searchCoinView.hide();
            }
        } else {
            setFullscreen(BrowserSettings.getInstance().isFullscreenMode());
        }
    }

    /**
     * With the fullscreen setting on, this can only hide the bottom bar and never shows it again
     * or touches the shadow. With it off, the shadow and the bottom bar are hidden or shown
     * together. The address controller gets the flag in both cases.
     */
    public void applyFullscreen(boolean fullscreen) {
        if (BrowserSettings.getInstance().isFullscreenMode()) {
            if (fullscreen) {
                hideBottomBar();
            }
        } else {
            if (fullscreen) {
                if (webViewShadow != null) {
                    webViewShadow.setVisibility(View.GONE);
                }
                hideBottomBar();
            } else {
                if (webViewShadow != null) {
                    webViewShadow.setVisibility(View.VISIBLE);
                }
                showBottomBar();
            }
        }
        if (addressController != null) {
            addressController.setFullscreenMode(fullscreen);
        }
    }

    public void setNightMode(boolean nightMode) {
        if (null != addressController) {
            addressController.setNightMode(nightMode);
        }
    }

    /**
     * Pulls every view reference from the fragment and creates a new AddressController, message
     * handler and popup manager on each call. The web view controller is kept only when it is a
     * WebViewControllerImpl; otherwise webViewController stays null, and the tab checks that
     * depend on it (onTabDataChanged, checkBlackList) do nothing.
     */
    public void bindFragment(@NonNull BrowserWebFragment fragment) {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        RelativeLayout webRoot = this.fragment.getWebRoot();
        guideView = this.fragment.getGuideView();
        if (guideView != null) {
            guideView.setOnForwardBackListener(guideForwardBackListener);
        }
        webViewContainer = this.fragment.getWebViewContainer();
        middleContainer = this.fragment.getMiddleContainer();
        addressController = new AddressController(webRoot);
        bottomNavBar = this.fragment.getBottomNavBar();
        webViewShadow = this.fragment.getWebViewShadow();

        bottomNavDivider = this.fragment.getBottomNavDivider();

        messageHandler = new HandlerUtils.MessageHandler(this);

        popupManager = new WebPopupManager();

        IWebViewController controller = ServiceManager.getInstance().getService("BrowserActivity_webview_controller",
                IWebViewController.class);
        // The instanceof test is also false for null, so a missing controller is covered here too.
        if (controller != null && controller instanceof WebViewControllerImpl) {
            webViewController = controller;
            ((WebViewControllerImpl) controller).setWebUi(this);
        }
        ServiceManager.getInstance().register("BrowserActivity_web_controller", webService);

        if (webRoot != null) {
            ViewStub searchStub = (ViewStub) webRoot.findViewById(R.id.search_guide_container_stub);
            // A ViewStub is removed from the hierarchy once inflated, so a stub without a parent
            // has already been inflated. Later binds then skip inflation and only look the
            // container up by id.
            if (searchStub != null && searchStub.getParent() != null) searchStub.inflate();
            searchGuideContainer = (FrameLayout) webRoot.findViewById(R.id.search_guide_container);

            ViewStub searchCoinStub = (ViewStub) webRoot.findViewById(R.id.search_coin_container_stub);
            if (searchCoinStub != null && searchCoinStub.getParent() != null)
                searchCoinStub.inflate();
            searchCoinContainer = (FrameLayout) webRoot.findViewById(R.id.search_coin_container);
        }
    }

    /**
     * Needs a live activity and an inflated coin container. The view is created once and reused,
     * and each call inflates it into the container again and sets the new coin amount.
     */
    private void showSearchCoin(int coin) {
        if (ActivityUtils.isAlive(activity) && searchCoinContainer != null) {
            if (searchCoinView == null) {
                searchCoinView = new SearchCoinView(activity);
            }
            if (searchCoinView != null) {
                searchCoinView.inflateView(searchCoinContainer);
                searchCoinView.setCoinData(coin);
            }
        }
    }

    /**
     * Runs off the main thread. The badge message is posted only when the page matched at least
     * one rule and both ad blocking and the badge are enabled. The statistic is recorded for every
     * finished page, including a count of 0. The "single_calculate" counter is then cleared, so
     * the next page starts from zero.
     */
    private void updateAdBlockCount() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int count = AdBlockManager2.getMatchCount("single_calculate");
                if (count > 0 && AdBlockManager2.isAdBlockEnabled() && AdBlockManager2.isBadgeEnabled()) {
                    // Only the count goes through the handler; the badge and tips are updated in
                    // handlerMessage.
                    Message msg = new Message();
                    msg.what = MSG_ADBLOCK_COUNT;
                    msg.arg1 = count;
                    messageHandler.sendMessage(msg);
                }
                HashMap<String, String> map = new HashMap<>(1);
                map.put("adblock_match_success", String.valueOf(count));
                PageStatTracker.record("adblock_match_success", map);
                AdBlockManager2.clearCount("single_calculate");
            }
        });
    }

    /**
     * Does nothing once the activity or fragment is gone. Entering sets the window fullscreen
     * flag, removes the fragment's fullscreen toggle and hides the shadow; leaving clears the flag
     * and shows the shadow but does not add the toggle back. The title bar follows the same flag.
     */
    private void setCustomViewFullscreen(boolean fullscreen) {
        if (!ActivityUtils.isAlive(activity) || !ActivityUtils.isAlive(fragment)) {
            return;
        }
        if (fullscreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fragment.removeFullScreenToggle();
            if (webViewShadow != null) {
                webViewShadow.setVisibility(View.GONE);
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (webViewShadow != null) {
                webViewShadow.setVisibility(View.VISIBLE);
            }
        }

        if (addressController != null) {
            addressController.setTitleBarHidden(fullscreen);
        }
    }

    public boolean isSpeechShowing() {
        return speechModule != null && speechModule.isShowing();
    }

    @Override
    public FrameLayout getWebContainLayout() {
        return webViewContainer;
    }

    /**
     * customView being non-null is the only flag for a custom view on screen; enterCustomView sets
     * it and hideCustomView clears it.
     */
    @Override
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public void hideSpeechModule() {
        if (speechModule != null && isSpeechShowing()) {
            speechModule.hide(activity);
        }
    }

    /**
     * The speech module is created on first use and kept. It is shown only when the activity is a
     * FragmentActivity; otherwise the call has no visible effect.
     */
    public void showSpeechModule(@SpeechModule.SpeechType String type) {
        if (speechModule == null) {
            speechModule = new SpeechModule();
        }
        if (activity instanceof FragmentActivity) {
            speechModule.show((FragmentActivity) activity, type);
        }
    }

    /**
     * Only the bottom bar menu is closed here; the share and add popups are closed through their
     * own dismiss methods.
     */
    @Override
    public void dismissPopups() {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.dismissMenu();
        }
    }

    /**
     * Opposite of hideSystemUi: title bar, shadow and bottom bar come back, and the fullscreen
     * toggle is removed.
     */
    private void showSystemUi() {
        if (addressController != null) {
            addressController.showTitleBar();
        }
        if (webViewShadow != null) {
            webViewShadow.setVisibility(View.VISIBLE);
        }

        showBottomBar();

        if (ActivityUtils.isAlive(fragment)) {
            fragment.removeFullScreenToggle();
        }
    }

    public void showAdsCount(String count) {
        if (null != addressController) {
            addressController.showAdsCount(count);
        }
    }

    /**
     * Only the exact top of the page (0) shows the floating speech entry, using the tab's load
     * source type. Any positive scroll hides it, and a negative value leaves it as it is.
     */
    private void onScrollY(int scrollY) {
        if (ActivityUtils.isAlive(fragment) && currentTab != null) {
            if (scrollY == 0) {
                fragment.showFloatSpeech(currentTab.getLoadFromType());
            } else if (scrollY > 0) {
                fragment.hideFloatSpeech();
            }
        }
    }

    /**
     * Besides hiding the chrome, it closes the bottom bar menu so no popup stays anchored to a
     * hidden bar, and it adds the toggle that lets the user leave fullscreen.
     */
    private void hideSystemUi() {
        if (addressController != null) {
            addressController.enterFullscreen();
        }

        if (webViewShadow != null) {
            webViewShadow.setVisibility(View.GONE);
        }
        dismissPopups();
        hideBottomBar();
        if (ActivityUtils.isAlive(fragment)) {
            fragment.addFullScreenToggle();
        }
    }

    public void showBottomBar() {
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.VISIBLE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar() {
        if (null != bottomNavBar) {
            bottomNavBar.setVisibility(View.GONE);
        }
        if (null != bottomNavDivider) {
            bottomNavDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索引导
     */
    private void showSearchGuide() {
        // Needs a live activity and the inflated guide container. The guide view is built once,
        // and showIfEligible decides on each call whether it actually appears.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        if (null == searchGuideContainer) {
            return;
        }
        if (null == searchGuideView) {
            searchGuideView = new SearchGuideView(activity);
        }
        if (null != searchGuideView) {
            searchGuideView.showIfEligible(searchGuideContainer, activity);
        }
    }

    /**
     * Does nothing when the fragment has no bottom navigation bar. The presenter is built once
     * with the first dismissView; later calls reuse it but set the listener and presenter again
     * and show the tab bar again.
     */
    public void initBottomBar(View dismissView) {
        if (bottomNavBar != null) {
            if (bottomBarPresenter == null) {
                bottomBarPresenter = new WebBottomBarPresenter(activity, bottomNavBar, dismissView);
            }
            bottomBarPresenter.setTabListener(webTabListener);
            bottomNavBar.setPresenter(bottomBarPresenter);
            bottomNavBar.setHomeBeenInit(true);
            bottomBarPresenter.showTabBar();
        }
    }

    /**
     * The guide animation is reset because the layout changes with the configuration. The stored
     * orientation setting is reapplied only when no speech module or custom view is showing, since
     * a custom view has forced landscape and reapplying the setting would replace it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (guideView != null) {
            guideView.cancelAnimation();
            guideView.resetStatus();
        }

        if (!isSpeechShowing()
                && !isCustomViewShowing()) {
            // The null argument is cast to choose the SharedPreferences overload of
            // getOrientationSetting.
            String orientation = BrowserSettings.getInstance().getOrientationSetting((SharedPreferences) null);
            setOrientationScreen(orientation);
        }

        if (bottomBarPresenter != null) {
            bottomBarPresenter.hideMenu();
        }

        if (webViewController != null) {
            webViewController.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Runs on the handler's thread, so the activity and badge calls happen there and not on the
     * background executor.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == MSG_SET_ORIENTATION) {
            if (ActivityUtils.isAlive(activity)) {
                activity.setRequestedOrientation(msg.arg1);
            }
        } else if (msg.what == MSG_ADBLOCK_COUNT) {
            int intValue = msg.arg1;
            boolean adBlockHidden = AdBlockManager2.isBadgeHidden();

            // Ad tips are shown only while the badge is not marked hidden, and markBadgeShown is
            // recorded right after showing them.
            if (!adBlockHidden) {
                showAdsTips(intValue);
                AdBlockManager2.markBadgeShown();
            }

            String txtCount;
            // Counts above 99 are capped for display: 150 becomes "99+", while 99 and 42 show as
            // "99" and "42".
            if (intValue > 99) {
                txtCount = "99+";
            } else {
                txtCount = String.valueOf(intValue);
            }
            showAdsCount(txtCount);
        }
    }

    /**
     * Only a tab in the foreground may show a custom view. If one is already on screen, the new
     * request is refused at once through its callback. The tab's WebView is made INVISIBLE rather
     * than GONE, so it keeps its layout while the custom view covers it, and two playback source
     * events are reported.
     */
    public void showCustomView(ITab tab, View view,
                               int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback) {
        if (null == tab || !tab.inForeground()) {
            return;
        }
        if (isCustomViewShowing() && callback != null) {
            callback.onCustomViewHidden();
            return;
        }
        enterCustomView(view, requestedOrientation, callback);
        if (tab.getWebView() != null) {
            tab.getWebView().setVisibility(View.INVISIBLE);
        }
        ScreenUtils.setFullScreen(activity, true);
        //视频播放来源统计
        StatisticsReporter2.reportEvents(new String[]{"systemplayer"});
        StatisticsReporter2.reportEvents(new String[]{"systemplayer_web"});
    }

    /**
     * Places the view inside a FullscreenHolderLayout added to the window decor view, which is
     * cast to FrameLayout. It then marks the custom view as showing, applies fullscreen, keeps the
     * callback and forces landscape; on API 21 and up it clears the system bar background flag.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void enterCustomView(View view, int requestedOrientation,
                                 WebChromeClient.CustomViewCallback callback) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        // Same guard as in showCustomView, for callers that reach this method another way.
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The requested orientation is read from the activity before landscape is forced below.
        // This is the value hideCustomView asks to restore.
        originalOrientation = activity.getRequestedOrientation();

        Window window = activity.getWindow();
        // Returning here leaves customView null, so nothing counts as showing even though
        // originalOrientation was already updated.
        if (window == null) {
            return;
        }

        FrameLayout contentView = (FrameLayout) (window.getDecorView());
        fullscreenContainer = new FullscreenHolderLayout(activity);
        fullscreenContainer.addView(view, FullScreenParams.LAYOUT_PARAMS);

        contentView.addView(fullscreenContainer, FullScreenParams.LAYOUT_PARAMS);
        // customView must be set before applyFullscreen and the orientation change so that
        // isCustomViewShowing is already true; onConfigurationChanged then skips reapplying the
        // stored orientation.
        customView = view;
        applyFullscreen(true);
        setCustomViewFullscreen(true);
        customViewCallback = callback;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Releases the presenter and the address bar service, detaches the layout listener added in
     * attachTabToContentView, and unregisters the facade registered in bindFragment. Fields are
     * left as they are.
     */
    public void release() {
        if (null != bottomBarPresenter) {
            bottomBarPresenter.release();
        }
        if (addressController != null) {
            addressController.releaseAddressBarService();
        }
        if (webViewContainer != null) {
            webViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        ServiceManager.getInstance().unregister("BrowserActivity_web_controller");
    }

    /**
     * Applies only while the fragment is visible and both activity and fragment are alive. "0"
     * maps to USER and "2" to LANDSCAPE; every other value, including null and "1", gives
     * PORTRAIT.
     */
    @Override
    public void setOrientationScreen(String orientation) {
        if (!ActivityUtils.isAlive(activity) || !ActivityUtils.isAlive(fragment)) return;
        if (!fragment.isVisible()) return;
        int requested = TextUtils.equals(orientation, "0") ? ActivityInfo.SCREEN_ORIENTATION_USER :
                TextUtils.equals(orientation, "2") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.setRequestedOrientation(requested);
    }

    /**
     * Ends the "web_module_show_time" timing started in onBrowserActivityResume, but only while
     * the fragment is shown, so the start and end calls stay paired.
     */
    public void onBrowserActivityPause() {
        if (ActivityUtils.isAlive(activity) && ActivityUtils.isAlive(fragment)) {
            if (!fragment.isHidden()) {
                StatisticsReporter.endEvent(activity, "web_module_show_time");
            }
        }
    }

    public void onBrowserActivityResume() {
        if (ActivityUtils.isAlive(activity) && ActivityUtils.isAlive(fragment)) {
            if (!fragment.isHidden()) {
                StatisticsReporter.startEvent(activity, "web_module_show_time");
            }
        }
        // A custom view still open from before the pause is closed on resume, which also restores
        // the orientation saved when it opened.
        if (isCustomViewShowing()) {
            dismissCustomView();
        }
    }

    /**
     * Builds a hidden square anchor view for the bottom bar group popup. The square's bottom-right
     * corner is placed at (x, y), moved up by the title bar plus status bar height. For example,
     * with size 40, offset 130, x 200 and y 500, the margins are left 160 and top 330.
     */
    @Override
    public void setLinkPosition(int x, int y) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        TextView textPosition = new TextView(activity);
        textPosition.setBackgroundColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.translucent_background));

        textPosition.setVisibility(View.GONE);
        textPosition.setGravity(Gravity.CENTER);
        // The previous anchor is removed before linkPositionContainer is pointed at the new one;
        // otherwise the old holder would stay in middleContainer with nothing referring to it.
        removeLinkPosition();
        final int size = ResourceUtils.getDimenPixel(CompatBrowser.getApplication(), R.dimen.open_background_view_size);
        final int imageOffset = ResourceUtils.getDimenPixel(CompatBrowser.getApplication(), R.dimen.top_title_bar_hight)
                + ScreenUtils.getStatusBarHeight(activity);
        LinearLayout container = new LinearLayout(activity);
        linkPositionContainer = container;
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(size, size);
        containerParam.setMargins(x - size, y - size - imageOffset, 0, 0);
        container.addView(textPosition, containerParam);
        middleContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (bottomBarPresenter != null) {
            // The presenter anchors its group popup on the invisible TextView placed at the
            // computed position.
            bottomBarPresenter.showGroupAt(x, y, textPosition);
        }
    }

    /**
     * The checks and the address bar update use currentTab, not the tab argument: the loading
     * state and the floating speech entry change only when the current tab is in the foreground
     * and has a WebView.
     */
    @Override
    public void onPageStart(ITab tab) {
        if (currentTab != null && currentTab.inForeground()
                && currentTab.getWebView() != null) {
            if (bottomBarPresenter != null) {
                bottomBarPresenter.enterLoadingState();
            }
            if (ActivityUtils.isAlive(fragment)) {
                fragment.showFloatSpeech(currentTab.getLoadFromType());
            }
        }
        if (addressController != null) {
            addressController.onPageStarted(currentTab);
        }
    }

    /**
     * The address controller is updated with currentTab, while the bottom bar leaves the loading
     * state whatever the argument is.
     */
    @Override
    public void onPageStopped(ITab tab) {
        if (null != addressController) {
            addressController.onPageStopped(currentTab);
        }
        if (bottomBarPresenter != null) {
            bottomBarPresenter.exitLoadingState();
        }
    }

    @Override
    public void notifyTabCountChanged() {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.dismissBarGroup();
        }
    }

    /**
     * Unlike onPageStart, this uses the finished tab itself: the loading state ends only for a
     * foreground tab with a WebView, while the address controller is updated for any tab. Every
     * finished page also triggers an ad-block count update.
     */
    @Override
    public void onPageFinished(ITab tab) {
        if (tab != null && tab.inForeground()) {
            WebView webView = tab.getWebView();
            if (webView != null) {
                if (bottomBarPresenter != null) {
                    bottomBarPresenter.exitLoadingState();
                }
            }
        }
        if (null != addressController) {
            addressController.onPageStopped(tab);
            addressController.onTabDataChanged(tab);
        }

        updateAdBlockCount();
    }

    /**
     * removeViewInLayout takes the holder out without requesting a new layout. The field keeps its
     * reference, so later calls find no child to remove and change nothing.
     */
    public void removeLinkPosition() {
        if (linkPositionContainer != null && middleContainer != null) {
            middleContainer.removeViewInLayout(linkPositionContainer);
        }
    }

    @Override
    public void openInBackground(boolean enable) {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.setGroupVisible(enable);
        }
    }

    /**
     * Any custom view is closed before the new load. The tab becomes active only when it differs
     * from currentTab, and the address bar and blacklist checks then run for it.
     */
    @Override
    public void onLoadUrl(ITab tab) {
        hideCustomView();
        if (currentTab == null || currentTab != tab) {
            setActiveTab(tab);
        }
        onTabDataChanged(tab);
        checkBlackList(tab);
    }

    /**
     * The bar and address controller refresh for every title. URLs of 50000 characters or more
     * skip the search guide and history steps entirely.
     */
    @Override
    public void onReceivedTitle(ITab tab, WebView view, String title) {
        onTabDataChanged(tab);
        if (addressController != null) {
            addressController.onTabDataChanged(tab);
        }
        if (null != bottomBarPresenter) {
            bottomBarPresenter.refreshBar();
        }
        String url = view == null ? null : view.getUrl();
        if (!TextUtils.isEmpty(url) && url.length() < 50000) {
            //搜索引导
            if (!AccountManager.getInstance().hasBoundPhone()
                    && SearchHelper.isSearchUrl(url)
                    && AdSwitchManager.isAdEnabled()
                    && StarTaskCenterManager.getInstance().hasNewsTask()) {
                // Counts searches in preferences: a stored 3 becomes 4 before the guide is
                // offered. The counter rises only when all four guide conditions hold.
                int searchTimes = PreferenceUtils.getInt(CompatBrowser.getApplication(), "SEARCH_TIMES", 0) + 1;
                PreferenceUtils.putInt(CompatBrowser.getApplication(), "SEARCH_TIMES", searchTimes);

                showSearchGuide();
            }
            // History and the saved title are written only when there is a tab and a non-empty
            // title, keyed by the WebView's current URL.
            if (tab != null
                    && !TextUtils.isEmpty(title)) {
                DataController.getInstance().saveHistory(url, title);
                DataController.getInstance().saveTitle(url, title);
            }
        }
    }

    /**
     * Handles back in a fixed priority: share popup, custom view, bottom bar menu, tab history,
     * and finally the home UI manager. Each returns true to consume the key, and false is returned
     * only when none of them applies, so the caller can handle the key itself.
     */
    @Override
    public boolean onBackKey() {
        if (isSharePopShowing()) {
            dismissSharePop();
            return true;
        }
        if (isCustomViewShowing()) {
            dismissCustomView();

            if (ActivityUtils.isAlive(activity)) {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).supportInvalidateOptionsMenu();
                }
            }
            return true;
        }
        if (bottomBarPresenter != null && bottomBarPresenter.tryCloseMenu()) {
            return true;
        }
        if (currentTab != null && currentTab.canGoBack()) {
            currentTab.goBack();
            return true;
        }
        IHomePageManagerServcie homeUiManager = ServiceManager.getInstance().getService(
                "BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        if (null != homeUiManager) {
            homeUiManager.onBrowserWebBack();
            return true;
        }
        return false;
    }

    /**
     * An empty or null URL keeps the loading state as it is, but the address title is set to the
     * URL in every case.
     */
    @Override
    public void onDownloadStart(String url) {
        if (!TextUtils.isEmpty(url) && null != bottomBarPresenter) {
            bottomBarPresenter.exitLoadingState();
        }
        if (addressController != null) {
            addressController.setTitle(url);
        }
    }

    /**
     * Inflated once with the application context and no parent, then the same view is returned on
     * every call.
     */
    @Override
    public View getVideoLoadingProgressView() {
        if (videoLoadingView == null) {
            videoLoadingView = LayoutInflater.from(CompatBrowser.getApplication())
                    .inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    /**
     * Leaves fullscreen first so the bar exists for the menu, and opens the menu only when neither
     * the share nor the add popup is showing. Returning true marks the key as consumed in every
     * case.
     */
    @Override
    public boolean onMenuKey() {
        setFullscreen(false);
        if (!isSharePopShowing()
                && !isAddSelectShowing()) {
            if (bottomBarPresenter != null) {
                bottomBarPresenter.showMenu();
            }

        }
        return true;
    }

    @Override
    public void setFullscreen(boolean enabled) {
        if (enabled) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }

    public boolean isAddSelectShowing() {
        return popupManager != null && popupManager.isAddSelectShowing();
    }

    @Override
    public boolean dismissAddSelect() {
        if (popupManager != null) {
            return popupManager.dismissAddSelect();
        }
        return false;
    }

    public boolean isSharePopShowing() {
        return popupManager != null && popupManager.isSharePopShowing();
    }

    @Override
    public boolean dismissSharePop() {
        if (popupManager != null) {
            return popupManager.dismissSharePop();
        }
        return false;
    }

    /**
     * Title and URL stay empty strings when there is no web view controller, and the popup still
     * opens with them.
     */
    @Override
    public void showAddSelect() {
        if (popupManager != null) {
            String title = "";
            String url = "";
            if (webViewController != null) {
                title = webViewController.getCurrentTabTitle();
                url = webViewController.getCurrentTabUrl();
            }
            popupManager.showAddSelect(activity, title, url);
        }
    }

    /**
     * The WebView passed to the popup may be null when there is no controller or no current tab.
     */
    @Override
    public void showSharePop(String position) {
        if (popupManager != null) {
            String title = "";
            String url = "";
            BrowserWebView webView = null;
            if (webViewController != null) {
                title = webViewController.getCurrentTabTitle();
                url = webViewController.getCurrentTabUrl();
                ITab tab = webViewController.getCurrentTab();
                if (null != tab) {
                    webView = tab.getWebView();
                }
            }

            popupManager.showSharePop(activity, title, url, position, webView);
        }
    }

    /**
     * The share-button status is routed to the presenter's setMenuEnabled, and the refresh status
     * below goes to setMenuPopupEnabled.
     */
    @Override
    public void setMenuPopShareButtonStatus(boolean status) {
        if (null != bottomBarPresenter) {
            bottomBarPresenter.setMenuEnabled(status);
        }
    }

    @Override
    public void setMenuPopRefreshButtonStatus(boolean status) {
        if (null != bottomBarPresenter) {
            bottomBarPresenter.setMenuPopupEnabled(status);
        }
    }

    /**
     * Inverts the controller's "not focused" query; without an address controller the title counts
     * as not focused.
     */
    @Override
    public boolean isTitleFocus() {
        if (addressController != null) {
            return !addressController.isTitleBarNotFocused();
        }
        return false;
    }

    @Override
    public void showMaxTabsWarning() {
        CustomToast.show(CompatBrowser.getApplication(), R.string.max_tabs_warning);
    }

    /**
     * Only the controller's current tab that is not showing an error page updates the address bar.
     * Off the main thread the update is posted with runOnUiThread, because the address bar views
     * must be touched on the UI thread.
     */
    @Override
    public void onTabDataChanged(ITab tab) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        if (tab == null || webViewController == null) {
            return;
        }
        if (!webViewController.isCurrentTab(tab) || tab.isErrorPage()) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (addressController != null) {
                addressController.onTabUpdated(tab);
            }

        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (addressController != null) {
                        addressController.onTabUpdated(tab);
                    }
                }
            });
        }
    }

    /**
     * Expects a non-null tab. After the tab is attached, its WebView takes focus and the bottom
     * bar's extra bar is hidden.
     */
    @Override
    public void setActiveTab(ITab tab) {
        attachTabToContentView(tab);
        if (addressController != null) {
            addressController.onTabShown(tab);
        }
        WebView view = tab.getWebView();
        if (view != null) {
            view.requestFocus();
        }
        if (bottomBarPresenter != null) {
            bottomBarPresenter.hideBar();
        }
    }

    @Override
    public void setAddFavButtonStatus(boolean status) {
        if (null != bottomNavBar) {
            bottomNavBar.setAddStatesFromChildren(status);
        }
    }

    /**
     * A tab without a WebView is ignored and currentTab stays as it was. Re-attaching the current
     * tab only puts its WebView back when it has lost its parent and rewires the guide view. A
     * different tab detaches the old one first and then becomes currentTab.
     */
    @Override
    public void attachTabToContentView(ITab tab) {
        if (tab == null || tab.getWebView() == null) {
            return;
        }

        if (currentTab != null && tab == currentTab) {
            BrowserWebView webView = tab.getWebView();
            if (webView != null && webView.getParent() == null) {
                if (webViewContainer != null) {
                    webViewContainer.removeAllViews();
                    webViewContainer.addView(webView);
                }
                if (guideView != null) {
                    tab.setGuideForwardOrBackView(guideView);
                    webView.setPageSlideTouchListener(guideView);
                }
            }

            return;
        }

        if (currentTab != null) {
            currentTab.onDettach();
        }
        currentTab = tab;

        wifiConnected = NetworkUtil.isWifi(activity);
        if (wifiConnected) {
            screenHeight = ScreenUtils.getScreenHeight(activity);
        }

        BrowserWebView webView = tab.getWebView();
        ViewGroup wrapper = (ViewGroup) webView.getParent();
        // The container is emptied and refilled when the WebView has no parent or another parent.
        // A WebView already inside webViewContainer stays where it is.
        if (wrapper == null) {
            if (webViewContainer != null) {
                webViewContainer.removeAllViews();
                webViewContainer.addView(webView);
            }
        } else {
            if (wrapper != webViewContainer) {
                wrapper.removeView(webView);
                if (webViewContainer != null) {
                    webViewContainer.removeAllViews();
                    webViewContainer.addView(webView);
                }
            }
        }
        // The listener field is always set at construction, so every attached tab gets the
        // back/forward hook.
        if (tabBackForwardListener != null) {
            tab.setOnTabBackForwardListener(tabBackForwardListener);
        }
        tab.setWebViewContainer(webViewContainer);
        if (null != guideView) {
            tab.setGuideForwardOrBackView(guideView);
            webView.setPageSlideTouchListener(guideView);
        }

        // An error page that still has an error is removed and added again after the tab has
        // received this container.
        if (tab.getErrorPage() != null && tab.getErrorPage().isHasError()) {
            tab.removeErrorPage();
            tab.addErrorPage();
        }
        // Hands the tab this manager's event listener, which is how page events from the tab reach
        // the UI.
        tab.onAttach(tabEventListener);
        if (webViewContainer != null) {
            ViewTreeObserver viewTreeObverser = webViewContainer.getViewTreeObserver();
            // Removing before adding keeps exactly one registration of the layout listener,
            // however many tabs are attached.
            viewTreeObverser.removeGlobalOnLayoutListener(globalLayoutListener);
            viewTreeObverser.addOnGlobalLayoutListener(globalLayoutListener);
        }
        // The fullscreen toggle is brought to the front so the newly added WebView does not cover
        // it.
        if (ActivityUtils.isAlive(fragment)) {
            fragment.bringToggleToFront();
        }
    }

    /**
     * Event sink that attachTabToContentView hands to each tab. Most methods forward to the IWebUi
     * method of the same name; the rest combine several steps.
     */
    public OnTabEventListener tabEventListener = new OnTabEventListener() {
        @Override
        public void onPageStarted(ITab tab, WebView view, Bitmap favicon) {
            // With no network, the WebView is told so before the start is handled.
            if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                if (null != view)
                    view.setNetworkAvailable(false);
            }
            onPageStart(tab);
            onTabDataChanged(tab);
            checkBlackList(tab);
        }

        @Override
        public void onPageFinished(ITab tab) {
            WebUiManager.this.onPageFinished(tab);
        }

        @Override
        public void onProgressChanged(ITab tab) {
            WebUiManager.this.onProgressChanged(tab);
        }

        @Override
        public void onShowCustomView(ITab tab, View view,
                                     int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            showCustomView(tab, view, requestedOrientation, callback);
        }

        @Override
        public void onHideCustomView() {
            dismissCustomView();
        }

        @Override
        public void onTabStopLoading(ITab tab) {
            onPageStopped(tab);
        }

        // Any scroll closes the ad window, and the new top offset t drives the floating speech
        // entry.
        @Override
        public void onWebViewScrollChanged(int l, int t, int oldl, int oldt) {
            dismissAdsWindow(true);
            onScrollY(t);
        }

        @Override
        public void onReceivedTitle(ITab tab, WebView view, String title) {
            WebUiManager.this.onReceivedTitle(tab, view, title);
        }

        @Override
        public void onTouchActionDown(ITab tab) {
            dismissAdsWindow(true);
        }

        // When the user lifts a finger on a page that is not loading, fullscreen is applied again
        // if the fullscreen setting is on; otherwise nothing happens.
        @Override
        public void onTouchActionUp(ITab tab) {
            if (tab != null && !tab.inPageLoad()) {
                boolean isFullScreenMode = BrowserSettings.getInstance().isFullscreenMode();
                if (isFullScreenMode) {
                    setFullscreen(true);
                }
            }
        }

        @Override
        public void onReceivedError(ITab tab, int errorCode, String description) {
            WebUiManager.this.onReceivedError(tab, errorCode, description);
        }

        // Takes the concrete Tab type rather than ITab; a security state change re-runs the
        // blacklist check.
        @Override
        public void onUpdatedSecurityState(Tab tab) {
            checkBlackList(tab);
        }

        @Override
        public void onLoadUrl(ITab tab) {
            WebUiManager.this.onLoadUrl(tab);
        }

        @Override
        public void setFullscreen(boolean enabled) {
            WebUiManager.this.setFullscreen(enabled);
        }

        @Override
        public void setAddFavButtonStatus(boolean status) {
            WebUiManager.this.setAddFavButtonStatus(status);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return WebUiManager.this.getVideoLoadingProgressView();
        }

        @Override
        public void dismissAdsWindow(boolean animation) {
            WebUiManager.this.dismissAdsWindow(animation);
        }
    };

    @Override
    public void onReceivedError(ITab tab, int errorCode, String description) {
        if (addressController != null) {
            addressController.onReceivedError(tab, errorCode, description);
        }
    }


    @Override
    public void onProgressChanged(ITab tab) {
        if (addressController != null) {
            addressController.updateProgress(tab);
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!ActivityUtils.isAlive(fragment)) return;
            RelativeLayout parent = fragment.getWebRoot();
            if (parent == null) {
                return;
            }

            if (BrowserSettings.getInstance().isFullscreenMode()) {
                return;
            }
            Rect r = new Rect();
            parent.getWindowVisibleDisplayFrame(r);
        }
    };

    /**
     * Applies only to the controller's current tab. Off the main thread the check is posted to the
     * UI thread, and it is dropped if the activity is no longer alive.
     */
    @Override
    public void checkBlackList(ITab tab) {
        if (webViewController != null
                && webViewController.isCurrentTab(tab)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                applyBlackList(tab);
            } else {
                if (ActivityUtils.isAlive(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyBlackList(tab);
                        }
                    });
                }
            }
        }
    }

    public void showAdsTips(int num) {
        if (null != addressController) {
            addressController.showAdsTips(num);
        }
    }

    /**
     * Forwards to the address controller's dismissAdsWindow2.
     */
    public void dismissAdsWindow(boolean animation) {
        if (null != addressController) {
            addressController.dismissAdsWindow2(animation);
        }
    }

    /**
     * Events a tab reports to the UI; the implementation is tabEventListener, attached in
     * attachTabToContentView.
     */
    public interface OnTabEventListener {
        void onPageStarted(ITab tab, WebView view, Bitmap favicon);

        void onPageFinished(ITab tab);

        void onShowCustomView(ITab tab, View view,
                              int requestedOrientation, WebChromeClient.CustomViewCallback callback);

        void onProgressChanged(ITab tab);

        void onHideCustomView();

        void onTabStopLoading(ITab tab);

        void onWebViewScrollChanged(int l, int t, int oldl, int oldt);

        void onReceivedTitle(ITab tab, WebView view, String title);

        void onTouchActionDown(ITab tab);

        void onTouchActionUp(ITab tab);

        void onReceivedError(ITab tab, int errorCode, String description);

        void onUpdatedSecurityState(Tab tab);

        void onLoadUrl(ITab tab);

        void setFullscreen(boolean enabled);

        void setAddFavButtonStatus(boolean status);

        View getVideoLoadingProgressView();

        void dismissAdsWindow(boolean animation);
    }


    /**
     * The current tab's WebView is made visible even when no custom view is showing. Only while
     * one is showing is it torn down and the screen taken out of fullscreen.
     */
    public void dismissCustomView() {
        if (currentTab != null && currentTab.getWebView() != null) {
            currentTab.getWebView().setVisibility(View.VISIBLE);
        }
        if (isCustomViewShowing()) {
            hideCustomView();
            ScreenUtils.setFullScreen(activity, false);
        }
    }

    /**
     * With no custom view, or a dead activity, it only drops the references and leaves the window
     * and the callback alone. Otherwise it leaves fullscreen, removes the holder from the decor
     * view, clears the flag, notifies the callback and queues the orientation restore.
     */
    private void hideCustomView() {
        if (customView == null || !ActivityUtils.isAlive(activity)) {
            if (fullscreenContainer != null) {
                fullscreenContainer = null;
            }
            if (customView != null) {
                customView = null;
            }
            return;
        }
        applyFullscreen(false);
        FrameLayout decor = (FrameLayout) (activity.getWindow().getDecorView());

        if (fullscreenContainer != null) {
            decor.removeView(fullscreenContainer);
            setCustomViewFullscreen(false);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // State is cleared before the callback runs, so isCustomViewShowing already returns false
        // inside it.
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        if (null != messageHandler) {
            Message msg = new Message();
            msg.what = MSG_SET_ORIENTATION;
            msg.arg1 = originalOrientation;
            // On API 18 and below the restore message waits 100 ms; newer versions send it at
            // once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                messageHandler.sendMessageDelayed(msg, 100);
            } else {
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Skips tabs without a WebView and error pages. A URL is blocked when either the current or
     * the original URL matches the blacklist; otherwise any shown blacklist overlay is hidden.
     */
    private void applyBlackList(ITab tab) {
        if (tab == null || tab.getWebView() == null) {
            return;
        }
        if (tab.isErrorPage()) {
            return;
        }
        if (BlackListHelper.isBlackUrl(tab.getUrl())
                || BlackListHelper.isBlackUrl(tab.getOriginalUrl())) {
            showBlackPage(tab);
        } else {
            if (ActivityUtils.isAlive(fragment)) {
                fragment.setBlackListPageVisible(false);
            }
        }
    }

    /**
     * Loading is stopped first. A tab whose page is not in its back/forward list gets the bundled
     * blacklist page loaded through the controller. Otherwise the fragment's blacklist overlay is
     * shown and the address bar gets the matching title.
     */
    private void showBlackPage(ITab tab) {
        if (tab == null) {
            return;
        }
        WebView webView = tab.getWebView();
        if (webView != null) {
            webView.stopLoading();
        }
        if (!tab.isInBackForwardList()) {
            if (webViewController != null) {
                webViewController.loadUrl("file:///android_asset/html/blacklist_page.html", 0);
            }
        } else {
            if (ActivityUtils.isAlive(fragment)) {
                fragment.setBlackListPageVisible(true);
            }
            if (null != addressController) {
                addressController.showBlackPageTitle(tab);
            }
        }
    }

}
