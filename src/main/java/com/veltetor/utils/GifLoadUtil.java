/*
 * Shows a GIF from a URL in an optional GifView and caches the file in the gif directory, named by
 * the MD5 of the URL. A cached file is used at once and the optional callback gets onSuccess.
 * Otherwise the file is downloaded under a .tmp name and renamed when it completes, so an
 * unfinished download does not pass the cache check.
 */
package com.veltetor.utils;

import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.widget.GifView;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import network.http.request.DownloadRequest;

public class GifLoadUtil {

    public static void loadGif(final String url, final GifView gifView, final GifLoadCallback callback) {
        // Hashing gives a fixed-length name that is valid as a file name, and the same URL always
        // maps to the same cache entry.
        String fileName = FileMd5Util.md5(url);
        // The directory string is joined straight to the name, so getGifDir must end with a path
        // separator.
        File file = new File(Constants.Dirs.getGifDir() + fileName);
        if (file.exists()) {
            if (gifView != null) {
                gifView.setGifFile(file);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            String tmpName = fileName + ".tmp";
            DownloadRequest.download(url, new FileCallback(Constants.Dirs.getGifDir(), tmpName) {
                @Override
                public void onSuccess(Response<File> response) {
                    File file = response.body();
                    if (file != null) {
                        String filePath = file.getPath();
                        if (filePath.endsWith(".tmp")) {
                            // Strips the four-character ".tmp" suffix, for example "dir/abc.tmp"
                            // becomes "dir/abc", the name the cache check looks for.
                            filePath = filePath.substring(0, filePath.length() - 4);
                            File targetFile = new File(filePath);
                            file.renameTo(targetFile);
                            if (gifView != null) {
                                gifView.setGifFile(targetFile);
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        }
    }

    public interface GifLoadCallback {
        void onSuccess();
        void onError();
    }
}
