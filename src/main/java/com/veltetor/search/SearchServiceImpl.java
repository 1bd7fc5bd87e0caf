package com.veltetor.search;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.veltetor.base.util.ActivityUtils;
import com.veltetor.services.search.ISearchPageService;

/**
 * 地址输入（搜索）页服务：在浏览器界面上盖一层 {@link BrowserUrlEnterFragment}，关闭时移除。
 * HomeController 以 "BrowserActivity_Search" 注册。
 */
public class SearchServiceImpl implements ISearchPageService {

    static final String URL_PAGE_TAG = "browser_url_enter_page";

    private boolean showSearchGuide;

    @Override
    public void showBrowserUrlPage(Activity activity, boolean isPageLoading, String url, String title, long hotWordId) {
        if (!(activity instanceof FragmentActivity) || !ActivityUtils.isAlive(activity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.findFragmentByTag(URL_PAGE_TAG) != null) {
            return;
        }
        manager.beginTransaction()
                .add(android.R.id.content, BrowserUrlEnterFragment.newInstance(url, title, isPageLoading, hotWordId), URL_PAGE_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void hideBrowserUrlPage(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(URL_PAGE_TAG);
        if (page != null) {
            manager.beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isShowSearchGuide() {
        return showSearchGuide;
    }

    @Override
    public void setIsShowSearchGuide(boolean show) {
        showSearchGuide = show;
    }
}
