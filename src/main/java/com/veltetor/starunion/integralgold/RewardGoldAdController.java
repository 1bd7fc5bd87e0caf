/*
 * Prefetches one news ad for the reward-gold popup and caps how many times a day it is shown,
 * using a date and count kept in RewardGoldPrefs. prepareAd clears the static cache, checks the
 * daily cap and the configured main id, then calls BusinessAdsFetcherHelper with a two-second
 * timeout. Every outcome, including the early exits and each fetch callback, goes through
 * postAdEvent, which caches the result (possibly null) and posts a RewardGoldAdEvent on the bus.
 * The dialog reads the cache through isAdCached and getCachedAd and calls recordAdShown after an
 * ad is displayed.
 */
package com.veltetor.starunion.integralgold;

import android.text.TextUtils;

import com.veltetor.adhome.BusinessAdsFetcherHelper;
import com.veltetor.adhome.newsad.NewsAdItem;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.DateFormatUtil;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.reward.RewardDataUtils;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.utils.eventmodel.RewardGoldAdEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RewardGoldAdController {
    private static final String TAG = "RewardGoldSdkAdController";
    /**
     * Timeout in milliseconds, passed to fetchAds.
     */
    private static final int FETCH_TIMEOUT_MS = 2000;
    public static final int MAX_SHOW_COUNT = 3;
    /**
     * Tells "no outcome yet" apart from "outcome was no ad": it is false after clearCache and true
     * after any postAdEvent, even when cachedAd is null.
     */
    private static boolean adCached;
    private static NewsAdItem cachedAd;

    /**
     * The cache is cleared first, so a result from an earlier call is never taken as the answer to
     * this one. Each early return still posts a null event, so a subscriber waiting on the bus
     * always gets an answer. The sub id is optional; when it is absent the list passed to fetchAds
     * is empty.
     */
    public static void prepareAd() {
        clearCache();
        if (!canShowToday()) {
            postAdEvent(null);
            return;
        }
        String mainId = RewardGoldPrefs.getMainId();
        String subId = RewardGoldPrefs.getSubId();
        LogUtil.d(TAG, "prepare to fetch ad, ad-id: [" + mainId + "," + subId + "]");
        if (TextUtils.isEmpty(mainId)) {
            postAdEvent(null);
            return;
        }
        List<String> subIds = new ArrayList<>();
        if (!TextUtils.isEmpty(subId)) {
            subIds.add(subId);
        }
        StatisticsReporter2.report();
        BusinessAdsFetcherHelper helper = new BusinessAdsFetcherHelper();
        helper.fetchAds(CompatBrowser.getApplication(), mainId, subIds, FETCH_TIMEOUT_MS, null,
                1, new AdFetchCallback());
    }

    public static boolean isAdCached() {
        return adCached;
    }

    public static NewsAdItem getCachedAd() {
        return cachedAd;
    }

    /**
     * The count only matters on the day it was saved. Example: the saved date is today, with count
     * 3 and max 3, so this returns false; with count 2 it returns true. If the saved date is any
     * other day, it returns true whatever the count is.
     */
    public static boolean canShowToday() {
        String nowDate = DateFormatUtil.format(new Date(), "yyyy-MM-dd");
        if (TextUtils.equals(nowDate, RewardGoldPrefs.getLastShowDate())) {
            int showCount = RewardGoldPrefs.getShowCount();
            int maxShowCount =RewardGoldPrefs.getMaxShowCount();
            if (showCount >= maxShowCount) {
                LogUtil.d(TAG, "ad has shown [" + showCount + "] times, more than [" + maxShowCount + "] time");
                return false;
            }
        }
        return true;
    }

    /**
     * The first show on a new day starts again at 1, and each later show that day adds one. The
     * date and the count are saved together, so canShowToday compares against this same date.
     */
    public static void recordAdShown() {
        String nowDate = DateFormatUtil.format(new Date(), "yyyy-MM-dd");
        int newCount = 1;
        if (TextUtils.equals(nowDate, RewardGoldPrefs.getLastShowDate())) {
            newCount = RewardGoldPrefs.getShowCount() + 1;
        }
        RewardGoldPrefs.saveShowCount(nowDate, newCount);
    }

    /**
     * Synchronized on the class, like cacheAd, so the flag and the ad are never seen half-updated
     * by another synchronized caller.
     */
    public synchronized static void clearCache() {
        adCached = false;
        cachedAd = null;
    }

    /**
     * Sets adCached to true even for a null ad, so readers know the fetch has finished with no
     * result.
     */
    public synchronized static void cacheAd(NewsAdItem newsAdItem) {
        LogUtil.d(TAG, "write ad to cache: " + (newsAdItem == null ? "null" : newsAdItem.getTitle()));
        adCached = true;
        cachedAd = newsAdItem;
    }

    /**
     * Acts only on rewards whose taskId RewardDataUtils treats as CPC. A popUp saves its main id,
     * sub id and ad count for the next prepareAd; no popUp clears the saved config.
     */
    public static void applyRewardPopUp(StarTaskBean.RewardBean reward) {
        if (reward != null && RewardDataUtils.isCpcType(reward.taskId)) {
            StarTaskBean.RewardBean.PopUp popUp = reward.popUp;
            if (popUp != null) {
                RewardGoldPrefs.saveAdConfig(popUp.mainId, popUp.subId, popUp.adNum);
            } else {
                RewardGoldPrefs.clearAdConfig();
            }
        }
    }

    private static void postAdEvent(NewsAdItem newsAdItem) {
        // The result is cached before the event is posted, so a subscriber that reads getCachedAd
        // while handling the event sees this same result.
        cacheAd(newsAdItem);
        RewardGoldAdEvent event = newsAdItem != null ? new RewardGoldAdEvent(newsAdItem) : new RewardGoldAdEvent(null);
        BusProvider.getInstance().post(event);
    }

    /**
     * Each callback path ends in one postAdEvent call, with an ad or with null.
     */
    public static class AdFetchCallback implements BusinessAdsFetcherHelper.ADFetchListener {

        @Override
        public void onADFetchFail(Throwable error) {
            postAdEvent(null);
            StatisticsReporter2.report();
        }

        @Override
        public void onADFetchSuccess(List<NewsAdItem> ads) {
            // A null or empty list counts as no ad.
            if (ads == null || ads.size() == 0) {
                postAdEvent(null);
                return;
            }
            NewsAdItem newsAdItem = ads.get(0);
            // ad号可能为null，跳过
            if (newsAdItem == null && ads.size() > 1) {
                // Picks the first non-null entry. Example: for [null, adB, adC] it picks adB; if
                // every entry is null, newsAdItem stays null and the check below posts null.
                for (int i = 0; i < ads.size(); i++) {
                    NewsAdItem tempAd = ads.get(i);
                    if (tempAd != null) {
                        newsAdItem = tempAd;
                        break;
                    }
                }
            }
            if (newsAdItem == null) {
                postAdEvent(null);
                return;
            }
            LogUtil.d(TAG, "fetch ad successfully: " + newsAdItem.getTitle());
            postAdEvent(newsAdItem);
        }

        @Override
        public void onADTimeOut() {
            postAdEvent(null);
            StatisticsReporter2.report();
        }

        /**
         * Unlike the failure and timeout paths, posts the null result without a statistics report.
         */
        @Override
        public void onADNoId() {
            postAdEvent(null);
        }
    }
}
