/*
 * Wraps one BrowserWebView as a browser tab and keeps the tab's page state, error page,
 * screenshot, download tracking and reward presenters around it. loadUrl resets TabState, prepares
 * the presenters and starts the load. The shared webViewClient and chromeClient callbacks then
 * update TabState, pageLoading, firstPaintDone and the error flags, and they run blacklist checks
 * through BlackListHelper. Results go out to the controller (ITabOperListener) and to the
 * WebUiManager listener attached through onAttach. saveState writes history and tab fields to a
 * Bundle; the constructor runs restoreFromBundle before setWebView, so setWebView can restore that
 * history and then drop savedState.
 */
package com.veltetor.webframe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.veltetor.BrowserActivityBridege;
import com.veltetor.R;
import com.veltetor.assoc.VisitHistoryReporter;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.blacklist.BlackListHelper;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.hotwordloader.HomepageRefresher;
import com.veltetor.js.OperaStub;
import com.veltetor.js.adblock.AdBlocker;
import com.veltetor.rules.WhiteSitesManager;
import com.veltetor.search.searchengine.SearchHelper;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.reward.SearchTaskRewardHelper;
import com.veltetor.starunion.reward.StarSearchRewardPresenter;
import com.veltetor.starunion.reward.StarSearchRewardPresenter1;
import com.veltetor.view.ErrorPageView;
import com.veltetor.view.GuideForwardOrBackView;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.veltetor.webview_checkmode.WebViewConfigurer;
import com.veltetor.widget.CustomDialog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the controller through ITab, takes blacklist results from BlackListHelper through the
 * onHandle* methods, and takes delayed messages from the MessageHandler built in the constructor.
 */
