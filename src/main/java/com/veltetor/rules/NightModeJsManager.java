/*
 * Supplies the night-mode script and tracks which downloaded version is current. The version is
 * kept in preferences, and each version's file name is built from it. getScript, needsUpdate and
 * the download code in CloudRuleManager therefore all agree on one file. getScript prefers a
 * cached copy, then the file for the stored version, then the bundled asset. refreshFromFile
 * replaces the cache after a download.
 */
package com.veltetor.rules;

import android.text.TextUtils;

import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

import java.io.File;

/**
 * 读取模式的设置文件
 */
public class NightModeJsManager {

    private static final String TAG = "NightModeJsManager";
    private static final String VERSION_KEY = "night_mode_js_ver";
    public static final String FILE_PREFIX = "android-read-night";
    public static final String MODE_NAME = "night_mode";
    public static final String FILE_SUFFIX = ".js";
    public static final String ASSET_PATH = "js/android-read-night.js";

    /**
     * Volatile so that readers on any thread see the latest script; writes go through the
     * synchronized setter.
     */
    private static volatile String cachedScript;

    public static String getVersion() {
        // Defaults to "0", so before any download the expected file is android-read-night_0.js.
        return PreferenceUtils.getString(CompatBrowser.getApplication(), VERSION_KEY, "0");
    }

    public static String getScript() {
        // Once the cache holds a non-empty script it is returned without touching disk.
        if (!TextUtils.isEmpty(cachedScript)) {
            return cachedScript;
        }
        String fileName = buildFileName(getVersion());
        if (!TextUtils.isEmpty(fileName)) {
            readScriptFile(fileName);
        }
        if (!TextUtils.isEmpty(cachedScript)) {
            return cachedScript;
        }

        // Reached when no file exists for the stored version or that file was empty.
        setCachedScript(FileUtils.readAsset(CompatBrowser.getApplication(), ASSET_PATH));
        return cachedScript;
    }

    public static void refreshFromFile(String fileName) {
        readScriptFile(fileName);
    }

    public static boolean isNightModeFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return fileName.startsWith(FILE_PREFIX) && fileName.endsWith(FILE_SUFFIX);
    }

    private static void readScriptFile(String fileName) {
        String filePath = CompatBrowser.getApplication().getFilesDir() + File.separator + fileName;
        File f = new File(filePath);
        // A missing file leaves the cache as it was rather than clearing it.
        if (!f.exists() || !f.isFile()) {
            return;
        }
        setCachedScript(FileUtils.readFile(f));
    }

    public static void saveVersion(String version) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), VERSION_KEY, version);
    }

    private static synchronized void setCachedScript(String script) {
        cachedScript = script;
    }

    public static boolean needsUpdate(String fileName) {
        // True for night-mode files other than the current version's, e.g. android-read-night_2.js
        // once version 3 is stored.
        return isNightModeFile(fileName) && !TextUtils.equals(fileName, buildFileName(getVersion()));
    }

    public static String buildFileName(String version) {
        return FILE_PREFIX + "_" + version + FILE_SUFFIX;
    }
}
