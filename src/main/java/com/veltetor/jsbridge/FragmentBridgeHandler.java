/*
 * Connects the bridge calls declared by BaseBridgeHandler to one BaseBridgeWebViewFragment,
 * overriding the page-bound hooks so they act on that fragment and its activity. Nearly every
 * override first checks with ActivityUtils.isAlive that both the fragment and its activity are
 * still alive, and otherwise does nothing or returns a default, since bridge calls can arrive
 * after the page has gone. Sharing, status-bar changes and back interception additionally require
 * the fragment to be visible. The launch methods inherited from the base class are left as they
 * are.
 */
package com.veltetor.jsbridge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.homepages.MyMenuWebFragment;
import com.veltetor.homepages.TaskCenterWebFragment;
import com.veltetor.jsbridge.bean.TitleBarStyleBean;
import com.veltetor.share.AppShareHelper;
import com.veltetor.share.ShareBean;
import com.veltetor.share.ShareCallback;
import com.veltetor.share.ShareDispatcher;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.StatusBarUtils;
import com.usercenter2345.library1.model.User;

public class FragmentBridgeHandler extends BaseBridgeHandler {
    /**
     * The single fragment every override acts on; it is set at construction and never reassigned
     * in this class.
     */
    protected BaseBridgeWebViewFragment fragment;

