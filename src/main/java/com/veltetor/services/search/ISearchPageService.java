package com.veltetor.services.search;

import android.app.Activity;

import com.veltetor.services.IServices;

/**
 * 搜索页（地址输入页）服务，由 HomeController 以 "BrowserActivity_Search" 注册。
 */
public interface ISearchPageService extends IServices {

    void showBrowserUrlPage(Activity activity, boolean isPageLoading, String url, String title, long hotWordId);

    void hideBrowserUrlPage(Activity activity);

    boolean isShowSearchGuide();

    void setIsShowSearchGuide(boolean show);
}
