/*
 * Holds process-wide suggestion settings in static volatile fields (a mode, a keyword and a
 * timeout), plus constants for paging and retries. The setters never store an empty keyword or a
 * non-positive timeout; they fall back to the defaults instead.
 */
package com.veltetor.search.suggest;

import android.text.TextUtils;

import com.veltetor.utils.BrowserApi;

public class SuggestSettings {

    protected static final int MODE_DEFAULT = 1;

    protected static final int MODE_HISTORY = 1 << 1;

    /**
     * The value 3 equals MODE_DEFAULT | MODE_HISTORY, so a bit test against either of those
     * constants also matches this mode.
     */
    protected static final int MODE_ASSOCIATION = 3;

    protected static final int PAGE_SIZE = 2;

    protected static final int RETRY_COUNT = 2;

    /**
     * With PAGE_SIZE 2 this is 2 * 25 = 50.
     */
    protected static final int MAX_KEYWORDS = PAGE_SIZE * 25;

    protected static final int MAX_SHOWN = PAGE_SIZE;

    private static final long defaultTimeout = 600;

    private static volatile int mode = MODE_DEFAULT;

    private static volatile String keyword = BrowserApi.suUrl;

    private static volatile long timeout = defaultTimeout;

    public static void setModeAndKeyword(int mode, String keyword){
        // An empty or null keyword ignores the mode argument too and restores both defaults.
        if (!TextUtils.isEmpty(keyword)) {
            SuggestSettings.mode = mode;
            SuggestSettings.keyword = keyword;
        } else {
            reset();
        }
    }

    public static int getMode(){
        return mode;
    }

    public static void reset(){
        mode = MODE_DEFAULT;
        keyword = BrowserApi.suUrl;
    }

    public static String getKeyword(){
        return keyword;
    }

    public static void setTimeout(long timeout){
        // Zero or a negative value gives the 600 default, so getTimeout never returns a
        // non-positive value.
        if (timeout <= 0) {
            SuggestSettings.timeout = defaultTimeout;
        } else {
            SuggestSettings.timeout = timeout;
        }
    }

    public static long getTimeout(){
        return timeout;
    }
}
