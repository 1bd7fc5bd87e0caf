package com.veltetor.webframe.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * The browser screen as a whole: home page tabs, web content, the tab switcher, tooltips and
 * popups, and the activity events they follow.
 */
public interface UI {
    void collapseHomePageFragment();

    void dismissPopups();

    void dismissRestoreToolTipLayout();

    void dismissUrlClipboardLayout();

    void exitApp();

    void expandSlidingPanel();

    FrameLayout getRootView();

    FrameLayout getTabSwitchContainLayout();

    void hideSpeechModule();

    void hideTabSwitcher();

    boolean isEnableShowForRedPacket();

    boolean isHomePageShowing();

    boolean isNewsPageExpanded();

    boolean isNewsShowing();

    boolean isOpenScreenShowing();

    boolean isShowingForShortVideo();

    boolean isShowingForSmallVideo();

    boolean isShowingTabSwitcher();

    boolean isSpeechViewShowing();

    boolean isStarTaskBubbleShowing();

    boolean isWebShowing();

    void loadSpeechModule(String type);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackKey(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onPause();

    void onResume();

    void setHomeCustomScreenVisibility(int visibility);

    void setNightModel(boolean bNight);

    void setOrientationScreen(String keyVal);

    void showCommonH5Tab();

    void showCommonH5Tab(String url);

    void showDefaultTab(int pageType);

    void showGameTab();

    void showGameTab(String url, String title);

    void showH5LiveTab();

    void showH5LiveTab(String url);

    void showMenuTab();

    void showNewsFragmentTab(int pageType);

    void showNewsTabAndSwitchChannel(int pageType, String channelId);

    void showNightPopup(Boolean isInit);

    void showNoImageMode();

    void showNovelTab();

    void showNovelTab(String url);

    void showRestoreToolTipLayout();

    void showSdkSmallVideoTab();

    void showSearchPageGuide();

    void showSetDefaultBrowserTooltip(boolean nightMode);

    void showShortVideoTab(boolean isBackKey);

    void showStarTaskBubble(int type);

    void showTaskCenterTab(boolean isBackKey, boolean isHideKeyboard);

    void showUrlClipboardLayout();

    void showWeb(String url, int tabType);

    void switchShortVideoChannel(String channelId);

    void switchToWeb();
}
