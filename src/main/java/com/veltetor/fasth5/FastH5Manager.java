/*
 * Starts the fast H5 SDK with debug off, one config URL built from the backend base URL and one
 * module name. A null context makes init return without starting the SDK.
 */
package com.veltetor.fasth5;

import android.content.Context;

import com.veltetor.base.util.LogUtil;
import com.veltetor.utils.EnvUrls;
import com.mobile2345.fasth5.FastH5Config;
import com.mobile2345.fasth5.FastH5Sdk;

/**
 * H5 快应用管理类
 */
public class FastH5Manager {
    private static final String TAG = "FastH5SdkManager";
    private static final String MODULE_NAME = "fasth5";
    /**
     * 快应用config路径
     */
    private static final String CONFIG_PATH = EnvUrls.getBackendUrl() + "/h5/app-config.json";

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        LogUtil.d(TAG, "fastH5 初始化");
        FastH5Config fastH5SdkConfig = new FastH5Config.Builder()
                .debug(false)
                .configUrls(new String[]{CONFIG_PATH})
                .moduleNames(new String[]{MODULE_NAME})
                .build();
        FastH5Sdk.init(context, fastH5SdkConfig);
    }
}
