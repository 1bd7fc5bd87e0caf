package com.veltetor.webframe.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;

import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.starunion.reward.StarSearchRewardPresenter;
import com.veltetor.view.ErrorPageView;
import com.veltetor.view.GuideForwardOrBackView;
import com.veltetor.webframe.SourceRecord;
import com.veltetor.webframe.Tab;
import com.veltetor.webframe.WebUiManager;
import com.veltetor.webview_checkmode.BrowserWebView;

import java.util.Map;

/**
 * One browser tab: its WebView, its load state and history, its error page and its saved state.
 */
public interface ITab {
    void addErrorPage();

    void addWebViewScrollChangedListener(BrowserWebView.OnWebViewScrollChanged listener);

    boolean canGoBack();

    boolean canGoForward();

    void capture();

    void changeErrorPageLayout(boolean isVertical);

    void clearCache();

    void clearReceiveErrorFlag();

    WebBackForwardList copyBackForwardList();

    void deleteThumbnail();

    void destroy();

    void disableUrlOverridingForLoad();

    String getAppId();

    ErrorPageView getErrorPage();

    Bitmap getIcon();

    long getId();

    int getLoadFromType();

    String getOriginalUrl();

    int getProgress();

    Bitmap getScreenshot();

    SourceRecord getSourceRecord();

    @NonNull
    String getTitle();

    String getUrl();

    BrowserWebView getWebView();

    ViewGroup getWebViewContainer();

    void goBack();

    void goForward();

    boolean hasErrorPage();

    boolean inForeground();

    boolean inPageLoad();

    boolean isErrorPage();

    boolean isFirstPaintDone();

    boolean isHomePageShow();

    boolean isInBackForwardList();

    boolean isOngoingPageVisitReceivingAnError();

    void loadJS(String js);

    void loadUrl(String url, Map<String, String> headers, int fromType);

    void onAttach(WebUiManager.OnTabEventListener listener);

    void onDettach();

    void pause();

    void putInBackground();

    void putInForeground();

    void refreshFailPage();

    void reload();

    void removeErrorPage();

    void resetTab();

    void resume();

    Bundle saveState();

    void setAppId(String appId);

    void setCloseOnBack(boolean close);

    void setGuideForwardOrBackView(GuideForwardOrBackView pageSlideTouchListener);

    void setHotWord(HotWordsEntity hotWordEntity);

    void setNightMode(boolean value);

    void setOnTabBackForwardListener(Tab.OnTabBackForwardListener backForwardListener);

    void setSourceRecord(SourceRecord record);

    void setWebViewContainer(ViewGroup container);

    void stopLoading();

    StarSearchRewardPresenter getCurrentStarSearchH5RewardPresenter();
}
