/*
 * Keeps images in a local cache directory, one file per URL named by FileUtils.urlToFileName, and
 * can check for, load as a Bitmap or delete that file. downloadPic reports a cached image at once
 * or hands off to downloadToFile. downloadToFile saves into a ".tmp" file and renames it to the
 * final name only on success, so the cache checks never see a partial image. Results arrive later
 * through DownloadPicCallback, with the caller's type passed back unchanged.
 */
package com.veltetor.starunion.taskcenter;

import network.http.request.DownloadRequest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.utils.Constants;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class StarPicCacheHelper {

    private static final String EMPTY = "";

    public interface DownloadPicCallback {
        void onDownloadComplete(String url, int type);

        void onError();
    }

    //下载某类型图片
    public static boolean downloadPic(String imgUrl, int type, DownloadPicCallback listener) {
        LogUtil.d("StarPicCacheHelper", "StarRedPackageDataManager.downloadPicToSdcard: type = " + type + ", imgUrl = " + imgUrl);
        String dir = Constants.Dirs.getStarPicCacheDir();
        // Returns false only for an empty cache directory or URL; true means the request was
        // handled or started, since download failures arrive later through onError.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(imgUrl)) {
            return false;
        }
        //图片下载过了则直接回调成功
        if (isPicCached(imgUrl) && listener != null) {
            listener.onDownloadComplete(imgUrl, type);
            return true;
        }
        // With a null listener the cached shortcut above is skipped, so the image is downloaded
        // again.
        downloadToFile(imgUrl, type, dir, listener);
        return true;
    }

    //获取图片对应的本地缓存文件
    public static File getPicCacheFile(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }

        try {
            String picDir = Constants.Dirs.getStarPicCacheDir();
            String fileName = FileUtils.urlToFileName(imgUrl);
            // The file name is appended with no separator, so the directory string must end in
            // one; the File is returned whether or not it exists on disk.
            return new File(picDir + fileName);
        } catch (Exception e) {
            return null;
        }
    }

    //判断当前图片URL对应图片本地是否有缓存
    public static boolean isPicCached(String imgUrl) {
        try {
            if (!TextUtils.isEmpty(imgUrl)) {
                String dir = Constants.Dirs.getStarPicCacheDir();
                String fileName = FileUtils.urlToFileName(imgUrl);
                File file = new File(dir + fileName);
                // Only existence counts here, and an unfinished download still carries the ".tmp"
                // name, so it is not seen as cached.
                return file.exists();
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    //根据图片URL加在缓存图片
    public static Bitmap loadCachedBitmap(String imgUrl) {
        Bitmap cahceBitmap = null;
        try {
            String cacheDir = Constants.Dirs.getStarPicCacheDir();
            String fileName = FileUtils.urlToFileName(imgUrl);
            String cachePath = cacheDir + fileName;
            if (!TextUtils.isEmpty(cachePath)) {
                // decodeFile returns null for a missing or undecodable file, so null covers both a
                // cache miss and a bad file; an out-of-memory error caught below also leaves null.
                cahceBitmap = BitmapFactory.decodeFile(cachePath);
            }
        } catch (Exception e) {
            cahceBitmap = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return cahceBitmap;
    }

    //下载到本地文件
    public static void downloadToFile(final String imgUrl, final int type, final String destDir, final DownloadPicCallback listener) {
        final String tmpFileName = FileUtils.urlToFileName(imgUrl) + ".tmp";
        DownloadRequest.download(imgUrl, new FileCallback(destDir, tmpFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                boolean downloadSuccess = false;
                File file = response.body();
                if (file != null) {
                    String filePath = file.getPath();
                    if (filePath.endsWith(".tmp")) {
                        // Drops the four characters of ".tmp": a path of length 20 gives end 16,
                        // which yields the final name that isPicCached and loadCachedBitmap look
                        // up.
                        int end = filePath.length() - 4;
                        file.renameTo(new File(filePath.substring(0, end)));

                        LogUtil.i("StarPicCacheHelper", "" + imgUrl);
                        if (listener != null) {
                            // Success is set only when a listener exists, so with no listener the
                            // error log below still runs after a good download.
                            downloadSuccess = true;
                            listener.onDownloadComplete(imgUrl, type);
                        }
                    } else {
                        FileUtils.deleteFile(destDir + tmpFileName);
                    }
                }

                if (!downloadSuccess) {
                    LogUtil.e("StarPicCacheHelper", "" + imgUrl);
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtil.e("StarPicCacheHelper", "" + imgUrl);
                if (listener != null) {
                    listener.onError();
                }
                // Removes the partial temporary file left by the failed download.
                FileUtils.deleteFile(destDir + tmpFileName);
            }
        });
    }

    //根据图片URL删除缓存图片
    public static void deleteCachedPic(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        try {
            String cacheDir = Constants.Dirs.getStarPicCacheDir();
            String fileName = FileUtils.urlToFileName(imgUrl);
            FileUtils.deleteFile(cacheDir + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
