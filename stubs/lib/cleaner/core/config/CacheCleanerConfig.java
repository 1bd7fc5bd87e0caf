// Stand-in for the cache-cleaner library, which no registry serves: only the members the browser calls.
package lib.cleaner.core.config;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.cleaner.core.config.error.CleanError;

/**
 * What the cache cleaner deletes: the files under {@link #getCleanPaths()} that
 * {@link #acceptFile} accepts. The app overrides what it needs; by default no path is given, so
 * nothing is deleted.
 */
public abstract class CacheCleanerConfig {

    /** A file is deleted when it is not on the white list and is older than the kept days. */
    public boolean acceptFile(File[] files, File file) {
        if (file == null || getWhiteList().contains(file.getName())) {
            return false;
        }
        long age = System.currentTimeMillis() - file.lastModified();
        return age > TimeUnit.DAYS.toMillis(getKeepDays());
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isAutoClean() {
        return false;
    }

    public Context getContext() {
        return null;
    }

    /** Most files deleted in one run; 0 for no limit. */
    public int getMaxCount() {
        return 0;
    }

    public int getKeepDays() {
        return 0;
    }

    public String getAppName() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public String getCacheRoot() {
        return null;
    }

    public boolean isReportEnabled() {
        return false;
    }

    /** File names that are never deleted. */
    public List<String> getWhiteList() {
        return Collections.emptyList();
    }

    public void onFileDeleted(File file) {
    }

    /** The folders to clean. */
    public List<String> getCleanPaths() {
        return Collections.emptyList();
    }

    public void onError(Context context, CleanError error) {
    }

    /** Milliseconds between two automatic runs. */
    public int getCheckInterval() {
        return 0;
    }
}
