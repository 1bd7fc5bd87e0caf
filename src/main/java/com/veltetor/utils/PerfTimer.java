package com.veltetor.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.veltetor.base.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动耗时计时：Browser 在 BrowserActivity 创建时 start，BrowserActivity 记下 onCreate 结束时间，
 * 首帧时 report 一次；开屏广告的请求耗时由 record 记下。时间均为毫秒。
 */
public class PerfTimer {

    private static final String TAG = "PerfTimer";

    private static long createStartTime;
    private static long createEndTime;
    private static boolean reported;
    private static final Map<String, Long> records = new LinkedHashMap<>();

    private PerfTimer() {
    }

    public static void start() {
        createStartTime = SystemClock.uptimeMillis();
    }

    public static long getCreateStartTime() {
        return createStartTime;
    }

    public static void markCreateEnd(long uptimeMillis) {
        createEndTime = uptimeMillis;
    }

    public static long getCreateEndTime() {
        return createEndTime;
    }

    /**
     * 输出一项耗时；有名字的同时记下。
     */
    public static void log(String name, long costMillis) {
        LogUtil.d(TAG, name + ":" + costMillis);
        if (!TextUtils.isEmpty(name)) {
            record(name, costMillis);
        }
    }

    public static synchronized void record(String name, long costMillis) {
        records.put(name, costMillis);
    }

    public static synchronized void print() {
        for (Map.Entry<String, Long> entry : records.entrySet()) {
            LogUtil.d(TAG, entry.getKey() + ":" + entry.getValue());
        }
    }

    /**
     * 首帧时输出记下的各项耗时，每个进程一次。
     */
    public static synchronized void report() {
        if (reported) {
            return;
        }
        reported = true;
        print();
        records.clear();
    }
}
