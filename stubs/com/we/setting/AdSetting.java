// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.setting;

import android.content.Context;

/** The ad SDK's settings; their builder is SettingBuilder. */
public class AdSetting {

    private static final AdSetting INSTANCE = new AdSetting();

    public static AdSetting getInstance(Context context) {
        return INSTANCE;
    }

    public SettingBuilder getSettingBuilder() {
        return SettingBuilder.getInstance();
    }
}
