/*
 * Fetches the navigation-site list from the network and reports back to a NavSitesHandler with
 * MSG_REFRESH_DATA. When the server's version code differs from the stored one, the list is merged
 * into CommWebsiteCache. requestNavSites checks connectivity and sends the request 200 ms later.
 * The callback parses the body on a new thread, and parseNavSitesResponse keeps the resulting
 * envelope in the static sCachedEnvelope before posting it. Network errors and missing
 * connectivity post MSG_REFRESH_DATA with a null obj; parse failures post whatever sCachedEnvelope
 * already holds.
 */
package com.veltetor.homepages;

import static com.veltetor.homepages.NavSitesFragment.MSG_REFRESH_DATA;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.veltetor.Browser;
import com.veltetor.DefaultConfigs;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.NavSitesFragment.NavSitesHandler;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSiteBean;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.homepages.weather.HomeWeatherBgManager;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * NavSitesDataHelper manages loading the navigation sites.
 * 1. load navigation sites from network.
 * 2. load navigation sites from the default JSON config.
 *
 */
public class NavSitesDataHelper {
    public static final String ROW_COUNT_PREF_KEY = "sp_nav_site_row_count";
    /**
     * Holds the last applied server version code. A missing value reads as "0".
     */
    private static final String VERSION_CODE_PREF_KEY = "sp_nav_site_version_code";
    /**
     * Shared by all instances and written on the parse thread. A failed parse therefore re-posts
     * the last successful envelope, or null if none exists.
     */
    private static NavSitesEnvelop sCachedEnvelope;

    private NavSitesHandler mHandler;

    public NavSitesDataHelper(NavSitesHandler handler) {
        mHandler = handler;
    }

    /**
     * Static, so it keeps a reference only to the handler and not to the helper.
     */
    private static class NavSitesFetchCallback extends StringCallback {

        public NavSitesFetchCallback(NavSitesHandler handler) {
            mHandler = handler;
        }

        NavSitesHandler mHandler;

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Reports the error, then posts MSG_REFRESH_DATA with a null obj, which the handler's
            // refresh case skips.
            StatisticsReporter2.report(new String[]{"first_page_get_data_error"});
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_REFRESH_DATA;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            // A null body posts nothing. Otherwise, parsing and preference writes run on a new
            // thread rather than on the callback thread.
            final String body = response.body();
            if(body != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        parseNavSitesResponse(body, mHandler);
                    }
                }).start();
            }
        }
    }

    private static void parseNavSitesResponse(String responseBody, NavSitesHandler handler) {
        if (responseBody != null) {
            try {
                NavSiteBean navSiteBean = JSON.parseObject(responseBody, NavSiteBean.class);
                if (navSiteBean != null && navSiteBean.envelop != null) {
                    NavSitesEnvelop envelop = navSiteBean.envelop;
                    String current = PreferenceUtils.getString(CompatBrowser.getApplication(), VERSION_CODE_PREF_KEY, "0");
                    boolean shouldRefresh = false;
                    // 判断是否需要更新版本
                    if (envelop.versionCode != null && !TextUtils.equals(envelop.versionCode, current)) {
                        // A new version code triggers the full update. For example, stored "0" and
                        // server "12" saves "12", applies the row count, replaces the cached site
                        // list and flags a refresh.
                        PreferenceUtils.putString(CompatBrowser.getApplication(), VERSION_CODE_PREF_KEY, envelop.versionCode);
                        shouldRefresh = true;
                        NavSiteConverter.setRowCount(envelop.rowsCount);
                        List<CommWebsite> commWebsiteList = NavSiteConverter.toCommWebsites(envelop.data);
                        CommWebsiteCache.setList(commWebsiteList);
                    } else {
                        // Same version: a refresh is flagged only on the first launch after an app
                        // update, and only when the server sent data and a version code.
                        if (envelop.data != null && envelop.data.size() > 0 && envelop.versionCode != null) {
                            if (Browser.isFirstLaunchSinceUpdate()) {
                                shouldRefresh = true;
                            }
                        }
                    }

                    // The envelope is rebuilt from the cache, so an unchanged version still
                    // republishes the sites stored earlier.
                    List<CommWebsite> current_data = CommWebsiteCache.getList();

                    NavSitesEnvelop envelop1 = NavSiteConverter.toEnvelope(current_data);
                    envelop1.shouldRefresh = shouldRefresh;
                    sCachedEnvelope = envelop1;
                }
                // Only the first background entry is used. A missing level anywhere in the chain
                // clears the background.
                if (navSiteBean != null && navSiteBean.backGroundData != null && navSiteBean.backGroundData.mDatas != null && navSiteBean.backGroundData.mDatas.size() > 0) {
                    HomeWeatherBgManager.getInstance().updateBackground(navSiteBean.backGroundData.mDatas.get(0));
                } else {
                    HomeWeatherBgManager.getInstance().clear();
                }
            } catch (Exception e) {
                // Only JSON errors are reported; other exceptions are just printed. Either way the
                // handler below still receives sCachedEnvelope.
                if (e instanceof JSONException) {
                    StatisticsReporter2.report(new String[]{"first_page_data_parse_error"});
                }
                e.printStackTrace();
            }
        }

        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_REFRESH_DATA;
            msg.obj = sCachedEnvelope;
            handler.sendMessage(msg);
        }

    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    synchronized void requestNavSites() {
        boolean available = NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false);
        if (available) {
            final Handler mDelayHander = new Handler();
            mDelayHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BrowserApi.requestHomepage(new NavSitesFetchCallback(mHandler));
                }
            }, 200);
        } else if (mHandler != null) {
            // Offline: posts MSG_REFRESH_DATA with a null obj, which the handler ignores.
            Message msg = Message.obtain();
            msg.what = MSG_REFRESH_DATA;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 裁剪为不超过 HomePageMainFragment.pageLimit 个站点
     *
     * @param sites 全部站点
     * @return 裁剪后的站点
     */
    public static List<NavSite> truncateSites(List<NavSite> sites) {
        // Always returns a new list. For example, with pageLimit 10 and 14 sites, the first 10 are
        // copied. Null or empty input gives an empty list.
        List<NavSite> truncated = new ArrayList<>();
        if (sites != null && sites.size() != 0) {
            int size = sites.size();
            if (size > HomePageMainFragment.pageLimit) {
                List<NavSite> subSites = sites.subList(0, HomePageMainFragment.pageLimit);
                truncated.addAll(subSites);
            } else {
                truncated.addAll(sites);
            }
        }
        return truncated;
    }

    /**
     * Parses the bundled navigation JSON from DefaultConfigs. Returns null if any exception
     * occurs.
     */
    public static NavSitesEnvelop loadEnvelopeFromCache() {
        NavSitesEnvelop envelop = null;
        try {
            final String configJson = DefaultConfigs.getNavigationConfigJson();
            envelop = JSON.parseObject(configJson, NavSitesEnvelop.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return envelop;
    }
}
