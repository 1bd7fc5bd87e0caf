/*
 * Runs the home screen of the browser activity. It binds the root views, drives HomeTabManager to
 * show the news page, short video, SDK small video, menu, task center, H5, game, novel or web
 * pages, and keeps the bottom bar style, status bar font, screen orientation and night mode in
 * step with the page that is showing. Bottom bar clicks enter through
 * BottomNavCallbacks.onTabClick and are sent to the show methods by tab type. Each tab show method
 * first checks through hasBottomItemForJumpType that the configured bottom items contain its jump
 * type, and falls back to the default tab when they do not. When a web page is shown, showWeb
 * stores a SourceRecord with the bar style, the expanded or collapsed state and any pending url
 * and title. onBrowserWebBack reads that record back through restoreFromSourceRecord to return to
 * the same home tab. Overlay bars are inflated lazily from ViewStubs, and homePageManagerService
 * is registered in the constructor and unregistered in onDestroy.
 */
package com.veltetor;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.BottomNavBarLayout;
import com.veltetor.bottomnav.BottomNavPresenter;
import com.veltetor.bottomnav.BottomNavTab;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.bottomnav.navbargroup.IBottomNavTabService;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.HomePageFragment;
import com.veltetor.homepages.HomeTabChannelManager;
import com.veltetor.homepages.HomeTabManager;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.homepages.weather.HomeWeatherBgManager;
import com.veltetor.menu.NoImageMenu;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.setting.DefaultBrowserSettingsActivity;
import com.veltetor.speechsupport.SpeechModule;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.DefaultBrowserUtils;
import com.veltetor.utils.NightModeUtils;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.view.RestoreBrowserTooltipLayout;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.SourceRecord;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.webframe.base.UI;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.CustomToast;
import com.wirelesspienetwork.overview.views.ViewAnimation;

import java.util.List;

/**
 * Acts as the activity's UI implementation. The two listener interfaces let the restore tooltip
 * and the home page fragment call back into this object; showRestoreToolTipLayout registers this
 * instance as the restore listener on the tooltip.
 */
