package com.veltetor.base.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.veltetor.base.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's counter of named events. Events are counted here on the device and written to the
 * log; nothing is sent anywhere. Until init runs with a config that allows reporting (the user
 * has agreed to the privacy terms), events are dropped.
 * <p>
 * The methods that take several strings count each one as an event of its own, except
 * {@link #onJoinedEvent} (one event, the parts joined) and {@link #reportEvent},
 * {@link #logEvent}, {@link #onEventWithValue} (an event id followed by its values).
 */
public class StatisticsReporter2 {

    private static final String TAG = "Statistics";

    /** The key that {@link #encrypt} uses for the data reports of reportwlb.DataReporter. */
    private static final int ENCRYPT_KEY = 0x5A;

    private static StatConfig sConfig;

    private static final Map<String, Integer> sCounts = new HashMap<>();

    /** Init with the config given before, or with the default one (reporting allowed). */
    public static void init(Context context) {
        init(context, sConfig != null ? sConfig : new StatConfig());
    }

    public static void init(Context context, StatConfig config) {
        sConfig = config;
        if (config != null && config.logEnabled) {
            LogUtil.setEnabled(true);
        }
    }

    /** The part of the set-up that runs after the user's consent: init, if nothing did yet. */
    public static void initDeferred(Context context) {
        init(context);
    }

    static StatConfig config() {
        return sConfig;
    }

    static boolean isEnabled() {
        return sConfig != null && !sConfig.reportDisabled;
    }

    /** Counts one event under the given id; empty ids are ignored. */
    static void count(String eventId, Object... values) {
        if (TextUtils.isEmpty(eventId) || !isEnabled()) {
            return;
        }
        synchronized (sCounts) {
            Integer n = sCounts.get(eventId);
            sCounts.put(eventId, n == null ? 1 : n + 1);
        }
        StringBuilder sb = new StringBuilder(eventId);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        LogUtil.d(TAG, sb.toString());
    }

    private static void countEach(String... eventIds) {
        if (eventIds == null) {
            return;
        }
        for (String id : eventIds) {
            count(id);
        }
    }

    private static void countWithValues(String... idAndValues) {
        if (idAndValues == null || idAndValues.length == 0) {
            return;
        }
        Object[] values = new Object[idAndValues.length - 1];
        System.arraycopy(idAndValues, 1, values, 0, values.length);
        count(idAndValues[0], values);
    }

    public static void onEvent(String... ids) { countEach(ids); }

    public static void onEvents(String... ids) { countEach(ids); }

    public static void onEventNow(String... ids) { countEach(ids); }

    public static void onEventImmediately(String... ids) { countEach(ids); }

    public static void onEventGroup(String... ids) { countEach(ids); }

    public static void onOperateEvent(String... ids) { countEach(ids); }

    public static void onClickEvent(String... ids) { countEach(ids); }

    public static void onCountEvent(String... ids) { countEach(ids); }

    public static void onCustomEvent(String... ids) { countEach(ids); }

    public static void report(String... ids) { countEach(ids); }

    public static void reportEvents(String... ids) { countEach(ids); }

    public static void reportClick(String... ids) { countEach(ids); }

    public static void reportClickEvent(String... ids) { countEach(ids); }

    public static void reportPopupEvent(String... ids) { countEach(ids); }

    public static void reportButton(String... ids) { countEach(ids); }

    public static void reportQuiet(String... ids) { countEach(ids); }

    public static void record(String... ids) { countEach(ids); }

    public static void recordEvent(String... ids) { countEach(ids); }

    public static void recordEvents(String... ids) { countEach(ids); }

    public static void recordClick(String... ids) { countEach(ids); }

    public static void sendEvent(String... ids) { countEach(ids); }

    public static void track(String... ids) { countEach(ids); }

    public static void logEmpty(String... ids) { countEach(ids); }

    public static void reportValues(Object... values) {
        if (values != null && values.length > 0) {
            Object[] rest = new Object[values.length - 1];
            System.arraycopy(values, 1, rest, 0, rest.length);
            count(String.valueOf(values[0]), rest);
        }
    }

    public static void reportEvent(String... idAndValues) { countWithValues(idAndValues); }

    public static void logEvent(String... idAndValues) { countWithValues(idAndValues); }

    public static void onEventWithValue(String... idAndValues) { countWithValues(idAndValues); }

    public static void onJoinedEvent(String... parts) {
        if (parts != null) {
            count(TextUtils.join("", parts));
        }
    }

    public static int getEncryptKey() {
        return ENCRYPT_KEY;
    }

    /**
     * XORs the UTF-8 bytes of the text with the key and returns them in Base64 (no line breaks).
     */
    public static String encrypt(int key, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
