/*
 * Keeps two remotely configured novel-mode files in the app's private "load" directory, a JSON
 * site white list and a script, and reads them with a fallback to bundled assets. fetchJsConfig
 * asks the config endpoint for each file's MD5 and URL. downloadIfChanged fetches a file only when
 * the local MD5 differs, and checks the new file's MD5 before it replaces the old one. isWhiteSite
 * parses the white list and compares a URL's host with its "site" array.
 */
package com.veltetor.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.net.IEntityCallback;
import com.veltetor.net.JsonEntityCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;

import network.http.request.DownloadRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadJsUtil {
    private static final String TAG = "LoadJsUtil";
    public static final String JS_URL = EnvUrls.getMbrowserUrl() + "/v1/resource/js";
    /**
     * Derived from getFilesDir when the class loads, so the application must be available before
     * first use.
     */
    public static final String LOCAL_DIR = CompatBrowser.getApplication().getFilesDir().getPath() + File.separator + "load";
    public static final String EMPTY = "";
    public static final String WHITE_SITE_FILE_NAME = "novelWhiteSite.json";    //小说模式白名单
    public static final String WHITE_SITE_PATH = "js/novel_white.json";

    public static final String MOKAYD_FILE_NAME = "novelMokayd.js";
    public static final String MOKAYD_PATH = "js/novel_mokayd.js";

    private static void downloadIfChanged(final String fileName, final String md5, final String url) {
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(url)){
            return;
        }
        File file = new File(LOCAL_DIR, fileName);
        final String fileMd5 = FileMd5Util.fileMd5(file);
        if (!md5.equals(fileMd5)) {//有新js
            // Downloading to fileName + ".tmp" leaves the current file in place, so readers keep
            // the old content until the verified rename.
            DownloadRequest.download(url, new FileCallback(LOCAL_DIR, fileName + ".tmp") {
                @Override
                public void onSuccess(Response<File> response) {
                    File downloaded = response.body();
                    if (downloaded == null) {
                        return;
                    }
                    String downloadedMd5 = FileMd5Util.fileMd5(downloaded);
                    // A file whose hash differs from the advertised md5 is deleted, and the old
                    // local file stays in use.
                    if (!md5.equalsIgnoreCase(downloadedMd5)) {
                        LogUtil.i(TAG, "download md5 mismatch url = " + url);
                        downloaded.delete();
                        return;
                    }
                    File target = new File(LOCAL_DIR, fileName);
                    // If the first rename fails, the existing target is deleted and the rename is
                    // tried once more. After a second failure the temp file is deleted too, and
                    // readJsFile falls back to the asset if the target is gone.
                    if (!downloaded.renameTo(target)) {
                        target.delete();
                        if (!downloaded.renameTo(target)) {
                            downloaded.delete();
                            return;
                        }
                    }
                    LogUtil.i(TAG, "download success url = "+ url);
                }
            });
        }
    }

    /**
     * 获取白名单站点集合
     */
    public static String getWhiteSiteRules(){
        return readJsFile(WHITE_SITE_FILE_NAME, WHITE_SITE_PATH);
    }

    /**
     * 下载控制js
     */
    public static synchronized void fetchJsConfig() {
        DownloadRequest.get(JS_URL, new HttpParams(),
                new JsonEntityCallback(ConfigJsEntityWrapper.class, new IEntityCallback<ConfigJsEntityWrapper>() {
                    @Override
                    public void success(ConfigJsEntityWrapper configJsEntity) {
                        // A null entity, a missing novel section or a missing entry skips that
                        // download. downloadIfChanged also ignores entries whose md5 or url is
                        // empty.
                        if (configJsEntity == null) {
                            return;
                        }
                        if (configJsEntity.novel != null) {
                            if (configJsEntity.novel.mokayd != null) {
                                downloadIfChanged(MOKAYD_FILE_NAME, configJsEntity.novel.mokayd.md5, configJsEntity.novel.mokayd.url);
                            }
                            if (configJsEntity.novel.whiteSite != null) {
                                downloadIfChanged(WHITE_SITE_FILE_NAME, configJsEntity.novel.whiteSite.md5, configJsEntity.novel.whiteSite.url);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // do nothing
                    }
                }));
    }

    /**
     * 读取控制的Js，本地下载的文件为空时读取assets中的文件
     * @param fileName 本地文件名
     * @param assetJsPath assets中的路径
     * @return 文件内容
     */
    private static String readJsFile(String fileName,String assetJsPath) {
        String singleLineJs = EMPTY;
        // Any exception while reading the local file leaves the result empty, so the asset
        // fallback still applies.
        try {
            File file = new File(LOCAL_DIR, fileName);
            if (file.exists()) {
               singleLineJs = com.veltetor.base.util.FileUtils.readFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(singleLineJs)) {
            return singleLineJs;
        }
        if (!TextUtils.isEmpty(assetJsPath)) {
            return com.veltetor.base.util.FileUtils.readAssetFile(CompatBrowser.getApplication(), assetJsPath);
        }else{
            return singleLineJs;
        }
    }
    //小说模式JS
    public static String getMokaydScript() {
        return readJsFile(MOKAYD_FILE_NAME,MOKAYD_PATH);
    }

    /**
     * 是否是白名单站点
     *
     * @param url 页面地址
     * @return 域名在白名单中时为true
     */
    public static boolean isWhiteSite(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            // do nothing but read local json
            String str = "";
            // Each call reads and parses the white list again, so a newly downloaded list takes
            // effect on the next call.
            str = getWhiteSiteRules();
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            // Expects an object with a "site" array of host strings, for example
            // {"site":["host-a"]}. A missing "site" key throws, is caught, and gives false.
            JSONObject rootObject = new JSONObject(str);
            JSONArray array = rootObject.getJSONArray("site");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    String site = array.get(i).toString();
                    if (host != null) {
                        // Matches the whole host exactly, ignoring case. "Host-A" matches
                        // "host-a", but a subdomain of a listed host does not.
                        if(host.equalsIgnoreCase(site)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Public field names correspond to keys of the config response, which success reads as
     * novel.mokayd and novel.whiteSite, each with md5 and url.
     */
    public static class ConfigJsEntityWrapper implements INoProGuard {
        public ConfigNovelJsData novel;
    }

    public static class ConfigNovelJsData implements INoProGuard {
        public ConfigJsEntity whiteSite;
        public ConfigJsEntity mokayd;
    }

    public static class ConfigJsEntity implements INoProGuard {
        public String md5;
        public String url;
    }

}
