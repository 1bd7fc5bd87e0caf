package com.veltetor.homepages;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.veltetor.services.IServices;
import com.veltetor.webframe.SourceRecord;

/**
 * 首页界面状态和操作，HomeUiManager 以 "BrowserActivity_HomeUiManager" 注册。
 */
public interface IHomePageManagerServcie extends IServices {

    boolean isHomePageShowing();

    boolean isHomepageExpanded();

    boolean isShowingWeb();

    boolean isShowingHomePageTab();

    boolean isShowingShortVideo();

    boolean isOpenScreenShowing();

    View getCaptureView();

    boolean getNightMode();

    Activity getActivity();

    void expandSlidingPanel();

    ObjectAnimator getHomeTabShowAnimator();

    void onBrowserWebBack();

    void setHomeCustomScreenVisibility(int visibility);

    void setStubsAboveHomepageVisibility(int visibility);

    void loadSpeechModule(String type);

    void showSetDefaultBrowserTooltip(boolean nightMode);

    void showNightPopup(boolean isInit);

    void dismissUrlClipboardLayout();

    void dismissRestoreToolTipLayout();

    void showNoImageMode();

    SourceRecord buildTabSourceRecord(int sourceType);
}
