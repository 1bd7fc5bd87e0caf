/*
 * Shows a single URL in a WebView inside a sliding activity, with a back button, a close button
 * and a title. Other code opens it through the static start helpers, which pack the URL, title and
 * source code into intent extras. onCreate builds the WebView in code, wires a WebViewClient that
 * shows or removes a shared ErrorPageView, and loads the URL. A load error records the current URL
 * in lastUrl, and the error page's refresh callback reloads it. onDestroy detaches the WebView and
 * destroys it.
 */
package com.veltetor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.setting.SlidingActivity;
import com.veltetor.utils.BrowserApi;
import com.veltetor.view.ErrorPageView;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.veltetor.webview_checkmode.WebViewConfigurer;

public class WebViewActivity extends SlidingActivity {

    /**
     * Passed as the from argument and stored under EXTRA_START_FROM; nothing in this class reads
     * the value back.
     */
    public static final int FROM_START_BROWSER_ACTIVITY_OTHER = 0; //其它入口
    public static final int FROM_START_BROWSER_ACTIVITY_USER_PER = 1;

    public static final String EXTRA_START_FROM = "extra_from";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_LEFT_TITLE = "extra_left_title";

    private ImageView backButton;
    private TextView titleView;
    private ImageView closeButton;
    private FrameLayout contentContainer;
    private BrowserWebView webView;
    /**
     * The WebView's URL at the most recent load error, and the page that the error view's refresh
     * reloads.
     */
    private String lastUrl;

    private ErrorPageView errorPageView;

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required, and it works
     * with no activity at hand.
     */
    public static void start(String url, String leftTitle, int from) {
        Intent intent = new Intent(CompatBrowser.getApplication(), WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_LEFT_TITLE, leftTitle);
        intent.putExtra(EXTRA_START_FROM, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CompatBrowser.getApplication().startActivity(intent);
    }

    public static void startLicencePage(int from) {
        start(BrowserApi.jsBrowserUrl, null, from);
    }

    public static void startPrivacyPage(int from) {
        start(BrowserApi.privacyUrl, null, from);

    }

    @Override
    public void finish() {
        super.finish();
        // Set right after finish, so the same exit animation plays for the close button, back at
        // the first page, and any other finish call.
        overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // 如果可以返回上一页面
        if (webView != null && webView.canGoBack()) {
            // 则返回到上一页面
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_web);
        updateImmersionBar();
        createMask();
        backButton = findViewById(R.id.web_nav_back);
        closeButton = findViewById(R.id.web_nav_close);
        titleView = findViewById(R.id.web_nav_title);

        contentContainer = findViewById(R.id.content);

        // When no title extra is given, the title keeps whatever text the layout defines.
        String leftTitle = getIntent().getStringExtra(EXTRA_LEFT_TITLE);
        if (!TextUtils.isEmpty(leftTitle)) {
            titleView.setText(leftTitle);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the button steps back through web history before
                // it closes the screen.
                onBackPressed();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A single instance is reused; it is attached to the container only when a load fails.
        errorPageView = new ErrorPageView(this);
        errorPageView.setCallback(new ErrorPageView.ErrorPageCallback() {
            @Override
            public void onRefresh() {
                reloadLastUrl();
            }
        });
        webView = new BrowserWebView(this);
        WebViewConfigurer.configure(getApplicationContext(), webView);
        // Both overrides are empty, so progress and page titles do not update the UI.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //没有错误页面则移除现有的错误页面
                if (!errorPageView.isHasError() && errorPageView != null && errorPageView.getParent() != null) {
                    // View changes must run on the UI thread; from another thread the removal is
                    // posted to the container's message queue.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        contentContainer.removeView(errorPageView);
                    } else {
                        contentContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                contentContainer.removeView(errorPageView);
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The blank view is hidden at the start of each load only while the network is
                // available; offline, the error state stays as it was.
                if (NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        errorPageView.showBlankView(false);
                    } else {
                        if (view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    errorPageView.showBlankView(false);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // lastUrl takes webView.getUrl(), the page currently shown, not failingUrl, so a
                // failed sub-resource still refreshes the whole page.
                if (URLUtil.isValidUrl(failingUrl)) {
                    lastUrl = webView.getUrl();
                    // The parent check keeps the view from being added twice, since addView throws
                    // for a child that already has a parent.
                    if (errorPageView.getParent() == null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            contentContainer.addView(errorPageView);
                            errorPageView.showBlankView(true);
                        } else {
                            contentContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    contentContainer.addView(errorPageView);
                                    errorPageView.showBlankView(true);
                                }
                            });
                        }

                    }
                }

            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        // The WebView is attached even when the URL is empty, which leaves a blank page.
        contentContainer.addView(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // mIsModeNight comes from the superclass, and applyNightMode currently has an empty body.
        applyNightMode(mIsModeNight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from the view hierarchy before destroy, because the platform
            // expects a detached WebView when destroy is called.
            contentContainer.removeView(webView);
            webView.removeAllViews();
            webView.freeMemory();
            webView.destroy();
        }
    }

    private void applyNightMode(boolean isModeNight) {
    }

    private void reloadLastUrl() {
        // Does nothing until a load error has recorded a URL.
        if (webView != null && !TextUtils.isEmpty(lastUrl)) {
            webView.loadUrl(lastUrl);
        }
    }
}
