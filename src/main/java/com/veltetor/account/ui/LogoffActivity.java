/*
 * Shows the passport account logoff page in a WebView and switches the screen into a logged-off
 * mode once the page reports the logout through the UserCenter JavaScript bridge. onCreate builds
 * the page URL from the user cookie, parsed by parseUrl, and registers the bridge before loading
 * the page. LogoffBridgeListener calls setLoggedOff, which turns off slide-to-close. From then on,
 * the title-bar back button and the back key start BrowserActivity with FLAG_ACTIVITY_CLEAR_TOP
 * instead of just finishing this screen.
 */
package com.veltetor.account.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.webviewbridge.UserCenterBridge;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.setting.SlidingActivity;
import com.veltetor.utils.EnvUrls;
import com.veltetor.view.TitleBarLayout;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.veltetor.webview_checkmode.WebViewConfigurer;
import com.usercenter2345.library1.util.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户注销
 */
public class LogoffActivity extends SlidingActivity {

    private static final String EMPTY = "";
    public static final String ACCOUNT_LOGOFF_URL = EnvUrls.getPassportUrl() + "/clientapi/logOff/index";

    public static final String INTERFACE_NAME = "UserCenter";

    private FrameLayout contentLayout;
    private TitleBarLayout titleBar;
    private BrowserWebView webView;
    /**
     * Stays false until the bridge reports the logout, and decides where back navigation goes.
     */
    private boolean loggedOff;

    private void initWebView() {
        webView = new BrowserWebView(this);
        WebViewConfigurer.configure(getApplicationContext(), webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setSupportMultipleWindows(false);//不允许弹窗
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Setting a WebViewClient keeps link navigation inside this WebView; the overrides only
        // defer to the default behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 解析url参数
     *
     * @param urlstr 需要解析的url
     * @return 解析后的map
     */
    public static Map<String, String> parseUrl(String urlstr) {
        Map<String, String> map = new HashMap<>();
        String decode;

        // An empty string returns an empty map before any decoding is attempted.
        if (urlstr.length() <= 0) {
            return map;
        }
        try {
            // The whole string is decoded before it is split, so an encoded & or = inside a value
            // becomes a real separator.
            decode = URLDecoder.decode(urlstr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decode = urlstr;
        }
        String[] split = decode.split("[&]");
        if (split.length <= 0) {
            return map;
        }
        for (String sp : split) {
            String[] split1 = sp.split("[=]");
            // A pair without a value maps to an empty string, and only the text before a second =
            // is kept; for example, "a=1&b&c=2=3" gives a to 1, b to empty and c to 2. A repeated
            // key keeps its last value.
            if (split1.length <= 1) {
                map.put(split1[0], EMPTY);
            } else {
                map.put(split1[0], split1[1]);
            }
        }
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_web);
        createMask();
        updateImmersionBar();

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar);
        TextView title = (TextView) findViewById(R.id.abs_title);
        title.setText(R.string.back);

        contentLayout = (FrameLayout) findViewById(R.id.content);
        initWebView();
        // resumeTimers acts on all WebViews in the process, so timers paused by another WebView
        // are restarted before this page loads.
        webView.resumeTimers();
        contentLayout.addView(webView);
        // The bridge is added before loadUrl so the logoff page can call it under the name
        // UserCenter.
        webView.addJavascriptInterface(new UserCenterBridge(new LogoffBridgeListener(this)), INTERFACE_NAME);

        // The page URL ends with the MD5Utils.strMD5 result of a string assembled from the parsed
        // user cookie values.
        Map<String, String> stringStringMap = parseUrl(EMPTY + AccountManager.getInstance().getUserCookie());
        String passid = "passid=" + stringStringMap.get(EMPTY);
        String logOff = passid + EMPTY + stringStringMap.get(EMPTY) + EMPTY;
        String url = ACCOUNT_LOGOFF_URL + "/" + MD5Utils.strMD5(logOff);

        webView.loadUrl(url);

        applyNightMode(mIsModeNight);

        titleBar.setTitleClickListener(new TitleBarLayout.OnTitleClickListener() {
            @Override
            public void onClickBack() {
                // After logoff the back button returns to BrowserActivity; before logoff the
                // screen just closes, with isFinishing guarding against a second finish call.
                if (loggedOff) {
                    returnToBrowser();
                } else {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key after logoff is taken over; every other key, and the back key before
        // logoff, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && loggedOff) {
            returnToBrowser();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void applyNightMode(boolean night) {
        titleBar.setNightMode(night);
    }

    private void setLoggedOff(boolean loggedOff) {
        // Sliding is disabled whatever the argument, so a swipe can no longer close the screen
        // once the logout is reported.
        setCanSliding(false);
        this.loggedOff = loggedOff;
    }

    /**
     * 注销成功后，注销页面禁用滑动关闭，返回按钮、后退按键直接回退到主页面
     */
    private void returnToBrowser() {
        if (!isFinishing()) {
            Intent intent = new Intent(this, BrowserActivity.class);
            // With CLEAR_TOP, an existing BrowserActivity in the task is brought forward and the
            // activities above it, this one included, are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public static class LogoffBridgeListener implements UserCenterBridge.UserCenterBridgeListener {

        public WeakReference<LogoffActivity> activityRef;

        public LogoffBridgeListener(LogoffActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void userLogout() {
            // The listener holds the activity weakly and drops the call unless
            // ActivityUtils.isActive accepts the activity, which is null once it has been
            // collected.
            if (activityRef == null) {
                return;
            }
            LogoffActivity activity = activityRef.get();
            if (!ActivityUtils.isActive(activity)) {
                return;
            }
            activity.setLoggedOff(true);
        }

        @Override
        public void onError() {
        }
    }
}