    public FragmentBridgeHandler(BaseBridgeWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void setTitleBarStyle(TitleBarStyleBean titleBarStyleBean) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            fragment.setTitleBarStyle(titleBarStyleBean);
        }

    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Only the fragment's liveness is checked here, not its activity, and a null refreshLayout
        // makes the call a no-op. The same flag drives pull-to-refresh, the view's enabled state
        // and header translation, so the three stay in step.
        if (ActivityUtils.isAlive(fragment)) {
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setEnableRefresh(enabled);
                fragment.refreshLayout.setEnabled(enabled);
                fragment.refreshLayout.setEnableHeaderTranslationContent(enabled);
            }
        }
    }

    @Override
    public void setTitleBarColors(String navigationTextColor, String navigationColor) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            try {
                // Each colour is applied only when non-empty. Color.parseColor throws
                // IllegalArgumentException on text it cannot parse, so with "#GG0000" as
                // navigationTextColor the catch below swallows the error and navigationColor is
                // not applied either.
                if (!TextUtils.isEmpty(navigationTextColor))
                    fragment.setRefreshBackgroundColor(Color.parseColor(navigationTextColor));
                if (!TextUtils.isEmpty(navigationColor))
                    fragment.setHeaderColor(Color.parseColor(navigationColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loginAndReport(String source, PropEvent propEvent) {
        if (!ActivityUtils.isAlive(fragment) || !ActivityUtils.isAlive(fragment.getActivity())) {
            return;
        }
        String source2;
        // The login source is chosen from the fragment type rather than from the caller's source
        // argument, with an empty source for any other fragment.
        if (fragment instanceof MyMenuWebFragment) {
            source2 = "ld_login_fromMinePage";
        } else if (fragment instanceof TaskCenterWebFragment) {
            source2 = "ld_login_fromTaskCentre";
        } else {
            source2 = "";
        }
        UserCenterManager.getInstance().toLogin(true, new LoginCallback(source2) {
            @Override
            protected void onLoginSuccess(String source, User user, int type) {
                super.onLoginSuccess(source, user, type);
                if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
                    // The caller's PropEvent is changed in place. The same object, already
                    // reported once below as passed in, is reported again with eventId loginsuc
                    // after a successful login. For example, an event with eventId click yields a
                    // click report now and a loginsuc report on success.
                    propEvent.eventId = "loginsuc";
                    StatisticsReporter.report(propEvent);
                }
            }
        });

        // This immediate report happens whatever the login outcome. A null event, or one with an
        // empty eventId, is reported neither here nor on success.
        if (propEvent != null && !TextUtils.isEmpty(propEvent.eventId)) {
            StatisticsReporter.report(propEvent);
        }

    }

    @Override
    public int getPageFrom() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            return fragment.getPageFrom();
        }
        return 0;
    }

    @Override
    public int getPageType() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            return fragment.getPageType();
        }
        return 0;
    }

    @Override
    public void onHostBack() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            fragment.onHostBack();
        }
    }

    @Override
    public int isInterceptBack() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            // Back is intercepted (1) only while the fragment is alive, attached to a live
            // activity and visible. Every other case returns 0, unlike the base default of 1.
            if (fragment.isVisible()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void hideStatusBar() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            fragment.resetAdState();
        }
    }

    @Override
    public void setStatusBar(String color, boolean isLightMode) {
        if (!ActivityUtils.isAlive(fragment) || !ActivityUtils.isAlive(fragment.getActivity())) {
            return;
        }

        if (!fragment.isVisible()) {
            return;
        }
        // A colour makes the stub as tall as the status bar and paints it with that colour string;
        // an empty colour instead fixes the height of the immersion_bar_stub view inside rootView.
        // The font mode is applied in both cases, after the view change.
        if (!TextUtils.isEmpty(color)) {
            StatusBarUtils.setViewHeightToStatusBar(fragment.statusBarStub);
            StatusBarUtils.setBackgroundColorString(fragment.statusBarStub, color);
        } else {
            StatusBarUtils.setViewHeightFixed(fragment.rootView, R.id.immersion_bar_stub);
        }
        StatusBarUtils.applyStatusBarFont(fragment.getActivity(), isLightMode);
    }

    @Override
    public void showAdView(String adId) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            if (TextUtils.isEmpty(adId)) {
                return;
            } else {
                // adId goes to fragment.updateViewVisibility, and an empty id leaves the fragment
                // untouched.
                fragment.updateViewVisibility(adId);
            }
        }
    }

    @Override
    public void shareViaApp(String appId) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            if (!fragment.isVisible()) {
                return;
            }
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            // The AppShareHelper is created for its constructor's effect and not kept. It runs
            // only for a visible fragment and a non-empty appId.
            new AppShareHelper(fragment.getActivity(), appId);
        }
    }

    @Override
    public void setTitle(String title) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            if (TextUtils.isEmpty(title)) {
                return;
            } else {
                // A non-empty title is passed to fragment.showAdView, and empty titles are
                // ignored.
                fragment.showAdView(title);
            }
        }
    }

    @Override
    public void closeWindow() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            Activity activity = fragment.getActivity();
            // When the host is BrowserActivity the window is left open; any other host activity is
            // finished.
            if (activity instanceof BrowserActivity) {
                return;
            }
            activity.finish();
        }
    }

    @Override
    public String getUrl() {
        // Returns the fragment's extra data while the fragment is alive, checking only the
        // fragment, and otherwise falls back to the base empty string.
        if (ActivityUtils.isAlive(fragment)) {
            return fragment.getExtraData();
        }
        return super.getUrl();
    }

    @Override
    public void refresh() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            fragment.loadInitialPage();
        }
    }

    @Override
    public void handleEncodedCommand(String base64Data, PropEvent propEvent) {
        if (!ActivityUtils.isAlive(fragment) || !ActivityUtils.isAlive(fragment.getActivity())) {
            return;
        }
        if (TextUtils.isEmpty(base64Data)) {
            return;
        }
        // The switch is checked before decoding, so while AdSwitchManager is disabled nothing is
        // decoded or opened.
        if (!AdSwitchManager.isEnabled()) {
            //屏蔽广告
            return;
        }

        try {
            // Decodes with Base64.DEFAULT and turns the bytes into a String using the platform
            // default charset.
            base64Data = new String(Base64.decode(base64Data, Base64.DEFAULT));
        } catch (Throwable e) {
            //某些类型base64解析不出来会报错，避免无视此异常导致程序挂掉
            LogUtil.log(e.getMessage());
            // The failure is logged and reported as a dev_exception event instead of propagating
            // to the bridge caller.
            StatisticsReporter2.reportEvent("dev_exception", e.getMessage());
        }
        // A payload that decodes to empty text stops here, before reaching
        // DeeplinkHelper.openBusinessSdk.
        if (TextUtils.isEmpty(base64Data)) {
            return;
        }
        DeeplinkHelper.openBusinessSdk(base64Data, propEvent);
    }

    @Override
    public void loadUrl(String url) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            if (TextUtils.isEmpty(url)) {
                return;
            } else {
                // A non-empty URL is handed to fragment.onAdScroll rather than loaded by this
                // handler.
                fragment.onAdScroll(url);
            }
        }
    }

    @Override
    public void reportEvent(String jsonStr, PropEvent refer) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            // Non-empty JSON is passed, together with its refer event, to
            // DeeplinkHelper.openPlanetDeeplink.
            DeeplinkHelper.openPlanetDeeplink(jsonStr, refer);
        }
    }

    @Override
    public void login() {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            // login here starts UserCenterManager.bindPhone with the host activity.
            UserCenterManager.getInstance().bindPhone(fragment.getActivity());
        }
    }

    @Override
    public void share(ShareBean shareBean) {
        if (!ActivityUtils.isAlive(fragment) || !ActivityUtils.isAlive(fragment.getActivity())) {
            return;
        }
        if (!fragment.isVisible()) {
            return;
        }
        fragment.showShare(shareBean);
    }

    @Override
    public void shareOnPlatform(String thirdPartyId, ShareBean shareBean, ShareCallback shareCallback) {
        if (!ActivityUtils.isAlive(fragment) || !ActivityUtils.isAlive(fragment.getActivity())) {
            return;
        }
        if (!fragment.isVisible()) {
            return;
        }
        // shareOnPlatform and shareWithCallback both go through ShareDispatcher with the host
        // activity, and the JSON variant also needs a non-empty jsonStr; share instead shows the
        // fragment's own share UI.
        ShareDispatcher.dispatch(fragment.getActivity(), thirdPartyId, shareBean, shareCallback);
    }

    @Override
    public void shareWithCallback(String platform, String jsonStr, ShareCallback callback) {
        if (ActivityUtils.isAlive(fragment) && ActivityUtils.isAlive(fragment.getActivity())) {
            if (!fragment.isVisible()) {
                return;
            }
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            ShareDispatcher.dispatchJson(fragment.getActivity(), platform, jsonStr, callback);
        }
    }


}
