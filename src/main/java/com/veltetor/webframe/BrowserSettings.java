package com.veltetor.webframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.services.IServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The browser's settings, kept in the app's default preferences: night, no-image, no-trace and
 * full-screen modes, the data that "clear browsing data" wipes, font size, orientation, the
 * desktop user agent and the menu's red points. Listeners hear of night mode and of tagged
 * setting changes.
 */
public class BrowserSettings {

    public static final String PREF_NIGHT_MODE = "reader_mode_night_53";
    /** 0: images always, 1: no images, 2: images on Wi-Fi only. */
    public static final String PREF_NO_IMAGE_MODE = "NoImageMode";
    public static final String PREF_NO_TRACE = "no_trace_browse";
    public static final String PREF_FULL_MODE = "full_mode";
    public static final String PREF_FONT_SIZE = "font_size_mode";
    public static final String PREF_ORIENTATION = "RotateScreenSwitch";
    public static final String PREF_USER_AGENT = "Browser_UA";
    public static final String TAG_NO_PIC = "tag_nopic";
    public static final String TAG_MULTI_WINDOW = "tag_muti_window";

    private static final int NO_IMAGE_OFF = 0;
    private static final int NO_IMAGE_ON = 1;
    private static final int NO_IMAGE_WIFI = 2;
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/74.0.3729.157 Safari/537.36";
    private static final String IPHONE_USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 12_2 like Mac OS X) "
            + "AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.1 Mobile/15E148 Safari/604.1";
    /** A page's text zoom in percent for each font size: default, small, normal, big, extra. */
    private static final int[] TEXT_ZOOMS = {100, 75, 100, 125, 150};

    private static BrowserSettings instance;

    private final List<OnNightModeSwtichListener> nightModeListeners = new ArrayList<>();
    private final Map<String, List<OnSettingChangeListener>> settingListeners = new HashMap<>();
    private final WebStorageSizeManager webStorageSizeManager = new WebStorageSizeManager();
    /** The settings of the browser's pages, which follow the font size and the user agent chosen. */
    private final List<WebSettings> managedSettings = new ArrayList<>();
    private final SharedPreferences.OnSharedPreferenceChangeListener syncOnChange = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if (PREF_FONT_SIZE.equals(key) || PREF_USER_AGENT.equals(key)) {
                for (WebSettings settings : managedSettings) {
                    syncSettings(settings);
                }
            }
        }
    };
    /** The browser activity's tab controller, held while that activity lives. */
    private IServices controller;
    private boolean inBackground;

    public interface OnNightModeSwtichListener {
        void onSwitchNightMode(boolean isNight);
    }

    public interface OnSettingChangeListener {
        void onSetChange(Boolean value);
    }

    private BrowserSettings() {
    }

    public static synchronized BrowserSettings getInstance() {
        if (instance == null) {
            instance = new BrowserSettings();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
    }

    public SharedPreferences getPreferences() {
        return prefs();
    }

    public void setController(IServices controller) {
        this.controller = controller;
    }

    /** Drops the controller and the listeners when the browser activity goes. */
    public void release() {
        controller = null;
        nightModeListeners.clear();
        settingListeners.clear();
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    // Night mode

    public boolean isNightMode() {
        return prefs().getBoolean(PREF_NIGHT_MODE, false);
    }

    /** The setting the QR scanner is started with: night mode, so its views match the browser's. */
    public boolean getScanSetting() {
        return isNightMode();
    }

    /** Stores the mode and tells each listener. */
    public void setNightMode(boolean night) {
        prefs().edit().putBoolean(PREF_NIGHT_MODE, night).apply();
        for (OnNightModeSwtichListener listener : new ArrayList<>(nightModeListeners)) {
            listener.onSwitchNightMode(night);
        }
    }

    public void addNightModeListener(OnNightModeSwtichListener listener) {
        if (listener != null && !nightModeListeners.contains(listener)) {
            nightModeListeners.add(listener);
        }
    }

    public void removeNightModeListener(OnNightModeSwtichListener listener) {
        nightModeListeners.remove(listener);
    }

    public void addOnNightModeSwitchListener(OnNightModeSwtichListener listener) {
        addNightModeListener(listener);
    }

    public void addNightModeSwitchListener(OnNightModeSwtichListener listener) {
        addNightModeListener(listener);
    }

    public void registerNightModeListener(OnNightModeSwtichListener listener) {
        addNightModeListener(listener);
    }

    public void removeOnNightModeSwitchListener(OnNightModeSwtichListener listener) {
        removeNightModeListener(listener);
    }

    public void unregisterNightModeListener(OnNightModeSwtichListener listener) {
        removeNightModeListener(listener);
    }

    // Tagged setting listeners ("tag_nopic", "tag_muti_window")

    public void addSettingListener(String tag, OnSettingChangeListener listener) {
        List<OnSettingChangeListener> list = settingListeners.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            settingListeners.put(tag, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeSettingListener(String tag, OnSettingChangeListener listener) {
        List<OnSettingChangeListener> list = settingListeners.get(tag);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void notifySetting(String tag, boolean value) {
        List<OnSettingChangeListener> list = settingListeners.get(tag);
        if (list != null) {
            for (OnSettingChangeListener listener : new ArrayList<>(list)) {
                listener.onSetChange(value);
            }
        }
    }

    // No-image mode

    private static int getNoImageMode() {
        return prefs().getInt(PREF_NO_IMAGE_MODE, NO_IMAGE_OFF);
    }

    private static void setNoImageMode(int mode) {
        prefs().edit().putInt(PREF_NO_IMAGE_MODE, mode).apply();
        getInstance().notifySetting(TAG_NO_PIC, mode != NO_IMAGE_OFF);
    }

    /** Whether pages load without images now: always in "on", off Wi-Fi in "Wi-Fi only". */
    public static boolean isNoImageMode() {
        int mode = getNoImageMode();
        return mode == NO_IMAGE_ON || (mode == NO_IMAGE_WIFI && !isWifiConnected());
    }

    public boolean isLoadImages() {
        return !isNoImageMode();
    }

    public static boolean isNoPictureOn() {
        return getNoImageMode() == NO_IMAGE_ON;
    }

    public static boolean isNoPictureWifi() {
        return getNoImageMode() == NO_IMAGE_WIFI;
    }

    public static boolean isSmartNoPic() {
        return getNoImageMode() != NO_IMAGE_OFF;
    }

    public static void setNoPictureOn() {
        setNoImageMode(NO_IMAGE_ON);
    }

    public static void setNoPictureWifi() {
        setNoImageMode(NO_IMAGE_WIFI);
    }

    public static void setNoPictureOff() {
        setNoImageMode(NO_IMAGE_OFF);
    }

    public static void disableNoImageMode() {
        setNoPictureOff();
    }

    private static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) CompatBrowser.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // No-trace mode: nothing visited is recorded

    public boolean isNoTraceMode() {
        return prefs().getBoolean(PREF_NO_TRACE, false);
    }

    public void setNoTraceMode(boolean noTrace) {
        prefs().edit().putBoolean(PREF_NO_TRACE, noTrace).apply();
    }

    public boolean isNonTraceMode() {
        return isNoTraceMode();
    }

    public boolean isNoTraceBrowse() {
        return isNoTraceMode();
    }

    public boolean isPrivateBrowsing() {
        return isNoTraceMode();
    }

    public boolean isPrivateMode() {
        return isNoTraceMode();
    }

    public boolean isIncognito() {
        return isNoTraceMode();
    }

    // Full screen

    public boolean isFullscreenMode() {
        return prefs().getBoolean(PREF_FULL_MODE, false);
    }

    public boolean isFullScreenHideTitle() {
        return isFullscreenMode();
    }

    // What "clear browsing data" wipes; each is on until the user unticks it

    public boolean isWipeCookies() {
        return prefs().getBoolean("WIPECookies", true);
    }

    public boolean isWipeWebViewCache() {
        return prefs().getBoolean("WIPEWebViewCache", true);
    }

    public boolean isWipeHistory() {
        return prefs().getBoolean("WipeHistory", true);
    }

    public boolean isWipeSearch() {
        return prefs().getBoolean("WipeSearch", true);
    }

    public void resetWipeOptions() {
        prefs().edit().putBoolean("WIPECookies", true).putBoolean("WIPEWebViewCache", true)
                .putBoolean("WipeHistory", true).putBoolean("WipeSearch", true).apply();
    }

    // Font size: 0 default, then the levels of the settings dialog

    public static int getFontSize() {
        return prefs().getInt(PREF_FONT_SIZE, 0);
    }

    public static void setFontSize(int size) {
        prefs().edit().putInt(PREF_FONT_SIZE, size).apply();
    }

    public static int getFontSizeMode() {
        return getFontSize();
    }

    public static void setFontSizeMode(int size) {
        setFontSize(size);
    }

    public static int getFontSizeLevel() {
        return getFontSize();
    }

    public static int getTextZoom(int fontSize) {
        return fontSize >= 0 && fontSize < TEXT_ZOOMS.length ? TEXT_ZOOMS[fontSize] : 100;
    }

    // Orientation: "0" follows the user, "1" portrait, "2" landscape

    public String getOrientation(SharedPreferences preferences) {
        return (preferences != null ? preferences : prefs()).getString(PREF_ORIENTATION, "0");
    }

    public String getOrientationSetting(SharedPreferences preferences) {
        return getOrientation(preferences);
    }

    // User agent: "0" the WebView's own, "1" iPhone, "2" desktop

    private static String getUserAgent() {
        String userAgent = prefs().getString(PREF_USER_AGENT, "0");
        return "1".equals(userAgent) ? IPHONE_USER_AGENT : "2".equals(userAgent) ? DESKTOP_USER_AGENT : null;
    }

    public boolean isDesktopUserAgent(WebView webView) {
        return webView != null && DESKTOP_USER_AGENT.equals(webView.getSettings().getUserAgentString());
    }

    /** Switches this page between the desktop agent and the one of the settings. */
    public void toggleUserAgent(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setUserAgentString(isDesktopUserAgent(webView) ? getUserAgent() : DESKTOP_USER_AGENT);
    }

    /** The page's settings take the font size and user agent of the settings, now and when they change. */
    public void startManagingSettings(WebSettings settings) {
        prefs().registerOnSharedPreferenceChangeListener(syncOnChange);
        managedSettings.add(settings);
        syncSettings(settings);
    }

    private static void syncSettings(WebSettings settings) {
        settings.setTextZoom(getTextZoom(getFontSize()));
        settings.setUserAgentString(getUserAgent());
    }

    /** The settings of a WebView that is destroyed are no longer followed. */
    public void stopManagingSettings(WebSettings settings) {
        managedSettings.remove(settings);
    }

    public void releaseSettings(WebSettings settings) {
        stopManagingSettings(settings);
    }

    public WebStorageSizeManager getWebStorageSizeManager() {
        return webStorageSizeManager;
    }

    // Restoring the last session

    /** The setting: the last session may be restored. */
    public boolean isRestoreEnabled() {
        return prefs().getBoolean("restore_state_enabled", true);
    }

    /** Whether a saved session waits to be restored (cleared once it is read); not the setting above. */
    public void setRestoreState(boolean restore) {
        prefs().edit().putBoolean("restore_state", restore).apply();
    }

    // Red points and hints of the menu

    public boolean isRedPointEnabled() {
        return prefs().getBoolean("isshowmenuindicator", false);
    }

    public boolean isDownloadHint() {
        return prefs().getBoolean("download_hint", false);
    }

    public boolean isWindowHint() {
        return prefs().getBoolean("multi_window_hint_closed", false);
    }

    public boolean isWindowHintClosed() {
        return isWindowHint();
    }

    public void clearMultiWindowHint() {
        prefs().edit().putBoolean("multi_window_hint_closed", true).apply();
        notifySetting(TAG_MULTI_WINDOW, true);
    }

    public boolean isSettingHint() {
        return prefs().getBoolean("setting_hint", false);
    }

    public boolean isSettingHintShown() {
        return isSettingHint();
    }

    public boolean isGuideDisabled() {
        return prefs().getBoolean("guide_disabled", false);
    }

    // Bookmark sync folders

    public String getSyncFolderId() {
        return prefs().getString("sync_folder_id", "10000");
    }

    public void setSyncFolderId(String folderId) {
        prefs().edit().putString("sync_folder_id", folderId).apply();
    }

    public String getSyncFolderTitle() {
        return prefs().getString("sync_folder_title", "");
    }

    public void setRootFolderData(String data) {
        prefs().edit().putString("root_folder_data", data).apply();
    }

    public String getRootFolderId() {
        return prefs().getString("root_folder_id", "");
    }

    public String getRootFolderName() {
        return prefs().getString("root_folder_name", "");
    }

    public long getFolderInitTime() {
        return prefs().getLong("folder_init_time", 0L);
    }

    public void setSyncTime(long time) {
        prefs().edit().putLong("bookmark_sync_time", time).apply();
    }

    public void setLastSyncTime(long time) {
        prefs().edit().putLong("bookmark_last_sync_time", time).apply();
    }

    /** Grants a page's storage what it asks for. */
    public static class WebStorageSizeManager {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(currentQuota + estimatedSize);
        }

        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(quota + requiredStorage);
        }
    }
}