public class Tab implements ITab, BlackListHelper.OnResponseListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Message id that isErrorPage posts with a 500 ms delay; handlerMessage clears receivingError
     * when it arrives.
     */
    private static final int MSG_CLEAR_RECEIVE_ERROR = 1006;

    /**
     * Bundle key under which saveState writes the tab id and restoreFromBundle reads it back.
     */
    static final String KEY_EMPTY_TAB_ID = "";
    static final String KEY_CURRENT_URL = "currentUrl";
    static final String KEY_CURRENT_TITLE = "currentTitle";
    /**
     * Key for a boolean recording whether the desktop user agent was active when saved;
     * syncUserAgent compares it with the live setting.
     */
    static final String KEY_USER_AGENT = "useragent";
    static final String KEY_APP_ID = "appid";
    static final String KEY_CLOSE_ON_BACK = "closeOnBack";

    private static final String TAG = "Tab";
    private static final String LOG_TAG = "Tab";

    /**
     * Controller given to the constructor. It supplies the activity and new tab ids, and it
     * receives capture, download, file chooser, history, focus, key and url override callbacks.
     */
    @NonNull
    private ITabOperListener operListener;

    /**
     * If the tab is foreground.
     *
     * true: in foreground;
     * false:in background;
     */
    private boolean foreground;

    /** Id of the tab. */
    private long tabId = -1L;

    /** If the tab is pending loading a website. */
    private boolean pageLoading;

    /**
     * @see {@link Tab.TabState}
     */
    protected TabState tabState;

    /** Saved bundle when the tab is in background. */
    private Bundle savedState;

    /**
     * @see {@link BrowserWebView}
     */
    private BrowserWebView webView;

    /**
     * Parent view of the webview
     */
    private ViewGroup webViewContainer;

    /** Last bitmap showing when the tab is in background */
    private Bitmap screenshot;

    /**
     * Whether url overriding is disabled for the current load.
     */
    private boolean urlOverridingDisabled;

    /** ID of the application which created the tab */
    private String appId;

    /**
     * Whether the tab should be closed when the back button is pressed.
     */
    private boolean closeOnBack;

    /**
     * The host context.
     */
    private Activity activity;

    /** the url has received an error */
    private boolean receivingError = false;

    /** fail url */
    private String failUrl;

    /** Url of the last started download. */
    private String downloadUrl;

    /** Stage of the last started download, one of the STAGE_* values. */
    private int downloadStage = 0;

    /** full icon to show of website */
    private Bitmap icon;
    /**
     * Url written by the last successful saveState call; shouldSaveState refuses a new save while
     * the page url still equals it.
     */
    private String lastSavedUrl = KEY_EMPTY_TAB_ID;

    /**
     * Cleared in onPageStarted and set in onPageFinished and onReceivedError, so it is true once
     * the current load has ended either way.
     */
    public boolean firstPaintDone = false;

    /**
     * State of the page shown in the tab.
     */
    protected static class TabState {

        /**
         * Both url and originalUrl take the requested url, and title stays null, so getTitle shows
         * the url while the page is loading.
         */
        TabState(Context context, String url) {
            this.url = url;
            originalUrl = url;
        }

        /**
         * Empty url is the home page state: isHomePageShow reports true for it, and the title
         * comes from a string resource.
         */
        TabState(Context context) {
            url = "";
            originalUrl = "";
            title = context.getString(R.string.multitab_switching_homepage_title);
        }

        String url;

        String title;

        String originalUrl;

        /**
         * Only the urls are reset; the title is kept.
         */
        public void clear() {
            url = "";
            originalUrl = "";
        }
    }

    /**
     * Notified by goBack and goForward right after the web view navigates, whether or not there
     * was history to move through.
     */
    public interface OnTabBackForwardListener {
        void onTabBack();
        void onTabForward();
    }

    /**
     * Persists the current screenshot through DataController; captureView calls it after drawing.
     */
    protected void saveThumbnail() {
        DataController.getInstance().saveThumbnail(this);
    }

    /**
     * Creates a new tab.
     *
     * @param controller Application controller.
     * @param state Saved state.
     */
    Tab(@NonNull ITabOperListener controller, Bundle state) {
        // The activity from the controller is used for TabState titles, dialogs, preferences and
        // web view creation, so the controller must already hold it.
        operListener = controller;
        activity = operListener.getActivity();
        tabState = new TabState(activity);
        // The view is created here but attached only after restoreFromBundle, so that setWebView
        // finds savedState and can restore history into it.
        final BrowserWebView webView = WebViewConfigurer.createWebView(activity);
        // When the page loses focus, the reward guides are dismissed and the H5 presenter is
        // stopped. Each presenter stays null until the first loadUrl, hence the null checks.
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (starSearchPresenter != null) {
                        starSearchPresenter.dismissGuide();
                    }
                    if (rewardPresenter != null) {
                        rewardPresenter.dismissGuide();
                    }

                    if (h5RewardPresenter != null) {
                        h5RewardPresenter.stop();
                    }
                }
            }
        });

        pageLoading = false;
        foreground = false;
        // With a null bundle nothing changes and savedState stays null. Otherwise the id, app id,
        // close-on-back flag and saved url and title are read from it.
        restoreFromBundle(state);
        // -1 means no id was restored, so a fresh id is taken from the controller. A bundle
        // without the id key yields 0 from getLong, and that 0 is kept.
        if (getId() == -1L) {
            tabId = controller.getTabNextId();
        }
        // Goes through the two-argument overload with restoreState true, which attaches the
        // clients and listeners and, when a bundle was given, restores its history.
        setWebView(webView);
        // Created only after setWebView, so code reached during setWebView must not rely on the
        // handler; isErrorPage is its only sender here.
        handler = new HandlerUtils.MessageHandler(this);
        adBlocker = new AdBlocker();
        // Links blacklist query results back to this tab's onHandleBlacklist and visited-url
        // callbacks.
        BlackListHelper.getInstance().setOnResponseListener(this);

        // Filled only through onHandleAddUrlToMap; checkBlackList reads it to throttle repeated
        // queries.
        visitedUrls = new HashMap<>();
    }

    /**
     * Adds the error page to the web view container.
     */
    @Override
    public void addErrorPage() {
        // No-op until showErrorPage has created the view.
        if (errorPage == null) {
            return;
        }
        
        // The error page is added on top of whatever the container holds; without a container it
        // is only switched to its blank state.
        if (webViewContainer != null) {
            webViewContainer.addView(errorPage);
        }
        errorPage.showBlankView(true);
        // Lets horizontal slides on the error page drive the same back/forward guide as the web
        // page.
        errorPage.setPageSlideTouchListener(guideView);
    }

    /**
     * add onscroll listener.
     *
     * @param listener onscroll listener.
     */
    @Override
    public void addWebViewScrollChangedListener(BrowserWebView.OnWebViewScrollChanged listener) {
        if (webView != null && webView instanceof BrowserWebView) {

            ((BrowserWebView) webView).addScrollListener(listener);
        }
    }

    /**
     * Whether can go back in the history of this tabState.
     *
     * @return true if can go back.
     */
    @Override
    public boolean canGoBack() {
        // A destroyed or detached tab reports no history.
        return webView == null ? false : webView.canGoBack();
    }

    /**
     * Whether can go forward in the history of this tabState.
     *
     * @return If can go forward.
     */
    @Override
    public boolean canGoForward() {
        return webView == null ? false : webView.canGoForward();
    }

    /**
     * Capture the screen to a bitmap.
     */
    @Override
    public void capture() {
        // Draws the home page view, when the service provides one, into the shared screenshot
        // bitmap. The controller is told the capture finished even when the service lookup fails.
        IHomePageManagerServcie service = ServiceManager.getInstance().getService(
                "BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        if (service != null) {
            final View homepage = service.getCaptureView();
            if (homepage != null) {
                captureView(homepage);
            }

            if (service.isShowingWeb()) {
                if (webView != null) {
                    // Turning the cache off drops the old drawing cache, so turning it on again
                    // makes the next read rebuild it from the current web content.
                    webView.setDrawingCacheEnabled(false);
                    webView.setDrawingCacheEnabled(true);
                }
            }
        }
        
        if (operListener != null) {
            operListener.onCaptureFinished(Tab.this);
        }
    }
    
    @Override
    public void changeErrorPageLayout(boolean isVertical) {
        if (errorPage != null) {
            errorPage.layoutChange(isVertical);
        }
    }

    @Override
    public void clearCache() {
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    @Override
    public void clearReceiveErrorFlag() {
        receivingError = false;
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        // Returns null both when the view is gone and when it has not loaded any url yet.
        if (webView != null) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                return webView.copyBackForwardList();
            }
        }

        return null;
    }

    // Web and HTML handling methods.

    /**
     * Deletes the the thumbnail from storage.
     *
     * @see #capture().
     */
    @Override
    public void deleteThumbnail() {
        // Counterpart of saveThumbnail; removes the stored image for this tab.
        DataController.getInstance().deleteThumbnail(this);
    }

    /**
     * Destroy WebView.
     */
    @Override
    public void destroy() {
        // The view is detached first so the tab no longer points at it. setWebView(null) also
        // removes it from the container and resets TabState to the home page state, and only then
        // is the view torn down.
        BrowserWebView view = webView;
        if (view != null) {
            setWebView((BrowserWebView)null);
            if (view instanceof BrowserWebView) {
                view.clearScrollListeners();
            }
            view.destroy();
        }

        // The bitmap is recycled and dropped so a later getScreenshot allocates a new one instead
        // of returning a recycled bitmap.
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshot.recycle();
            screenshot = null;
        }
    }

    /**
     * Disable url overriding for load url.
     */
    @Override
    public void disableUrlOverridingForLoad() {
        // Lasts until the next onPageFinished. While it is set, shouldOverrideUrlLoading hands
        // every navigation back to the web view after the blacklist check.
        urlOverridingDisabled = true;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public ErrorPageView getErrorPage() {
        return errorPage;
    }

    /**
     * @return The favicon for this tab, or null if none was received.
     * @see android.webkit.WebChromeClient#onReceivedIcon(WebView, android.graphics.Bitmap)
     */
    @Override
    public Bitmap getIcon() {
        // Holds the last icon from onReceivedIcon; onPageStarted clears it, so a new page shows no
        // icon until its own arrives.
        if (icon != null) {
            return icon;
        }
        return null;
    }

    /**
     * Returns an unique id for this tab.
     */
    @Override
    public long getId() {
        return tabId;
    }

    @Override
    public int getLoadFromType() {
        return loadFromType;
    }
    /**
     * Returns the original url.
     */
    @Override
    public String getOriginalUrl() {
        // originalUrl becomes null when updateTabState reads a view that has no original url; the
        // current url is then used instead.
        if (tabState.originalUrl == null) {
            return getUrl();
        }
        
        return UrlUtils.filterUrl(tabState.originalUrl);
    }

    @Override
    public int getProgress() {
        // 0 when no view is attached.
        return webView != null ? webView.getProgress() : 0;
    }

    /**
     * Returns the screenshot of the current page.
     */
    @Override
    public Bitmap getScreenshot() {
        // Locks the same monitor as restoreScreenshot, createScreenshot and restoreFromBundle, so
        // a bitmap is never created and filled at the same time. May return null if allocation
        // fails.
        synchronized (Tab.this) {
            if (screenshot != null && !screenshot.isRecycled()) {
                return screenshot;
            } else {
                return createScreenshot();
            }
        }
    }

    @Override
    public SourceRecord getSourceRecord() {
        // The log line shows the record before it is returned, for tracing which page started the
        // tab.
        LogUtil.i(TAG, ">>> Tab.getSourceRecord: tabId = " + getId() + ", mSourceRecord = " + sourceRecord
                + ", tabTitle = " + getTitle());
        return sourceRecord;
    }

    /**
     * Returns the title of the page or the empty string if the title is unknown.
     */
    @Override
    public @NonNull String getTitle() {
        if (tabState == null) {
            return "";
        }
        
        String title = tabState.title;
        if (title == null) {
            return pageLoading ? (getUrl() == null ? "" : getUrl()) : "";
        } else {
            return title;
        }
    }

    /**
     * Returs the current url of page.
     */
    @Override
    public String getUrl() {
        // Returns the filtered form of the url held in TabState, which onPageStarted, loadUrl and
        // updateTabState keep current.
        return UrlUtils.filterUrl(tabState.url);
    }

    @Override
    public BrowserWebView getWebView() {
        return webView;
    }

    @Override
    public ViewGroup getWebViewContainer() {
        return webViewContainer;
    }

    @Override
    public void goBack() {
        // Navigation and the listener call happen only with a live view.
        if (webView != null) {
            webView.goBack();

            if (backForwardListener != null) {
                backForwardListener.onTabBack();
            }
        }
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();

            if (backForwardListener != null) {
                backForwardListener.onTabForward();
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // MSG_CLEAR_RECEIVE_ERROR is the only message this handler acts on.
        switch (msg.what) {
            case MSG_CLEAR_RECEIVE_ERROR:
                clearReceiveErrorFlag();
                break;
            default:
                break;
        }
    }

    /**
     * Whether an error page that holds an error is present.
     */
    @Override
    public boolean hasErrorPage() {
        // An error page that exists but holds no error, such as one still attached after a
        // successful load, does not count.
        return errorPage != null && errorPage.isHasError();
    }

    /**Checks the foreground flag*/
    @Override
    public boolean inForeground() {
        return foreground;
    }

    @Override
    public boolean inPageLoad() {
        return pageLoading;
    }

    /**
     * Is error page.
     *
     * @return if is the error page.
     */
    @Override
    public boolean isErrorPage() {
        // Each call that answers true posts a clear message, so the flag reads true for about 500
        // ms after the first query and then resets. Example: onReceivedError sets it, isErrorPage
        // returns true, and half a second later handlerMessage clears it.
        if (isOngoingPageVisitReceivingAnError()) {
            handler.sendEmptyMessageDelayed(MSG_CLEAR_RECEIVE_ERROR, 500L);
            return true;
        }

        return false;
    }

    @Override
    public boolean isFirstPaintDone() {
        return firstPaintDone;
    }

    @Override
    public boolean isHomePageShow() {
        // True when there is no state, or when the url is empty and no error page holds an error.
        // A failed load keeps its url, so it does not count as the home page.
        return tabState == null || (TextUtils.isEmpty(tabState.url) && !hasErrorPage());
    }

    @Override
    public boolean isInBackForwardList() {
        // Scans every history entry for an exact match of the filtered current url against the
        // entry's raw url.
        WebView webView = getWebView();

        String url = getUrl();
        if (!TextUtils.isEmpty(url) && webView != null) {
            WebBackForwardList list = webView.copyBackForwardList();
            for (int i=0; i<list.getSize(); i++) {
                WebHistoryItem item = list.getItemAtIndex(i);
                if (TextUtils.equals(url, item.getUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isOngoingPageVisitReceivingAnError() {
        return receivingError;
    }

    /**
     * Loads the given JS.
     */
    @Override
    public void loadJS(String js) {
        // The string goes straight to WebView.loadUrl, so it has to be in a form loadUrl accepts,
        // such as a javascript: URL.
        if (webView != null) {
            webView.loadUrl(js);
        }
    }

    /**
     * Source of the current load; switchSearchEngineAndReload reuses it and onReceivedTitle checks
     * it for hot word loads.
     */
    private int loadFromType;

    /**Loads the given URL with the specified additional headers.*/
    @Override
    public void loadUrl(String url, Map<String, String> headers, int fromType) {
        // The source type is stored even when no view is attached, but nothing else happens then.
        loadFromType = fromType;
        if (webView != null) {
            pageLoading = true;

            // Fresh state with a null title, so the tab shows the requested url until a title
            // arrives.
            tabState = new TabState(activity, url);

            // Only marks the view offline; nothing here sets it back to online.
            if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                if (webView != null) {
                    webView.setNetworkAvailable(false);
                }
            }

            if (tabEventListener != null) {
                tabEventListener.onLoadUrl(this);
            }

            // A leftover error page from the previous load is taken down before the new one
            // starts.
            if (errorPage != null && errorPage.isHasError()) {
                removeErrorPage();
            }
            // Presenters are created on the first load and reused afterward. The star presenter's
            // success callback re-enables the search task helper.
            if (rewardPresenter == null) {
                rewardPresenter = new SearchTaskRewardHelper(activity, this);
            }
            if (h5RewardPresenter == null) {
                h5RewardPresenter = new StarSearchRewardPresenter(activity, this, 13);
            }
            if (starSearchPresenter == null) {
                starSearchPresenter = new StarSearchRewardPresenter1(activity, this, 11, 2);
                starSearchPresenter.setSearchTaskCallback(new StarSearchRewardPresenter1.SearchTaskCallback() {
                    @Override
                    public void onTaskSuccess() {
                        if (rewardPresenter != null) {
                            rewardPresenter.setEnabled(true);
                        }
                    }
                });
            }

            // The load source goes to both presenters with their fixed task ids before the page
            // starts.
            starSearchPresenter.onTaskStart(fromType, 11);
            rewardPresenter.onTaskEvent(fromType, 2);

            webView.loadUrl(url, headers);
            webView.requestFocus();
            // The blacklist check runs as soon as the load is issued, before any page callback.
            checkBlackList(url);
        }
    }

    @Override
    public void onAttach(WebUiManager.OnTabEventListener listener) {
        // Every listener call in this class null-checks the listener, so events before onAttach or
        // after onDettach are dropped.
        tabEventListener = listener;
    }

    @Override
    public void onDettach() {
        tabEventListener = null;
    }


    @Override
    public void onHandleAddUrlToMap(String url) {
        // Records when a url was checked, so checkBlackList can skip it for the next five seconds.
        recordVisitedUrl(url);
    }

    @Override
    public void onHandleBlacklist() {
        // Asks the UI to refresh the security state for this tab after a url is found on the
        // blacklist.
        if (tabEventListener != null) {
            tabEventListener.onUpdatedSecurityState(this);
        }
    }

    @Override
    public void onHandleRemoveUrlFromMap(String url) {
        // Forgets a url's check time so the next checkBlackList for it sends a query again.
        removeVisitedUrl(url);
    }

    /**
     * Pause the current tab.
     */
    @Override
    public void pause() {
        // Same guide and presenter teardown as the focus listener, followed by pausing the view.
        if (starSearchPresenter != null) {
            starSearchPresenter.dismissGuide();
        }
        if (rewardPresenter != null) {
            rewardPresenter.dismissGuide();
        }
        if (h5RewardPresenter != null) {
            h5RewardPresenter.stop();
        }
        if (null != webView) {
            webView.onPause();
        }
    }

    /**
     * Put the tab in background.
     */
    @Override
    public void putInBackground() {
        // Does nothing if the tab is already in the background, so pause runs once per transition.
        if (!foreground) return;

        foreground = false;

        pause();
        // Only the foreground tab supplies long-press context menus.
        webView.setOnCreateContextMenuListener(null);
    }

    /**Put the tab in foreground.*/
    @Override
    public void putInForeground() {
        // Does nothing if the tab is already in the foreground; otherwise resumes the view and
        // restores the activity as context menu handler.
        if (foreground) return;

        foreground = true;
        resume();
        webView.setOnCreateContextMenuListener(activity);
    }

    @Override
    public void refreshFailPage() {
        // Refreshes only when the error page is on screen and still holds an error.
        if (errorPage != null && errorPage.getParent() != null && errorPage.isHasError()) {
            errorPage.refresh();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void removeErrorPage() {
        // A detached error page is left as is and keeps its reference.
        if (errorPage == null) {
            return;
        }
        if (errorPage.getParent() != null) {
            // View changes must happen on the main thread. Off it, the removal is posted to the
            // view's queue, and the Runnable reads the field again when it runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (webViewContainer != null) {
                    webViewContainer.removeView(errorPage);
                }
                errorPage = null;
            } else {
                errorPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webViewContainer != null) {
                            webViewContainer.removeView(errorPage);
                        }
                        errorPage = null;
                    }
                });
            }
        }
    }

    @Override
    public void resetTab() {
        // Returns the tab to a blank page with a new view and no history. Any exception is caught
        // and only printed, which can leave the reset half done.
        try {
            stopLoading();

            // Clear the saved state.
            savedState = null;

            // Clear the web page and clear history.
            if (webView != null) {
                webView.clearHistory();
                // Skips destroy if the view was already torn down, so destroy is not called twice.
                if (!webView.isDestroyed()) {
                    webView.destroy();
                }
            }
            removeErrorPage();
            // Builds and attaches the new view. savedState was cleared above, so nothing is
            // restored into it.
            recreateWebView();
            // Passing null always clears the record, unlike non-null values.
            setSourceRecord(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**Resumes the paused WebView.*/
    @Override
    public void resume() {
        if (null != webView) {
            webView.onResume();
        }
    }

    /**
     * Save the tab's state in a Bundle.
     */
    @Override
    public Bundle saveState() {

        // Once the view has been destroyed, the last bundle is handed back unchanged.
        if (webView == null) {
            // The tab has already been destroyed.
            return savedState;
        }

        // Null means nothing to save: an empty url, the home page, or a url already saved last
        // time.
        if (!shouldSaveState()) {
            return null;
        }

        // Updated before the save is tried, so even a save that throws still blocks another save
        // for the same url.
        lastSavedUrl = tabState.url;

        savedState = new Bundle();

        try {

            // WebView writes its back/forward history into the bundle. An empty result is only
            // logged, and the tab fields are still added.
            WebBackForwardList history = webView.saveState(savedState);
            if (history == null || history.getSize() == 0) {
                Log.w(LOG_TAG, "Failed to save back/forward list for " + tabState.url);
            }

            savedState.putLong(KEY_EMPTY_TAB_ID, tabId);
            savedState.putString(KEY_CURRENT_URL, tabState.url);
            savedState.putString(KEY_CURRENT_TITLE, tabState.title);
            if (appId != null) {
                savedState.putString(KEY_APP_ID, appId);
            }
            savedState.putBoolean(KEY_CLOSE_ON_BACK, closeOnBack);
            // Lets syncUserAgent put the restored view back into the same user agent mode.
            savedState.putBoolean(KEY_USER_AGENT, BrowserSettings.getInstance().isDesktopUserAgent(getWebView()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return savedState;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setCloseOnBack(boolean close) {
        this.closeOnBack = close;
    }

    @Override
    public void setGuideForwardOrBackView(GuideForwardOrBackView pageSlideTouchListener) {
        this.guideView = pageSlideTouchListener;
    }

    @Override
    public void setHotWord(HotWordsEntity hotWordEntity) {
        hotWord = hotWordEntity;
    }

    @Override
    public void setNightMode(boolean value) {
        // The error page follows night mode only while it holds an error.
        if (hasErrorPage()) {
            errorPage.setNightMode(value);
        }
        
        if (webView != null) {
            if (webView instanceof BrowserWebView) {
                ((BrowserWebView) webView).setNightMode(value);
            }
        }
    }

    @Override
    public void setOnTabBackForwardListener(OnTabBackForwardListener backForwardListener) {
        this.backForwardListener = backForwardListener;
    }

    @Override
    public void setSourceRecord(SourceRecord record) {
        // Null clears the record. A non-null record is taken only when none is set or the home
        // page is showing. Example: record A is set on the home page, a site loads, then record B
        // is ignored while A remains.
        LogUtil.i(TAG, ">>> Tab.setSourceRecord: tabId = " + getId() + ", mSourceRecord = " + sourceRecord
                + ", tabTitle = " + getTitle());
        LogUtil.i(TAG, ">>> Tab.setSourceRecord: to set: " + record);
        if (record == null) {
            sourceRecord = null;
        } else {
            if (sourceRecord == null || isHomePageShow()) {
                sourceRecord = record;
            }
        }
    }

    /**
     * Sets the WebView for this tab, correctly removing the old WebView from the container view.
     */
    public void setWebView(BrowserWebView w) {
        // Convenience overload that restores savedState into the new view if any is pending.
        setWebView(w, true);
    }

    @Override
    public void setWebViewContainer(ViewGroup container) {
        webViewContainer = container;
    }

    @Override
    public void stopLoading() {
        // The listener is told loading stopped even when no view exists.
        if (webView != null) {
            webView.stopLoading();
        }

        if (tabEventListener != null) {
            tabEventListener.onTabStopLoading(this);
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(100);
        b.append(tabId);
        b.append(", incog: ");
        b.append(", title: ");
        b.append(getTitle());
        b.append(", url: ");
        b.append(getUrl());
        return b.toString();
    }

    private void removeVisitedUrl(String url) {
        // Empty urls and urls never recorded are ignored.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        if(visitedUrls != null && visitedUrls.containsKey(url)) {
            visitedUrls.remove(url);
        }
    }

    // 重新加载错误的url
    private void reloadFailUrl() {

        // Loads straight into the view, bypassing loadUrl, so presenters and the blacklist check
        // are not touched; onPageStarted still resets TabState.
        if (webView != null && !TextUtils.isEmpty(failUrl)) {
            webView.loadUrl(failUrl);
        }
    }

    private void recreateWebView() {

        // Same setup as the constructor, except that no bundle is restored and the context menu
        // listener is set on the new view here.
        tabState = new TabState(activity);
        final BrowserWebView webView = WebViewConfigurer.createWebView(activity);
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (starSearchPresenter != null) {
                        starSearchPresenter.dismissGuide();
                    }
                    if (rewardPresenter != null) {
                        rewardPresenter.dismissGuide();
                    }

                    if (h5RewardPresenter != null) {
                        h5RewardPresenter.stop();
                    }
                }
            }
        });

        webView.setOnCreateContextMenuListener(activity);
        pageLoading = false;
        // The old view is still referenced, so setWebView removes it from the container and copies
        // url, original url and title from the new blank view, leaving an empty url.
        setWebView(webView);
    }

    private void syncUserAgent() {
        // In the constructor restoreFromBundle runs before any view is set, so this returns early
        // there. The call made from setWebView during restore is the one that actually syncs.
        if (webView == null || savedState == null) {
            return;
        }
        boolean savedUserAgent = savedState.getBoolean(Tab.KEY_USER_AGENT);
        boolean currentUserAgent = BrowserSettings.getInstance().isDesktopUserAgent(webView);
        // Toggles only on mismatch. Example: saved true and current false switches the view to the
        // desktop agent; equal values leave it alone.
        if (savedUserAgent != currentUserAgent) {
            BrowserSettings.getInstance().toggleUserAgent(webView);
        }
    }

    private void showErrorPage() {
        // Created once. Refresh first tries the same query on another search engine and falls back
        // to reloading the failed url.
        if (errorPage == null) {
            errorPage = new ErrorPageView(activity);
            errorPage.setCallback(new ErrorPageView.ErrorPageCallback() {
                @Override
                public void onRefresh() {
                        if (!switchSearchEngineAndReload()) {
                            reloadFailUrl();
                        }
                    StatisticsReporter2.report(new String[]{});
                }
            });
        }

        // Attaches the page when it is not in a parent yet; otherwise it is already on screen and
        // only its blank state is shown.
        if (errorPage.getParent() == null) {
            addErrorPage();
        } else {
            errorPage.showBlankView(true);
        }
    }

    /**
     * Returns false at the first missing piece: no network, no view, no failed url, no query in
     * the failed url, no next engine, or no built url. Example: a failed result page of engine A
     * for "cats" is reloaded as engine B's result url for "cats".
     */
    private boolean switchSearchEngineAndReload() {
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            return false;
        }

        // 没有失败url直接返回
        if (webView == null || TextUtils.isEmpty(failUrl)) {
            return false;
        }

        LogUtil.d(TAG, "*** switchSearchEngineAndReload: mFailUrl = " + failUrl);
        final SearchEngineBO curSearchEngine = SearchHelper.findEngineByUrl(failUrl);
        String keyword = SearchHelper.extractQuery(curSearchEngine, failUrl);
        LogUtil.d(TAG, "*** switchSearchEngineAndReload: keyword = " + keyword);
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        // 获取下一个搜索引擎
        SearchEngineBO nextSearchEngine = SearchHelper.getNextEngine(curSearchEngine);
        if (nextSearchEngine == null) {
            return false;
        }
        LogUtil.d(TAG, "*** switchSearchEngineAndReload: nextSearchEngine = "
                + JSON.toJSONString(nextSearchEngine));

        // 获取新的搜索页url
        String newUrl = UrlUtils.buildSearchUrl(CompatBrowser.getApplication(), keyword,
                true, nextSearchEngine.url);
        if (TextUtils.isEmpty(newUrl)) {
            return false;
        }
        LogUtil.d(TAG, "*** switchSearchEngineAndReload: newUrl = " + newUrl);

        // 加载新的搜索页url
        loadUrl(newUrl, null, loadFromType);

        StatisticsReporter2.report(new String[]{});
        StatisticsReporter2.report(new String[]{});

        // Records a retry event carrying the code of the engine switched to.
        StatisticsReporter.report(PropEvent.ofEventId("retry")
                .type("search")
                .pageName("engine")
                .picId(nextSearchEngine.code));

        return true;
    }

    /**
     * Set by onAttach and cleared by onDettach.
     */
    private WebUiManager.OnTabEventListener tabEventListener;

    /**
     * Created once and added to every view this tab attaches, so scroll handling stays the same
     * after a reset.
     */
    private BrowserWebView.OnWebViewScrollChanged scrollChangedListener;

    /**
     * This and the two presenters below are created on the first loadUrl.
     */
    private SearchTaskRewardHelper rewardPresenter;

    private StarSearchRewardPresenter1 starSearchPresenter;

    private StarSearchRewardPresenter h5RewardPresenter;

    /**
     * Created lazily by showErrorPage and set to null by removeErrorPage.
     */
    private ErrorPageView errorPage;

    /**
     * Handed to the error page each time it is added.
     */
    private GuideForwardOrBackView guideView;

    private OnTabBackForwardListener backForwardListener;
    private SourceRecord sourceRecord;

    /**
     * Set by setHotWord and used as the keyword in onReceivedTitle when the load came from a hot
     * word.
     */
    private HotWordsEntity hotWord;
    private boolean pendingFlag;

    /**
     * repeat in 5 seconds, no action
     */
    private static final int MIN_REPEAT_INTERVAL_MS = 5 * 1000;

    /**
     * Visited urls with their visit time, for fast checking whether the url has been visited.
     */
    private HashMap<String, Long> visitedUrls;

    /**
     * At 50 entries the whole map is cleared, not just the oldest entry. Example: with 50 urls
     * stored, recording a 51st leaves a map of size 1. Recording a known url only updates its
     * time.
     */
    private void recordVisitedUrl(String url) {
        if (TextUtils.isEmpty(url)) return;

        if (visitedUrls == null) {
            visitedUrls = new HashMap<>();
        } else if (visitedUrls.size() >= MAX_VISITED_URLS) {
            visitedUrls.clear();
        }

        LogUtil.i(TAG, "" + url);
        visitedUrls.put(url, System.currentTimeMillis());
    }
    /**
     * 检查该url在(当前时间 - 访问黑名单接口时间)小于 5秒。 如果小于5秒，则不处理 如果大于5秒，则检查该网址是否为黑名单
     *
     * @param url
     */
    private void checkBlackList(String url) {
        // Order of checks: skip empty urls and the local blacklist page, skip whitelisted sites,
        // act at once on a cached blacklist hit, throttle repeats, and otherwise send a query.
        LogUtil.i(TAG, "checkBlackList：" + url);
        // Without this skip, loading the blacklist page would itself be checked.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "file:///android_asset/html/blacklist_page.html")) {
            //当前的地址为空，或者黑名单提示页不需要检测
            return;
        }

        if (WhiteSitesManager.isWhiteSite(url)) {
            //如果是白名单，直接忽略掉
            LogUtil.i(TAG, "url在白名单中，url：" + url);
            return;
        }

        if (BlackListHelper.isBlackUrl(url)) {//如果当前该网址在黑名单列表中，则执行响应的操作
            LogUtil.i(TAG, "url在缓存的黑名单列表中，通知刷新为非法提醒页面，url：" + url);

            onHandleBlacklist();
            return;
        }

        // 如果之前有相同的网址访问过，时间小于5秒，则不发出请求， 否则发出请求
        long lastVisitTime = getVisitTime(url);
        long currentTime = System.currentTimeMillis();
        long timeInterVal = currentTime - lastVisitTime;
        LogUtil.i(TAG, "" + lastVisitTime + "，当前时间戳：" + currentTime + "" + (float) timeInterVal / 1000 + "");

        if (lastVisitTime > 0 && timeInterVal < MIN_REPEAT_INTERVAL_MS) {
            //小于5秒，则不处理
            LogUtil.i(TAG, "间隔时间小于5s，不处理");
            return;
        }

        LogUtil.i(TAG, "" + url);
        BlackListHelper.getInstance().checkUrl(url);
    }

    /**
     * Draws into a screen-sized RGB_565 bitmap. An existing live bitmap is reused, and a new one
     * starts white.
     */
    private void captureView(View view) {
        if (view == null) {
            return;
        }

        int bwidth = activity.getResources().getDisplayMetrics().widthPixels;
        int bheight = activity.getResources().getDisplayMetrics().heightPixels;
        if (screenshot == null || screenshot.isRecycled()) {
            screenshot = Bitmap.createBitmap(bwidth, bheight, Bitmap.Config.RGB_565);
            screenshot.eraseColor(Color.WHITE);
        }
        Canvas c = new Canvas(screenshot);
        // Draw the view's visible area scaled to the screen width.
        int sx = view.getScrollX();
        int sy = view.getScrollY();
        int left = c.save();
        // View.draw paints in content coordinates, so shifting by the scroll offset puts the
        // visible area at the origin.
        c.translate(-sx, -sy);
        // Scaling about the scroll point makes the view's width fill the bitmap width. Example: a
        // 540 px wide view on a 1080 px screen gives 2.0; content below the screen height is cut
        // off.
        float scale = (float) bwidth / (float) view.getWidth();
        c.scale(scale, scale, sx, sy);
        view.draw(c);
        c.restoreToCount(left);
        // Detaches the bitmap from the canvas before it is saved as a thumbnail.
        c.setBitmap(null);
        saveThumbnail();
    }


    /**
     * Sets the WebView for this tab.
     *
     * @param restoreState whether the saved state is restored into the new WebView.
     */
    public void setWebView(BrowserWebView webView, boolean restoreState) {
        // Setting the same view again changes nothing, including restore.
        if (this.webView == webView) {
            return;
        }

        // Only the old view is removed; adding the new one to the container is left to the caller.
        if (webViewContainer != null && this.webView != null) {
            webViewContainer.removeView(this.webView);
        }

        // Replacing a view copies state from the new view, and clearing to null resets to the home
        // page state. On the first call there is no old view, so state restored from a bundle is
        // kept.
        if (this.webView != null) {
            if (webView != null) {
                updateTabState(webView, null);
            } else {
                tabState = new TabState(activity);
            }
        }

        this.webView = webView;
        if (this.webView != null) {
            // Both clients are single per-tab instances, so any view attached later reports into
            // the same state.
            this.webView.setWebViewClient(webViewClient);
            this.webView.setWebChromeClient(chromeClient);
            BrowserActivityBridege browserActivityBridege = new BrowserActivityBridege();
            // A new bridge object is exposed to page script under this name for each view.
            this.webView.addJavascriptInterface(browserActivityBridege, "browserActivityBridege");
            // Scroll marks the reward presenters and then forwards the deltas to the UI listener.
            if (scrollChangedListener == null) {
                scrollChangedListener = new BrowserWebView.OnWebViewScrollChanged() {
                    @Override
                    public void onScrollChanged(int dx, int dy, int oldX, int oldY) {
                        if (starSearchPresenter != null) {
                            starSearchPresenter.markRewardPending();
                        }
                        if (rewardPresenter != null) {
                            rewardPresenter.markSearchSource();
                        }

                        if (h5RewardPresenter != null) {
                            h5RewardPresenter.enableReward();
                        }

                        if (tabEventListener != null) {
                            tabEventListener.onWebViewScrollChanged(dx, dy, oldX, oldY);
                        }
                    }
                };
            }
            if (this.webView instanceof BrowserWebView) {
                ((BrowserWebView) this.webView).addScrollListener(scrollChangedListener);
                ((BrowserWebView) this.webView).setOnWebClickListener(new BrowserWebView.OnWebClickListener() {
                    @Override
                    public void onClick(WebView webView, float dx, float dy) {
                        if (starSearchPresenter != null) {
                            starSearchPresenter.onTouchRecorded(webView, dx, dy);
                        }


                        if (h5RewardPresenter != null) {
                            h5RewardPresenter.onTouch(webView, dx, dy);
                        }
                    }
                });
            }

            // Third-party cookies are allowed from API 21 on; runtime and native link errors from
            // the cookie manager are caught so view setup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }

            // The user agent is synced before restoring, so restored pages load in the saved mode.
            // savedState is cleared afterward, so a later setWebView does not restore it again.
            if (restoreState && savedState != null) {
                syncUserAgent();
                WebBackForwardList restoredState = this.webView.restoreState(savedState);
                if (restoredState == null || restoredState.getSize() == 0) {
                    Log.w(LOG_TAG, "Failed to restore WebView state!");
                    // If no history comes back, the saved url is loaded again through loadUrl with
                    // source type 13, which resets TabState and starts the presenters.
                    loadUrl(tabState.originalUrl,null, 13);
                } else {
                    updateTabState(this.webView, null);
                }
                savedState = null;
            }
            // Remembers the url and marks the download stage so onReceivedError can recognize the
            // error the view later reports for that same url. The content disposition is passed on
            // url-decoded, with an empty string as the sixth argument.
            this.webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    downloadUrl = url;
                    downloadStage = STAGE_DOWNLOAD;
                    if (operListener != null) {
                        operListener.onDownloadStart(Tab.this, url, userAgent, Uri.decode(contentDisposition), mimetype, "", contentLength);
                    }
                }

            });
            // Forwards touch down and up events to the UI listener, and always returns false.
            this.webView.setCustomTouchInterface(new BrowserWebView.OnCustomTouchInterface(){
                @Override
                public boolean handleTouch(MotionEvent event) {
                    boolean doDefault = false;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (tabEventListener != null) {
                            tabEventListener.onTouchActionDown(Tab.this);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (tabEventListener != null) {
                            tabEventListener.onTouchActionUp(Tab.this);
                        }
                    }
                    return doDefault;
                }
            });
        }
    }

    /**
     * Keeps the bundle in savedState for setWebView to restore history from later.
     */
    private void restoreFromBundle(Bundle bundle) {
        savedState = bundle;
        if (savedState == null) {
            return;
        }
        tabId = bundle.getLong(KEY_EMPTY_TAB_ID);
        appId = bundle.getString(KEY_APP_ID);
        closeOnBack = bundle.getBoolean(KEY_CLOSE_ON_BACK);
        syncUserAgent();
        String url = bundle.getString(KEY_CURRENT_URL);
        String title = bundle.getString(KEY_CURRENT_TITLE);
        tabState = new TabState(activity, url);
        // The saved title replaces the null title the url constructor leaves.
        tabState.title = title;

        // A stored thumbnail is loaded only when a live bitmap exists, because restoreScreenshot
        // copies pixels into an existing bitmap and never allocates one.
        synchronized (Tab.this) {
            // Use the existing screenshot if there is one.
            if (screenshot != null && !screenshot.isRecycled()) {
                DataController.getInstance().loadThumbnail(this);
            }
        }
    }

    /**
     * 检查当前网址及其原始网址是否在黑名单中
     */
    private void checkUrlsBlacklist(final String currentUrl, final String firstCurrentUrl) {

        // Nothing to check when both urls are empty.
        if (TextUtils.isEmpty(currentUrl) && TextUtils.isEmpty(firstCurrentUrl)) {
            return;
        }

        // A cached hit on either url is handled once and ends the check.
        if (BlackListHelper.isBlackUrl(currentUrl) || BlackListHelper.isBlackUrl(firstCurrentUrl)) {
            onHandleBlacklist();
            return;
        }

        //先测试当前地址是否是黑名单地址, 检测出来是个黑名单网址，就不检测第一页地址
        checkBlackList(currentUrl);

        // The original url is queried only when the current url is not a cached hit at this point.
        if (!BlackListHelper.isBlackUrl(currentUrl)) {
            checkBlackList(firstCurrentUrl);
        }
    }

    /**
     * Sets {@link Tab.TabState#url}, {@link Tab.TabState#originalUrl} and {@link Tab.TabState#title}
     * from the given view.
     *
     * @param view
     * @param url
     */
    private void updateTabState(WebView view, String url) {
        if (view == null || tabState == null) {
            return;
        }
        // A view without a url gives an empty string, which counts as the home page; original url
        // and title may stay null.
        tabState.url = view.getUrl() == null ? "" : view.getUrl();
        tabState.originalUrl = view.getOriginalUrl();
        tabState.title = view.getTitle();
    }

    private boolean shouldSaveState() {
        return !TextUtils.isEmpty(tabState.url) && !isHomePageShow()
                && (TextUtils.isEmpty(lastSavedUrl) || !lastSavedUrl.equals(tabState.url));
    }

    private final WebChromeClient chromeClient = new WebChromeClient() {


        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Database quota decisions go to the shared storage size manager.
            BrowserSettings.getInstance().getWebStorageSizeManager().onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Background tabs, or a dead activity, deny without retaining. A remembered origin is
            // granted and retained without a prompt. Agreeing stores the origin and grants with
            // retain. Refusing denies with retain but stores nothing, so a later request will show
            // the dialog again.
            if (foreground && ActivityUtils.isActivityAlive(activity)) {
                final SharedPreferences preferences = activity.getSharedPreferences("geolocation_permitted", 0);
                final boolean remember = preferences.getBoolean(origin, false);
                if (!remember) {
                    final CustomDialog dialog = new CustomDialog(activity);
                    dialog.show();
                    dialog.setCancelText(CompatBrowser.getApplication().getResources().getString(R.string.geolocation_refuse));
                    dialog.setConfirmText(CompatBrowser.getApplication().getResources().getString(R.string.geolocation_agree));
                    dialog.setMessage(String.format("", origin));
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            preferences.edit().putBoolean(origin, true).commit();
                            callback.invoke(origin, true, true);
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callback.invoke(origin, false, true);
                        }
                    });

                } else {
                    callback.invoke(origin, true, true);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
        @Override
        public View getVideoLoadingProgressView() {
            // Only the foreground tab supplies a video loading view; otherwise null lets WebView
            // use its default.
            if (foreground && tabEventListener != null) {
                return tabEventListener.getVideoLoadingProgressView();
            }

            return null;
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // App cache limits are handled by the same storage manager.
            BrowserSettings.getInstance().getWebStorageSizeManager().onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

        @Override
        public void onHideCustomView() {
            // Hiding fullscreen content is forwarded only for the foreground tab.
            if (foreground && tabEventListener != null) {
                tabEventListener.onHideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shown with a single OK button, whether the tab is in the foreground or not. The
            // JsResult is confirmed in the dismiss listener, so every dismissal, by button or
            // otherwise, releases the waiting script. Returning true suppresses the WebView's own
            // dialog.
            final CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_jsalert);
            dialog.show();
            dialog.setMessage(message);
            dialog.hideCancelButton();
            dialog.setConfirmBackground(R.drawable.btn_lower_settings);
            dialog.setConfirmText(activity.getString(R.string.ok));
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (result != null) {
                        result.confirm();
                    }
                }
            });
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled.
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // False leaves prompts to the WebView's default handling.
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // The ad blocker is called on every progress step. Reaching 100 ends pageLoading,
            // which changes what getTitle returns when there is no title.
            adBlocker.onProgressChanged(view);

            if (newProgress == 100) {
                pageLoading = false;
            }

            if (tabEventListener != null) {
                tabEventListener.onProgressChanged(Tab.this);
            }
        }


        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // Kept until the next onPageStarted.
            Tab.this.icon = icon;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Picks the keyword for the star search task in this order: the one-time user-center
            // flag, the one-time first-keyword flag, a valid hot word when the load came from one,
            // and otherwise the query parsed from the page's original url. Each one-time flag is
            // cleared in preferences when used, so it applies once.
            if (starSearchPresenter != null) {
                String currentUrl = "";
                if (!isHomePageShow() && !StringUtils.isBlank(title)) {
                    if (view != null) {
                        currentUrl = view.getOriginalUrl();
                    } else {
                        currentUrl = "";
                    }
                    String kw = "";
                    if (starSearchPresenter.isFromUserCenterKeyword()) {
                        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_star_search_keyword_from_user_center", false);
                        kw = "首次用户中心上传的关键字";
                    } else if (starSearchPresenter.isKeywordFirstTime()) {
                        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_star_search_keyword_first_time", false);
                        kw = "首次上传的关键字";
                    } else if (HomepageRefresher.isHotWordLoad(loadFromType) && HomepageRefresher.isValid(hotWord)) {
                        kw = hotWord.title;
                    } else {
                        // 区分搜索引擎
                        SearchEngineBO sebo = SearchHelper.findEngineByUrl(currentUrl);
                        // 区分关键字
                        kw = SearchHelper.extractQuery(sebo, currentUrl);
                    }
                    // A keyword starts tracking for task 11. Without one, the guide is dismissed
                    // if task 2 is pending.
                    if (!TextUtils.isEmpty(kw)) {
                        starSearchPresenter.startSearchTracking(kw, 11);
                    } else {
                        if (starSearchPresenter.hasTask(2)) {
                            starSearchPresenter.dismissGuide();
                        }
                    }

                } else {
                    LogUtil.d("tab", "onReceivedTitle: homepage or webview title error");
                }
            }

            // The search task helper gets the filtered tab url as both of its url arguments.
            if (rewardPresenter != null) {
                String currentUrl = "";
                if (view != null) {
                    currentUrl = getUrl();
                }

                rewardPresenter.onSearchStarted(currentUrl, currentUrl, 2);
            }

            // The H5 presenter starts only for urls it has cached extras for.
            if (h5RewardPresenter != null) {
                String currentUrl = "";
                if (view != null) {
                    currentUrl = getUrl();
                }

                HashMap<String, String> cacheMap = h5RewardPresenter.getExtras();
                if (cacheMap != null && cacheMap.containsKey(currentUrl)) {
                    h5RewardPresenter.start(currentUrl, cacheMap.get(currentUrl), 13);
                }
            }

            // The title is stored only after the presenters have run, then it goes to the UI and
            // visit history.
            tabState.title = title;

            if (tabEventListener != null) {
                tabEventListener.onReceivedTitle(Tab.this, view, title);
            }

            VisitHistoryReporter.reportVisit(activity, tabState.url, title);

            // A title counts as a successful response, so any pending error flag is dropped.
            clearReceiveErrorFlag();
            String url = "";
            if (view != null) {
                url = view.getUrl();
            }

            LogUtil.d(TAG, "onReceivedTitle, do checkBlackList, url: " + url);
            // Checks both the current url and the original url of the current history entry, so a
            // redirect cannot hide a blacklisted start page.
            checkUrlsBlacklist(url, findTopOriginalUrl(view));
        }

        @Override
        public void onRequestFocus(WebView view) {

            // Only a background tab asks the controller to bring it forward.
            if (!foreground) {
                if (operListener != null) {
                    operListener.onRequestFocus(Tab.this);
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (activity == null) {
                return;
            }
            // Forwards with the activity's current orientation to the three-argument overload.
            onShowCustomView(view, activity.getRequestedOrientation(), callback);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            try {
                // Returns false for background tabs or when no accept types are given, which
                // leaves the choice to the WebView's default handling; only the first accept type
                // is passed to the controller.
                if (!foreground || fileChooserParams == null || fileChooserParams.getAcceptTypes() == null
                        || fileChooserParams.getAcceptTypes().length <= 0) {
                    return false;
                }
                if (operListener != null) {
                    operListener.onShowFileChooser(callback, fileChooserParams.getAcceptTypes()[0],null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            try {
                if (foreground) {
                    if (operListener != null) {
                        operListener.openFileChooser(uploadMsg, acceptType, capture);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // Fullscreen content is forwarded only for the foreground tab.
            if (foreground && tabEventListener != null) {
                tabEventListener.onShowCustomView(Tab.this, view, requestedOrientation, callback);
            }
        }
    };

    /**
     * WebViewClient of the tab's web view.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            // Visited history is not updated in private browsing.
            if(!BrowserSettings.getInstance().isPrivateBrowsing()) {
                if(operListener != null) {
                    operListener.doUpdateVisitedHistory(Tab.this, false);
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Night mode is applied again for each resource loaded before progress reaches 100.
            if (view.getProgress() != 100) {

                applyBrowserSettings();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Example: a download starts (stage 1), the page finishes (stage 2), then the view
            // reports an unknown error for that url, and onReceivedError goes back.
            if (downloadStage == STAGE_DOWNLOAD) {
                downloadStage = STAGE_AFTER_DOWNLOAD;
            }
            // The override block ends with this load.
            urlOverridingDisabled = false;

            // With the scroll_switch preference on, a script from OperaStub is injected into each
            // finished page.
            boolean scrollDownAndDisappear = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("scroll_switch",
                            false);

            if (scrollDownAndDisappear) {
                Log.e("OperaCallback", "onPageFinished insert js");
                view.loadUrl("javascript:" + OperaStub.getJs());
            }
            // Reads url, original url and title from the view, so redirects are reflected in the
            // tab.
            updateTabState(view, url);

            adBlocker.onPageFinished(view);

            // An error page without an error is removed once the page has loaded; one that holds
            // an error stays.
            if (errorPage != null) {
                if (!errorPage.isHasError()) {
                    removeErrorPage();
                }
            }
            if (tabEventListener != null) {
                tabEventListener.onPageFinished(Tab.this);
            }
            firstPaintDone = true;

            // Night mode is applied once the page is done, then both urls go through the blacklist
            // check.
            applyBrowserSettings();

            LogUtil.d(TAG, "onPageFinished, do checkBlackList, url: " + url);
            checkUrlsBlacklist(url, findTopOriginalUrl(view));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page starts with no icon, no paint, a fresh state with a null title, and
            // loading true.
            icon = null;
            firstPaintDone = false;
            adBlocker.onPageStarted(url);
            pageLoading = true;
            tabState = new TabState(activity, url);

            if (tabEventListener != null) {
                tabEventListener.onPageStarted(Tab.this, view, favicon);
            }
            // Hides the blank state of any error page while the new load runs.
            if (errorPage != null) {
                errorPage.showBlankView(false);
            }
            WebSettings settings = view.getSettings();
            if (settings != null) {
                // Image loading follows the no-image setting for every load; onReceivedError turns
                // it back on.
                settings.setLoadsImagesAutomatically(!BrowserSettings.getInstance().isNoImageMode());
            }
            applyBrowserSettings();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            LogUtil.e("", "onReceivedError.........failingUrl:" + failingUrl +
                    " errorCode:" + errorCode);
            // An unknown error for the url a download started from is handled here and returns
            // early, without an error page. After the page finished, the tab goes back when it
            // can, and the download tracking is reset in either case.
            if (errorCode == ERROR_UNKNOWN && TextUtils.equals(failingUrl, downloadUrl)) {
                if (downloadStage == STAGE_AFTER_DOWNLOAD) {
                    if (webView != null && webView.canGoBack()) {
                        goBack();
                    }
                }
                downloadUrl = null;
                downloadStage = STAGE_NONE;
                return;
            }

            // Connection errors still show the error page and notify listeners, but they do not
            // set receivingError.
            if (errorCode != ERROR_CONNECT) { // ignore ERROR_CONNECT(-6).
                receivingError = true;
            }

            String webViewUrl = view.getUrl();
            boolean showMessage = true;
            // Below API 19 an error is shown only when the failing url is the page the view is on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT &&
                    !TextUtils.equals(webViewUrl, failingUrl)) {
                showMessage = false;
            }

            // Only a valid url is kept in failUrl and gets the error page, so refresh has
            // something to reload.
            if (URLUtil.isValidUrl(failingUrl) && showMessage) {
                failUrl = failingUrl;
                showErrorPage();
            }

            if (tabEventListener != null) {
                tabEventListener.onReceivedError(Tab.this, errorCode, failingUrl);
            }

            WebSettings settings = view.getSettings();
            if (settings != null) {
                // Turns image loading back on for this view; onPageStarted applies the setting
                // again on the next load.
                settings.setLoadsImagesAutomatically(true);
            }

            if(!BrowserSettings.getInstance().isPrivateBrowsing()) {
                if(operListener != null) {
                    operListener.doUpdateVisitedHistory(Tab.this, false);
                }
            }

            // An error ends the load, so later code sees it as painted.
            firstPaintDone = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Every certificate error cancels the request; no prompt is shown.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            if (adBlocker != null && tabState != null) {


                // Each request is checked with the page url as context.
                return adBlocker.interceptRequest(view, url, tabState.url, null);
            }

            return null;
        }


        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // The cast requires every view this client is attached to to be a BrowserWebView,
            // which setWebView only ever attaches.
            super.onScaleChanged(view, oldScale, newScale);

            ((BrowserWebView) view).setCurrentScale(newScale);


        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            // Background tabs ignore unhandled keys; default handling runs only when the
            // controller declines the key.
            if (!foreground) return;

            if (operListener != null) {
                if (!operListener.onUnhandledKeyEvent(event)) {
                    super.onUnhandledKeyEvent(view, event);
                }
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Looks at the url the view is currently on. On a cached hit it stops loading, shows
            // the local blacklist page and consumes the navigation.
            boolean isBlackUrl = false;
            if (view == null) {
                isBlackUrl = BlackListHelper.isBlackUrl("");
            } else {
                isBlackUrl = BlackListHelper.isBlackUrl(view.getUrl());
            }
            if (isBlackUrl) {
                stopLoading();
                // Going through loadUrl updates the tab state, and checkBlackList skips this page
                // by its exact url.
                loadUrl("file:///android_asset/html/blacklist_page.html",null,0);
                return true;
            }


            // False hands navigation back to the view when overriding is off for this load, the
            // tab is in the background, or there is no controller.
            if (urlOverridingDisabled || !foreground || operListener == null) return false;

            return operListener.shouldOverrideUrlLoading(Tab.this, view, url);
        }
    };

    /**
     * Copies raw pixels into the existing bitmap, so data must hold at least a full frame.
     * Example: 1080 by 1920 in RGB_565 at 2 bytes per pixel needs 4147200 bytes. A null array or a
     * missing bitmap is ignored.
     */
    void restoreScreenshot(byte[] data) {
        synchronized (Tab.this) {
            if (screenshot == null || screenshot.isRecycled() || data == null) {
                return;
            }
            ByteBuffer bb = ByteBuffer.wrap(data);
            screenshot.copyPixelsFromBuffer(bb);
        }
    }

    /**
     * Built in the constructor; isErrorPage posts delayed clears through it.
     */
    @NonNull
    private HandlerUtils.MessageHandler handler;

    /**
     * Allocates a white screen-sized bitmap when none is alive. An out-of-memory failure is caught
     * and printed, so the result may be null.
     */
    private Bitmap createScreenshot() {
        synchronized (Tab.this) {
            if (screenshot == null || screenshot.isRecycled()) {
                int bwidth = activity.getResources().getDisplayMetrics().widthPixels;
                int bheight = activity.getResources().getDisplayMetrics().heightPixels;
                try {
                    screenshot = Bitmap.createBitmap(bwidth, bheight, Bitmap.Config.RGB_565);
                    screenshot.eraseColor(Color.WHITE);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return screenshot;
    }

    /**
     * Applies the night mode setting to the web view.
     */
    void applyBrowserSettings() {

        // Only night mode is applied; it is called at page start, on resource loads during loading
        // and at page end.
        if (webView != null) {
            webView.setNightMode(BrowserSettings.getInstance().isNightMode());
        }

    }

    /**
     * Fed page start, progress and finish events, and asked about every request in
     * shouldInterceptRequest.
     */
    @NonNull
    private AdBlocker adBlocker;

    /**
     * Gets the last visit time.
     *
     * @param url
     * @return 0 if the url was not visited.
     */
    private long getVisitTime(String url) {
        // 0 for empty urls and for urls with no record, which checkBlackList reads as never
        // checked.
        if (TextUtils.isEmpty(url)) return 0L;

        long returnValue = 0L;
        if(visitedUrls != null && visitedUrls.size() != 0) {
            Long visitTime = visitedUrls.get(url);
            if(visitTime !=  null) {
                returnValue = visitTime.longValue();
            }
        }
        return returnValue;
    }

    /**
     * Finds the original url of the current item in the back/forward list.
     *
     * @param webView
     * @return
     */
    private String findTopOriginalUrl(WebView webView) {
        // Returns an empty string for a view with no url, an empty history or an exception; the
        // current entry's original url may itself be null.
        String returnValue = "";
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            try {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                if (backForwardList == null || backForwardList.getSize() == 0) return "";

                WebHistoryItem item = backForwardList.getCurrentItem();
                if (item != null) {
                    returnValue = item.getOriginalUrl();
                }
                LogUtil.i(TAG, "findTopOriginalUrl, originalUrl = " + returnValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return returnValue;
    }

    /** At most {@value} visited urls is saved. */
    private static final int MAX_VISITED_URLS = 50;

    /**
     * Stages of the last started download.
     */
    private static final int STAGE_NONE = 0;
    /**
     * Set when a download starts; onPageFinished moves it to the next stage.
     */
    private static final int STAGE_DOWNLOAD = 1;
    /**
     * Makes an unknown error for the download url send the tab back through its history.
     */
    private static final int STAGE_AFTER_DOWNLOAD = 2;

    /**
     * Lets callers reach the H5 reward presenter, which stays null until the first loadUrl.
     */
    @Override
    public StarSearchRewardPresenter getCurrentStarSearchH5RewardPresenter() {
        return h5RewardPresenter;
    }
}
