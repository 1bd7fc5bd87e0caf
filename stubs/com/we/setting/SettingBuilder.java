// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.setting;

import android.content.Context;

/**
 * The ad SDK's ids and the styling of its pages. Ads never fill and no page of it opens here,
 * so the values are not kept.
 */
public class SettingBuilder {

    private static final SettingBuilder INSTANCE = new SettingBuilder();

    public static SettingBuilder getInstance() {
        return INSTANCE;
    }

    public SettingBuilder setContext(Context context) {
        return this;
    }

    public SettingBuilder setIsSupportHttps(boolean supportHttps) {
        return this;
    }

    public SettingBuilder setStatusBarAndTopBarColor(String color) {
        return this;
    }

    public SettingBuilder setTopBarIconColor(String color) {
        return this;
    }

    public SettingBuilder setTopBarTitleColor(String color) {
        return this;
    }

    public SettingBuilder setWebProgressStartColor(String color) {
        return this;
    }

    public SettingBuilder setWebProgressEndColor(String color) {
        return this;
    }

    public SettingBuilder setBdAppId(String id) {
        return this;
    }

    public SettingBuilder setCsjAppId(String id) {
        return this;
    }

    public SettingBuilder setGdtAppId(String id) {
        return this;
    }

    public SettingBuilder setLockFloatAdId(String id) {
        return this;
    }

    public SettingBuilder setLockMainAdId(String id) {
        return this;
    }

    public SettingBuilder setLockSubSenseIds(String ids) {
        return this;
    }

    public SettingBuilder setLockBdAdId(String id) {
        return this;
    }

    public SettingBuilder setCsjLockAdId(String id) {
        return this;
    }

    public SettingBuilder setLockGdtAdId(String id) {
        return this;
    }

    public SettingBuilder setSdkBdAdId(String id) {
        return this;
    }

    public SettingBuilder setSdkMainAdId(String id) {
        return this;
    }

    public SettingBuilder setSdkSubSenseIds(String ids) {
        return this;
    }

    public SettingBuilder setSdkCsjAdId(String id) {
        return this;
    }

    public SettingBuilder setSdkGdtAdId(String id) {
        return this;
    }

    public SettingBuilder setBdAdId(String id) {
        return this;
    }

    public SettingBuilder setKsAdId(String id) {
        return this;
    }

    public void build() {
    }
}
