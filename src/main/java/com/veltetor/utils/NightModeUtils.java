/*
 * Switches web pages and the popup UI between night and day. setWebViewNightMode injects the
 * script from NightModeJsManager, then calls the page function applyNightMode or removeNightMode
 * through a javascript: URL and sets the WebView background to black or white. nightModeState is
 * one static flag shared across all WebViews. showNightModePopup shows a full-screen
 * NightChangeView whose switch writes the choice into BrowserSettings.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.rules.NightModeJsManager;
import com.veltetor.view.NightChangeView;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webview_checkmode.WebViewJsUtils;

public class NightModeUtils {
    private static String TAG = "NightModeUtil";
    /**
     * Set to 0 the first time night mode is applied and reset to -1 when it is turned off. No
     * other value is written here.
     */
    private static int nightModeState = -1;
    /**
     * 修改 Webview 是否夜间模式
     */
    public static void setWebViewNightMode(boolean nightMode, WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            // The script is injected on both branches, before the apply or remove call.
            WebViewJsUtils.loadUrl(webView, "javascript:" + getNightModeScript());
            if (nightMode) {
                enableWebViewNightMode(webView);
                // Repeated night calls leave the flag at 0; only a day call moves it back to -1.
                if (nightModeState == -1) {
                    nightModeState = 0;
                }
            } else {
                disableWebViewNightMode(webView);
                nightModeState = -1;
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers get no error.
            e.printStackTrace();
        }
    }

    /**
     * 启用 webView 夜间模式
     */
    public static void enableWebViewNightMode(WebView webView) {
        // Unlike setWebViewNightMode, this neither injects the script nor updates nightModeState.
        if (webView != null) {
            webView.setBackgroundColor(android.graphics.Color.BLACK);
            WebViewJsUtils.loadUrl(webView, "javascript:" + "applyNightMode()");
        }
    }

    /**
     * 阅读模式是否为夜间模式
     */
    public static boolean isReaderNightMode() {
        Application application = CompatBrowser.getApplication();
        if (application == null) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        if (preferences == null) {
            return false;
        }
        // Returns false when the application or the preferences are unavailable, or when the key
        // was never written.
        return preferences.getBoolean("reader_mode_night_53", false);
    }

    /**
     * 获取夜间模式的 js
     */
    public static String getNightModeScript() {
        return NightModeJsManager.getScript();
    }

    /**
     * 关闭 webView 夜间模式
     */
    private static void disableWebViewNightMode(WebView webView) {
        if (webView != null) {
            webView.setBackgroundColor(android.graphics.Color.WHITE);
            WebViewJsUtils.loadUrl(webView, "javascript:" + "removeNightMode()");
        }
    }


    public static void showNightModePopup(Activity activity) {
        // Returns quietly for a dead activity. isFinishing is checked again just before showing.
        if (!ActivityUtils.isActivityAlive(activity)) return;
        NightChangeView.OnSwitchNightModelListener listener = new NightChangeView.OnSwitchNightModelListener() {

            @Override
            public void onSwitch(boolean flag) {
                // The listener only stores the choice in BrowserSettings; nothing here updates
                // WebViews.
                BrowserSettings.getInstance().setNightMode(flag);
            }
        };
        PopupWindow popupWindow = new PopupWindow(activity);
        NightChangeView nightChangeView = new NightChangeView(activity);
        nightChangeView.setOnSwitchNightModelListener(listener);
        nightChangeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Disabling clipping lets the full-screen popup extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        nightChangeView.setPop(popupWindow);
        popupWindow.setContentView(nightChangeView);
        // A non-null background lets a PopupWindow be dismissed by an outside touch or the back
        // key on older platform versions.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(CompatBrowser.getApplication(), R.drawable.color_black));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        if (!activity.isFinishing()) {
            // Centred on the decor view with no offset.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

}
