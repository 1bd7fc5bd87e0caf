/*
 * Stores ad configuration for open-screen, hot open-screen and insert-screen ads as one JSON
 * string in preferences under "open_screen_ad_data", reads it back with fastjson, and caches each
 * ad's pictures into a folder per ad type. saveAdData does its work on a new background thread. It
 * rewrites the rules of each section that is present, stores the JSON, and then, if asked,
 * downloads the pictures. Each download is written under a ".tmp" name and renamed once it
 * succeeds. One registered callback is told when a download started with match=true finishes, and
 * only insert-screen downloads pass true. Both load methods read the same key and differ only in
 * the statistics they report.
 */
package com.veltetor.homepages.insertscreen;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.Browser;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.openscreen.OpenScreenAdRules;
import com.veltetor.homepages.openscreenhot.HotOpenScreenAdRules;
import com.veltetor.utils.Constants;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import network.file.download.FileDownloader;

import java.io.File;
import java.util.List;

public class OperationAdDataPersistenceManager {
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static OperationAdDataPersistenceManager instance;
    /**
     * Set by setDownloadCallback and read inside download callbacks; a later call replaces the
     * earlier listener.
     */
    private DownloadADPicCallback downloadCallback;

    private OperationAdDataPersistenceManager() {
        // 私有构造
    }

    public static OperationAdDataPersistenceManager getInstance() {
        if (instance == null) {
            instance = new OperationAdDataPersistenceManager();
        }
        return instance;
    }

    /**
     * 从本地配置读取json数据
     */
    public OperationADNetData loadAdData() {
        String currentAdData = PreferenceUtils.getString(CompatBrowser.getApplication(), "open_screen_ad_data", null);
        // A missing or empty stored string reports an empty statistics event and returns null.
        if (TextUtils.isEmpty(currentAdData)) {
            StatisticsReporter2.report(new String[]{});
            return null;
        }

        OperationADNetData operationADData = null;
        try {
            // Parse failures, including NoSuchFieldError, are caught below, reported, and leave
            // the result null.
            operationADData = JSON.parseObject(currentAdData, OperationADNetData.class);

        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
            StatisticsReporter2.report(new String[]{});
        }
        // 返回数据
        return operationADData;
    }

    /**
     * set download pic callback,notice update ui .
     *
     * @param callback 广告下载成功更新ui
     */
    public void setDownloadCallback(DownloadADPicCallback callback) {
        downloadCallback = callback;
    }

    /**
     * 将json数据保存到本地配置
     */
    void saveAdData(final OperationADNetData netData, final boolean needCacheImg) {
        // Null data returns before any thread starts, so nothing is stored.
        if (netData == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // A section is rewritten only when it and its rules list are both present, and
                    // each rule helper receives the whole netData object, not just its own
                    // section.
                    if (netData != null && netData.kaiping != null && netData.kaiping.rules != null) {
                        netData.kaiping.rules = OpenScreenAdRules.getRules(netData);
                    }

                    if (netData != null && netData.kaipingHot != null && netData.kaipingHot.rules != null) {
                        netData.kaipingHot.rules = HotOpenScreenAdRules.getRules(netData);
                    }
                    if (netData != null && netData.chaping != null && netData.chaping.rules != null) {
                        netData.chaping.rules = InsertScreenAdRules.getInstance().getRules(netData);
                    }
                    // Stored after rule processing, so the load methods see the processed rules;
                    // this happens even when needCacheImg is false.
                    PreferenceUtils.putString(CompatBrowser.getApplication(), "open_screen_ad_data", JSON.toJSONString(netData));
                    if (needCacheImg) {
                        // Only the insert-screen call passes true, so only its downloads can
                        // trigger the UI callback.
                        downloadAdPics(netData.kaiping, Constants.AdCacheDir.getOpenScreenDir(), false);//正常开屏广告
                        downloadAdPics(netData.kaipingHot, Constants.AdCacheDir.getHotOpenScreenDir(), false);//热启动开屏广告
                        downloadAdPics(netData.chaping, Constants.AdCacheDir.getInsertScreenDir(), true);//插屏广告
                    }
                } catch (Exception e) {
                    // Any exception in the thread is printed and swallowed; one thrown during rule
                    // processing skips both storing and downloading.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 下载广告图片
     *
     * @param match 下载完成后是否通知回调
     */
    public void downloadAdPic(String url, final String saveFolder, final boolean match) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveFolder)) {
            return;
        }
        // If the helper returns name N, the file is downloaded as N.tmp into saveFolder and later
        // renamed to N.
        final String picName = FileUtils.getFileNameFromUrl(url);
        final String tmpFileName = picName + ".tmp";

        FileDownloader.download(url, new FileCallback(saveFolder, tmpFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                File file = response.body();
                if (file != null) {
                    String filePath = file.getPath();
                    if (filePath.endsWith(".tmp")) {
                        // Dropping the last four characters removes ".tmp" to give the final name;
                        // the callback below runs whatever renameTo returns.
                        File newFile = new File(filePath.substring(0, filePath.length() - 4));
                        file.renameTo(newFile);
                        //下载成功，通知ui,有数据
                        if (downloadCallback != null && match && !Browser.isFirstLaunch()) {
                            // Fires only for match=true downloads, when a callback is set and the
                            // app is not on its first launch.
                            downloadCallback.onDownloadAdComplete();
                        }
                    } else {
                        // A body whose path does not end in ".tmp" is discarded by deleting the
                        // temp name.
                        FileUtils.deleteFile(saveFolder + tmpFileName);
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // A failed download deletes its temp file.
                FileUtils.deleteFile(saveFolder + tmpFileName);
            }
        });
    }

    void deleteAdPic(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        FileUtils.deleteFile(fileName);
    }


    /**
     * 从本地配置读取json数据
     */
    public OperationADNetData loadAdRuleData() {
        // Reads the same key as loadAdData but reports "kaiping_adrulefile_false" for missing data
        // and "kaiping_adrulecontent_false" for unparsable data.
        String currentAdData = PreferenceUtils.getString(CompatBrowser.getApplication(), "open_screen_ad_data", null);
        if (TextUtils.isEmpty(currentAdData)) {
            StatisticsReporter2.onEvent(new String[]{"kaiping_adrulefile_false"});
            return null;
        }

        OperationADNetData operationADData = null;
        try {
            operationADData = JSON.parseObject(currentAdData, OperationADNetData.class);

        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
            StatisticsReporter2.onEvent(new String[]{"kaiping_adrulecontent_false"});
        }
        // 返回数据
        return operationADData;
    }

    /**
     * 下载全部广告
     */
    private void downloadAdPics(OperationADNetData.AdBean operationDataBean, String saveFolder, boolean isChaping) {
        // With no folder nothing happens, not even the delete.
        if (TextUtils.isEmpty(saveFolder)) return;
        // The folder path goes to deleteAdPic before the bean is checked, so the delete is issued
        // even when this section has no ads.
        deleteAdPic(saveFolder);
        if (operationDataBean == null || operationDataBean.data == null) {
            return;
        }
        for (OperationADNetData.AdBean.OperationDataBean operationData : operationDataBean.data) {
            // Each item's img url goes through downloadAdPic, which skips empty urls; isChaping
            // becomes its match flag.
            downloadAdPic(operationData.img, saveFolder, isChaping);
        }
    }

    public interface DownloadADPicCallback {
        /**
         * 广告图片下载完成
         */
        void onDownloadAdComplete();
    }
}