public class HomeUiManager implements UI, RestoreBrowserTooltipLayout.OnRestoreBrowserListener,
        HomePageFragment.OnHomePageExpandedStateChangedListener {
    private static final String TAG = "HomeUiManager";
    /**
     * Each back press in exitWithDoubleBackConfirm schedules its own reset of the press counter
     * after this many milliseconds, so a second press only counts when it lands before the first
     * press's reset runs.
     */
    private final static int EXIT_CONFIRM_INTERVAL_MS = 2000;  // 退出确认间隔时间，单位毫秒
    /**
     * Set once in the constructor. It is either the caller's root or the activity content frame
     * with custom_screen_root inflated into it, and every stub lookup below searches under it.
     */
    private final FrameLayout rootView;
    @NonNull
    private HomeController homeController;
    private FrameLayout homeCustomScreen;
    /**
     * Slid up into place by the animator built in getHomeTabShowAnimator, and shown or hidden by
     * the service's setStubsAboveHomepageVisibility.
     */
    private FrameLayout stubsAboveHomepage;  // 首页上方的遮挡物
    private BrowserActivity.IBrowserActivityService browserService;
    /**
     * Looked up through the activity rather than through rootView, so isOpenScreenShowing can see
     * it even when the caller supplied its own root.
     */
    private FrameLayout openScreenContainer = null;
    private NoImageMenu noImageMenu;
    @NonNull
    private IWebViewController webController;

    /**
     * Created on first use by showRestoreToolTipLayout from its ViewStub. Until then
     * dismissRestoreToolTipLayout and setNightModel skip it.
     */
    private RestoreBrowserTooltipLayout restoreBrowserTooltipLayout;
    private BottomNavBarLayout bottomNavBarLayout;
    private BottomNavPresenter bottomNavPresenter;
    private View bottomNavDivider;  //导航bar上面的线

    /**
     * Assigned the result of LayoutInflater.inflate with a non-null parent. That call attaches the
     * layout and returns the parent, so when the container is found this field and
     * urlClipboardContainer point at the same view.
     */
    private View urlClipboardLayout;//粘贴板layout show的layout
    private FrameLayout urlClipboardContainer; //urlClipboardLayout的容器

    /**
     * Filled by inflateDefaultBrowserTooltip in the same way as the clipboard layout. When the
     * container exists, this refers to the container itself, so hiding it hides the whole tooltip
     * area.
     */
    private View defaultBrowserTooltipLayout;
    private FrameLayout defaultBrowserTooltipContainer;
    /**
     * Created lazily by getMultiTabsContainer; callers get it through getTabSwitchContainLayout
     * and toggleTabSwitcher.
     */
    private FrameLayout multiTabsContainer;
    /**
     * Filled by inflateRedPacketViews, together with the right-side image and its close button.
     */
    private ImageView newRedPacketsBottom;
    private ImageView newRedPacketsRight;
    private ImageView closeNewRedPacketsRight;

    /**
     * Counts back presses inside the confirm window. It is raised by exitWithDoubleBackConfirm and
     * cleared by the delayed runnable that each press posts.
     */
    private int exitClickCount = 0;
    /**
     * Makes onResume skip the first call, which arrives with activity start-up, so the exposure
     * event is only sent on later resumes.
     */
    private boolean firstResume = true;

    /**
     * Created with the object so initBottomNavBar can hand it to the presenter. Its service field
     * stays null until setService is called. Until then getBottomBarStyle returns 2 and
     * updateBottomNavBarStyle does nothing.
     */
    private BottomNavCallbacks bottomNavCallbacks = new BottomNavCallbacks();

    //实际的专题Tab管理器
    @NonNull
    private HomeTabManager homeTabManager;

    /**
     * Registered with ServiceManager under "BrowserActivity_HomeUiManager" so other modules can
     * query and drive the home screen without holding this object. Most methods forward to the
     * outer class; the web-back, animator and visibility methods hold their own logic.
     */
    public IHomePageManagerServcie homePageManagerService = new IHomePageManagerServcie() {
        @Override
        public boolean isHomePageShowing() {
            return HomeUiManager.this.isHomePageShowing();
        }

        @Override
        public boolean isHomepageExpanded() {
            return HomeUiManager.this.isNewsPageExpanded();
        }

        @Override
        public boolean isShowingWeb() {
            // Gives the same answer as the outer isWebShowing: false when there is no tab manager.
            return homeTabManager != null && homeTabManager.isBrowserVisible();
        }

        @Override
        public boolean isShowingHomePageTab() {
            return HomeUiManager.this.isNewsShowing();
        }

        @Override
        public boolean isShowingShortVideo() {
            return HomeUiManager.this.isShowingForShortVideo();
        }

        @Override
        public boolean isOpenScreenShowing() {
            return HomeUiManager.this.isOpenScreenShowing();
        }

        @Override
        public View getCaptureView() {
            // Returns the tab manager's current page view, or null when there is no tab manager.
            return homeTabManager != null ? homeTabManager.getCurrentView() : null;
        }

        @Override
        public boolean getNightMode() {
            return browserService != null ? browserService.getNightMode() : false;
        }

        @Override
        public Activity getActivity() {
            return browserService.getActivity();
        }

        @Override
        public void expandSlidingPanel() {
            HomeUiManager.this.expandSlidingPanel();
        }

        @Override
        public ObjectAnimator getHomeTabShowAnimator() {
            // Returns an animator that has not been started; the caller starts it. The stub layer
            // is first pushed down by its own height, then animated to a translation of 0 over 300
            // ms. For a 200 px high layer, it moves from 200 to 0. The custom screen is brought to
            // the front and made visible before the animation runs. The method returns null when
            // either view is missing.
            if (homeCustomScreen == null || stubsAboveHomepage == null) return null;
            stubsAboveHomepage.setTranslationY(stubsAboveHomepage.getHeight());
            homeCustomScreen.bringToFront();
            setHomeCustomScreenVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(stubsAboveHomepage, "translationY", 0);
            animator.setDuration(300L);
            animator.setInterpolator(ViewAnimation.O00000oo);
            return animator;
        }

        @Override
        public void onBrowserWebBack() {
            // Returns to the home tab recorded when the current web tab was opened. showWeb stores
            // the SourceRecord on the tab, and restoreFromSourceRecord maps it back to a tab. When
            // there is no current tab, the controller's default fragment is shown instead.
            if (webController == null) return;
            ITab tab = webController.getCurrentTab();
            if (tab != null) {
                SourceRecord sourceRecord = tab.getSourceRecord();
                restoreFromSourceRecord(sourceRecord);
            } else {
                homeController.showDefaultFragment();
            }
        }

        @Override
        public void setHomeCustomScreenVisibility(int visibility) {
            HomeUiManager.this.setHomeCustomScreenVisibility(visibility);
        }

        @Override
        public void setStubsAboveHomepageVisibility(int visibility) {
            // Only writes the visibility when it differs, which avoids a redundant layout pass on
            // repeated calls.
            if (stubsAboveHomepage != null && stubsAboveHomepage.getVisibility() != visibility)
                stubsAboveHomepage.setVisibility(visibility);
        }

        @Override
        public void loadSpeechModule(@SpeechModule.SpeechType String type) {
            HomeUiManager.this.loadSpeechModule(type);
        }

        @Override
        public void showSetDefaultBrowserTooltip(boolean nightMode) {
            HomeUiManager.this.showSetDefaultBrowserTooltip(nightMode);
        }

        @Override
        public void showNightPopup(boolean isInit) {
            HomeUiManager.this.showNightPopup(isInit);
        }

        @Override
        public void dismissUrlClipboardLayout() {
            HomeUiManager.this.dismissUrlClipboardLayout();
        }

        @Override
        public void dismissRestoreToolTipLayout() {
            HomeUiManager.this.dismissRestoreToolTipLayout();
        }

        @Override
        public void showNoImageMode() {
            HomeUiManager.this.showNoImageMode();
        }

        @Override
        public SourceRecord buildTabSourceRecord(int sourceType) {
            // Builds a record from the current bar style, the expanded state and the pending url,
            // the same way showWeb does.
            return buildTabSourceRecord2(sourceType);
        }
    };

    /**
     * The steps run in a fixed order. rootView must be set before bindRootViews and
     * initBottomNavBar search it. The tab manager is created with this object before any show
     * method can run. The service is registered before the bottom bar is set up, so the bar's
     * first callbacks can already find it.
     */
    public HomeUiManager(@NonNull BrowserActivity.IBrowserActivityService service,
                         @NonNull HomeController controller, FrameLayout root) {
        this.browserService = service;
        this.homeController = controller;
        if (root == null) {
            rootView = (FrameLayout) service.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            // Without a root, the home layout is inflated into the activity's content frame, and
            // that frame becomes rootView.
            LayoutInflater.from(service.getActivity()).inflate(R.layout.custom_screen_root, rootView);
        } else {
            rootView = root;
        }
        bindRootViews(rootView);
        homeTabManager = new HomeTabManager(service.getActivity().getSupportFragmentManager(), this);
        // This key must match the unregister call in onDestroy.
        ServiceManager.getInstance().register("BrowserActivity_HomeUiManager", homePageManagerService);
        initBottomNavBar();
    }

    /**
     * Caches the three fixed containers. homeCustomScreen and stubsAboveHomepage are searched
     * under root, while the open-screen container is searched in the whole activity window.
     */
    private void bindRootViews(FrameLayout root) {
        if (root == null) return;
        openScreenContainer = (FrameLayout) browserService.getActivity().findViewById(R.id.open_screen_container);
        homeCustomScreen = (FrameLayout) root.findViewById(R.id.home_custom_screen);
        stubsAboveHomepage = (FrameLayout) root.findViewById(R.id.stubs_above_homepage);
    }

    /**
     * Hides only the tooltip view. hideDefaultBrowserTooltipContainer instead hides the container,
     * and only while DefaultBrowserUtils reports that the tooltip is shown.
     */
    private void hideDefaultBrowserTooltip() {
        defaultBrowserTooltipLayout.setVisibility(View.GONE);
    }

    private void hideDefaultBrowserTooltipContainer() {
        // Every non-web tab calls this when it opens, so a tooltip left from the news page does
        // not stay over the other tabs.
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipShown()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化底部导航bar
     */
    private void initBottomNavBar() {
        // The divider's selected state carries the night-mode look, the same flag that
        // setNightModel sets later.
        bottomNavDivider = rootView.findViewById(R.id.bottom_navbar_divider);
        bottomNavDivider.setVisibility(View.VISIBLE);
        bottomNavDivider.setSelected(browserService.getNightMode());
        bottomNavBarLayout = (BottomNavBarLayout) rootView.findViewById(R.id.bottom_nav_bar);
        // The presenter gets its callbacks before the layout receives the presenter, so any click
        // routed during setup already reaches BottomNavCallbacks.
        bottomNavPresenter = new BottomNavPresenter(bottomNavBarLayout);
        bottomNavPresenter.setCallbacks(bottomNavCallbacks);
        // 1.presenter初始化view
        bottomNavBarLayout.setPresenter(bottomNavPresenter);
        // 2.初始化显示容器
        showBottomNavBar();
        // Marked as initialised only after the bar and the divider are made visible.
        bottomNavBarLayout.setHomeBeenInit(true);
    }

    private void inflateRedPacketViews() {
        // Guarded by newRedPacketsBottom being null. A ViewStub loses its parent once inflated, so
        // on later calls the stubs are skipped and findViewById returns the views that are already
        // inflated.
        if (rootView != null && newRedPacketsBottom == null) {
            ViewStub bottomStub = (ViewStub) rootView.findViewById(R.id.new_red_packets_bottom_container_stub);
            if (bottomStub != null && bottomStub.getParent() != null) {//避免重复inflate
                bottomStub.inflate();
            }
            newRedPacketsBottom = (ImageView) rootView.findViewById(R.id.home_bottom_new_red_packets);
            ViewStub rightStub = (ViewStub) rootView.findViewById(R.id.right_new_red_packets_container_stub);
            if (rightStub != null && rightStub.getParent() != null) {
                rightStub.inflate();
            }
            newRedPacketsRight = (ImageView) rootView.findViewById(R.id.new_red_packets_right);
            closeNewRedPacketsRight = (ImageView) rootView.findViewById(R.id.close_new_packets_right);
        }
    }

    private void inflateDefaultBrowserTooltip() {
        // Runs only while the container field is null. The stub is inflated once, then the tooltip
        // layout is inflated into the container it produced.
        if (rootView != null && defaultBrowserTooltipContainer == null) {
            ViewStub defaultTopStub = (ViewStub) rootView.findViewById(R.id.default_browser_tooltip_container_stub);
            if (defaultTopStub != null && defaultTopStub.getParent() != null) {//避免重复inflate
                defaultTopStub.inflate();
            }
            defaultBrowserTooltipContainer = (FrameLayout) rootView.findViewById(R.id.default_browser_tooltip_container);
            defaultBrowserTooltipLayout = LayoutInflater.from(browserService.getActivity())
                    .inflate(R.layout.set_browser_as_default_tooltip, defaultBrowserTooltipContainer);
        }
    }

    private void inflateUrlClipboardLayout() {
        // Works like inflateDefaultBrowserTooltip. The stub creates urlClipboardContainer, and the
        // clipboard bar layout is then inflated into it.
        if (rootView != null && urlClipboardContainer == null) {
            ViewStub urlClipBoardStub = (ViewStub) rootView.findViewById(R.id.url_clipboard_container_stub);
            if (urlClipBoardStub != null && urlClipBoardStub.getParent() != null) {//避免重复inflate
                urlClipBoardStub.inflate();
            }
            urlClipboardContainer = (FrameLayout) rootView.findViewById(R.id.url_clipboard_container);
            urlClipboardLayout = LayoutInflater.from(browserService.getActivity())
                    .inflate(R.layout.url_clipboard_layout, urlClipboardContainer);
        }
    }

    @Override
    public void collapseHomePageFragment() {
        // Collapses only when the news page is both visible and expanded; in any other state the
        // call does nothing.
        if (isNewsShowing() && isNewsPageExpanded())
            homeTabManager.collapseHomePage();
    }

    @Override
    public void dismissPopups() {
        // Looks up the web service on every call, so it does nothing while no web controller
        // service is registered.
        IWebService service = ServiceManager.getInstance().getService("BrowserActivity_web_controller", IWebService.class);
        if (service != null) service.dismissPopups();
    }

    @Override
    public void dismissRestoreToolTipLayout() {
        if (restoreBrowserTooltipLayout != null) {
            restoreBrowserTooltipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissUrlClipboardLayout() {
        // isShown is also false when an ancestor is hidden. In that case the view's own visibility
        // is left as it is.
        if (urlClipboardLayout != null && urlClipboardLayout.isShown()) {
            urlClipboardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void exitApp() {
        // "QuickExit" defaults to true, so a new install uses the double-back exit. Once the exit
        // dialog stores false under this key, each exit shows the dialog again. Storing true moves
        // later exits to double-back.
        if (PreferenceManager.getDefaultSharedPreferences(browserService.getActivity())
                .getBoolean("QuickExit", true)) {
            exitWithDoubleBackConfirm();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void expandSlidingPanel() {
        if (homeTabManager != null) homeTabManager.expandHomePage();
    }


    @Override
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    public FrameLayout getTabSwitchContainLayout() {
        // The switcher container is created from its stub on first request and reused after that.
        return getMultiTabsContainer();
    }

    @Override
    public void hideSpeechModule() {
        // speechModule is created on the first loadSpeechModule call. Before that, hiding does
        // nothing.
        if (speechModule != null) {
            speechModule.hide(browserService.getActivity());
        }
    }

    @Override
    public void hideTabSwitcher() {
        if (homeController != null) {
            homeController.releaseWebFrame();
        }
    }

    @Override
    public boolean isEnableShowForRedPacket() {
        // Returns true when there is no tab manager. Otherwise it returns false while the task
        // center, the bridge web page or the star guide is showing, and true in all other states.
        return homeTabManager == null || (!(homeTabManager.isTaskCenterVisible() || homeTabManager.isBridgeWebVisible()) && !homeTabManager.isHomeStarGuideShowing());
    }

    @Override
    public boolean isHomePageShowing() {
        return homeTabManager != null && homeTabManager.isHomePageVisible();
    }

    @Override
    public boolean isNewsPageExpanded() {
        // Returns false without a tab manager. getHomePageStatus and the news tab style choice
        // both read this value.
        return homeTabManager != null ? homeTabManager.isHomePanelExpanded() : false;
    }

    @Override
    public boolean isNewsShowing() {
        // Reads the same visibility flag as isHomePageShowing.
        return homeTabManager != null ? homeTabManager.isHomePageVisible() : false;
    }

    @Override
    public boolean isOpenScreenShowing() {
        return openScreenContainer != null && openScreenContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowingForShortVideo() {
        return homeTabManager != null ? homeTabManager.isShortVideoVisible() : false;
    }

    @Override
    public boolean isShowingForSmallVideo() {
        return homeTabManager != null ? homeTabManager.isSdkNewsVisible() : false;
    }

    @Override
    public boolean isShowingTabSwitcher() {
        // Treats the controller's web menu as the tab switcher, so toggleTabSwitcher releases the
        // web frame when this is true.
        return homeController != null ? homeController.hasWebMenu() : false;
    }

    @Override
    public boolean isSpeechViewShowing() {
        return (speechModule != null && speechModule.isShowing());
    }

    @Override
    public boolean isStarTaskBubbleShowing() {
        return homeTabManager != null && homeTabManager.isHomeStarGuideShowing();
    }

    @Override
    public boolean isWebShowing() {
        return homeTabManager != null && homeTabManager.isBrowserVisible();
    }

    /**
     * Created on first use by loadSpeechModule and kept for later loads, hides and
     * isSpeechViewShowing checks.
     */
    private SpeechModule speechModule;

    @Override
    public void loadSpeechModule(@SpeechModule.SpeechType String type) {
        // One module is reused across speech types; each load call passes the requested type.
        if (speechModule == null) {
            speechModule = new SpeechModule();
        }
        speechModule.load(browserService.getActivity(), type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (homeTabManager != null) homeTabManager.onHomeActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackKey(int keyCode, KeyEvent event) {
        // The tab manager gets the key first. If a bottom tab page is visible, the press goes to
        // the exit flow. If the home page is visible, the default tab is shown instead. A false
        // result leaves the key to the caller.
        if (homeTabManager != null && homeTabManager.dispatchKeyEvent(keyCode, event)) return true;
        if (homeTabManager != null && homeTabManager.isAnyBottomTabVisible()) {
            exitApp();
            return true;
        }
        if (homeTabManager != null && homeTabManager.isHomePageVisible()) {
            showDefaultTab(0);
            return true;
        }
        return false;
    }


    @Override
    public void onCollapsed() {
        // Collapsed uses bar style 2. The status bar flag is the inverse of the weather
        // background's white check, while onExpanded always passes true.
        updateBottomNavBarStyle(2);
        if (browserService != null)
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), !HomeWeatherBgManager.getInstance().isWhiteBackground());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (homeTabManager != null) homeTabManager.applyConfiguration(newConfig);
        else if (isHomePageShowing()) setPortraitOrientation();// 首页时强制切换竖屏
    }

    @Override
    public void onDestroy() {
        // Unregisters the same key that the constructor registered, so ServiceManager does not
        // keep this object after the activity is destroyed.
        if (bottomNavPresenter != null)
            bottomNavPresenter.destroy();
        if (homeTabManager != null)
            homeTabManager.onDestroy();
        ServiceManager.getInstance().unregister("BrowserActivity_HomeUiManager");
    }

    @Override
    public void onExpanded() {
        // Expanded uses bar style 10002, the same value restoreFromSourceRecord maps back to news
        // page type 1.
        updateBottomNavBarStyle(10002);
        if (browserService != null)
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), true);
    }

    @Override
    public void onPause() {
        // Both transient bars are hidden whenever the activity pauses. A later
        // showUrlClipboardLayout fills the clipboard bar again from the current clipboard.
        dismissRestoreToolTipLayout();
        dismissUrlClipboardLayout();
    }

    @Override
    public void onBackResumeExpanded() {

    }

    @Override
    public void onRestore() {
        // Shows the browser before restoring the web controller, so the restored pages appear in a
        // visible frame.
        if (!homeTabManager.isBrowserVisible()) {
            homeTabManager.showBrowser();//恢复到Web页时，先显示web
        }
        if (webController != null) {
            webController.restore();
        }
    }

    @Override
    public void onResume() {
        if (firstResume) {
            firstResume = false;
            return;
        }
        // 首页收起样式时上报首页曝光
        if (bottomNavCallbacks.service != null && bottomNavCallbacks.service.getBottomBarStyle() == 2) {
            StatisticsReporter2.reportEvent(new String[]{"home_exposure"});
        }
    }

    @Override
    public void setHomeCustomScreenVisibility(int visibility) {
        // Skips the write when the visibility is unchanged.
        if (homeCustomScreen != null && homeCustomScreen.getVisibility() != visibility)
            homeCustomScreen.setVisibility(visibility);
    }

    @Override
    public void setNightModel(boolean bNight) {
        // Passes the night flag to every part it owns. Overlays that are not yet inflated are
        // skipped here; showSetDefaultBrowserTooltip and showUrlClipboardLayout apply night mode
        // themselves when they build their views.
        if (homeCustomScreen != null)
            homeCustomScreen.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), bNight ? R.color.B011 : R.color.B010));
        if (bottomNavBarLayout != null)
            bottomNavBarLayout.setNightMode(bNight);
        if (bottomNavDivider != null)
            bottomNavDivider.setSelected(bNight);

        if (homeController != null)
            homeController.setNightMode(bNight);
        if (webController != null)
            webController.setNightMode(bNight);
        if (homeTabManager != null)
            homeTabManager.setNightMode(bNight);

        applyDefaultTooltipNightMode(bNight);
        if (restoreBrowserTooltipLayout != null) {
            restoreBrowserTooltipLayout.setToNight(bNight);
        }
        applyUrlClipboardNightMode(bNight);
    }

    @Override
    public void setOrientationScreen(String keyVal) {
        Activity activity = (browserService == null) ? null : browserService.getActivity();
        if (!ActivityUtils.isAlive(activity)) return;
        // While the home page shows and the web page does not, portrait is forced whatever the
        // setting. Otherwise "0" follows the user's rotation, "2" gives landscape, and any other
        // value, for example "1", null or empty, gives portrait.
        if (isHomePageShowing() && !isWebShowing()) {
            setPortraitOrientation();// 首页时强制切换竖屏
        } else {
            int orientation;
            if (TextUtils.equals(keyVal, "0"))
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER;//0:跟随用户设置
            else if (TextUtils.equals(keyVal, "2"))
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//2:横屏
            else
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //竖屏
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void showCommonH5Tab() {
        // Takes the first bottom item with jump type 13 and opens its url. With no such item, it
        // falls back to the default tab with page type 0.
        final BottomBarModel.BottomItemData tabData = findBottomItemByJumpType(13);
        if (tabData == null) {
            showDefaultTab(0);
        } else {
            showCommonH5Tab(tabData.url);
        }
    }

    @Override
    public void showDefaultTab(int pageType) {
        // Opens only the first non-null configured item; the loop breaks after it. pageType
        // matters only when that item is the news tab. A null or empty list leaves the screen as
        // it is.
        List<BottomBarModel.BottomItemData> bottomNavTabs = BottomBarManager.getBottomItems();
        if (bottomNavTabs != null) {
            for (BottomBarModel.BottomItemData tabData : bottomNavTabs) {
                if (tabData == null) continue;
                jumpToBottomItem(tabData, pageType);
                break;
            }
        }
    }

    @Override
    public void showGameTab() {
        // With a matching item, the game page opens with an empty title.
        final BottomBarModel.BottomItemData tabData = findBottomItemByJumpType(9);
        if (tabData == null) {
            showDefaultTab(0);
        } else showGameTab(tabData.url, "");
    }

    @Override
    public void showH5LiveTab() {
        final BottomBarModel.BottomItemData tabData = findBottomItemByJumpType(8);
        if (tabData == null) {
            showDefaultTab(0);
        } else {
            showH5LiveTab(tabData.url);
        }
    }

    @Override
    public void showMenuTab() {
        // When no item has this jump type, hasBottomItemForJumpType has already switched to the
        // default tab, so this method simply returns.
        if (!hasBottomItemForJumpType(12)) return;
        setPortraitOrientation(); // 菜单页强制切换为竖屏
        hideDefaultBrowserTooltipContainer();
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        if (homeTabManager != null) {
            homeTabManager.showMyMenu();
            // The bar style passed here equals the jump type. It is only set when a tab manager
            // exists.
            updateBottomNavBarStyle(12);
        }
        // Clears the pending url, so a web page opened from the menu records no url to return to.
        setPendingUrlAndTitle(null, null);
    }

    @Override
    public void showNewsFragmentTab(int pageType) {
        showNewsTabAndSwitchChannel(pageType, "");
    }

    @Override
    public void showNewsTabAndSwitchChannel(int pageType, String channelId) {
        // Shows the news page, optionally moving to channelId, and sets the status bar and bar
        // style from the expanded state.
        if (!hasBottomItemForJumpType(2)) return;
        setPortraitOrientation(); // 首页时强制切换竖屏
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        Activity activity = browserService.getActivity();
        if (ActivityUtils.isAlive(activity)) {
            // The status bar is set before the page switch from the current expanded state. It is
            // set again below once the page is showing: expanded leads to style 10002, and
            // collapsed leads to style 2 with the weather-based font.
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), isNewsPageExpanded());
            if (homeTabManager != null) {
                homeTabManager.showHomePage(pageType, channelId);
            }
            // Tells the user guide that the news tab is on screen.
            UserGuideManager.getInstance().onNewsTabShown();
            if (isNewsPageExpanded()) {
                updateBottomNavBarStyle(10002);
            } else {
                updateBottomNavBarStyle(2);
                StatusBarUtils.applyStatusBarFont(activity, !HomeWeatherBgManager.getInstance().isWhiteBackground());
            }
        }
        setPendingUrlAndTitle(null, null);
    }

    @Override
    public void showNightPopup(Boolean isInit) {
        if (browserService != null)
            NightModeUtils.showNightModePopup(browserService.getActivity());
    }

    @Override
    public void showNoImageMode() {
        // Does nothing once the activity is finishing or gone. The menu is built once and then
        // reused for later calls.
        if (!ActivityUtils.isAlive(browserService.getActivity())) {
            return;
        }
        if (noImageMenu == null) {
            noImageMenu = new NoImageMenu(browserService.getActivity(), false);
        }
        noImageMenu.show();
    }

    @Override
    public void showNovelTab() {
        // Uses the first item with jump type 7 and its url, or falls back to the default tab.
        final BottomBarModel.BottomItemData tabData = findBottomItemByJumpType(7);
        if (tabData == null) {
            showDefaultTab(0);
        } else {
            showNovelTab(tabData.url);
        }
    }

    @Override
    public void showRestoreToolTipLayout() {
        if (rootView == null) return;
        // The stub is inflated only once. Each call then looks up the inflated layout again, sets
        // the listener, applies the night look and makes the layout visible. Every time it is
        // shown, it reports a popup event.
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.restore_browser_pages_stub);
        if (stub != null && stub.getParent() != null) {//避免重复inflate
            stub.inflate();
        }

        restoreBrowserTooltipLayout = (RestoreBrowserTooltipLayout) rootView.findViewById(R.id.restore_browser_pages_layout);
        restoreBrowserTooltipLayout.setRestoreListener(this);
        restoreBrowserTooltipLayout.setVisibility(View.GONE);
        if (browserService != null) {
            restoreBrowserTooltipLayout.setToNight(browserService.getNightMode());
        }
        if (restoreBrowserTooltipLayout != null) {
            restoreBrowserTooltipLayout.setVisibility(View.VISIBLE);
            StatisticsReporter2.reportPopupEvent(new String[]{"popEventSetRecoverPages"});
        }
    }

    @Override
    public void showSdkSmallVideoTab() {
        // Sets the status bar and portrait orientation, hides the default-browser tooltip and
        // shows the SDK news page with bar style 5.
        if (!hasBottomItemForJumpType(5)) return;
        if (browserService != null) {
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), true);
        }
        setPortraitOrientation(); //竖屏
        hideDefaultBrowserTooltipContainer();
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        if (homeTabManager != null)
            homeTabManager.showSdkNews();
        updateBottomNavBarStyle(5);
        setPendingUrlAndTitle(null, null);
    }

    @Override
    public void showSearchPageGuide() {
        // When the stored flag is set, the search page opens with the guide, and the search
        // service is told to turn the guide off. Otherwise the news tab is shown if needed, and
        // the home search guide is shown on it.
        boolean isShowGuide = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_show_star_search_guide", false);
        if (isShowGuide) {
            Activity activity = (browserService == null) ? null : browserService.getActivity();
            if (!ActivityUtils.isAlive(activity)) return;
            ISearchPageService searchPageService = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
            if (searchPageService != null) {
                searchPageService.showBrowserUrlPage(activity, false, "", "", -1L);
                searchPageService.setIsShowSearchGuide(false);
            }
        } else {
            if (!isNewsShowing()) {
                showNewsFragmentTab(0);
            }
            if (homeTabManager != null) {
                homeTabManager.showSearchGuide();
            }
        }
    }

    @Override
    public void showSetDefaultBrowserTooltip(boolean nightMode) {
        // Records the show date on every call, not only on the first inflation. The click
        // listeners are set again on each call and replace the earlier ones.
        if (defaultBrowserTooltipLayout == null) {
            inflateDefaultBrowserTooltip();
        }
        DefaultBrowserUtils.recordTooltipShowDate();
        applyDefaultTooltipNightMode(nightMode);
        Button button = (Button) defaultBrowserTooltipLayout.findViewById(R.id.btn_set);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set button hides the tooltip, opens the default-browser settings screen and
                // clears the shown flag. The dismiss button below clears the flag and hides the
                // tooltip.
                hideDefaultBrowserTooltip();
                Intent intent = new Intent(browserService.getActivity(),
                        DefaultBrowserSettingsActivity.class);
                browserService.getActivity().startActivity(intent);
                defaultBrowserTooltipLayout.setVisibility(View.GONE);
                DefaultBrowserUtils.clearTooltipShown();
            }
        });
        defaultBrowserTooltipLayout.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefaultBrowserUtils.clearTooltipShown();
                hideDefaultBrowserTooltip();
            }
        });
    }

    @Override
    public void showShortVideoTab(boolean isBackKey) {
        // isBackKey is passed on to the tab manager; the rest of the setup matches the other
        // full-screen tabs, with bar style 4.
        if (!hasBottomItemForJumpType(4)) return;
        if (browserService != null) {
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), true);
        }
        setPortraitOrientation(); //竖屏
        hideDefaultBrowserTooltipContainer();
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        if (homeTabManager != null) {
            homeTabManager.showShortVideo(isBackKey);
        }
        updateBottomNavBarStyle(4);
        setPendingUrlAndTitle(null, null);
    }

    @Override
    public void showStarTaskBubble(int type) {
        if (homeTabManager != null) homeTabManager.showStarTaskBubble(type);
    }

    @Override
    public void showTaskCenterTab(boolean isBackKey, boolean isHideKeyboard) {
        // Uses bar style 11, which is set only when a tab manager exists.
        if (!hasBottomItemForJumpType(11)) return;

        setPortraitOrientation(); //竖屏
        // 任务中心页不显示默认浏览器条
        hideDefaultBrowserTooltipContainer();
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        if (homeTabManager != null) {
            homeTabManager.showTaskCenter(isBackKey, isHideKeyboard);
            updateBottomNavBarStyle(11);
        }
        setPendingUrlAndTitle(null, null);

    }

    @Override
    public void showUrlClipboardLayout() {
        // Returns before inflating anything when the clipboard holds no new url, so the bar's
        // views are created only once there is something to show.
        final String url = ClipboardHelper.getNewClipboardUrl(browserService.getActivity(), "CLIPBOARD_URL");
        if (TextUtils.isEmpty(url)) return;

        if (urlClipboardLayout == null) {
            inflateUrlClipboardLayout();
        }
        // If either stub view is missing from the layout, no bar is shown.
        if (urlClipboardContainer == null || urlClipboardLayout == null) {
            return;
        }
        if (urlClipboardLayout.getVisibility() != View.VISIBLE) {
            urlClipboardLayout.setVisibility(View.VISIBLE);
        }
        // When the container was found, urlClipboardLayout is the container itself, so this parent
        // is the view that also holds the tooltip container, and indexOfChild can find it there.
        ViewGroup urlClipParent = (ViewGroup) urlClipboardLayout.getParent();
        // 执行默认浏览器tooltip显示时urlClipboardContainer的位置调整逻辑
        int tipIndex = (defaultBrowserTooltipContainer == null) ? -1 : urlClipParent.indexOfChild(defaultBrowserTooltipContainer);
        // Later children of a ViewGroup are drawn over earlier ones. This moves the clipboard
        // container into the slot right after the default-browser tooltip container, so the
        // clipboard bar is drawn above the tooltip. The slot is counted after the container is
        // taken out, so it lands right after the tooltip wherever it stood before. If it is
        // already there, the view tree is left untouched.
        if (tipIndex != -1) {
            // For example, with the tooltip at index 3 and the clipboard container at index 1,
            // index 4 is not the clipboard. After the clipboard is removed, the tooltip moves to
            // index 2, so the clipboard is added back at index 3, right after it.
            tipIndex += 1;
            if (urlClipParent.getChildAt(tipIndex) != urlClipboardContainer) {
                urlClipParent.removeView(urlClipboardContainer);
                urlClipParent.addView(urlClipboardContainer, urlClipParent.indexOfChild(defaultBrowserTooltipContainer) + 1);
            }
        }
        TextView urlText = (TextView) urlClipboardLayout.findViewById(R.id.textUrl);
        urlText.setText(url);
        View btnOpenUrl = urlClipboardLayout.findViewById(R.id.btnOpenUrl);
        // The listener keeps the url read on this call. Opening the url reports an event, and the
        // bar is dismissed after the url is opened.
        btnOpenUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (browserService.getActivity() != null) {
                    ClipboardHelper.openUrlFromClipboard(browserService.getActivity(), url);
                    StatisticsReporter2.reportPopupEvent(new String[]{"pop_open_url"});
                }
                dismissUrlClipboardLayout();
            }
        });
        View urlClipboardClose = urlClipboardLayout.findViewById(R.id.clipboardClose);
        urlClipboardClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissUrlClipboardLayout();
            }
        });
        // Reads night mode from BrowserSettings instead of browserService; setNightModel reapplies
        // it later through the same helper.
        applyUrlClipboardNightMode(BrowserSettings.getInstance().isNightMode());
    }

    /**
     * Each check returns early. The web tab must exist or be creatable, and the activity must be
     * alive. The browser is shown before loading. An empty url keeps the current page and
     * refreshes its record with the tab's own type. Otherwise the url is loaded and recorded under
     * tabType. The saved orientation setting is applied last.
     */
    @Override
    public void showWeb(String url, int tabType) {
        //check home tab
        if (homeTabManager == null) return;
        //check if need create tab
        if (webController == null || !webController.checkOrCreateActiveTab()) return;
        Activity activity = (browserService == null) ? null : browserService.getActivity();
        if (!ActivityUtils.isAlive(activity)) return;
        dismissRestoreToolTipLayout();
        //showTab
        if (!homeTabManager.isBrowserVisible()) {
            homeTabManager.showBrowser();//恢复到Web页时，先显示web
        }
        if (TextUtils.isEmpty(url)) {
            //如果url为null,则恢复原网页
            // 使用当前的tabtype重新创建一个source并存到Tab中
            webController.setTabSourceRecord(buildTabSourceRecord2(webController.getTabFromType()));
        } else {
            webController.loadUrl(url, tabType);
            webController.setTabSourceRecord(buildTabSourceRecord2(tabType));
        }
        String orientation = BrowserSettings.getInstance().getOrientation(PreferenceManager.getDefaultSharedPreferences(activity));
        setOrientationScreen(orientation);
    }

    @Override
    public void switchShortVideoChannel(String channelId) {
        if (homeTabManager != null)
            homeTabManager.scrollShortVideoToChannel(channelId);
    }

    @Override
    public void switchToWeb() {
        // An empty url takes the restore path in showWeb, so the tab type 0 passed here is not
        // used.
        showWeb(null, 0);
    }

    public void toggleTabSwitcher() {
        // The switcher container is brought to the front before either branch, so it sits above
        // the home views whether the switcher is opened or closed.
        FrameLayout contain = getMultiTabsContainer();
        if (contain != null)
            contain.bringToFront();

        if (isShowingTabSwitcher()) {
            homeController.releaseWebFrame();
        } else {
            homeController.showTabSwitcher();
        }
    }

    /**
     * Returns true when any configured item has this jump type. When none does, it opens the
     * default tab with page type 2 before returning false. That tab's own show method then passes
     * this check, because the first item holds its type.
     */
    private boolean hasBottomItemForJumpType(int type) {
        List<BottomBarModel.BottomItemData> tabItem = BottomBarManager.getBottomItems();
        if (tabItem != null) {
            for (BottomBarModel.BottomItemData itemData : tabItem) {
                if (itemData != null) {
                    if (itemData.jumpType == type)
                        return true;
                }
            }
        }
        //说明没找到，故此处需要直接进入首页
        showDefaultTab(2);
        return false;
    }

    private int getBottomBarStyle() {
        // Falls back to style 2, the collapsed news style, until the bar service is set.
        return bottomNavCallbacks != null && bottomNavCallbacks.service != null ? bottomNavCallbacks.service.getBottomBarStyle() : 2;
    }

    private int getHomePageStatus() {
        // 1 means expanded and 2 means collapsed; restoreFromSourceRecord reads the same codes to
        // expand or collapse the page again.
        return isNewsPageExpanded() ? 1 : 2;
    }

    /**
     * Returns the first non-null item with a matching jump type, or null when the list is null or
     * no item matches.
     */
    private BottomBarModel.BottomItemData findBottomItemByJumpType(int type) {
        List<BottomBarModel.BottomItemData> tabItem = BottomBarManager.getBottomItems();
        if (tabItem != null) {
            for (BottomBarModel.BottomItemData itemData : tabItem) {
                if (itemData != null) {
                    if (itemData.jumpType == type)
                        return itemData;
                }
            }
        }
        return null;
    }

    /**
     * Switches the tooltip's background, text colour and close icon between the night and day
     * resources. Nothing happens before the tooltip is inflated.
     */
    private void applyDefaultTooltipNightMode(boolean nightMode) {
        if (defaultBrowserTooltipLayout != null) {
            defaultBrowserTooltipLayout.findViewById(R.id.content)
                    .setBackgroundResource(nightMode ? R.color.B041 : R.color.B040);
            TextView message = (TextView) defaultBrowserTooltipLayout.findViewById(R.id.text);
            message.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), nightMode ? R.color.C011 : R.color.C010));
            ImageView dismissButton = (ImageView) defaultBrowserTooltipLayout.findViewById(R.id.btn_dismiss);
            dismissButton.setImageResource(nightMode ? R.drawable.dialog_close_night : R.drawable.dialog_close);
        }
    }

    /**
     * The message text and the open-button text use the same colour for a given mode; the
     * open-button condition is simply written the other way round.
     */
    private void applyUrlClipboardNightMode(boolean nightMode) {
        if (urlClipboardLayout != null) {
            urlClipboardLayout.findViewById(R.id.content)
                    .setBackgroundResource(nightMode ? R.color.B041 : R.color.B040);
            TextView message = (TextView) urlClipboardLayout.findViewById(R.id.textUrl);
            message.setTextColor(urlClipboardLayout.getResources().getColor(nightMode ? R.color.C011 : R.color.C010));
            TextView openBtn = (TextView) urlClipboardLayout.findViewById(R.id.textOpenUrl);
            openBtn.setTextColor(urlClipboardLayout.getResources().getColor(!nightMode ? R.color.C010 : R.color.C011));
            ImageView dismissButton = (ImageView) urlClipboardLayout.findViewById(R.id.clipboardClose);
            dismissButton.setImageResource((nightMode ? R.drawable.dialog_close_night : R.drawable.dialog_close));
        }
    }

    /**
     * Inflates the stub the first time. A stub already inflated has no parent and is skipped, and
     * the container is found by its own id afterwards.
     */
    private FrameLayout getMultiTabsContainer() {
        if (rootView != null && multiTabsContainer == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.multi_tabs_container_stub);
            if (stub != null && stub.getParent() != null) {
                stub.inflate();
            }
            multiTabsContainer = (FrameLayout) rootView.findViewById(R.id.multi_tabs_container);
        }
        return multiTabsContainer;
    }

    /**
     * Maps jump types to show methods. Types 2, 4, 5, 7, 8, 9, 11, 12 and 13 are handled; any
     * other type does nothing. pageType reaches only the news tab, and the game tab gets a null
     * title.
     */
    private void jumpToBottomItem(BottomBarModel.BottomItemData bottomItemData, int pageType) {
        if (bottomItemData == null) return;
        if (bottomItemData.jumpType == 2) {
            showNewsFragmentTab(pageType);
        } else if (bottomItemData.jumpType == 5) {
            showSdkSmallVideoTab();
        } else if (bottomItemData.jumpType == 4) {
            showShortVideoTab(false);
        } else if (bottomItemData.jumpType == 12) {
            showMenuTab();
        } else if (bottomItemData.jumpType == 11) {
            showTaskCenterTab(false, false);
        } else if (bottomItemData.jumpType == 8) {
            showH5LiveTab(bottomItemData.url);
        } else if (bottomItemData.jumpType == 13) {
            showCommonH5Tab(bottomItemData.url);
        } else if (bottomItemData.jumpType == 9) {
            showGameTab(bottomItemData.url, null);
        } else if (bottomItemData.jumpType == 7) {
            showNovelTab(bottomItemData.url);
        }
    }

    private void updateBottomNavBarStyle(int style) {
        // Does nothing until BottomNavCallbacks.setService has been called.
        if (bottomNavCallbacks != null && bottomNavCallbacks.service != null)
            bottomNavCallbacks.service.updateBottomNavBarStyle(style);
    }

    private void exitWithDoubleBackConfirm() {
        //双击退出
        exitClickCount++;
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread. For example, a press at 0 ms sets the count to 1 and shows a
        // toast. A press at 1500 ms sets it to 2 and exits. A press at 2100 ms would come after
        // the reset and would show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitClickCount = 0;
            }
        }, EXIT_CONFIRM_INTERVAL_MS);
        if (exitClickCount > 1) {
            browserService.getActivity().finish();
            AppHelper.exitApp(browserService.getActivity());
        } else {
            CustomToast.show(browserService.getActivity(),
                    CompatBrowser.getApplication().getString(R.string.press_oncemore_exit_app));
        }
    }

    private void showExitDialog() {
        // The dialog is shown before its message and checkbox are set. The checkbox text is the
        // "don't prompt again" string.
        final CustomDialog exitDialog = new CustomDialog(browserService.getActivity(),
                R.layout.dialog_custom_with_checkbox);
        exitDialog.show();
        exitDialog.setMessage(R.string.exit_app_msg);
        final CheckBox checkBox = (CheckBox) exitDialog.findViewById(R.id.deleteFileCheckBox);
        checkBox.setText(R.string.download_no_prompt_anymore);
        exitDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog, then, if the activity is still alive, stores the checkbox
                // state under "QuickExit" and exits. The stored value decides between the two
                // flows in exitApp.
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                Activity activity = browserService.getActivity();
                if (ActivityUtils.isAlive(activity)) {
                    SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    //用户选择快速退出之后，记住开关选项
                    SharedPreferences.Editor edit = getPrefs.edit();
                    edit.putBoolean("QuickExit", checkBox.isChecked()).apply();
                    activity.finish();
                    AppHelper.exitApp(activity);
                }
            }
        });
    }

    /**
     * @param jumpType 底部条目的类型
     */
    private void updateTabForJumpType(int jumpType) {
        // Refreshes only the SDK news (type 5) or the short video list (type 4); other types are
        // ignored. The click handlers call this before showing the tab.
        if (jumpType == 5) {
            if (homeTabManager != null) {
                homeTabManager.refreshSdkNews();
            }
        } else if (jumpType == 4) {
            if (homeTabManager != null) {
                homeTabManager.refreshShortVideoNews();
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setPortraitOrientation() {
        // Does nothing when the activity is null or not alive. Tab show methods call this to lock
        // portrait.
        Activity activity = (browserService == null) ? null : browserService.getActivity();
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setPendingUrlAndTitle(String url, String title) {
        // An empty url clears the pair even when a title is given, so buildTabSourceRecord2 then
        // records neither value.
        if (TextUtils.isEmpty(url)) {
            pendingUrlAndTitle = null;
        } else {
            pendingUrlAndTitle = new Pair<>(url, title);
        }
    }

    /**
     * Applies the activity's current night mode at once, so a newly attached controller matches
     * the rest of the home screen.
     */
    public void setWebController(IWebViewController webController) {
        this.webController = webController;
        setNightModel(browserService.getNightMode());
    }

    public void showBottomNavBar() {
        // Shows both the bar and the divider line above it; each step is skipped when that view is
        // missing.
        if (bottomNavBarLayout != null) {
            bottomNavBarLayout.setVisibility(View.VISIBLE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connects bottom bar clicks and item updates to the home screen; BottomNavCallbacks provides
     * the only implementation shown.
     */
    public interface HomeTabClickListener {

        /**
         * 按下选项卡的回调
         */
        void onHomeTabClick(BottomNavTab tab);

        /**
         * 更新选项卡的回调
         */
        void onHomeTabUpdate(BottomNavTab tab);

    }

    /**
     * Receives bottom bar events from the presenter and sends them to the outer show methods. It
     * also holds the bar service used to read and set the bar style.
     */
    public class BottomNavCallbacks {

        /**
         * Set by setService. getBottomBarStyle, updateBottomNavBarStyle and onResume read it and
         * treat null as "no bar yet".
         */
        private IBottomNavTabService service;

        /**
         * A tab click goes through onTabClick. A tab update jumps to its item with page type 2,
         * but only while the browser is not visible, so an update does not replace an open web
         * page.
         */
        HomeTabClickListener clickListener = new HomeTabClickListener() {
            @Override
            public void onHomeTabClick(BottomNavTab tab) {
                onTabClick(tab);
            }

            @Override
            public void onHomeTabUpdate(BottomNavTab tab) {
                if (tab != null) {
                    if (!(homeTabManager != null && homeTabManager.isBrowserVisible())) {
                        jumpToBottomItem(tab.itemData, 2);
                    }
                }
            }
        };

        /**
         * A click on an inactive news tab opens it; a click while it is already showing refreshes
         * the news page.
         */
        public void onNewsTabClick() {
            if (!isNewsShowing()) {
                showNewsFragmentTab(0);
            } else {
                if (homeTabManager != null) {
                    homeTabManager.refreshHomePage();
                }
            }
        }

        /**
         * The live, novel, game and common H5 handlers all ignore tabs without an item or url.
         */
        public void onLiveTabClick(BottomNavTab tab) {
            if (tab != null && tab.itemData != null && !TextUtils.isEmpty(tab.itemData.url)) {
                showH5LiveTab(tab.itemData.url);
            }
        }

        /**
         * Hands the url to DeeplinkHelper, which opens an app or shows a toast; the home screen
         * itself is not changed.
         */
        public void onCopyUrlClick(BottomNavTab tab) {
            if (tab != null && tab.itemData != null && !TextUtils.isEmpty(tab.itemData.url)) {
                DeeplinkHelper.openAppOrShowToast(tab.itemData.url);
            }
        }

        public void onNovelTabClick(BottomNavTab tab) {
            if (tab != null && tab.itemData != null && !TextUtils.isEmpty(tab.itemData.url)) {
                showNovelTab(tab.itemData.url);
            }
        }

        public void onGameTabClick(BottomNavTab tab) {
            if (tab != null && tab.itemData != null && !TextUtils.isEmpty(tab.itemData.url)) {
                showGameTab(tab.itemData.url, null);
            }
        }

        /**
         * Opens the url only when the activity is alive and is a BrowserActivity; otherwise the
         * click is ignored.
         */
        public void onBrowserTabClick(BottomNavTab tab) {
            Activity activity = browserService.getActivity();
            if (ActivityUtils.isAlive(activity)) {
                if (tab != null && tab.itemData != null && !TextUtils.isEmpty(tab.itemData.url)) {
                    if (activity instanceof BrowserActivity) {
                        DeeplinkHelper.openBrowserUrl(activity, tab.itemData.url);
                    }
                }
            }
        }

        /**
         * Refreshes before showing. A valid target channel from HomeTabChannelManager takes
         * priority over the tab's own channel id, and with neither the list stays on its current
         * channel.
         */
        public void onShortVideoTabClick(BottomNavTab tab) {
            if (tab != null && tab.itemData != null) {
                updateTabForJumpType(tab.itemData.jumpType);
                showShortVideoTab(false);
                if (HomeTabChannelManager.Companion.getInstance().checkTargetShortVideoChannelValid()) {
                    homeTabManager.scrollShortVideoToChannel(HomeTabChannelManager.Companion.getInstance().getTargetShortVideoChannel());
                } else if (tab.hasChannelId()) {
                    homeTabManager.scrollShortVideoToChannel(tab.getChannelId());
                }
            }
        }

        /**
         * Opens the item's url through the home controller with tab type 20.
         */
        public void onWebTabClick(BottomNavTab tab) {
            if (tab.itemData != null && !TextUtils.isEmpty(tab.itemData.url)) {
                if (homeController != null) {
                    homeController.showWeb(tab.itemData.url, 20);
                }
            }
        }

        public void onSdkVideoTabClick(BottomNavTab tab) {
            if (tab != null && tab.itemData != null) {
                updateTabForJumpType(tab.itemData.jumpType);
                // autoPlay is read before the tab is shown, so it is true only when the SDK news
                // was not visible yet. A first visit opens the small video feed; a repeat click
                // only refreshes.
                boolean autoPlay = false;
                if (homeTabManager != null) autoPlay = !homeTabManager.isSdkNewsVisible();
                showSdkSmallVideoTab();
                if (autoPlay) SdkNewsHelper.openSmallVideoFeed();

            }
        }

        public void setService(IBottomNavTabService bottomBarService) {
            this.service = bottomBarService;
        }

        public HomeTabClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Calls the tab's onClicked before dispatching on tabType. Types 11 and 12 go straight to
         * the outer show methods, and types outside 2 to 13 are ignored.
         */
        public void onTabClick(BottomNavTab tabBean) {
            if (tabBean == null) return;
            tabBean.onClicked();
            switch (tabBean.tabType) {
                case 2:
                    onNewsTabClick();
                    break;
                case 3:
                    onWebTabClick(tabBean);
                    break;
                case 4:
                    onShortVideoTabClick(tabBean);
                    break;
                case 5:
                    onSdkVideoTabClick(tabBean);
                    break;
                case 6:
                    onBrowserTabClick(tabBean);
                    break;
                case 7:
                    onNovelTabClick(tabBean);
                    break;
                case 8:
                    onLiveTabClick(tabBean);
                    break;
                case 9:
                    onGameTabClick(tabBean);
                    break;
                case 10:
                    onCopyUrlClick(tabBean);
                    break;
                case 11:
                    showTaskCenterTab(false, false);
                    break;
                case 12:
                    showMenuTab();
                    break;
                case 13:
                    onCommonH5TabClick(tabBean);
                    break;
                default:
                    break;
            }
        }

        public void onCommonH5TabClick(BottomNavTab tab) {
            if (tab != null && tab.itemData != null && !TextUtils.isEmpty(tab.itemData.url)) {
                showCommonH5Tab(tab.itemData.url);
            }
        }

    }

    /**
     * Set by the H5, game and live show methods and cleared by the other tab show methods.
     * buildTabSourceRecord2 copies it into each new source record.
     */
    private Pair<String, String> pendingUrlAndTitle;

    private SourceRecord buildTabSourceRecord2(int sourceType) {
        // For example, if the bar service reports style 9 and the news page is collapsed, the
        // record holds style 9, status 2 and the pending game url and title.
        // restoreFromSourceRecord later turns that into showGameTab(url, title).
        SourceRecord sourceRecord = new SourceRecord();
        sourceRecord.setSourceType(sourceType);
        sourceRecord.setHomeBottomBarStyle(getBottomBarStyle());
        sourceRecord.setHomePageStatus(getHomePageStatus());
        if (pendingUrlAndTitle != null) {
            sourceRecord.setUrl(pendingUrlAndTitle.first);
            sourceRecord.setTitle(pendingUrlAndTitle.second);
        }
        return sourceRecord;
    }

    private void restoreFromSourceRecord(SourceRecord record) {
        if (record == null) {
            // A missing record, a style of 2 or any unknown style opens the news tab with page
            // type 2. Style 10002 uses page type 1. The game, live and H5 styles fall back to the
            // news tab with page type 0 when no url was recorded.
            showNewsFragmentTab(2);
        } else {
            int homeBottomStyle = record.getHomeBottomBarStyle();
            String pageUrl = record.getUrl();
            if (homeBottomStyle == 2) {
                showNewsFragmentTab(2);
            } else if (homeBottomStyle == 10002) {
                showNewsFragmentTab(1);
            } else if (homeBottomStyle == 12) {
                showMenuTab();
            } else if (homeBottomStyle == 4) {
                showShortVideoTab(false);
            } else if (homeBottomStyle == 5) {
                showSdkSmallVideoTab();
            } else if (homeBottomStyle == 11) {
                showTaskCenterTab(false, false);
            } else if (homeBottomStyle == 9) {
                if (TextUtils.isEmpty(pageUrl)) {
                    showNewsFragmentTab(0);
                } else {
                    showGameTab(pageUrl, record.getTitle());
                }
            } else if (homeBottomStyle == 7) {
                showNovelTab(pageUrl);
            } else if (homeBottomStyle == 8) {
                if (TextUtils.isEmpty(pageUrl)) {
                    showNewsFragmentTab(0);

                } else {
                    showH5LiveTab(pageUrl);
                }
            } else if (homeBottomStyle == 13) {
                if (TextUtils.isEmpty(pageUrl)) {
                    showNewsFragmentTab(0);
                } else {
                    showCommonH5Tab(pageUrl);
                }
            } else {
                showNewsFragmentTab(2);
            }
            // After the tab is chosen, status 2 collapses the home page, status 1 expands it, and
            // any other value leaves it as it is.
            int bottomStatus = record.getHomePageStatus();
            if (bottomStatus == 2) {
                if (homeTabManager != null) homeTabManager.collapseHomePage();
            } else if (bottomStatus == 1) {
                if (homeTabManager != null) homeTabManager.expandHomePage();
            }
        }
    }

    @Override
    public void showCommonH5Tab(String url) {
        // Opens the bridge page for the url with bar style 13 and keeps the url as pending, so a
        // web page opened from here can return to it.
        if (!hasBottomItemForJumpType(13)) return;
        if (browserService != null) {
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), true);
        }
        setPortraitOrientation(); //竖屏
        hideDefaultBrowserTooltipContainer();
        if (homeTabManager != null) {
            homeTabManager.showBridgePage(url);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        updateBottomNavBarStyle(13);
        setPendingUrlAndTitle(url, null);
    }

    @Override
    public void showGameTab(String url, String title) {
        // Unlike the other H5 tabs, this keeps both url and title pending, so the record can pass
        // the title back to showGameTab.
        if (!hasBottomItemForJumpType(9)) return;
        if (browserService != null) {
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), true);
        }
        setPortraitOrientation(); //竖屏
        hideDefaultBrowserTooltipContainer();
        if (homeTabManager != null) {
            homeTabManager.showBridgeWebPage(url, title);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        updateBottomNavBarStyle(9);
        setPendingUrlAndTitle(url, title);
    }

    @Override
    public void showH5LiveTab(String url) {
        // Opens the live page with bar style 8 and keeps only the url pending.
        if (!hasBottomItemForJumpType(8)) return;
        if (browserService != null) {
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), true);
        }
        setPortraitOrientation(); //竖屏
        hideDefaultBrowserTooltipContainer();
        if (homeTabManager != null) {
            homeTabManager.showH5LivePage(url);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        updateBottomNavBarStyle(8);
        setPendingUrlAndTitle(url, null);
    }

    @Override
    public void showNovelTab(String url) {
        // Opens the novel page with bar style 7 and clears the pending url and title instead of
        // storing them.
        if (!hasBottomItemForJumpType(7)) return;
        if (browserService != null) {
            StatusBarUtils.applyStatusBarFont(browserService.getActivity(), true);
        }
        setPortraitOrientation(); //竖屏
        hideDefaultBrowserTooltipContainer();
        if (homeTabManager != null) {
            homeTabManager.showNovelPage(url);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        updateBottomNavBarStyle(7);
        setPendingUrlAndTitle(null, null);
    }
}
