/*
 * Subclass of CacheCleanerConfig that forwards every setting and callback to the parent
 * implementation, except getCheckInterval, which returns a fixed 1000 instead of the inherited
 * value. A change to one cleaner setting can go in the matching override without touching the
 * others.
 */
package com.veltetor.utils;

import android.content.Context;

import java.io.File;
import java.util.List;

import lib.cleaner.core.config.CacheCleanerConfig;
import lib.cleaner.core.config.error.CleanError;

public class CacheCleanerBridge extends CacheCleanerConfig {
    @Override
    public boolean acceptFile(File[] files, File file) {
        // Forwarding overrides like this one leave behaviour identical to CacheCleanerConfig and
        // serve only as hooks for customising a single setting.
        return super.acceptFile(files, file);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public boolean isDebug() {
        return super.isDebug();
    }

    @Override
    public boolean isAutoClean() {
        return super.isAutoClean();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public int getMaxCount() {
        return super.getMaxCount();
    }

    @Override
    public int getKeepDays() {
        return super.getKeepDays();
    }

    @Override
    public String getAppName() {
        return super.getAppName();
    }

    @Override
    public String getChannel() {
        return super.getChannel();
    }

    @Override
    public String getVersionName() {
        return super.getVersionName();
    }

    @Override
    public String getCacheRoot() {
        return super.getCacheRoot();
    }

    @Override
    public boolean isReportEnabled() {
        return super.isReportEnabled();
    }

    @Override
    public List<String> getWhiteList() {
        return super.getWhiteList();
    }

    @Override
    public void onFileDeleted(File file) {
        super.onFileDeleted(file);
    }

    @Override
    public List<String> getCleanPaths() {
        return super.getCleanPaths();
    }

    @Override
    public void onError(Context context, CleanError error) {
        super.onError(context, error);
    }

    @Override
    public int getCheckInterval() {
        // Returns a constant rather than delegating, so a change to the parent's interval has no
        // effect here.
        return 1000;
    }
}
