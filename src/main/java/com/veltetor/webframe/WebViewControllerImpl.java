/*
 * Coordinates a browser activity's tabs and web views. The activity and UI call in to open, load,
 * switch, close, save and restore tabs, while each tab calls back through tabOperListener for
 * history, downloads, file choosers, unhandled keys and URL overriding. TabControl holds the tab
 * list and the current tab; the web UI is attached later through setWebUi and is checked for null
 * at each use. Lifecycle calls come in activity order: onPause acquires a partial wake lock and
 * schedules its release five minutes later through the message handler, and onResume or onDestroy
 * release it earlier. Downloads pass a click gate and a permission request, and URLs whose path
 * ends in .apk also go through an asynchronous replacement lookup before the file is fetched.
 */
package com.veltetor.webframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityHelper;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.provider.BrowserProvider2;
import com.veltetor.qqstore.QQAppDownloadManager;
import com.veltetor.qqstore.model.QQAppReplaceBean;
import com.veltetor.services.ServiceManager;
import com.veltetor.utils.UrlHistory;
import com.veltetor.utils.eventmodel.TabCountChangeEvent;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.webframe.base.UI;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.lzy.okgo.model.Response;
import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WebViewControllerImpl implements IWebViewController, HandlerUtils.OnReceiveMessageListener {

    public Activity activity;

    /**
     * 管理Tab的逻辑控制类
     */
    @NonNull
    public TabControl tabControl;

    /**
     * Null until setWebUi is called; every use checks for null, and loadUrl returns without
     * loading anything while it is still null.
     */
    @Nullable
    private IWebUi webUi;

    public UI ui;
    /**
     * Bridge handed to tabs through getTabOperListener; its methods read the outer fields when
     * they are called, so they see whatever activity, tabControl and overrideUrlHandler hold at
     * that moment.
     */
    private ITabOperListener tabOperListener = new ITabOperListener() {

        @Override
        public void doUpdateVisitedHistory(ITab tab, boolean isReload) {
            String url = tab == null ? null : tab.getOriginalUrl();

            // Skips empty URLs and any URL starting with about:, compared case-insensitively over
            // six characters, so ABOUT:blank is not recorded either.
            if (!TextUtils.isEmpty(url) && !url.regionMatches(true, 0, "about:", 0, 6)) {
                DataController.getInstance().updateVisitedHistory(url);
            }
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public long getTabNextId() {
            // Returns 0 as the id when no TabControl exists.
            if (tabControl == null) {
                return 0;
            }

            return tabControl.getNextTabId();
        }

        @Override
        public void onCaptureFinished(ITab tab) {
            TabControl.OnThumbnailUpdatedListener thumbnailUpdatedListener = tabControl.getOnThumbnailUpdatedListener();
            if (thumbnailUpdatedListener != null) {
                thumbnailUpdatedListener.onThumbnailUpdated(tab);
            }
        }

        @Override
        public void onDownloadStart(ITab tab, String url, String userAgent, String contentDisposition, String mimetype, String referer, long contentLength) {
            WebViewControllerImpl.this.startDownload(tab, url, userAgent, contentDisposition, mimetype, referer, contentLength);
        }

        @Override
        public void onRequestFocus(ITab tab) {
            WebViewControllerImpl.this.setActiveTab(tab);
        }

        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> uriCallback, String acceptType, String capture) {
            // Created lazily on first use and shared by both chooser paths; onActivityResult
            // forwards REQUEST_FILE_CHOOSER results to this same instance.
            if (fileChooser == null) {
                fileChooser = new FileChooserHandler(WebViewControllerImpl.this, activity);
            }
            fileChooser.show(uriCallback, acceptType, capture);
        }

        @Override
        public boolean onUnhandledKeyEvent(KeyEvent event) {
            if (event != null && ActivityUtils.isAlive(activity)) {
                // Replays a key the WebView did not consume through the activity's own key
                // handling, choosing onKeyDown or onKeyUp by the event action.
                return event.getAction() == KeyEvent.ACTION_DOWN ? activity.onKeyDown(event.getKeyCode(), event) : activity.onKeyUp(event.getKeyCode(), event);
            }
            return false;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (fileChooser == null) {
                fileChooser = new FileChooserHandler(WebViewControllerImpl.this, activity);
            }
            fileChooser.open(uploadMsg, acceptType, capture);
        }

        @Override
        public boolean shouldOverrideUrlLoading(ITab tab, WebView view, String url) {
            // Each URL a tab is about to navigate to is recorded in the recent list before the
            // override decision is made.
            UrlHistory.addRecentUrl(url);

            return overrideUrlHandler.shouldOverride(tab, view, url);
        }
    };

    /**
     * Request code that routes file chooser results back through onActivityResult.
     */
    static final int REQUEST_FILE_CHOOSER = 4;
    private FileChooserHandler fileChooser;

    /**
     * Gate for startDownload; cleared while a download starts or an APK replacement lookup is
     * pending, and set back 500 ms after avoidContinuousClick or blockClicksTemporarily runs.
     */
    private boolean clickEnabled = true;
    /**
     * One-shot switch: after setAllowReplaceApkInDownloading(false), only the next download skips
     * the replacement lookup, because handleDownload sets it back to true on the direct path.
     */
    private boolean allowReplaceApk = true;
    @NonNull
    private HandlerUtils.MessageHandler handler;
    private PowerManager.WakeLock wakeLock;
    /**
     * Message id of the delayed wake lock release that onPause schedules.
     */
    private static final int MSG_RELEASE_WAKE_LOCK = 107;
    @NonNull
    private UrlLoadHandler overrideUrlHandler;
    /**
     * Written by saveRestorePageInfo and read by restore; while it is null, restore only drops the
     * current tab.
     */
    private RestorePageInfo restoreInfo;

    public WebViewControllerImpl(Activity activity, @NonNull UI ui) {
        // Registered under this key so other components can look up the controller; onDestroy
        // unregisters the same key.
        ServiceManager.getInstance().register("BrowserActivity_webview_controller", this);

        this.activity = activity;
        this.ui = ui;
        tabControl = new TabControl(this);
        handler = new HandlerUtils.MessageHandler(this);
        overrideUrlHandler = new UrlLoadHandler(this, this.activity);
    }

    @Override
    public void avoidContinuousClick() {
        blockClicksTemporarily(true);
    }

    @Override
    public boolean canGoForward() {
        final ITab tab = getCurrentTab();
        return tab != null && tab.canGoForward();
    }

    @Override
    public long canRestoreState(Bundle inState, boolean needsRestore) {
        return tabControl.canRestoreState(inState, needsRestore);
    }

    @Override
    public boolean checkOrCreateActiveTab() {
        // Creates and activates a tab if none is current; the result reports whether a current tab
        // exists afterwards, which is false when the tab limit blocked creation.
        ITab tab = this.getCurrentTab();
        if (tab == null) {
            tab = createNewTab(true, false);
        }

        return null != this.getCurrentTab();
    }

    @Override
    public void closeCurrentTab() {
        closeTabAndActivate(false);
    }

    @Override
    public void closeEmptyTab() {
        ITab currentTab = getCurrentTab();
        if (currentTab != null) {
            WebBackForwardList currentList = currentTab.copyBackForwardList();
            // A tab whose history list is missing or has no entries counts as empty and is closed
            // through the normal close path, which may finish the activity if it is the last tab.
            if (currentList == null || currentList.getSize() == 0) {
                closeCurrentTab();
            }
        }
    }

    @Override
    public void closeTab(ITab tab) {
        // The current tab needs a neighbour activated first, so it goes through closeCurrentTab;
        // any other tab is simply removed.
        if (tab == getCurrentTab()) {
            closeCurrentTab();
        } else {
            removeTab(tab);
        }
    }

    @Override
    public ITab createNewTab(boolean isSetActive, boolean buildFromset) {
        // At the tab limit, buildFromset true re-adds and reactivates the current tab instead of
        // creating one; buildFromset false shows the max tabs warning and returns null.
        ITab tab = null;
        if (tabControl == null) {
            return null;
        }
        if (tabControl.canCreateNewTab()) {
            tab = tabControl.createNewTab();
            if (isSetActive) {
                setActiveTab(tab);
            }
        } else {
            if (buildFromset) {
                tab = tabControl.getCurrentTab();
                if (tab != null) {
                    addTab(tab);
                }
            } else {
                if (webUi != null) {
                    webUi.showMaxTabsWarning();
                }
            }
        }

        return tab;
    }

    @Override
    public Bundle createSaveState() {
        Bundle saveState = new Bundle();
        if (tabControl != null) {
            tabControl.saveState(saveState);
        }
        // The timestamp is added only when TabControl wrote something, so an empty bundle still
        // means there is nothing to restore.
        if (!saveState.isEmpty()) {
            saveState.putSerializable("lastActiveDate", Calendar.getInstance());
        }
        return saveState;
    }

    @Override
    public ITab getCurrentTab() {
        if (tabControl == null) {
            return null;
        }

        return tabControl.getCurrentTab();
    }

    @Override
    public String getCurrentTabTitle() {
        if (tabControl == null) {
            return null;
        }

        String title = null;
        ITab tab = tabControl.getCurrentTab();
        if (tab != null) {
            WebView web = tab.getWebView();
            if (web != null) {
                // Prefers the live WebView title and falls back to the tab's stored title when
                // that is null or empty.
                title = web.getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = tab.getTitle();
            }
        }

        return title;
    }

    @Override
    public String getCurrentTabUrl() {
        final ITab tab = this.getCurrentTab();
        String url = tab != null ? tab.getUrl() : null;

        // Falls back to the WebView's URL when the tab has none recorded.
        if ((url == null || TextUtils.isEmpty(url)) && tab != null) {
            WebView web = tab.getWebView();
            if (web != null) {
                url = web.getUrl();
            }
        }

        return url;
    }

    @Override
    public TabControl getTabControl() {
        return tabControl;
    }

    @Override
    public int getTabCount() {
        // Never reports fewer than one tab: a missing TabControl or a count of 0 both yield 1.
        if (tabControl == null) {
            return 1;
        }
        int tabCount = tabControl.getTabCount();
        if (tabCount < 1) {
            return 1;
        }
        return tabCount;
    }

    @Override
    public int getTabFromType() {
        ITab tab = getCurrentTab();
        if (tab != null) {
            return tab.getLoadFromType();
        }
        return 0;
    }

    @NonNull
    @Override
    public ITabOperListener getTabOperListener() {
        return tabOperListener;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Arrives five minutes after onPause unless releaseWakeLock removed it; loading in all
        // tabs is stopped only when the lock was still held at that point.
        if (msg.what == MSG_RELEASE_WAKE_LOCK) {
            try {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    tabControl.stopAllLoading();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean inPageLoad() {
        return getCurrentTab() != null && getCurrentTab().inPageLoad();
    }

    @Override
    public boolean isCurrentTab(ITab tab) {
        if (tab == null) {
            return false;
        }
        return tab == getCurrentTab();
    }

    @Override
    public void loadUrl(ITab tab, String url, Map<String, String> extra, int loadFrom, boolean openInForeground) {
        // A null tab is replaced by a new one; buildFromset true means that at the tab limit the
        // current tab is reused instead of returning null.
        tab = tab == null ? createNewTab(openInForeground, true) : tab;

        if (tab == null) {
            return;
        }

        if (webUi == null) {
            return;
        }

        webUi.dismissSharePop();
        // A URL override still pending from an earlier navigation is cancelled before the new load
        // starts.
        if (overrideUrlHandler != null && overrideUrlHandler.isPending()) {
            overrideUrlHandler.cancel();
        }

        if (!UrlUtils.isUrl(url) && UrlUtils.isUrl("http://" + url)) {
            url = "http://" + url;
        }
        if (openInForeground) {
            webUi.setActiveTab(tab);
        }

        tab.loadUrl(url, extra, loadFrom);
    }

    @Override
    public void loadUrl(ITab tab, String url, int loadFrom) {
        loadUrl(tab, url, null, loadFrom, true);
    }

    @Override
    public void loadUrl(String url, int loadFrom) {
        final ITab tab = getCurrentTab();
        loadUrl(tab, url, null, loadFrom, true);
    }

    @Override
    public void loadUrlInBackground(WebView view, String url) {
        if (webUi == null) {
            return;
        }

        if (view != null) {
            // The cast requires every WebView passed here to be a BrowserWebView; its last click
            // coordinates go to the web UI before the tab is opened.
            BrowserWebView web = (BrowserWebView) view;
            webUi.setLinkPosition((int) web.getClickX(), (int) web.getClickY());
        }

        webUi.openInBackground(true);
        // Opened without activating it and without reusing the current tab, so at the tab limit
        // the warning is shown and nothing loads.
        openTab(url, false, false, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Request code 1 expects an OK result with ACTION_VIEW and a non-empty url extra,
            // which is shown through the UI; anything else is ignored.
            case 1:
                if (intent != null && resultCode == Activity.RESULT_OK
                        && Intent.ACTION_VIEW.equals(intent.getAction())) {
                    String uri = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(uri)) {
                        if (ui != null) {
                            ui.showWeb(uri, 0);
                        }
                    }
                }
                break;
            case REQUEST_FILE_CHOOSER: {
                if (fileChooser != null) {
                    fileChooser.handleResult(resultCode, intent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ITab tab = tabControl.getCurrentTab();
        if (newConfig != null && tab != null && tab.hasErrorPage()) {
            // Only tabs showing an error page are adjusted; an orientation that is neither
            // landscape nor portrait leaves the layout as it is.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tab.changeErrorPageLayout(true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                tab.changeErrorPageLayout(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        ServiceManager.getInstance().unregister("BrowserActivity_webview_controller");

        releaseWakeLock();

        // A chooser that is not busy is completed with result code 0, the value of
        // Activity.RESULT_CANCELED, and no data before the reference is dropped.
        if (fileChooser != null && !fileChooser.isBusy()) {
            fileChooser.handleResult(0, null);
            fileChooser = null;
        }
        if (tabControl != null) {
            ITab current = tabControl.getCurrentTab();
            if (current != null) {
                // The current tab's view is detached from its container before TabControl is
                // destroyed.
                this.removeTab(current);
            }

            tabControl.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final ITab tab = getCurrentTab();
        WebView web = tab != null ? tab.getWebView() : null;

        // 监听音量键
        if (tab != null && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean keysBehaviour = p.getBoolean("GeneralVolumeKeysBehaviour", false);
            String url = web != null ? web.getUrl() : null;

            if (keysBehaviour && !tab.isHomePageShow()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (web != null) {
                        // pageUp(false) moves one page rather than jumping to the top; returning
                        // true consumes the key, and without a WebView the volume stream is set to
                        // voice call instead.
                        web.pageUp(false);
                        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    } else {
                        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (web != null) {
                        web.pageDown(false);
                        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    } else {
                        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_TAB) {
                    if (web != null && web.hasFocus()) {
                        if (webUi != null && webUi.isTitleFocus()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    @Override
    public void onOpenHomePage() {
        if (getCurrentTab() == null) {
            createNewTab(true, false);
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onPause() {
        final ITab current = getCurrentTab();

        if (current != null) {
            current.pause();
            try {
                // The wake lock is created once and reused; it is acquired on every pause that has
                // a current tab.
                if (wakeLock == null) {
                    // 用该对象获取一个PowerManger的系统服务对象
                    PowerManager mgr = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                    if (mgr != null) {
                        // 用该功能对象得到一个WakeLocak锁(其功能为系统进入休眠时,保证CPU依然工作)
                        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Browser");
                    }
                }

                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Schedules the release after 5 * 60 * 1000 = 300000 ms; releaseWakeLock removes this
            // message only while the lock is held.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RELEASE_WAKE_LOCK), 5 * 60 * 1000);
        }
    }

    @Override
    public void onResume() {
        // Clears the background flag that onSaveInstanceState sets.
        BrowserSettings.getInstance().setInBackground(false);

        ITab current = getCurrentTab();

        if (current != null) {
            current.resume();
        }

        releaseWakeLock();
    }

    @Override
    public void onSaveInstanceState() {
        BrowserSettings.getInstance().setInBackground(true);

        // Stores the pause time and whether only the home tab was open, for readers of these
        // preference keys.
        PreferenceUtils.put(CompatBrowser.getApplication(),
                "app_last_pause_time", System.currentTimeMillis());
        PreferenceUtils.put(CompatBrowser.getApplication(),
                "app_last_pause_one_tab_home", tabControl.isOnlyHomeTab());
        if (webUi != null) {
            webUi.dismissPopups();
        }
        ActivityHelper.onSaveState(activity);
    }

    @Override
    public void onTabCountChanged() {
        // Posted on the bus for any subscriber and, when present, forwarded to the web UI.
        BusProvider.getInstance().post(new TabCountChangeEvent());
        if (webUi != null) {
            webUi.notifyTabCountChanged();
        }
    }

    @Override
    public ITab openTab(String url, boolean openInForeground, boolean setup, int loadFrom) {
        // setup is passed as buildFromset, so true reuses the current tab at the tab limit; the
        // URL is loaded only when a tab came back and the URL is non-null.
        ITab tab = createNewTab(openInForeground, setup);
        if (tab != null && url != null) {
            loadUrl(tab, url, null, loadFrom, openInForeground);
        }

        return tab;
    }

    @Override
    public void removeTab(ITab tab) {
        // The view is detached first, while the tab may still be current, because removeTabView
        // acts only on the current tab.
        removeTabView(tab);
        if (tabControl != null) {
            tabControl.removeTab(tab);
        }
    }

    @Override
    public void restore() {
        if (tabControl != null) {
            // The current tab is dropped before restoring, so the restored tabs take its place.
            ITab current = tabControl.getCurrentTab();
            tabControl.removeTab(current);
        }

        if (restoreInfo != null) {
            restoreTabs(restoreInfo.bundle, restoreInfo.intent, restoreInfo.restoreTabId, restoreInfo.fromHistory);
        }
    }

    @Override
    public void saveRestorePageInfo(Bundle bundle, Intent intent, long restoreTabId, boolean fromHistory) {
        // Each call replaces the previously saved restore info.
        restoreInfo = new RestorePageInfo();
        restoreInfo.bundle = bundle;
        restoreInfo.intent = intent;
        restoreInfo.restoreTabId = restoreTabId;
        restoreInfo.fromHistory = fromHistory;
    }

    @Override
    public void setActiveTab(final ITab tab) {
        if (tab == null) {
            return;
        }

        WebView webview = tab.getWebView();
        if (null != webview) {
            // Clears any touch listener left on the WebView.
            webview.setOnTouchListener(null);
        }

        if (tabControl != null) {
            tabControl.setCurrentTab(tab);
        }

        // The web UI is updated only for tabs not showing the home page; a home page tab just
        // becomes current in TabControl.
        if (webUi != null && !tab.isHomePageShow()) {
            webUi.setActiveTab(tab);
            webUi.onTabDataChanged(tab);
            webUi.checkBlackList(tab);
            webUi.onProgressChanged(tab);
        }
    }

    @Override
    public void setAllowReplaceApkInDownloading(boolean allowReplace) {
        allowReplaceApk = allowReplace;
    }

    @Override
    public void setNightMode(boolean nightMode) {
        final ITab currentTab = getCurrentTab();
        if (currentTab != null) {
            currentTab.setNightMode(nightMode);
        }

        // The current tab is set before the loop and again inside it if listed; the loop reaches
        // every non-null tab TabControl returns.
        List<ITab> tabs = tabControl.getTabs();
        for (ITab tab : tabs) {
            if (tab == null) {
                continue;
            }
            tab.setNightMode(nightMode);
        }
    }

    @Override
    public void setOrientationScreen(String orientation) {
        if (ui != null) {
            ui.setOrientationScreen(orientation);
        }
    }

    @Override
    public void setTabSourceRecord(SourceRecord sourceRecord) {
        ITab tab = getCurrentTab();
        if (tab != null) {
            tab.setSourceRecord(sourceRecord);
        }
    }

    private void blockClicksTemporarily(boolean block) {
        // Disables clicks at once and re-enables them 500 ms later on the handler thread.
        clickEnabled = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 500L);
    }

    private void removeTabView(ITab tab) {
        // Tabs other than the current one are left as they are.
        if (tab != null && tab == getCurrentTab()) {
            BrowserWebView view = tab.getWebView();
            //如果是当前Tab,需要将webView从容器中移除
            ViewGroup container = tab.getWebViewContainer();
            if (view != null && container != null) {
                container.removeView(view);
            }
        }
    }

    public void setWebUi(WebUiManager webUi) {
        this.webUi = webUi;
    }

    private void restoreTabs(Bundle bundle, Intent intent, long restoreTabId, boolean fromhistory) {
        if (tabControl == null) {
            return;
        }

        tabControl.restoreState(bundle, restoreTabId, fromhistory, true);
        final List<ITab> tabs = tabControl.getTabs();
        LogUtil.d("PreloadTab", "Restore tab size: " + tabs.size());

        // Tab count listeners are notified before the restored current tab is activated.
        onTabCountChanged();

        // Collects the restored tab ids so the background task can delete thumbnail rows for every
        // other id.
        List<Long> thumbnailIds = new ArrayList(tabs.size());
        for (ITab tab : tabs) {
            thumbnailIds.add(tab.getId());
        }

        BackgroundExecutor.execute(new ClearThumbnailsTask(activity, thumbnailIds));
        setActiveTab(tabControl.getCurrentTab());

        StatisticsReporter2.onEvent(new String[]{"popEventSetRecoverPagesSuccess"});
    }

    public void startDownload(final ITab tab, final String url, String userAgent,
            final String contentDisposition, final String mimeType, String referer,
            final long contentLength) {
        // Ignored while clicks are blocked, which drops downloads requested within 500 ms of the
        // previous one or during a pending replacement lookup.
        if (!clickEnabled || tab == null) {
            return;
        }

        // activity must be a FragmentActivity or this cast throws ClassCastException; when
        // permission is denied nothing is downloaded.
        CommonPermissionSdkHelper.requestDownloadPermission((FragmentActivity) activity,
                new CommonPermissionSdkHelper.PermissionCallback() {
                    @Override
                    public void onPermissionSuccess() {
                        handleDownload(url, contentLength, contentDisposition, mimeType);
                    }

                    @Override
                    public void onPermissionFail() {
                    }
                });
    }

    private boolean handleDownload(String url, long contentLength, String contentDisposition, String mimeType) {
        boolean result = false;
        // A non-empty APK URL with replacement allowed starts an asynchronous lookup and keeps
        // clicks blocked until the callback calls avoidContinuousClick; otherwise the file is
        // downloaded directly.
        String originUrl = extractApkUrl(url);
        if (!TextUtils.isEmpty(originUrl) && allowReplaceApk) {
            clickEnabled = false;
            QQAppDownloadManager.replaceApp(originUrl, new ReplaceApkCallback(url, contentLength,
                    contentDisposition, mimeType, activity, this));
        } else {
            result = DownloadHelpers.downloadFile(activity, url, contentLength, contentDisposition, mimeType);
            if (!allowReplaceApk) {
                allowReplaceApk = true;
                // A direct download made while replacement was switched off restores the switch
                // and reports the event.
                StatisticsReporter2.onEvent(new String[]{"pop_download_apk",
                        "pop_download_apk_by_otherapp"});
            }
            blockClicksTemporarily(result);
        }
        return result;
    }

    private String extractApkUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.endsWith(".apk")) {
            return url;
        }
        int index = url.indexOf("?");
        if (index > 0) {
            String apkUrl = url.substring(0, index);
            if (apkUrl.endsWith(".apk")) {
                return apkUrl;
            }
        }
        return null;
    }

    protected void addTab(ITab tab) {
        // The view is detached and then reattached through the web UI, so a tab already in a
        // container is not added twice.
        removeTabView(tab);
        if (tabControl != null) {
            tabControl.addTab(tab);
        }

        if (webUi != null) {
            webUi.attachTabToContentView(tab);
        }

        setActiveTab(tab);
    }

    protected void closeTabAndActivate(boolean replace) {
        if (tabControl == null) {
            return;
        }

        // Closing the last tab removes it and finishes the activity instead of activating another
        // tab.
        if (tabControl.getTabCount() == 1) {
            tabControl.removeTab(getCurrentTab());
            activity.finish();
            return;
        }

        ITab currentTab = tabControl.getCurrentTab();
        int position = tabControl.getCurrentPosition();
        ITab newTab = null;
        // Prefers the left neighbour, then the right: with tabs A, B, C, closing A (position 0)
        // activates B, and closing C (position 2) also activates B.
        if (position > 0) {
            newTab = tabControl.getTab(position - 1);
        } else if (position < tabControl.getTabCount() - 1) {
            newTab = tabControl.getTab(position + 1);
        }

        if (newTab == null) {
            // Reached only when no neighbour exists; the new tab is created unactivated and is
            // switched to below.
            newTab = createNewTab(false, false);
        }

        // Switch tabs first before removing the current one
        if (replace) {
            // With replace true, TabControl switches without updating the web UI.
            tabControl.setCurrentTab(newTab);
        } else if (currentTab != newTab) {
            setActiveTab(newTab);
        }

        // The replacement is now current, so closeTab removes the old tab through removeTab
        // instead of closing again.
        closeTab(currentTab);
    }

    /**
     * Release the wakelock acquired in onPause
     */
    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                // The pending release message is removed only while the lock is still held.
                if (handler != null) {
                    handler.removeMessages(MSG_RELEASE_WAKE_LOCK);
                }
                wakeLock.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments of saveRestorePageInfo, kept until restore passes them to restoreTabs.
     */
    private final class RestorePageInfo {
        Bundle bundle;
        Intent intent;
        long restoreTabId;
        boolean fromHistory;
    }

    private static class ClearThumbnailsTask implements Runnable {
        private Context appContext;
        private List<Long> thumbnailIds;

        ClearThumbnailsTask(Context context, List<Long> thumbnails) {
            // Only the application context is kept, so the task holds no reference to the activity
            // while it runs.
            appContext = context.getApplicationContext();
            thumbnailIds = thumbnails;
        }

        @Override
        public void run() {
            try {
                final ContentResolver resolver = appContext.getContentResolver();

                // A null or empty id list deletes every thumbnail row.
                if (thumbnailIds == null || thumbnailIds.size() == 0) {
                    resolver.delete(BrowserProvider2.Thumbnails.CONTENT_URI, null, null);
                    return;
                }

                int size = thumbnailIds.size();
                StringBuilder where = new StringBuilder();
                where.append("_id");
                where.append(" not in (");
                // For ids 3 and 7 this builds _id not in (3,7); the ids are longs, so they are
                // appended as plain numbers.
                for (int i = 0; i < size; i++) {
                    where.append(thumbnailIds.get(i));
                    if (i < size - 1) {
                        where.append(",");
                    }
                }

                where.append(")");

                resolver.delete(BrowserProvider2.Thumbnails.CONTENT_URI, where.toString(), null);
            }catch (Exception e){
                // Any failure from the provider is printed and swallowed on the background thread.
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles the asynchronous APK replacement lookup; the activity and controller are held
     * weakly, and each callback does nothing once either is gone or the activity is finishing.
     */
    static class ReplaceApkCallback extends BaseJsonCallback<QQAppReplaceBean> {
        WeakReference<Activity> activityRef;
        WeakReference<IWebViewController> controllerRef;
        String originalUrl;
        String contentDisposition;
        long contentLength;
        String mimeType;

        public ReplaceApkCallback(String url, long contentLength, String contentDisposition, String mimeType,
                                  Activity activity, IWebViewController controller) {
            this.originalUrl = url;
            this.contentDisposition = contentDisposition;
            this.contentLength = contentLength;
            this.mimeType = mimeType;
            activityRef = new WeakReference<Activity>(activity);
            controllerRef = new WeakReference<IWebViewController>(controller);
        }

        @Override
        public void onError(Response<QQAppReplaceBean> response) {
            // A failed lookup downloads the original URL as is and re-enables clicks after 500 ms.
            super.onError(response);
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            if (controllerRef == null || controllerRef.get() == null) {
                return;
            }
            Activity activity = activityRef.get();
            IWebViewController controller = controllerRef.get();
            DownloadHelpers.downloadFile(activity, originalUrl, contentLength, contentDisposition, mimeType);
            controller.avoidContinuousClick();
        }

        @Override
        public void onSuccess(Response<QQAppReplaceBean> response) {
            super.onSuccess(response);
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            if (controllerRef == null || controllerRef.get() == null) {
                return;
            }
            Activity activity = activityRef.get();
            IWebViewController controller = controllerRef.get();
            QQAppReplaceBean body = response.body();
            // A response without app info or an apkUrl falls back to downloading the original URL.
            if (body == null || body.body == null || body.body.appInfo == null
                    || TextUtils.isEmpty(body.body.appInfo.apkUrl)) {
                DownloadHelpers.downloadFile(activity, originalUrl, contentLength, contentDisposition, mimeType);
                controller.avoidContinuousClick();
                return;
            }

            LogUtil.i("ReplaceRequest", "url  " + body.body.appInfo.apkUrl);
            // The app info is tagged with the original URL, the success flag and, when a header
            // exists, its replaceTag, then downloaded through downloadAppFromInfo.
            body.body.appInfo.originalUrl = originalUrl;
            body.body.appInfo.replaceSuccess = true;
            if (body.head != null) {
                body.body.appInfo.replaceTag = body.head.replaceTag;
            }
            body.body.appInfo.businessId = "YOUR_BUSINESS_ID";
            DownloadHelpers.downloadAppFromInfo(activity, originalUrl, contentLength, contentDisposition, mimeType, body.body.appInfo);
            controller.avoidContinuousClick();
        }
    }

}
