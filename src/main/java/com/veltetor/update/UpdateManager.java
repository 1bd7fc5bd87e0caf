package com.veltetor.update;

import android.app.Activity;

/**
 * 由启动意图要求的升级：按配置的渠道检查，有新版本就升级。
 */
public class UpdateManager {

    public static class Config {
        public String channel;
    }

    public static Config getDefaultConfig() {
        Config config = new Config();
        config.channel = UpdateChecker.getChannel();
        return config;
    }

    public static void checkUpdate(Activity activity, Config config) {
        UpdateChecker.checkUpdate(activity, config == null ? UpdateChecker.getChannel() : config.channel);
    }
}
