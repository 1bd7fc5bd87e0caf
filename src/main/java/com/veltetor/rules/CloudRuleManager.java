/*
 * Keeps locally stored rule files in step with the rule versions a server announces. initAsync
 * works on a background thread. On first launch it copies a bundled white-site list, then loads
 * that list, then posts a message to the main-thread handler. The handler asks the server for the
 * current rule list when a network is available. A rule is queued on a single-thread executor only
 * when its stored version differs and its content does not already match the bundled asset. Each
 * download is buffered and checked against the rule's md5. It is then written to the app's private
 * files, its version is recorded, and the matching consumer reloads it.
 */
package com.veltetor.rules;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltetor.Browser;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkStateUtils;
import com.veltetor.cloudrule.model.CloudRuleModel;
import com.veltetor.cloudrule.model.CloudRuleResultModel;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.js.adblock.AdBlockManager;
import com.veltetor.js.adblock.AdBlockRuleVersions;
import com.veltetor.js.appwhite.AppWhiteManager;
import com.veltetor.js.appwhite.AppWhiteRuleVersions;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.model.Response;
import network.http.request.callback.BaseJsonCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 云规则管理的类
 *
 * 服务器返回各规则的最新版本，版本有变化时在后台下载规则文件，下载完成即生效
 */
public class CloudRuleManager {

    private static final String LOG_TAG = "CloudRuleManager";
    /**
     * Used as both the connect and the read timeout for rule downloads, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int HTTP_OK = 200;
    /**
     * Bound to the main looper when the class loads, so syncCloudRules runs on the main thread
     * after initAsync posts MSG_UPDATE.
     */
    private static CloudRuleHandler mainHandler = new CloudRuleHandler(Looper.getMainLooper());
    /**
     * One worker runs the downloads in the order they are submitted, so two downloads never run at
     * the same time, and each one sees the versions saved by earlier ones.
     */
    private static ExecutorService updateExecutor = Executors.newSingleThreadExecutor();

    /**
     *
     * 程序第一次运行时初始化一些白名单规则
     */
    static void init() {
        // Only the white-site list is bundled. Its copy is written with no rule, so no version is
        // recorded and the stored version keeps its default until a download saves one.
        loadBundledWhiteSites();
    }

    /**
     * 自带的白名单
     */
    private static void loadBundledWhiteSites() {
        // Without an Application there is no private files directory to write to, so the copy is
        // skipped.
        Application app = CompatBrowser.getApplication();
        if (app == null) {
            return;
        }
        // loadAsset drops the leading folder, so this lands in the private file white_sites, which
        // is the name WhiteSitesManager reads.
        loadAsset(app, "data/white_sites");
    }

    /**
     * 请求规则更新的接口，无网络时不请求
     */
    private static void syncCloudRules() {
        // When offline the request is simply skipped; nothing in this class schedules a retry.
        if (!NetworkStateUtils.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
            return;
        }

        BrowserApi.requestRulesUpdate(new BaseJsonCallback<CloudRuleResultModel>() {
            @Override
            public void onSuccess(Response<CloudRuleResultModel> response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                CloudRuleResultModel result = response.body();
                if (result == null) {
                    return;
                }
                // Only a status of 1 counts as a usable answer; any other value drops the whole
                // response.
                if (result.stat != 1) {
                    return;
                }
                ArrayList<CloudRuleModel> rules = result.data;
                if (CollectionUtils.isEmpty(rules)) {
                    return;
                }
                // Each entry is judged on its own. update only queues work, so this loop does not
                // wait for downloads.
                for (CloudRuleModel rule : rules) {
                    if (rule == null) {
                        continue;
                    }
                    CloudRuleManager.update(rule);
                }

            }
        });

    }

