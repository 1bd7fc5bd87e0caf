/*
 * Static helpers that read device and system properties from android.os.Build, the statistics
 * reporter, the WlbInfoUtils library with a fallback value, the network interfaces or the system
 * resources. Nothing is cached here, so each call reads its source again, and AppInfoUtils keeps
 * its own cache for some of these results.
 */
package com.veltetor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.compats.CompatBrowser;
import com.statistic2345.WlbInfoUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceUtils {

    public static String getStatId() {
        String statId = StatisticsReporter.getStatId(CompatBrowser.getApplication());
        // A null stat id becomes "", so callers never receive null from this method.
        return statId==null ? "":statId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getImsi() {
        return WlbInfoUtils.getIMSI(CompatBrowser.getApplication().getApplicationContext(), "46000");
    }

    public static String getImei() {
        return WlbInfoUtils.getIMEI(CompatBrowser.getApplication().getApplicationContext(), "");
    }

    public static String getMccMnc() {
        String imsi = getImsi();
        // Takes the first five characters of the IMSI only when it is longer than five. For
        // example, "123456789012345" gives "12345", while an empty or five-character IMSI leaves
        // the default "46000". getImsi itself passes the same string as its fallback.
        String mccMnc = "46000";
        if (!TextUtils.isEmpty(imsi) && imsi.length() > 5)
            mccMnc = imsi.substring(0, 5);
        return mccMnc;
    }

    public static String getAndroidId() {
        return StatisticsReporter.getAndroidId(CompatBrowser.getApplication());
    }

    /**
     * 本机第一个非回环的 IPv4 地址；没有网络时为 ""。
     */
    public static String getIpAddress() {
        // Walks interfaces and their addresses in enumeration order and returns the first
        // non-loopback IPv4 one, so with several networks up the result depends on that order.
        // IPv6 addresses are skipped, and an exception or no match gives "".
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMAC() {
        return WlbInfoUtils.getMAC(CompatBrowser.getApplication().getApplicationContext(), "");
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return "android";
    }

    public static String getUid() {
        // Hashes the statistics device id with MD5. If that yields empty, a random UUID with its
        // four dashes removed, 32 hex characters, is returned instead, and it differs on every
        // call because nothing stores it.
        String ret = FileMd5Util.getMd5(StatisticsReporter.getDeviceId(CompatBrowser.getApplication()));
        if (TextUtils.isEmpty(ret)) {
            ret = UUID.randomUUID().toString().replace("-", "");
        }
        return ret;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Resolves the framework's status_bar_height dimension by name and returns it converted to
        // whole pixels for the given context's resources.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

}
