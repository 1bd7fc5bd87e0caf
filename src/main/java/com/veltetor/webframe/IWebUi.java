package com.veltetor.webframe;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.veltetor.webframe.base.ITab;

/**
 * The web screen as the tab controller sees it: the WebView container, the address bar and bottom
 * bar states, popups, full screen and the tab events it shows.
 */
public interface IWebUi {
    FrameLayout getWebContainLayout();

    boolean isCustomViewShowing();

    void hideSpeechModule();

    void dismissPopups();

    void setOrientationScreen(String orientation);

    void setLinkPosition(int x, int y);

    void onPageStart(ITab tab);

    void onPageStopped(ITab tab);

    void notifyTabCountChanged();

    void onPageFinished(ITab tab);

    void openInBackground(boolean enable);

    void onLoadUrl(ITab tab);

    void onReceivedTitle(ITab tab, WebView view, String title);

    boolean onBackKey();

    void onDownloadStart(String url);

    View getVideoLoadingProgressView();

    boolean onMenuKey();

    void setFullscreen(boolean enabled);

    boolean dismissAddSelect();

    boolean dismissSharePop();

    void showAddSelect();

    void showSharePop(String position);

    void setMenuPopShareButtonStatus(boolean status);

    void setMenuPopRefreshButtonStatus(boolean status);

    boolean isTitleFocus();

    void showMaxTabsWarning();

    void onTabDataChanged(ITab tab);

    void setActiveTab(ITab tab);

    void setAddFavButtonStatus(boolean status);

    void attachTabToContentView(ITab tab);

    void onReceivedError(ITab tab, int errorCode, String description);

    void onProgressChanged(ITab tab);

    void checkBlackList(ITab tab);
}
