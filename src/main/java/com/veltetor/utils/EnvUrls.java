/*
 * Maps each remote service to a base URL for the current server environment. initEnv runs first:
 * it initializes EnvSwitcher and registers PROJECT_KEY with the debug flag from AppInfoUtils. Most
 * getters then read the environment name for that key, returning a test host for st1, st2 or st3
 * and the production host for any other value. The c-ie, my-ie and name-ie getters return one
 * fixed host, and the suggestion getter returns the same host in every case.
 */
package com.veltetor.utils;

import android.app.Application;

import com.veltetor.base.util.AppInfoUtils;
import com.mobile2345.env.EnvSwitcher;

/**
 * @description: 域名获取
 */
public class EnvUrls {

    /**
     * Every environment-dependent getter looks up the environment with this key, so changing it
     * changes which registered environment all of them follow.
     */
    public static final String  PROJECT_KEY = "browser2345";

    /**
     * 环境初始化
     * @param application
     */
    public static void initEnv(Application application) {
        // Runs init before register. Call this before any getter so that the environment for
        // PROJECT_KEY has been registered.
        EnvSwitcher.init(application);
        //第二个参数为 projectKey，为每个项目自定义的key，用于取值区分不同的环境
        EnvSwitcher.register(AppInfoUtils.isDebugMode(application), PROJECT_KEY);
    }

    /**
     * 获取主服务器域名
     */
    public static String getAppServerUrl() {

        // Example: an environment of st2 returns the st2 test host, and any name outside the three
        // cases falls to default and returns production.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://app.st1.mainsite-test.example";
            case "st2":
                return "https://app.st2.mainsite-test.example";
            case "st3":
                return "https://app.st3.mainsite-test.example";
            default:
                return "https://app.mainsite.example";
        }
    }

    /**
     * 获取后台管理域名
     */
    public static String getBackendUrl() {
        // Uses the same lookup as getAppServerUrl to choose the backend admin host.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://houtai.st1.mainsite-test.example";
            case "st2":
                return "https://houtai.st2.mainsite-test.example";
            case "st3":
                return "https://houtai.st3.mainsite-test.example";
            default:
                return "https://houtai.mainsite.example";
        }
    }

    /**
     * 获取M版浏览器地址
     */
    public static String getMbrowserUrl() {
        // Same environment mapping as above, applied to the mobile browser host.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://mbrowser.st1.mainsite-test.example";
            case "st2":
                return "https://mbrowser.st2.mainsite-test.example";
            case "st3":
                return "https://mbrowser.st3.mainsite-test.example";
            default:
                return "https://mbrowser.mainsite.example";
        }
    }

    /**
     * 获取passport地址
     * @return
     */
    public static String getPassportUrl(){

        // Same environment mapping, applied to the passport host.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://passport.st1.mainsite-test.example";
            case "st2":
                return "https://passport.st2.mainsite-test.example";
            case "st3":
                return "https://passport.st3.mainsite-test.example";
            default:
                return "https://passport.mainsite.example";
        }

    }

    /**
     * 获取天气服务器地址
     * @return
     */
    public static String getTianqiUrl(){

        // Same environment mapping, applied to the weather host.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://tianqi.st1.mainsite-test.example";
            case "st2":
                return "https://tianqi.st2.mainsite-test.example";
            case "st3":
                return "https://tianqi.st3.mainsite-test.example";
            default:
                return "https://tianqi.mainsite.example";
        }
    }

    /**
     * Not environment-dependent: this getter and the next two return the production host even in a
     * test environment.
     */
    public static String getCieUrl(){
        return "https://c-ie.mainsite.example";
    }

    public static String getMyIeUrl(){
        return "https://my-ie.mainsite.example";
    }

    public static String getNameIeUrl(){
        return "https://name-ie.mainsite.example";
    }

    /**
     * 百度suggestion
     */
    public static String getSuggestionUrl(){

        // All three test keys fall through to default, so the result is the same in every
        // environment.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
            case "st2":
            case "st3":
            default:
                return "http://suggestion.baidu.com";
        }
    }

    /**
     * 升级地址
     */
    public static String getUpdateUrl(){

        // Here the test and production hosts differ in more than the environment segment, so each
        // case is written out in full rather than derived.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://update-m.st1.mainsite-test.example";
            case "st2":
                return "https://update-m.st2.mainsite-test.example";
            case "st3":
                return "https://update-m.st3.mainsite-test.example";
            default:
                return "https://update.m.mainsite.example";
        }
    }

    /**
     * 获取wap天气服务器地址
     * @return
     */
    public static String getWapTianqiUrl(){

        // Same environment mapping, applied to the wap weather host.
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://waptianqi.st1.mainsite-test.example";
            case "st2":
                return "https://waptianqi.st2.mainsite-test.example";
            case "st3":
                return "https://waptianqi.st3.mainsite-test.example";
            default:
                return "https://waptianqi.mainsite.example";
        }
    }

    /**
     * The production host sits on a separate domain from the other getters, while the test cases
     * follow the shared test pattern.
     */
    public static String getAppUrl50Bang(){
        String projectEnv = EnvSwitcher.getProjectEnv(PROJECT_KEY);
        switch (projectEnv) {
            case "st1":
                return "https://app-rankings.st1.mainsite-test.example";
            case "st2":
                return "https://app-rankings.st2.mainsite-test.example";
            case "st3":
                return "https://app-rankings.st3.mainsite-test.example";
            default:
                return "https://app.rankings.example";
        }
    }

}
