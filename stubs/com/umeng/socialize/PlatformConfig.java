// Stand-in for the Umeng share SDK, which no registry serves: only the members the browser calls. No share target is installed here.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** The app ids and secrets of the share targets. */
public class PlatformConfig {

    static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }
}
