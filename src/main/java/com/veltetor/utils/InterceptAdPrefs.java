/*
 * Static accessors over a private SharedPreferences file named "intercept_ad". It holds a "state"
 * flag, a "notice_state" flag, a rule string, the last request time and version, and two counters.
 * Every setter writes with commit, so the value is on disk when the call returns. State and notice
 * default to 1, and the enable and disable methods switch them between 1 and 0.
 */
package com.veltetor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltetor.compats.CompatBrowser;

public class InterceptAdPrefs {
    /**
     * This is set when the class loads, so CompatBrowser.getApplication() must already return the
     * application before any member here is used.
     */
    private static SharedPreferences prefs = CompatBrowser.getApplication().getSharedPreferences("intercept_ad", Context.MODE_PRIVATE);
    private static final String DEFAULT_VERSION = "0";
    private static final int DEFAULT_NOTICE_STATE = 1;
    private static final long DEFAULT_REQUEST_TIME = 0;
    private static final int DEFAULT_STATE = 1;
    /**
     * getRule checks this before the stored rule. While it holds a non-empty string, the value
     * saved by setRule is not read.
     */
    static String cachedRule = "";

    public static void setLastRequestTime(long time){
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("last_request_time");
        edit.putLong("last_request_time", time);
        edit.commit();
    }

    public static void setLastRequestVersion(String version){
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("last_request_version");
        edit.putString("last_request_version", version);
        edit.commit();
    }


    public static int getState(){
        return prefs.getInt("state", DEFAULT_STATE);
    }

    public static String getRule(){
        if(!TextUtils.isEmpty(cachedRule)){
            return cachedRule;
        }
        String rule = prefs.getString("rule", "");
        if(TextUtils.isEmpty(rule)){
            return "";
        }else{
            return rule;
        }
    }

    public static int getLastCount(){
        return prefs.getInt("lastcount", 0);
    }

    public static long getLastRequestTime(){
        return prefs.getLong("last_request_time", DEFAULT_REQUEST_TIME);
    }

    public static String getLastRequestVersion(){
        return prefs.getString("last_request_version", DEFAULT_VERSION);
    }

    public static void disableState(){
        setState(0);
    }


    public static void enableNotice(){
        setNoticeState(1);
    }

    public static void disableNotice(){
        setNoticeState(0);
    }

    public static void enableState(){
        setState(1);
    }

    public static void setRule(String rule){
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("rule");
        edit.putString("rule", rule);
        edit.commit();
    }

    public static int getNoticeState(){
        return prefs.getInt("notice_state", DEFAULT_NOTICE_STATE);
    }

    private static void setState(int i){
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("state");
        edit.putInt("state", i);
        edit.commit();
    }

    private static void setNoticeState(int i){
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("notice_state");
        edit.putInt("notice_state", i);
        edit.commit();
    }

    public static int getCount(){
        return prefs.getInt("count", 0);
    }

    public static void addCount(int i){
        // Stores the increment as lastcount and adds it to the running total in a single commit.
        // For example, with count 10, addCount(3) stores lastcount 3 and count 13.
        int count = prefs.getInt("count", 0);

        SharedPreferences.Editor edit = prefs.edit();

        edit.remove("lastcount");
        edit.putInt("lastcount", i);

        edit.remove("count");
        edit.putInt("count", count + i);
        edit.commit();
    }
}
