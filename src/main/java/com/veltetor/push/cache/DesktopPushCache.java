/*
 * Downloads the image attached to a desktop push message on a background thread, checks its MD5
 * against the message's imgMd5, and only then saves the message as JSON under PREF_KEY in the
 * default shared preferences, with localPath pointing at the file. The private constructor fills
 * the static preferences, so getInstance must have run before any download callback writes. Each
 * download first calls PushFileUtil.deleteFile on the cache directory path, then saves to a ".tmp"
 * name, renames it to drop the suffix, verifies it, and asks the desktop push listener to start
 * its timer.
 */
package com.veltetor.push.cache;

import network.http.request.DownloadRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.push.PushHelper;
import com.veltetor.push.model.PushContent;
import com.veltetor.push.util.PushFileUtil;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * @Description 桌面推送消息缓存
 */
public class DesktopPushCache {

    public static final String PREF_KEY = "pre_push_desktop";
    private static DesktopPushCache instance;
    /**
     * Static and assigned only by the private constructor, so it stays null until getInstance has
     * run once.
     */
    private static SharedPreferences preferences;

    public static DesktopPushCache getInstance(Context context) {
        if (instance == null) {
            instance = new DesktopPushCache(context);
        }
        return instance;
    }

    private DesktopPushCache(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 在后台线程下载桌面消息的图片，下载校验成功后缓存消息
     */
    public void cacheContent(PushContent pushContent) {
        if (pushContent == null) {
            return;
        }
        // The download runs off the caller's thread, and any exception from downloadImage is only
        // printed, so the caller never learns of a failure.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    downloadImage(pushContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 图片下载保存到指定的目录
     * 图片文件名由下载地址生成
     */
    private void downloadImage(final PushContent pushContent) {
        // Nothing happens when there is no image URL or when getCachePath returned "" after an
        // exception.
        if (pushContent == null || TextUtils.isEmpty(pushContent.img) || TextUtils.isEmpty(getCachePath())) {
            return;
        }

        PushFileUtil.deleteFile(getCachePath());
        // The ".tmp" suffix keeps a partial download from taking the final name that the MD5 check
        // later reads.
        final String saveFileName = PushFileUtil.getFileName(pushContent.img) + ".tmp";
        DownloadRequest.download(pushContent.img, new FileCallback(getCachePath(), saveFileName) {

            @Override
            public void onSuccess(Response<File> response) {
                if (response == null) {
                    return;
                }
                File file = response.body();
                if (file != null) {
                    String fileName = file.getPath();
                    if (fileName.endsWith(".tmp")) {
                        // Cuts the last four characters, so ".../DesktopPush/abc.tmp" becomes
                        // ".../DesktopPush/abc".
                        file.renameTo(new File(fileName.substring(0, fileName.length() - 4)));
                        // Rebuilt from getCachePath, whose result already ends with "/", so no
                        // separator is added here.
                        String newFilePath = getCachePath() + PushFileUtil.getFileName(pushContent.img);
                        String fileMd5 = PushFileUtil.getFileMd5(new File(newFilePath));
                        if (TextUtils.equals(fileMd5, pushContent.imgMd5)) {
                            pushContent.localPath = newFilePath;
                            String json = JSON.toJSONString(pushContent);
                            // One key holds one message, so a newer verified message replaces the
                            // previous one.
                            preferences.edit().putString(PREF_KEY, json).apply();
                            //通知桌面推送开始计时
                            if(PushHelper.getIDesktopPush() != null){
                                PushHelper.getIDesktopPush().onStartTimer();
                            }
                        }
                    } else {//下载结果不是.tmp文件时，删除本次下载的临时文件
                        PushFileUtil.deleteFile(getCachePath() + saveFileName);
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // A failed download removes its partial temp file.
                PushFileUtil.deleteFile(getCachePath() + saveFileName);
            }

        });
    }

    public String getCachePath() {
        try {
            String dstCachePath;
            // The external cache dir is used when storage is mounted or not removable; if that dir
            // is null or missing, the base is "" and the result starts at the separator.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File file = CompatBrowser.getApplication().getExternalCacheDir();
                if (file != null && file.exists())
                    dstCachePath = file.getPath();
                else
                    dstCachePath = "";
            } else {
                dstCachePath = CompatBrowser.getApplication().getCacheDir().getPath();
            }

            return dstCachePath + File.separator + "2345Browser/Cache/DesktopPush/";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