    /**
     * 异步获取规则更新并实现规则自动更新
     */
    public static void initAsync() {
        // The file copy and loadSites do disk I/O off the calling thread. The server is asked for
        // updates only after the local list has been loaded.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (Browser.isFirstLaunch()) {
                    init();
                }
                WhiteSitesManager.loadSites();
                mainHandler.sendEmptyMessage(CloudRuleHandler.MSG_UPDATE);
            }
        });
    }

    /**
     * 保存云控规则版本
     */
    private static void applyRule(CloudRuleModel rule) {
        if (rule == null) {
            return;
        }
        // Called only after a rule file has been written and closed, so a version is saved only
        // once its file exists. Names not listed here, such as newjumpapp_list, record no version
        // through this method.
        if (TextUtils.equals(rule.name, "abp_rule")) {
            AdBlockRuleVersions.setAbpRuleVersion(rule.version);
        } else if (TextUtils.equals(rule.name, "ex_rule")) {
            AdBlockRuleVersions.setExRuleVersion(rule.version);
        } else if (TextUtils.equals(rule.name, "white_list")) {
            AdBlockRuleVersions.setWhiteListVersion(rule.version);
        } else if (TextUtils.equals(rule.name, WhiteSitesManager.DOMAIN_NAME)) {
            WhiteSitesManager.saveVersion(rule.version);
        } else if (TextUtils.equals(rule.name, NightModeJsManager.MODE_NAME)) {
            NightModeJsManager.saveVersion(rule.version);
        }
    }

    /**
     * 根据规则名返回本地文件名
     */
    public static String getRuleFileName(CloudRuleModel rule) {
        // Maps a rule name to the private file it is stored in. An unknown or empty name yields
        // null, so writeRuleFile skips the write and no version is saved.
        if (rule == null) {
            return null;
        }
        String ruleName = rule.name;
        if (TextUtils.isEmpty(ruleName)) {
            return null;
        }
        if (TextUtils.equals(ruleName, "abp_rule")) {
            return "libadblockrules.txt";
        }
        if (TextUtils.equals(ruleName, "ex_rule")) {
            return "libadblockextrules.txt";
        }
        if (TextUtils.equals(ruleName, "white_list")) {
            return "libadwhitedomainrules.txt";
        }
        if (TextUtils.equals(ruleName, "newjumpapp_list")) {
            return "appwhiterules.txt";
        }
        if (TextUtils.equals(ruleName, WhiteSitesManager.DOMAIN_NAME)) {
            return WhiteSitesManager.FILE_NAME;
        }
        if (TextUtils.equals(ruleName, NightModeJsManager.MODE_NAME)) {
            // The night-mode file name carries the version, e.g. version 5 becomes
            // android-read-night_5.js. Each version therefore gets its own file, and older ones
            // can be found and deleted.
            return NightModeJsManager.buildFileName(rule.version);
        }

        return null;
    }

    /**
     * 判断assets中js的md5是否与规则的md5不同
     */
    private static boolean isAssetOutdated(CloudRuleModel rule) {
        if (rule == null || TextUtils.isEmpty(rule.name)) {
            return false;
        }
        String ruleName = rule.name;
        String md5 = rule.md5;
        // A true result means the download is still needed. Without an md5 the content can't be
        // compared with the asset, so the rule counts as outdated.
        if (TextUtils.isEmpty(md5)) {
            return true;
        }

        String assetMd5 = "";
        AssetManager assetManager = CompatBrowser.getApplication().getAssets();
        if (assetManager == null) {
            return true;
        }
        try {
            // Only the night-mode rule has a bundled asset to hash. For any other name, or when
            // the asset can't be read, assetMd5 keeps its initial value, so a rule that carries an
            // md5 is reported as outdated.
            if (TextUtils.equals(ruleName, NightModeJsManager.MODE_NAME)) {
                assetMd5 = FileMd5Util.computeMd5(assetManager.open(NightModeJsManager.ASSET_PATH));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset's hash equals the server md5, the download is skipped even though the
        // version differs. Since no version is saved then, the same comparison repeats on every
        // sync.
        return !TextUtils.equals(md5, assetMd5);
    }

    /**
     *
     * 对比各个保存的规则和最新的规则是否一致
     */
    private static boolean isVersionChanged(CloudRuleModel rule) {
        if (rule == null || TextUtils.isEmpty(rule.name)) {
            return false;
        }

        String ruleName = rule.name;

        String version = "";

        // For the white sites and night mode an unsaved version reads as "0", so a server version
        // of 3 counts as changed.
        if (TextUtils.equals(ruleName, "abp_rule")) {
            version = AdBlockRuleVersions.getAbpRuleVersion();
        } else if (TextUtils.equals(ruleName, "ex_rule")) {
            version = AdBlockRuleVersions.getExRuleVersion();
        } else if (TextUtils.equals(ruleName, "white_list")) {
            version = AdBlockRuleVersions.getWhiteListVersion();
        } else if (TextUtils.equals(ruleName, "newjumpapp_list")) {
            version = AppWhiteRuleVersions.getVersion();
        } else if (TextUtils.equals(ruleName, WhiteSitesManager.DOMAIN_NAME)) {
            version = WhiteSitesManager.getVersion();
        } else if (TextUtils.equals(ruleName, NightModeJsManager.MODE_NAME)) {
            version = NightModeJsManager.getVersion();
        }
        // Any difference triggers an update, not only a higher number, so the server can also move
        // a rule back to an older version.
        return !TextUtils.equals(rule.version, version);
    }

    /**
     * 在线程池中下载规则
     */
    public static void update(CloudRuleModel rule) {
        if (updateExecutor == null) {
            return;
        }

        // Both checks must pass. The cheap version comparison runs first, so the asset is only
        // hashed when the version differs.
        if (isVersionChanged(rule) && isAssetOutdated(rule)) {
            updateExecutor.submit(new CloudRuleDownloadTask(rule));
        }
    }

    /**
     * Carries one rule onto the update executor; exceptions are caught and logged inside download.
     */
    public static class CloudRuleDownloadTask implements Runnable {
        private CloudRuleModel rule;

        public CloudRuleDownloadTask(CloudRuleModel rule) {
            this.rule = rule;
        }

        @Override
        public void run() {
            download(rule);
        }
    }

    /**
     * 将asset中的文件保存到私有文件夹中
     */
    public static void loadAsset(Context context, String assetName) {
        if (context == null || TextUtils.isEmpty(assetName)) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(assetName);
            // Everything up to the first slash is dropped, e.g. data/white_sites becomes
            // white_sites. A name without a slash gives index -1 and is kept whole.
            int index = assetName.indexOf("/");
            // A null rule means the content is copied without recording a version or reloading any
            // consumer.
            writeRuleFile(assetName.substring(index + 1), is, null);
        } catch (Exception e) {
            // Failures, including a missing asset, are only logged.
            LogUtil.e(LOG_TAG, e);
        }
    }

    /**
     * 删除过期版本的夜间模式文件
     */
    private static void deleteOldNightModeFiles(CloudRuleModel rule) {
        if (rule == null) {
            return;
        }
        Context app = CompatBrowser.getApplication();
        File files = app.getFilesDir();
        if (files == null || !files.isDirectory()) {
            return;
        }
        File[] filesArray = files.listFiles();
        if (CollectionUtils.isEmpty(filesArray)) {
            return;
        }
        try {
            for (File f : filesArray) {
                if (f == null) {
                    continue;
                }
                String fileName = f.getName();
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                // Runs after the new version has been saved, so needsUpdate keeps only that
                // version's file. With version 3 stored, android-read-night_2.js is deleted and
                // android-read-night_3.js is kept. For any other rule name nothing is deleted.
                if (TextUtils.equals(rule.name, NightModeJsManager.MODE_NAME) && NightModeJsManager.needsUpdate(fileName)) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过URL得到输入流并保存规则
     */
    private static void download(CloudRuleModel rule) {
        if (rule == null) {
            return;
        }
        try {
            // The whole body is read and verified before anything is written. A failed md5 check
            // therefore throws before the local file is opened, and the stored version stays. A
            // non-200 response passes through as a null stream.
            InputStream is = checkRuleContent(openRuleUrl(rule.url), rule);
            // The app list is handed to AppWhiteManager instead of using the file mapping in this
            // class.
            if (TextUtils.equals(rule.name, "newjumpapp_list")) {
                AppWhiteManager.saveRule(is, rule);
            } else {
                saveRule(is, rule);
                // Must follow saveRule so that the newly saved night-mode version decides which
                // files survive.
                deleteOldNightModeFiles(rule);
            }
        } catch (Exception e) {
            // Network, md5 and write errors all end here. For files written by this class the
            // version is then not saved, so the next sync tries the rule again.
            LogUtil.e(LOG_TAG, e);
        }
    }

    /**
     * 规则带有md5时，校验下载内容与md5一致
     */
    private static InputStream checkRuleContent(InputStream is, CloudRuleModel rule) throws IOException {
        // A null stream, such as from a non-200 response, is passed through unchanged.
        if (is == null || rule == null) {
            return is;
        }
        // The body is buffered in memory because it is read twice: once for the hash and once by
        // the caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The network stream is closed here even if reading fails; the caller only ever
            // receives an in-memory copy.
            is.close();
        }
        byte[] data = out.toByteArray();
        if (TextUtils.isEmpty(rule.md5)) {
            return new ByteArrayInputStream(data);
        }
        String md5 = FileMd5Util.computeMd5(new ByteArrayInputStream(data));
        // The comparison ignores case, so upper- and lower-case hex digests both match. A null
        // hash counts as a mismatch.
        if (md5 == null || !rule.md5.equalsIgnoreCase(md5)) {
            throw new IOException("md5 mismatch for rule " + rule.name);
        }
        return new ByteArrayInputStream(data);
    }

    /**
     * 将输入流写到私有文件夹中对应的文件中
     */
    private static void saveRule(InputStream is, CloudRuleModel rule) throws IOException {
        if (rule == null || is == null) {
            return;
        }

        String fileName = getRuleFileName(rule);
        writeRuleFile(fileName, is, rule);
        // Runs after writeRuleFile has saved the version, so the reloaded consumer and the stored
        // version agree.
        applyLoadedFile(fileName);
    }

    /**
     * 将输入流中的文件写到私有文件夹中
     */
    private static void writeRuleFile(String fileName, InputStream is, CloudRuleModel rule) throws IOException {
        Context app = CompatBrowser.getApplication();
        if (app == null) {
            return;
        }
        if (TextUtils.isEmpty(fileName) || is == null) {
            return;
        }
        // 把新规则写入文件中
        BufferedReader bis = null;
        BufferedWriter bw = null;
        try {
            bis = new BufferedReader(new InputStreamReader(is));
            // 文件读写
            bw = new BufferedWriter(new OutputStreamWriter(app.openFileOutput(fileName, Context.MODE_PRIVATE)));
            String line = "";
            // Copying line by line ends every line, including the last, with the platform line
            // separator. Both the reader and the writer use the default charset.
            while ((line = bis.readLine()) != null) {
                bw.write(line);
                bw.newLine();
                bw.flush();
            }
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bw != null) {
                bw.close();
            }
        }
        // The version is recorded only after both streams are closed, and only for downloads;
        // asset copies pass null.
        if (rule != null) {
            applyRule(rule);
        }
    }

    private static void applyLoadedFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // Night-mode names are tested by pattern first because they carry a version; the other
        // files are matched by exact name. A file that matches none of these is written but not
        // reloaded.
        if (NightModeJsManager.isNightModeFile(fileName)) {
            NightModeJsManager.refreshFromFile(fileName);
            return;
        }
        if (TextUtils.equals(fileName, WhiteSitesManager.FILE_NAME)) {
            WhiteSitesManager.loadSites();
            return;
        }

        AdBlockManager adBlockManager = AdBlockManager.getInstance();
        if (TextUtils.equals(fileName, "libadblockrules.txt")) {
            adBlockManager.loadBlockRules();
        } else if (TextUtils.equals(fileName, "libadblockextrules.txt")) {
            adBlockManager.loadExtraRules();
        } else if (TextUtils.equals(fileName, "libadwhitedomainrules.txt")) {
            adBlockManager.loadWhiteDomainRules();
        }
    }

    /**
     * 跟据URL返回输入流
     */
    private static InputStream openRuleUrl(String urlStr) throws IOException {
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(CONNECT_TIMEOUT_MS);
        // Only status 200 yields a stream. Any other status returns null instead of throwing, and
        // the callers treat that as nothing to save.
        if (conn.getResponseCode() == HTTP_OK) {
            return conn.getInputStream();
        } else {
            return null;
        }
    }

    /**
     * Handles messages on the looper it is given. Only MSG_UPDATE is acted on; other codes get the
     * default Handler behaviour.
     */
    public static class CloudRuleHandler extends Handler {

        public static final int MSG_UPDATE = 10;

        public CloudRuleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE) {
                syncCloudRules();
            }
        }
    }
}
