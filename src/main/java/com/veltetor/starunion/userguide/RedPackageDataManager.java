/*
 * Decides whether the star-union red packet, the star guide, the cash guide and the task guide
 * should appear, and preloads their images. Each check combines account state (bound phone, new
 * user), server switches from StarSwitchManager and AdSwitchManager, and flags kept in
 * preferences. The preload methods run a check first, then pass an image URL and a type code to
 * StarPicCacheHelper.downloadPic. The nested callbacks then tell a RedPacketHolder what to show.
 * The red packet cooldown is stored in preferences as a string timestamp, and syncRedPacketSwitch
 * caches the server switch for times when the switch bean is missing.
 */
package com.veltetor.starunion.userguide;

import android.text.TextUtils;

import com.veltetor.Browser;
import com.veltetor.BrowserActivity.RedPacketHolder;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchBean;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.taskcenter.StarPicCacheHelper;
import com.veltetor.starunion.taskcenter.StarPicCacheHelper.DownloadPicCallback;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.LaunchStateUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Used through one shared instance that holds only the in-memory guideShown flag; everything else
 * is read fresh from switches and preferences on each call.
 */
public class RedPackageDataManager {
    public static final String KEY_HOME_RED_PACKAGE_LAST_SHOW_TIME = "home_red_package_last_show_time";
    /**
     * Holds the red packet's last-show time in milliseconds as a string, not a long;
     * shouldShowRedPacket parses it back.
     */
    public static final String KEY_MY_MENU_RED_PACKAGE_LAST_SHOW_TIME = "my_menu_star_red_package_last_show_time";
    public static final String KEY_RED_PACKAGE_LAST_SHOW_TIME = "star_red_package_last_show_time";
    /**
     * Read as a boolean; once true, shouldShowCashGuide returns false.
     */
    public static final String KEY_STAR_CASH_GUIDE_PAGE_OPENED = "star_cash_guide_page_opened";
    /**
     * Read as a boolean; once true, shouldShowStarGuide returns false.
     */
    public static final String KEY_STAR_GUIDE_PAGE_OPENED = "star_guide_page_opened";
    /**
     * Cooldown used when no server interval is known or the known one is zero or negative.
     */
    private static final int DEFAULT_DELAY_DAYS = 7;
    /**
     * This key and the next cache the float-window status and delay written by
     * syncRedPacketSwitch, for use while the switch bean is null.
     */
    private static final String KEY_RED_PACKAGE_INTERVAL = "star_red_package_interval";
    private static final String KEY_RED_PACKAGE_SWITCH = "star_red_package_switch";
    private static final int STATUS_ACTIVE = 1;
    private static final int STATUS_ON = 1;
    private static final String TAG = "StarRedPackageDataManager";
    private static RedPackageDataManager instance;
    /**
     * Not persisted, so it is false again after a process restart.
     */
    private boolean guideShown;

    private RedPackageDataManager() {
    }

