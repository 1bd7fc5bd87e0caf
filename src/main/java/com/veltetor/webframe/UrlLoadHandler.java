package com.veltetor.webframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Decides which links a page may not load itself. Web addresses stay in the page; links of other
 * schemes (tel:, mailto:, intent:, apps' own schemes) open the app that handles them. Such an app
 * is started a moment later, so that an address the user loads meanwhile cancels it; a tab that
 * was opened only for that link and shows nothing is closed.
 */
public class UrlLoadHandler {
    static final long START_DELAY_MS = 300L;

    private static final String[] PAGE_SCHEMES = {"http:", "https:", "about:", "javascript:", "file:", "data:", "blob:"};

    private final IWebViewController controller;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingStart;

    public UrlLoadHandler(Activity activity) {
        this(null, activity);
    }

    public UrlLoadHandler(IWebViewController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public boolean shouldOverride(ITab tab, WebView view, String url) {
        return handleUrl(tab, view, url);
    }

    /** True when the page is not to load the URL itself. */
    public boolean handleUrl(final ITab tab, WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        for (String scheme : PAGE_SCHEMES) {
            if (lower.startsWith(scheme)) {
                return false;
            }
        }
        final Intent intent;
        try {
            intent = lower.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return true;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            // No app for it: an intent's fallback address loads in the page instead.
            String fallback = intent.getStringExtra("browser_fallback_url");
            if (view != null && UrlUtils.isWebUrl(fallback)) {
                view.loadUrl(fallback);
            }
            return true;
        }
        cancel();
        pendingStart = new Runnable() {
            @Override
            public void run() {
                pendingStart = null;
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    return;
                }
                if (tab != null && controller != null && controller.isCurrentTab(tab)) {
                    controller.closeEmptyTab();
                }
            }
        };
        handler.postDelayed(pendingStart, START_DELAY_MS);
        return true;
    }

    public boolean isPending() {
        return pendingStart != null;
    }

    public void cancel() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
    }
}
