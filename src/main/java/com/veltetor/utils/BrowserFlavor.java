/*
 * Tells which build flavor this binary is by exact comparison of the build-time APP_MODEL constant
 * with six flavor names. Two derived checks combine the flavor with runtime state.
 */
package com.veltetor.utils;

import android.text.TextUtils;

import com.veltetor.BuildConfig;

/**
 * 不同flavor的特征
 *
 */
public class BrowserFlavor {
    public static final String flavorDaohang = "daohang";
    public static final String flavorOemBrowser = "oemBrowser";
    public static final String flavorJsBrowser = "jsBrowser";
    public static final String flavorXxOemBrowser = "xxOemBrowser";
    public static final String flavorBrowser = "browser";
    public static final String flavorKsBrowser = "ksBrowser";

    /**
     * Each flavor check is an exact, case-sensitive match on BuildConfig.APP_MODEL.
     */
    public static boolean isBrowser(){
        return TextUtils.equals(BuildConfig.APP_MODEL, flavorBrowser);
    }

    /**
     * 导航
     */
    public static boolean isDaohang(){
        return TextUtils.equals(BuildConfig.APP_MODEL, flavorDaohang);
    }

    public static boolean isJsBrowser(){
        return TextUtils.equals(BuildConfig.APP_MODEL, flavorJsBrowser);
    }

    /**
     * Short-circuits, so the weather switch is queried only in the jsBrowser flavor.
     */
    public static boolean isJsBrowserAvailable() {
        return isJsBrowser() && WeatherSwitchUtils.isWeatherSwitchOpen();
    }

    public static boolean isKsBrowser(){
        return TextUtils.equals(BuildConfig.APP_MODEL, flavorKsBrowser);
    }

    public static boolean isOemBrowser(){
        return TextUtils.equals(BuildConfig.APP_MODEL, flavorOemBrowser);
    }

    /**
     * 非OEM版本始终允许，OEM版本在非首次启动时允许
     */
    public static  boolean allowsFeature() {
        // True for any non-OEM flavor. In either OEM flavor it is true only once LaunchStateUtils
        // stops reporting a first launch: an OEM build gives false on its first launch and true
        // afterwards.
        return ( !isOemBrowser() && !isXxOemBrowser() ) ||
                !LaunchStateUtils.isFirstLaunch();
    }

    public static boolean isXxOemBrowser(){
        return TextUtils.equals(BuildConfig.APP_MODEL, flavorXxOemBrowser);
    }

}
