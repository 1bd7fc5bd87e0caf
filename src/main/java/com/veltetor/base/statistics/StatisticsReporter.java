package com.veltetor.base.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Events with properties, page times and the device identifiers that reports carry. Events are
 * counted by {@link StatisticsReporter2}, on the device only.
 */
public class StatisticsReporter {

    private static final String KEY_UUID = "stat_uuid";

    private static String sUid;
    private static String sPassId;
    private static String sPhone;

    /** Start times of the pages and timed events that are open, by name. */
    private static final Map<String, Long> sStarts = new HashMap<>();

    public static void init(Context context) {
        getUuid(context);
    }

    public static void report(PropEvent event) {
        if (event != null) {
            StatisticsReporter2.count(event.key(), event.values());
        }
    }

    public static void onEvent(PropEvent event) { report(event); }

    public static void onPropEvent(PropEvent event) { report(event); }

    public static void reportProp(PropEvent event) { report(event); }

    public static void reportPropEvent(PropEvent event) { report(event); }

    public static void reportEvent(PropEvent event) { report(event); }

    /** An event given as JSON: counted under its "eventId", with the JSON as its value. */
    public static void report(JSONObject event) {
        if (event != null) {
            StatisticsReporter2.count(event.optString("eventId"), event);
        }
    }

    public static void reportJson(String json) {
        try {
            report(new JSONObject(json));
        } catch (Exception e) {
            // not JSON: nothing to count
        }
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    public static void setPassId(String passId) {
        sPassId = passId;
    }

    public static void setPhone(String phone) {
        sPhone = phone;
    }

    // ---- page and event times

    private static void start(String name) {
        synchronized (sStarts) {
            sStarts.put(name, System.currentTimeMillis());
        }
    }

    /** Counts the named page or event with the milliseconds since its start; no start, no count. */
    private static void end(String name) {
        Long start;
        synchronized (sStarts) {
            start = sStarts.remove(name);
        }
        if (start != null) {
            StatisticsReporter2.count(name, System.currentTimeMillis() - start);
        }
    }

    private static boolean isExcluded(Context context) {
        StatConfig config = StatisticsReporter2.config();
        return context == null || (config != null && config.excludedActivities != null
                && config.excludedActivities.contains(context.getClass()));
    }

    public static void onResume(Context context) {
        if (!isExcluded(context)) start(context.getClass().getName());
    }

    public static void onPause(Context context) {
        if (!isExcluded(context)) end(context.getClass().getName());
    }

    public static void onPageStart(Context context, String pageName) { start(pageName); }

    public static void reportStart(Context context, String pageName) { start(pageName); }

    public static void onPageEnd(Context context, String pageName) { end(pageName); }

    public static void startEvent(Context context, String eventName) { start(eventName); }

    public static void endEvent(Context context, String eventName) { end(eventName); }

    // ---- where a touch fell

    /** The touch in the view's own coordinates. */
    public static float[] getTouchCoords(View view, float x, float y) {
        return view == null ? null : new float[]{x, y};
    }

    /** The touch in screen coordinates. */
    public static float[] getTouchPosition(View view, float x, float y) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new float[]{location[0] + x, location[1] + y};
    }

    /** The touch as a share of the view's width and height. */
    public static float[] getTouchRate(View view, float x, float y) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        return new float[]{x / view.getWidth(), y / view.getHeight()};
    }

    // ---- identifiers

    /** A random id made on first use and kept in the preferences. */
    public static String getUuid(Context context) {
        String uuid = PreferenceUtils.getString(context, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getStatId(Context context) {
        return getUuid(context);
    }

    /** The user id that setUid gave, else the device's uuid. */
    public static String getUid(Context context) {
        return TextUtils.isEmpty(sUid) ? getUuid(context) : sUid;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The IMEI where the app may read it, else the Android id. */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        return getWifiMac(context);
    }

    /** Who is asking: the ids, the signed-in user and the app's version and channel. */
    public static JSONObject getClientInfo() {
        Context context = CompatBrowser.getApplication();
        if (context == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("uuid", getUuid(context));
            info.put("uid", getUid(context));
            info.put("passid", sPassId == null ? "" : sPassId);
            info.put("phone", sPhone == null ? "" : sPhone);
            info.put("version", AppInfoUtils.getVersionName(context));
            info.put("versionCode", AppInfoUtils.getVersionCode(context));
            info.put("channel", AppInfoUtils.getChannel(context));
        } catch (Exception e) {
            return null;
        }
        return info;
    }
}
