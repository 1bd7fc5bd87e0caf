package com.veltetor.webframe;

import com.veltetor.services.IServices;

/**
 * The web screen's service for other modules (menu, search, rewards), registered with
 * ServiceManager as "BrowserActivity_web_controller".
 */
public interface IWebService extends IServices {
    void hideSpeechModule();

    void setFullscreen(boolean fullscreen);

    void setMenuPopRefreshButtonStatus(boolean status);

    void setMenuPopShareButtonStatus(boolean status);

    void showSharePop(String position);

    void showAddSelect();

    boolean dismissAddSelect();

    boolean dismissSharePop();

    void showSearchCoinView(int coin);

    void dismissPopups();

    boolean onMenuKey();
}
