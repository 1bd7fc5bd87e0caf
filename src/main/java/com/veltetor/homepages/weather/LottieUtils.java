/*
 * Plays a zipped Lottie animation from a URL in a LottieAnimationView, caching the zip by its md5
 * in a named folder under the app's files directory. loadAnimation reuses a cached file whose
 * contents hash to the md5, or else downloads and verifies the file, then hands it to
 * loadFromFile. loadFromFile parses the zip on BackgroundExecutor and applies the result on the
 * view's thread. Outcomes go to an optional LoadLottieAnimCallBack.
 */
package com.veltetor.homepages.weather;

import network.http.request.DownloadRequest;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.FileUtils;
import com.veltetor.compats.CompatBrowser;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.ZipInputStream;

public class LottieUtils {

    /**
     * loadAnimation accepts only URLs ending in ZIP_SUFFIX.
     */
    public static final String ZIP_SUFFIX = ".zip";
    public static final String GIF_SUFFIX = ".gif";

    /**
     * Receives true once the animation is playing. It receives false on rejected input, a failed
     * download, an md5 mismatch, and the load failures that loadFromFile handles; false may arrive
     * on a background thread.
     */
    public interface LoadLottieAnimCallBack {
        void result(boolean isSuccess);
    }

    /**
     * Requires a non-empty md5 and a url ending in .zip, and reports false at once otherwise. The
     * cache file is named by the md5 inside dirName, so one folder can hold several animations.
     */
    public static void loadAnimation(final LottieAnimationView view,
                                     final String url, final String md5,
                                     final String dirName, final LoadLottieAnimCallBack callback) {
        if (TextUtils.isEmpty(url) || !url.endsWith(ZIP_SUFFIX)|| TextUtils.isEmpty(md5)) {
            if (callback != null) {
                callback.result(false);
            }
            return;
        }
        final String cacheDir = getCacheDir(dirName);
        File toPlay = new File(cacheDir, md5);
        try {
            if (toPlay.exists()) {
                // A cached file is used only when its contents hash to the md5, compared
                // case-insensitively; a mismatched file is deleted so the download can write a
                // fresh copy.
                if (md5.equalsIgnoreCase(FileMd5Util.getMd5(toPlay))) {
                    loadFromFile(view, toPlay, callback);
                    return;
                } else {
                    toPlay.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadRequest.download(url,
                new FileCallback(cacheDir, md5) {

                    @Override
                    public void onSuccess(
                            Response<File> response) {
                        File file = response.body();
                        if (file != null && file.exists()
                                && md5.equalsIgnoreCase(FileMd5Util.getMd5(file))) {
                            try {
                                if (view != null) {
                                    loadFromFile(view, file, callback);
                                } else if (callback != null) {
                                    callback.result(false);
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on a missing file, an md5 mismatch or a thrown exception; the
                        // file is deleted so the next call downloads again.
                        if (callback != null) {
                            callback.result(false);
                        }
                        FileUtils.delete(cacheDir + File.separator + md5);
                    }

                    @Override
                    public void onError(
                            Response<File> response) {
                        super.onError(response);
                        if (callback != null) {
                            callback.result(false);
                        }
                        FileUtils.delete(cacheDir + File.separator + md5);
                    }
                });
    }

    /**
     * Parses the zip off the main thread, then posts the result to the view so it is applied on
     * the view's thread, and only while the view's context is a valid Activity. On success the
     * view is made visible, any bitmap is cleared, a running animation is replaced, and the posted
     * task reports true.
     */
    public static void loadFromFile(final LottieAnimationView view, final File file, final LoadLottieAnimCallBack callback) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    LottieComposition composition = LottieCompositionFactory.fromZipStreamSync(
                            new ZipInputStream(new FileInputStream(file)), null).getValue();
                    if (composition == null || view == null) {
                        if (callback != null) {
                            callback.result(false);
                        }
                        return;
                    }

                    final LottieComposition value = composition;
                    view.post(new Runnable() {

                        @Override
                        public void run() {
                            if (view == null || !(view.getContext() instanceof Activity) || !ActivityUtils.isActivityValid((Activity) view.getContext())) {
                                if (callback != null) {
                                    callback.result(false);
                                }
                                return;
                            }
                            view.setVisibility(View.VISIBLE);
                            view.setImageBitmap(null);
                            if (view.isAnimating()) {
                                view.cancelAnimation();
                            }
                            view.setComposition(value);
                            view.playAnimation();
                            if (callback != null) {
                                callback.result(true);
                            }
                        }
                    });
                    return;
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened hides the view and reports false.
                    if (view != null) {
                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                view.setVisibility(View.GONE);
                            }
                        });
                    }
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.result(false);
                }
            }
        });
    }

    /**
     * Creates the folder on demand and returns its path; dirName is used as given.
     */
    public static String getCacheDir(String dirName) {
        File cacheDir = new File(CompatBrowser.getApplication().getFilesDir().getPath()
                + File.separator + dirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getPath();
    }
}
