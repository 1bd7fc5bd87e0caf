/*
 * Runs a slide-up browser menu panel. It attaches the view built by MenuPopupView to a container
 * found in the host root view, and each time the panel is shown it refreshes the login row, item
 * enablement and an optional advertisement. Item taps go to BrowserMenuActions, to services looked
 * up by name from ServiceManager, and to statistics events. The night mode listener added in the
 * constructor is removed in onDestroy. Ad data is read from WeatherPresenter.adData. Closing goes
 * through hide, which detaches after a delay via the handler, or hideWithAnimation, which detaches
 * at once; both clear the showing flag and notify the listener.
 */
package com.veltetor.menu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.ui.UserCenterActivity;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.widget.CheckableImageView;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.homepages.weather.WeatherPresenter;
import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;
import com.veltetor.services.ServiceManager;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.GifLoadUtil;
import com.veltetor.utils.UrlHistory;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.widget.CustomToast;
import com.usercenter2345.library1.model.User;

@SuppressLint("NewApi")
public class MenuPopupControl {
    private static final String AVATAR_URL_PREFIX = "http://member.example/member/avatar/";

    private final BaseActivity activity;

    static final int MODE_DEFAULT = 1;

    /**
     * Found by initViews in rootView and null when rootView is null, so every use checks it first.
     */
    private FrameLayout popupContainer;

    /**
     * Last value passed to setNightMode; updateLoginView uses it to style the avatar, and refresh
     * applies it again.
     */
    private boolean nightMode;

    private View rootView;

    private WeatherADNetDataBean adData;

    /**
     * Set to false by both hide paths; isShowing also checks the root's visibility, so this flag
     * alone does not decide the result.
     */
    private boolean showing = false;

    /**
     * True after an ad image load succeeds and false after one fails; show2 reloads the ad while
     * it is false.
     */
    private boolean adLoaded;

    /**
     * Login title from the ad payload, kept by updateLoginTitle so updateLoginView shows it
     * instead of the default string when the user is signed out.
     */
    private String loginTitle;

    /**
     * Keeps the popup in step with global night mode switches; onDestroy removes it again.
     */
    private BrowserSettings.OnNightModeSwtichListener nightModeListener = new BrowserSettings.OnNightModeSwtichListener() {
        @Override
        public void onSwitchNightMode(boolean mode) {
            setNightMode(mode);
        }
    };

    /**
     * Handles the message that hide posts: 150 ms later, if the root is still visible, it is made
     * invisible and the container is emptied.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once the activity is no longer valid, the delayed message touches no views.
            if (!ActivityUtils.isActivityValid(activity)) {
                return false;
            }
            //延时隐藏并移除菜单视图
            if (popupView != null && popupView.getPopupRoot() != null && popupView.getPopupRoot().getVisibility() == View.VISIBLE) {
                popupView.getPopupRoot().setVisibility(View.INVISIBLE);
                if (popupContainer != null)
                    popupContainer.removeAllViews();
            }
            return false;
        }
    });

    /**
     * Told true by show2 and false by each hide path; may be null, so each call checks it.
     */
    MenuPopupListener listener;

    /**
     * Owns the menu's views; this class only sets their state, visibility and placement.
     */
    private final MenuPopupView popupView;

    private final AccountManager userAccount;

    /**
     * popupView must exist before setNightMode runs, because that method forwards to it; the
     * current night mode is applied and any cached ad is loaded before the first show.
     */
    public MenuPopupControl(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        userAccount = AccountManager.getInstance();
        popupView = new MenuPopupView(this.activity, this);
        initViews();
        BrowserSettings.getInstance().addNightModeListener(nightModeListener);
        setNightMode(BrowserSettings.getInstance().isNightMode());
        loadWeatherAd();
    }

    /**
     * Like the other enable setters below, this does nothing when MenuPopupView has no such view.
     */
    private void setLoginChecked(boolean checked) {
        if (popupView.getLoginCheckView() != null) {
            popupView.getLoginCheckView().setChecked(checked);
        }
    }

    private void initViews() {
        if (rootView == null) {
            return;
        }
        popupContainer = (FrameLayout) rootView.findViewById(R.id.popup_menu_container);
    }


