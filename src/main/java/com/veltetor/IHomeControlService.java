package com.veltetor;

import android.app.Activity;

import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.services.IServices;

/**
 * What the rest of the app asks of the home screen: which page to show, and opening pages. The
 * browser screen registers its HomeController under "BrowserActivity_Homepage".
 */
public interface IHomeControlService extends IServices {

    void handleClickHotWord(HotWordsEntity hotWordsEntity);

    boolean isHomePageShowing();

    void jumpToH5Live(Activity activity, String url);

    void jumpToNewsDetail(Activity activity, String url);

    void showCommonH5Fragment();

    void showDefaultFragment();

    void showH5LiveFragment();

    void showHomePageStarTaskBubble(int taskType);

    void showHomePageStarTaskBubble();

    void showMineFragment();

    void showMultiWindow();

    void showNewsHomeFragment(int position);

    void showNewsListFragmentAndSwitchChannel(String cid);

    void showNovelFragment();

    void showSearchPageGuide();

    void showShortVideoFragment(boolean restorePosition, boolean showListDialog);

    void showShortVideoFragmentAndSwitchChannel(String cid);

    void showSmallVideoFragment(boolean restorePosition);

    void showTaskCenterFragment(boolean restorePosition, boolean showGuide);

    void showWeb(String url, int where);

    void showXqGameFragment();

    void switchToWeb();

    void visitUrlFromHotwordUrl(HotWordsEntity hotWordsEntity, int where);
}
