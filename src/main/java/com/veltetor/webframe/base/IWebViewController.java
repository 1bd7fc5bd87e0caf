package com.veltetor.webframe.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.veltetor.services.IServices;
import com.veltetor.webframe.ITabOperListener;
import com.veltetor.webframe.SourceRecord;
import com.veltetor.webframe.TabControl;

import java.util.Map;

/**
 * The browser's tab controller: creates, switches, closes and restores tabs, loads URLs into them
 * and follows the activity's lifecycle. Registered with ServiceManager as
 * "BrowserActivity_webview_controller".
 */
public interface IWebViewController extends IServices {
    void avoidContinuousClick();

    boolean canGoForward();

    long canRestoreState(Bundle inState, boolean needsRestore);

    boolean checkOrCreateActiveTab();

    void closeCurrentTab();

    void closeEmptyTab();

    void closeTab(ITab tab);

    ITab createNewTab(boolean isSetActive, boolean buildFromset);

    Bundle createSaveState();

    ITab getCurrentTab();

    String getCurrentTabTitle();

    String getCurrentTabUrl();

    TabControl getTabControl();

    int getTabCount();

    int getTabFromType();

    @NonNull
    ITabOperListener getTabOperListener();

    boolean inPageLoad();

    boolean isCurrentTab(ITab tab);

    void loadUrl(ITab tab, String url, Map<String, String> extra, int loadFrom, boolean openInForeground);

    void loadUrl(ITab tab, String url, int loadFrom);

    void loadUrl(String url, int loadFrom);

    void loadUrlInBackground(WebView view, String url);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onOpenHomePage();

    void onPause();

    void onResume();

    void onSaveInstanceState();

    void onTabCountChanged();

    ITab openTab(String url, boolean openInForeground, boolean setup, int loadFrom);

    void removeTab(ITab tab);

    void restore();

    void saveRestorePageInfo(Bundle bundle, Intent intent, long restoreTabId, boolean fromHistory);

    void setActiveTab(ITab tab);

    void setAllowReplaceApkInDownloading(boolean allowReplace);

    void setNightMode(boolean nightMode);

    void setOrientationScreen(String orientation);

    void setTabSourceRecord(SourceRecord sourceRecord);
}