    /**
     * 根据页面标题控制按钮是否可用
     */
    private void updateRefreshState() {
        // Enables the login check view only when the current tab has a non-empty title; with no
        // controller registered it is disabled.
        boolean needcouldRefresh = hasPageTitle();
        if (needcouldRefresh) {
            setLoginEnabled(true);
        } else {
            setLoginEnabled(false);
        }
    }

    private boolean hasPageTitle() {
        // Looked up by string key on each call; a missing controller makes the result false.
        IWebViewController webViewController = ServiceManager
                .getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);

        return (webViewController != null) && (activity != null)
                && !TextUtils.isEmpty(webViewController.getCurrentTabTitle());
    }

    private void resetBackEnabled() {
        setBackEnabled(true);
    }

    /**
     * The signed-in display needs credentials, a name (the nickname, or else the account user) and
     * a passid. Example: credentials held, nickname empty, user "abc", passid empty gives the
     * signed-out text and a placeholder avatar.
     */
    private void updateLoginView() {
        String userName = userAccount.getNickname();

        if (TextUtils.isEmpty(userName)) {
            userName = userAccount.getUser();
        }

        String uid = userAccount.getPassid();

        if (!userAccount.hasCredentials() || TextUtils.isEmpty(userName) || TextUtils.isEmpty(uid)) {
            // Prefers the ad-supplied login title and falls back to the default resource string.
            String title = TextUtils.isEmpty(loginTitle) ? CompatBrowser.getApplication().getResources().getString(R.string.login_withbookmark) : loginTitle;
            popupView.setLoginText(false, title);
            popupView.bindAvatar(nightMode, false, null);
        } else {
            popupView.bindAvatar(nightMode, true,AccountManager.getInstance().getAvatar());
            popupView.setLoginText(true, userName);
        }
    }


    /**
     * 更新可用性
     */
    private void updateMenuItems() {
        // On a web page (home service found and not showing the home page), back is enabled and
        // login-check enablement follows the tab title. Otherwise, including when the service is
        // missing, back and login check are disabled and history depends on the flavor.
        IHomePageManagerServcie homePageManagerServcie = ServiceManager
                .getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        if (homePageManagerServcie != null && !homePageManagerServcie.isHomePageShowing()) {
            setLoginChecked(false);
            resetBackEnabled();
            updateRefreshState();

        } else {
            setLoginChecked(false);
            setBackEnabled(false);
            setLoginEnabled(false);
            // History is disabled on either OEM flavor and enabled on all others.
            boolean isOEMBrowser = BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser();
            setHistoryEnabled(!isOEMBrowser);
        }

        // Runs on both branches, after the individual enable flags have been set.
        popupView.updateMenuItemsState();

    }

    private void clearAvatar() {
        popupView.clearAvatarImage();
    }

    public void clearAd() {
        popupView.clearAdView();
    }

    /**
     * Either signal counts, so a visible root reports showing even when the flag is false.
     */
    public boolean isShowing() {
        return showing || (popupView.getPopupRoot() != null && popupView.getPopupRoot().getVisibility() == View.VISIBLE);
    }

    void openDownloads() {
        BrowserMenuActions.openSettings(activity);
    }

    /**
     * No dialog is shown once the activity is no longer valid.
     */
    void openHistory() {
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        BrowserMenuActions.showWipeDataDialog(activity);
    }

    /**
     * 退出当前网页
     */
    void openFavorites() {
        BrowserMenuActions.exitBrowser(activity);
    }

    void openSettings() {
        BrowserMenuActions.openDownloads(activity);
    }

    /**
     * Closes the menu after the action, unlike the other BrowserMenuActions delegations in this
     * class.
     */
    void openNewTab() {
        BrowserMenuActions.openHistoryAndFavorites(activity);
        hide();
    }

    void toggleFullScreen() {
        // Flips "full_mode" and writes "full_mode_manually" with the same new value, committing
        // each synchronously. Example: full_mode false sets both to true and shows the "open"
        // toast.
        SharedPreferences sp = PreferenceUtils.getPreferences(CompatBrowser.getApplication());
        if (sp.getBoolean("full_mode", false)) {
            sp.edit().putBoolean("full_mode_manually", false).commit();
            sp.edit().putBoolean("full_mode", false).commit();
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.full_model_close), Toast.LENGTH_SHORT).show();
        } else {
            sp.edit().putBoolean("full_mode_manually", true).commit();
            sp.edit().putBoolean("full_mode", true).commit();
            CustomToast.makeText(activity.getApplication().getString(R.string.full_model_open), Toast.LENGTH_SHORT).show();
        }

        //统计
        StatisticsReporter2.recordEvent(new String[]{"fullscrTtB"});
    }

    void refreshPage() {
        // Recorded before the lookups, so it counts even when no controller or tab exists.
        StatisticsReporter2.recordEvent(new String[]{"refreshNgB"});
        IWebViewController webViewController = ServiceManager
                .getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
        if (webViewController != null) {
            ITab tab = webViewController.getCurrentTab();
            if (tab != null) {
                // A tab on an error page uses its own failure refresh; otherwise its current URL
                // is loaded again through the controller.
                if (tab.hasErrorPage()) {
                    tab.refreshFailPage();
                } else {
                    webViewController.loadUrl(tab, tab.getUrl(), 10);
                }

            }
        }
    }

    void openSearchPage() {
        BrowserMenuActions.toggleNoImageMode();
    }

    void onAdClick() {
        // Needs a non-empty URL. UrlHistory and the event are updated even when the home service
        // is missing and nothing opens.
        if (hasAdLink(adData)) {
            IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
            if (service != null)
                service.showWeb(adData.menuAd.data.url, 0);
            UrlHistory.setSingleUrl(adData.menuAd.data.url);
            StatisticsReporter2.recordEvent(new String[]{"Menubar_adclik"});
        }
    }

    void share() {
        IWebService service = ServiceManager.getInstance().getService("BrowserActivity_web_controller", IWebService.class);
        if (service != null) {
            // The event is recorded only when the service is found, unlike addFavorite.
            service.showSharePop(null);
            StatisticsReporter2.recordEvent(new String[]{"shareNgB"});
        }
    }

    void dismissWaitDialog() {
        // Acts only while the activity is not finishing and ActivityUtils reports it is not busy.
        if (activity != null && !activity.isFinishing()) {
            if (!ActivityUtils.isBusy()) {
                DeeplinkHelper.openTaskCenterFromLogin(false);
            }
        }
    }

    /**
     * 外部调用 刷新一下
     */
    public void refresh() {
        // Closes an open menu before the views are rebuilt, so no stale root stays attached.
        if (isShowing())
            hideWithAnimation();

        if (null != popupView)
            popupView.refreshViews();
        // Looks up the container again in case the root layout changed.
        initViews();
        loadWeatherAd();
        // Applies the stored mode to the rebuilt views.
        setNightMode(nightMode);
    }

    void onLoginClick() {
        StatisticsReporter2.recordEvent(new String[]{"menupopwindow_login"});
        // Signed-in users go to the user center; others start the login flow, whose callback
        // reports a separate success event.
        if (AccountManager.getInstance().hasCredentials()) {

            if (ActivityUtils.isActivityValid(activity)) {
                Intent intent = new Intent();
                intent.setClass(activity, UserCenterActivity.class);
                activity.startActivity(intent);

                StatisticsReporter.report(PropEvent.ofEventId("click").type("login").pageName("webpage").position("menuavatar"));
            }

            StatisticsReporter2.recordEvent(new String[]{"click_menupopwindow_login"});
        } else {
            if (ActivityUtils.isActivityValid(activity)) {
                UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromPopmenu") {
                    @Override
                    protected void onLoginSuccess(String from, User user, int type) {
                        super.onLoginSuccess(from, user, type);
                        StatisticsReporter.report(PropEvent.ofEventId("loginsuc").type("login").pageName("webpage").position("menubutton"));
                    }
                });
                StatisticsReporter.report(PropEvent.ofEventId("click").type("login").pageName("webpage").position("menubutton"));
            }

            StatisticsReporter2.recordEvent(new String[]{"click_menupopwindow_notlogin"});
        }

        //去掉小红点
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "isshowmenuindicator", false);
    }

    public void onDestroy() {
        // Pairs with the registration in the constructor.
        BrowserSettings.getInstance().removeNightModeListener(nightModeListener);
        popupView.release();
    }

    public void show2() {
        if (popupView == null) return;
        //如果popupwindow当前是显示的 则put事件 用于统计popupwindow被操作
        if (popupView.isMenuVisible()) {
            StatisticsReporter2.reportEvent(new String[]{});
        }

        // Taps within 150 ms of the previous one end here, before any view changes.
        if (ActivityUtils.isFastClick(150L)) return;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        if (popupView != null && popupView.getPopupRoot() != null)
            popupView.getPopupRoot().setVisibility(View.VISIBLE);

        // A view can have only one parent, and adding one that already has a parent throws, so the
        // root is added only when parentless, after the container is emptied.
        if (popupView != null && popupView.getPopupRoot() != null && popupView.getPopupRoot().getParent() == null) {
            if (popupContainer != null) {
                popupContainer.removeAllViews();
                popupContainer.addView(popupView.getPopupRoot());
            }
        }

        // The mask is stretched to fill its parent before it fades in.
        if (popupView != null && popupView.getMaskView() != null) {
            popupView.getMaskView().setLayoutParams(params);
        }
        //先更新下登录显示
        updateLoginView();

        // Retries the ad when no load has succeeded yet or the last one failed.
        if (!adLoaded) {
            loadWeatherAd();
        }
        updateMenuItems();

        if (listener != null) {
            listener.onMenuPopupOpenOrClose(true);
        }
        //动画
        ObjectAnimator tx1 = ObjectAnimator.ofFloat(popupView.getMenuContent(), "translationY",
                ResourceUtils.getDimension(CompatBrowser.getApplication(), R.dimen.dimen_360dp),
                -ResourceUtils.getDimension(CompatBrowser.getApplication(), R.dimen.dimen_15dp));
        tx1.setInterpolator(new DecelerateInterpolator());
        tx1.setDuration(200);

        ObjectAnimator tx2 = ObjectAnimator.ofFloat(popupView.getMenuContent(), "translationY",
                -ResourceUtils.getDimension(CompatBrowser.getApplication(), R.dimen.dimen_15dp),
                ResourceUtils.getDimension(CompatBrowser.getApplication(), R.dimen.dimen_10dp));
        tx2.setDuration(200);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(popupView.getMaskView(), View.ALPHA, 0.5f, 1.0f);
        alpha.setDuration(400);

        // Builder calls are relative to tx1, so alpha starts with tx1. The content rises from
        // 360dp below to 15dp above rest in 200 ms, then moves to 10dp below in another 200 ms,
        // while the mask fades from 0.5 to 1 over the full 400 ms.
        AnimatorSet as = new AnimatorSet();
        as.play(tx1).before(tx2).with(alpha);
        as.start();


    }


    private void setLoginEnabled(boolean enabled) {
        if (popupView.getLoginCheckView() != null) {
            popupView.getLoginCheckView().setEnabled(enabled);
        }
    }

    private void loadAd(WeatherADNetDataBean adData) {
        // Hidden first so a stale ad never shows while a new one loads; only a successful callback
        // shows it again.
        setAdVisible(false);
        if (adData != null && hasAdContent(adData) && popupView.getAdImageView() != null) {
            final String url = adData.menuAd.data.url;
            //加载之前先清除

            clearAd();
            //非gif图片
            if (!adData.menuAd.data.img.endsWith(".gif")) {
                // The suffix check is case-sensitive, so an image ending ".GIF" goes through
                // ImageLoader rather than GifLoadUtil.
                ImageLoader.with(activity).load(adData.menuAd.data.img, popupView.getAdImageView(), new Callback() {
                    @Override
                    public void onError() {
                        //加载失败 处理
                        clearAd();
                        adLoaded = false;

                    }

                    @Override
                    public void onSuccess() {
                        //加载成功
                        setAdVisible(true);
                        adLoaded = true;

                    }
                });
            } else {
                GifLoadUtil.loadGif(adData.menuAd.data.img, popupView.getAdImageView(), new GifLoadUtil.GifLoadCallback() {
                    @Override
                    public void onError() {
                        //加载失败 处理
                        clearAd();
                        adLoaded = false;
                    }

                    @Override
                    public void onSuccess() {
                        //加载成功
                        setAdVisible(true);
                        adLoaded = true;

                    }
                });
            }
        } else {
            // With no image or no ad view, adLoaded keeps its previous value.
            clearAd();
        }
    }

    private void setAdVisible(boolean showAd) {
        popupView.setAdVisible(showAd);
    }

    public void updateLoginTitle(WeatherADNetDataBean adData) {

        // Acts only when the payload carries a non-empty login title; otherwise the stored title
        // stays unchanged.
        if (adData != null && adData.login != null && adData.login.data != null && !TextUtils.isEmpty(adData.login.data.title)) {

            String userName = userAccount.getNickname();

            if (TextUtils.isEmpty(userName)) {
                userName = userAccount.getUser();
            }
            // This check uses credentials and name only; updateLoginView also requires a passid.
            if (!userAccount.hasCredentials() || TextUtils.isEmpty(userName)) {
                popupView.setLoginText(false, adData.login.data.title);
            } else {
                popupView.setLoginText(true, userName);
            }
            loginTitle = adData.login.data.title;
        }

    }

    public void loadWeatherAd() {
        // Reads the shared static data, which may be null; loadAd then clears the ad and
        // updateLoginTitle does nothing.
        adData = WeatherPresenter.adData;
        loadAd(adData);

        updateLoginTitle(adData);
    }

    void addFavorite() {
        IWebService service = ServiceManager.getInstance().getService("BrowserActivity_web_controller", IWebService.class);
        if (service != null) {
            service.showAddSelect();
        }
        // Recorded even when the service is missing.
        StatisticsReporter2.recordEvent(new String[]{"addfavoNgB"});
    }

    /**
     * 判断广告是否有链接
     */
    private boolean hasAdLink(WeatherADNetDataBean adData) {
        return adData != null && adData.menuAd != null && adData.menuAd.data != null && !TextUtils.isEmpty(adData.menuAd.data.url);
    }

    /**
     * An ad counts as loadable when it has an image; the link is checked separately on click.
     */
    private boolean hasAdContent(WeatherADNetDataBean adData) {
        return hasAdImage(adData);
    }

    private void setNightMode(boolean isNightMode) {
        nightMode = isNightMode;
        popupView.setNightMode(isNightMode);
    }

    private boolean hasAdImage(WeatherADNetDataBean adData) {
        return adData != null && adData.menuAd != null && adData.menuAd.data != null && !TextUtils.isEmpty(adData.menuAd.data.img);
    }

    public void hide() {
        // Drops any pending detach so only one runs, 150 ms after the latest call; the listener
        // and dismiss run at once.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 150);

        if (listener != null) {
            listener.onMenuPopupOpenOrClose(false);
        }
        showing = false;
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    public void hideWithAnimation() {
        // Detaches at once, and only while the root is visible; the listener and flag are updated
        // in either case.
        if (popupView != null && popupView.getPopupRoot() != null && popupView.getPopupRoot().getVisibility() == View.VISIBLE) {
            popupView.getPopupRoot().setVisibility(View.INVISIBLE);
            if (popupContainer != null) {
                popupContainer.removeAllViews();
                popupContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            }
        }

        if (listener != null) {
            listener.onMenuPopupOpenOrClose(false);
        }
        showing = false;
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    public void setBackEnabled(boolean enabled) {
        if (popupView.getBackView() != null) {
            popupView.getBackView().setEnabled(enabled);
        }
    }

    void onNightModeChecked(View view) {
        // Passes the checked state the view holds at call time; any other view type is ignored.
        if (view != null && view instanceof CheckableImageView) {
            BrowserMenuActions.toggleNightMode(((CheckableImageView) view).isChecked());
        }
    }

    public void setListener(MenuPopupListener listener) {
        this.listener = listener;
    }

    public void setHistoryEnabled(boolean enabled) {
        if (popupView.getHistoryView() != null) {
            popupView.getHistoryView().setEnabled(enabled);
        }
    }

    void openNightMode(View view) {
        BrowserMenuActions.toggleNoTraceBrowse();
    }

    /**
     * Receives true when show2 opens the menu and false from hide and hideWithAnimation.
     */
    public interface MenuPopupListener {
        void onMenuPopupOpenOrClose(boolean open);
    }
}