    /**
     * With the key gone, shouldShowRedPacket reads an empty string, keeps lastShowTime at 0 and
     * allows the red packet again.
     */
    public static void clearMyMenuShowTime() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), KEY_MY_MENU_RED_PACKAGE_LAST_SHOW_TIME);
    }

    /**
     * Lazily created on first call.
     */
    public static RedPackageDataManager getInstance() {
        if (instance == null) {
            instance = new RedPackageDataManager();
        }
        return instance;
    }

    // Moves the older last-show times over to the my-menu key.
    public static void migrateLegacyShowTimes() {
        // Runs only when an earlier install exists. The old keys held longs and the new key holds
        // a string. The home key is copied after the generic key, so if both are set the home time
        // overwrites the generic time in the new key.
        if (LaunchStateUtils.hasPreviousVersion()) {
            long last = PreferenceUtils.getLong(CompatBrowser.getApplication(), KEY_RED_PACKAGE_LAST_SHOW_TIME, 0L);
            if (last != 0) {
                PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_MY_MENU_RED_PACKAGE_LAST_SHOW_TIME, last + "");
                PreferenceUtils.remove(CompatBrowser.getApplication(), KEY_RED_PACKAGE_LAST_SHOW_TIME);
            }
            long last2 = PreferenceUtils.getLong(CompatBrowser.getApplication(), KEY_HOME_RED_PACKAGE_LAST_SHOW_TIME, 0L);
            if (last2 > 0) {
                PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_MY_MENU_RED_PACKAGE_LAST_SHOW_TIME, last2 + "");
                PreferenceUtils.remove(CompatBrowser.getApplication(), KEY_HOME_RED_PACKAGE_LAST_SHOW_TIME);
            }
        }
    }

    /**
     * Clears the flag set by markGuideShown.
     */
    public void resetGuideShown() {
        if (isGuideShown()) {
            this.guideShown = false;
        }
    }

    public boolean isGuideShown() {
        return this.guideShown;
    }

    public void preloadRedPacketPic(DownloadPicCallback callBack) {
        StarSwitchBean.DataBean.FloatWindowSwitchBean bean = AdSwitchManager.getFloatWindowSwitch();
        // Needs both the cooldown and switch checks and a non-empty jump URL; the image is
        // requested with type code 0.
        if (shouldShowRedPacket() && hasJumpUrl(bean)) {
            StatisticsUtils.onEvent(
                    new String[0]);
            StarPicCacheHelper.downloadPic(bean.imgUrl, 0, callBack);
            StatisticsReporter.report(PropEvent.ofEventId("request").type("redpocket"));
        }
    }

    /**
     * Holds the holder weakly so a pending download does not keep it reachable. On completion it
     * ignores the given path and re-checks that the current float-window image is cached before
     * calling showGuide. On error it falls back to showInsertScreen. Both paths need a logged-in
     * holder.
     */
    public static class WeakGuidePageCallback implements DownloadPicCallback {
        private WeakReference<RedPacketHolder> activityRef;

        public WeakGuidePageCallback(RedPacketHolder activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDownloadComplete(String path, int type) {
            RedPacketHolder activity;
            if (this.activityRef != null) {
                activity = this.activityRef.get();
            } else {
                activity = null;
            }
            if (activity != null && activity.isLoggedIn()) {
                StarSwitchBean.DataBean.FloatWindowSwitchBean dataBean = AdSwitchManager.getFloatWindowSwitch();
                if (dataBean != null) {
                    // Uses the switch bean's imgUrl at completion time, so a bean that changed
                    // during the download is checked against its new URL.
                    if (StarPicCacheHelper.isPicCached(dataBean.imgUrl)) {
                        activity.showGuide();
                    }
                }
            }
        }

        @Override
        public void onError() {
            RedPacketHolder activity;
            if (this.activityRef != null) {
                activity = this.activityRef.get();
            } else {
                activity = null;
            }
            if (activity != null && activity.isLoggedIn()) {
                activity.showInsertScreen();
            }
        }
    }

    /**
     * Holds the holder through a soft reference and passes the downloaded path and type straight
     * to showGuidePage once the file is confirmed cached.
     */
    public static class SoftGuidePageCallback implements DownloadPicCallback {
        private SoftReference<RedPacketHolder> activityRef;

        public SoftGuidePageCallback(RedPacketHolder activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void onDownloadComplete(String path, int type) {
            RedPacketHolder activity;
            if (this.activityRef != null) {
                activity = this.activityRef.get();
            } else {
                activity = null;
            }
            // All four conditions must hold; an empty path or a path not in the cache shows
            // nothing.
            if (activity != null && activity.isLoggedIn() && !TextUtils.isEmpty(path) && StarPicCacheHelper.isPicCached(path)) {
                // Only the statistics events differ by login state; the page shown is the same.
                if (!StarTaskCenterManager.getInstance().isUserLoggedIn()) {
                    StatisticsUtils.onEvent(
                            new String[0]);
                    StatisticsUtils.onEvent(
                            new String[0]);
                } else {
                    StatisticsUtils.onEvent(
                            new String[0]);
                    StatisticsUtils.onEvent(
                            new String[0]);
                }
                activity.showGuidePage(path, type);
            }
        }

        @Override
        public void onError() {
            // Errors are only logged; nothing is shown.
            LogUtil.e(TAG, "DownloadStarGuidePageCallback->onError");
        }
    }

    /**
     * Targets a new user on first launch who has not opened the star guide, with the star-union,
     * ad and guide-page switches all on. The first failed condition returns false.
     */
    public boolean shouldShowStarGuide() {
        if (!Browser.isFirstLaunch()) {
            return false;
        }
        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_STAR_GUIDE_PAGE_OPENED, false)) {
            return false;
        }
        if (!UserCenterManager.isNewUser()) {
            return false;
        }
        if (!StarSwitchManager.isStarUnionEnabled()) {
            return false;
        }
        if (!AdSwitchManager.isSwitchEnabled()) {
            return false;
        }
        StarSwitchBean.DataBean.GuidePageSwitchBean dataBean = AdSwitchManager.getGuidePageSwitch();
        // A missing guide-page bean counts as off, the same as any status other than 1.
        if (dataBean == null || dataBean.status != 1) {
            return false;
        }
        return true;
    }

    /**
     * The reverse audience of the star guide: an existing user without a bound phone, with the
     * cash guide not yet opened and the task-guide switch at status 1.
     */
    public boolean shouldShowCashGuide() {
        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_STAR_CASH_GUIDE_PAGE_OPENED, false)) {
            return false;
        }
        if (UserCenterManager.isNewUser()) {
            return false;
        }
        if (AccountManager.getInstance().hasBoundPhone()) {
            return false;
        }
        if (!StarSwitchManager.isStarUnionEnabled()) {
            return false;
        }
        if (!AdSwitchManager.isSwitchEnabled()) {
            return false;
        }
        StarSwitchBean.DataBean.TaskGuidePageSwitch dataBean0 = AdSwitchManager.getTaskGuidePageSwitch();
        if (dataBean0 == null) {
            return false;
        }
        if (dataBean0.status != 1) {
            return false;
        }
        return true;
    }

    /**
     * Downloads with type code 1, and only when shouldShowStarGuide passes. Any exception is
     * printed and swallowed, so the callback is never called in that case.
     */
    public void preloadGuidePic(DownloadPicCallback callback) {
        try {
            StarSwitchBean.DataBean.GuidePageSwitchBean dataBean = AdSwitchManager.getGuidePageSwitch();
            if (dataBean == null) {
                return;
            }
            boolean starGuide = shouldShowStarGuide();
            if (starGuide) {
                StarPicCacheHelper.downloadPic(dataBean.imgUrl, 1, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns downloadPic's result. It returns false when the bean is missing, the task guide is
     * off, or an exception is thrown. A logged-in user gets loginGetGoldImg with type 3; otherwise
     * loginGetGoldGuideImg with type 4.
     */
    public boolean preloadLoginGoldImage(DownloadPicCallback callBack) {
        try {
            StarSwitchBean.DataBean.FloatWindowSwitchBean dataBean = AdSwitchManager.getFloatWindowSwitch();
            if (dataBean == null) {
                return false;
            }
            if (!shouldShowTaskGuide()) {
                return false;
            }
            int type = 3;
            String imagePath = dataBean.loginGetGoldImg;
            if (!StarTaskCenterManager.getInstance().isUserLoggedIn()) {
                type = 4;
                imagePath = dataBean.loginGetGoldGuideImg;
            }
            LogUtil.d(TAG, TAG + ".handleLoginStatePage: type = " + type + imagePath);
            return StarPicCacheHelper.downloadPic(imagePath, type, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requires a bound phone, the opposite of shouldShowRedPacket, so the two never both return
     * true.
     */
    public boolean shouldShowTaskGuide() {
        if (!AccountManager.getInstance().hasBoundPhone()) {
            return false;
        }
        if (!StarSwitchManager.isStarUnionEnabled()) {
            return false;
        }
        if (!AdSwitchManager.isSwitchEnabled()) {
            return false;
        }
        StarSwitchBean.DataBean.TaskGuidePageSwitch dataBean0 = AdSwitchManager.getTaskGuidePageSwitch();
        if (dataBean0 == null) {
            return false;
        }
        if (dataBean0.status != 1) {
            return false;
        }
        return true;
    }

    public void markGuideShown() {
        this.guideShown = true;
    }

    /**
     * Checks, in order: no bound phone, switches on, packet not yet received, red packet switch
     * on, and cooldown elapsed.
     */
    public boolean shouldShowRedPacket() {
        if (AccountManager.getInstance().hasBoundPhone()) {
            return false;
        }
        if (!StarSwitchManager.isStarUnionEnabled()) {
            return false;
        }
        if (!AdSwitchManager.isSwitchEnabled()) {
            return false;
        }
        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "receive_red_packets", false)) {
            return false;
        }
        // The server bean wins when present. Without it, the cached preference values are used,
        // and if those are also absent the switch counts as on with a 7-day interval.
        int delayDays = DEFAULT_DELAY_DAYS;
        StarSwitchBean.DataBean.FloatWindowSwitchBean dataBean = AdSwitchManager.getFloatWindowSwitch();
        boolean isOn = true;
        if (dataBean != null) {
            delayDays = dataBean.delayDay;
            if (dataBean.status == 1) {
                isOn = true;
            } else {
                isOn = false;
            }
        } else {
            // Fall back to the values saved by syncRedPacketSwitch
            delayDays = PreferenceUtils.getInt(CompatBrowser.getApplication(), KEY_RED_PACKAGE_INTERVAL, DEFAULT_DELAY_DAYS);
            isOn = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_RED_PACKAGE_SWITCH, true);
        }
        if (!isOn) {
            return false;
        }
        long lastShowTime = 0;
        // A malformed stored value is printed and leaves lastShowTime at 0, which is treated as
        // never shown.
        String showTime = PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_MY_MENU_RED_PACKAGE_LAST_SHOW_TIME, "");
        try {
            if (!TextUtils.isEmpty(showTime)) {
                lastShowTime = Long.parseLong(showTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastShowTime == 0) {
            return true;
        }
        // Example: delayDays 3 gives 86400000 × 3 = 259,200,000 ms, and the test is strictly
        // greater than. A delay of 0 or less uses 7 days (604,800,000 ms). The cast makes the
        // product a long, so larger day counts do not overflow int.
        if (System.currentTimeMillis() - lastShowTime > 86400000 * ((long) (delayDays > 0 ? delayDays : 7))) {
            return true;
        }
        return false;
    }

    /**
     * Starts the cooldown from now; shouldShowRedPacket compares against this value.
     */
    public void recordMyMenuShowTime() {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_MY_MENU_RED_PACKAGE_LAST_SHOW_TIME, System.currentTimeMillis() + "");
    }

    private boolean hasJumpUrl(StarSwitchBean.DataBean.FloatWindowSwitchBean dataBean) {
        if (dataBean == null || TextUtils.isEmpty(dataBean.jumpUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the previous cached values when the bean is null. Any exception is printed and
     * swallowed.
     */
    public void syncRedPacketSwitch() {
        try {
            StarSwitchBean.DataBean.FloatWindowSwitchBean dataBean = AdSwitchManager.getFloatWindowSwitch();
            if (dataBean != null) {
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_RED_PACKAGE_SWITCH, dataBean.status == 1);
                PreferenceUtils.putInt(CompatBrowser.getApplication(), KEY_RED_PACKAGE_INTERVAL, dataBean.delayDay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
