/*
 * Keeps one downloadable header background for the home page, either a still image or a zipped
 * Lottie animation, and draws it into a LottieAnimationView. updateBackground validates a config
 * and reuses the file in the homeWeather folder when its name equals the config's md5, or else
 * downloads and verifies a new one. saveAndNotify then stores the config as JSON in the key-value
 * store and tells the DownloadResCallback. showBackground takes a config from its caller or from
 * loadBackGround, checks its time window, draws it or a bundled default, and posts a
 * WeatherStatusEvent saying whether the drawn background is white.
 */
package com.veltetor.homepages.weather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.FileUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.kvstore.KVStoreEntity;
import com.veltetor.kvstore.KVStoreManager;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.eventmodel.WeatherStatusEvent;
import com.veltetor.webframe.BrowserSettings;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import network.http.request.DownloadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipInputStream;

/**
 * <p>
 * 首页时间背景文件管理
 *
 */

public class HomeWeatherBgManager {

    /**
     * Folder under the app's files directory that holds the background file, which is named by its
     * md5.
     */
    public static final String weatherDirName = "homeWeather";
    public static final String headBgDirName = "head_bg";
    /**
     * Values of BackGroundData.type that showData can draw: a bitmap file or a zipped Lottie
     * composition; any other type is not drawn.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_ANIMATION = 2;

    /**
     * Values of the state argument to showBackground; showData uses them to choose between
     * preload, asynchronous and synchronous display.
     */
    public static final int MODE_SECOND = 2;
    public static final int TYPE_UNKNOWN = 3;
    public static final int MODE_FIRST = 1;

    /**
     * Config last read by loadBackGround or passed to showBackground; once set, loadBackGround
     * returns it without touching storage until clear resets it.
     */
    private volatile BackGroundData cachedData;
    /**
     * Config used by the latest showBackground call; isChanged and saveAndNotify compare new
     * configs against it.
     */
    private BackGroundData currentData;
    /**
     * Result of the latest showBackground: true only when the config was drawn and its isWhite
     * flag is 1.
     */
    private boolean whiteBackground;
    /**
     * Receives results of downloads and of clear; when reached through saveAndNotify it is called
     * on the BackgroundExecutor thread.
     */
    private DownloadResCallback downloadCallback;
    private static HomeWeatherBgManager instance;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static HomeWeatherBgManager getInstance() {
        if (instance == null) {
            instance = new HomeWeatherBgManager();
        }
        return instance;
    }

    /**
     * Returns the first entry listFiles yields, skipping null, vanished or unnamed entries;
     * listFiles gives no order, so the result is the current background only while the folder
     * holds one file, which downloadImage maintains by deleting the old file after a verified
     * download.
     */
    private File findCachedFile() {
        File dir = new File(getWeatherDir());
        for (File file : dir.listFiles()) {
            if (file == null || !file.exists()
                    || TextUtils.isEmpty(file.getName())) {
                continue;
            }
            return file;
        }
        return null;
    }

    /**
     * Builds the homeWeather path and creates the folder if it is absent, so writes still work
     * after clear has deleted it.
     */
    private String getWeatherDir() {
        File cacheDir = new File(CompatBrowser.getApplication().getFilesDir().getPath()
                + File.separator + weatherDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getPath();
    }

    /**
     * Times are Unix seconds, and a config counts as expired from its endTime onward; a null
     * config is expired. Example: endTime 1000 and now 1000 gives expired.
     */
    private boolean isExpired(BackGroundData data) {
        if (data == null) {
            return true;
        }
        long nowTime = System.currentTimeMillis() / 1000;
        return nowTime >= data.endTime;
    }

    /**
     * True only strictly between startTime and endTime, so a config whose startTime is still ahead
     * is neither in period nor expired.
     */
    private boolean isInPeriod(BackGroundData data) {
        if (null != data) {
            long nowTime = System.currentTimeMillis() / 1000;
            if (nowTime > data.startTime && nowTime < data.endTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns cachedData when it is set; otherwise parses the stored JSON config and returns it
     * with imageFile pointing at the md5-named file, but only when that file exists. A missing
     * entry, a parse failure or a missing file gives null and caches nothing. No time check
     * happens here; isUsable does that.
     */
    public synchronized BackGroundData loadBackGround() {
        if (cachedData != null)
            return cachedData;
        KVStoreEntity kv = KVStoreManager.getInstance().getByKey("home_weather_bg_config");
        if (kv != null) {
            String value = kv.getValue();
            if (!TextUtils.isEmpty(value)) {
                try {
                    BackGroundData data = JSON.parseObject(value,
                            BackGroundData.class);
                    // The file name is the md5 because downloadImage saves the file under that
                    // name.
                    File file = new File(getWeatherDir(),
                            getFileMd5(data));
                    if (file.exists()) {
                        data.imageFile = file;
                        cachedData = data;
                        return data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public boolean isWhiteBackground() {
        return whiteBackground;
    }

    /**
     * Called with true plus the config and file when saveAndNotify decides to notify, with true
     * and nulls after clear, and with false and nulls when a download fails or its md5 check
     * fails.
     */
    public interface DownloadResCallback {
        void onDownloadCompile(boolean succ, BackGroundData data, File file);
    }

    private String getFileMd5(BackGroundData data) {
        return data.fileMd5;
    }

    /**
     * Returns without drawing or posting when the JS browser flavor is available, and shows the
     * night drawable without posting in night mode. A non-null backgroundData replaces both
     * currentData and cachedData; a null one falls back to loadBackGround. Any failure to draw
     * shows the bundled drawable and reports false in the posted event.
     */
    public void showBackground(LottieAnimationView view, int state, BackGroundData backgroundData) {
        if (BrowserFlavor.isJsBrowserAvailable())
            return;
        if (showNightPlaceholder(view)) {
            whiteBackground = false;
            return;
        }
        if(backgroundData == null) {
            currentData = loadBackGround();
        } else {
            currentData = backgroundData;
            cachedData = backgroundData;
        }
        if (isUsable(currentData)) {
            whiteBackground = showData(view, currentData, state);
            if (!whiteBackground) {
                showDefaultBackground(view);
            } else {
                // A successful draw is turned into the config's white flag, so a drawn background
                // with isWhite 0 still reports false.
                if (currentData != null)
                    whiteBackground = currentData.isWhite == 1 ? true : false;
            }
        } else {
            whiteBackground = false;
            showDefaultBackground(view);
        }
        BusProvider.getInstance().post(new WeatherStatusEvent(whiteBackground));
    }

    /**
     * A config inside its window is usable. Outside it, the image file is deleted only once the
     * window has ended; a config that has not started yet keeps its file for a later call.
     */
    private boolean isUsable(BackGroundData data) {
        if (isInPeriod(data)) {
            return true;
        } else {
            if (isExpired(data)) {
                deleteImageFile(data);
            }
            return false;
        }
    }

    private void deleteImageFile(BackGroundData data) {
        if (data != null && data.imageFile != null && data.imageFile.exists()) {
            data.imageFile.delete();
        }
    }

    public void setDownloadCallback(DownloadResCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    private void showDefaultBackground(LottieAnimationView view) {
        if (view != null) {
            view.setImageResource(R.drawable.home_weather_bg);
        }
    }

    /**
     * For images, MODE_FIRST is a preload that sends no show statistics. For animations,
     * MODE_FIRST returns true without touching the view, MODE_SECOND loads asynchronously with a
     * cross-fade, and any other state loads synchronously. Unknown types return false, so the
     * caller shows the default.
     */
    private boolean showData(LottieAnimationView view, BackGroundData data, int state) {
        if (data == null) {
            return false;
        }
        if (TYPE_IMAGE == data.type) {
            // isCenter is passed as true, so showBitmap does not cancel a running animation on
            // this path.
            return showBitmap(view, data.imageFile, true, state == MODE_FIRST ? true : false);
        } else if (TYPE_ANIMATION == data.type) {
            if (state == MODE_FIRST)
                return true;
            return showLottie(view, data.imageFile, false, state == MODE_SECOND ? true : false);
        } else {
            return false;
        }
    }

    /**
     * Decodes the file scaled down toward the requested size; a non-positive width or height, as
     * for a view that is not yet laid out, decodes at full size. Exceptions and OutOfMemoryError
     * both give null.
     */
    public Bitmap decodeSampledBitmap(File file, int dstWidth, int dstHeight) {
        if (file == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            if (dstHeight <= 0 || dstWidth <= 0) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } else {
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                // Calculate inSampleSize
                int height = options.outHeight;
                int width = options.outWidth;
                int inSampleSize = 1;
                if (height > dstHeight || width > dstWidth) {
                    // Calculate ratios of height and width to requested height and
                    // width
                    final int heightRatio = Math.round((float) height
                            / (float) dstHeight);
                    final int widthRatio = Math.round((float) width
                            / (float) dstWidth);
                    // Choose the smaller ratio as inSampleSize value
                    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                }
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            }
        } catch (Exception E) {
            E.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    /**
     * True when either side is missing or the white flag differs, so saveAndNotify notifies only
     * when the reported whiteBackground could change.
     */
    public boolean isChanged(BackGroundData data) {
        if (currentData == null) {
            return true;
        } else if (data == null) {
            return true;
        }
        return currentData.isWhite != data.isWhite;
    }

    /**
     * There are two paths. With isCenter or isPreLoad, the composition is parsed asynchronously
     * and true is returned at once, before the result is known. Otherwise it is parsed on the
     * calling thread, and true means it is already playing. Each failure sends a toppic_show_fail_
     * statistic carrying the file name.
     */
    private boolean showLottie(LottieAnimationView view, File file, boolean isCenter, boolean isPreLoad) {
        try {
            if (view != null && file != null && file.exists()) {
                ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
                if (isCenter || isPreLoad) {
                    String fileName = file.getName();
                    // Only a weak reference is captured, so the pending load does not keep the
                    // view reachable; the listener gives up if the view is gone.
                    WeakReference<LottieAnimationView> weakView = new WeakReference<>(view);
                    LottieCompositionFactory.fromZipStream(zipInputStream, null).addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition lottieComposition) {
                            try {
                                LottieAnimationView view = null;
                                if (weakView != null) {
                                    view = weakView.get();
                                }
                                if (view == null)
                                    return;
                                Context context = getActivityContext(view);
                                // The result is applied only while the hosting BaseActivity is not
                                // finished; otherwise it is dropped without a statistic.
                                if (context != null && context instanceof BaseActivity && !((BaseActivity) context).isActivityFinished()) {
                                    if (lottieComposition == null) {
                                        if (!TextUtils.isEmpty(fileName)) {
                                            StatisticsReporter2.report("toppic_show_fail_", fileName);
                                        }
                                        return;
                                    }
                                    // Cross-fade from the static placeholder to the animation
                                    if (!isCenter) {
                                        // Outside centered mode, the static placeholder view is
                                        // reset to the default drawable at full opacity and faded
                                        // out over 1200 ms while the animation view fades in over
                                        // the same time.
                                        ImageView viewRep = (ImageView) ((BaseActivity) context).findViewById(R.id.homepage_top_bg_anim);
                                        if (viewRep != null) {
                                            viewRep.setAlpha(1f);
                                            viewRep.setImageResource(R.drawable.home_weather_bg);
                                            AnimatorSet animatorSet = new AnimatorSet();
                                            ObjectAnimator animator1 = ObjectAnimator.ofFloat(viewRep, "alpha", 1f, 0f);
                                            animator1.setDuration(1200);
                                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                                            animator2.setDuration(1200);
                                            animatorSet.play(animator1).with(animator2);
                                            animatorSet.start();
                                        }
                                    }
                                    if (isCenter) {
                                        // Centered mode stops whatever is playing before the new
                                        // composition replaces it.
                                        if (view.isAnimating()) {
                                            view.cancelAnimation();
                                        }
                                    }
                                    view.setComposition(lottieComposition);
                                    view.setBackground(null);
                                    view.playAnimation();
                                    if (!TextUtils.isEmpty(fileName)) {
                                        StatisticsReporter2.report("toppic_show_", fileName);
                                        StatisticsReporter.report(PropEvent.ofEventId("show").type("headbgd"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable throwable) {
                            if (!TextUtils.isEmpty(fileName)) {
                                StatisticsReporter2.report("toppic_show_fail_", fileName);
                            }
                        }
                    });
                    return true;
                } else {
                    // This path blocks the caller while the zip is parsed.
                    LottieComposition composition =
                            LottieCompositionFactory.fromZipStreamSync(zipInputStream, null).getValue();
                    if (composition != null) {
                        view.setBackground(null);
                        view.setComposition(composition);
                        view.playAnimation();

                        if (!TextUtils.isEmpty(file.getName())) {
                            StatisticsReporter2.report("toppic_show_", file.getName());
                            StatisticsReporter.report(PropEvent.ofEventId("show").type("headbgd"));
                        }
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(file.getName())) {
                            StatisticsReporter2.report("toppic_show_fail_", file.getName());
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the view or file is missing, or when opening or parsing threw.
        if (file != null && !TextUtils.isEmpty(file.getName())) {
            StatisticsReporter2.report("toppic_show_fail_", file.getName());
        }
        return false;
    }

    /**
     * Returns whether night mode is on, even when view is null; if it is on and a view is given,
     * stops the view's animation and shows the night drawable instead of any downloaded
     * background.
     */
    private boolean showNightPlaceholder(LottieAnimationView view) {
        boolean result = BrowserSettings.getInstance().isNightMode();
        if (result && view != null) {
            try {
                if (view.isAnimating()) {
                    view.cancelAnimation();
                }
                view.setImageResource(R.drawable.home_weather_bg_night);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Forgets the cached config, deletes the whole weather folder, then calls the callback with
     * true and nulls. The stored JSON config remains, but loadBackGround returns null afterwards
     * because its file is gone.
     */
    public void clear() {
        cachedData = null;
        try {
            FileUtils.delete(getWeatherDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downloadCallback != null) {
            downloadCallback.onDownloadCompile(true, null, null);
        }
    }

    /**
     * A null config clears everything. An incomplete config (type 0, no url or md5, negative
     * times) or an expired one is ignored, and the current file stays. A cached file whose name
     * equals the md5 is reused without a download; any other file, or none, starts a download that
     * replaces it.
     */
    public void updateBackground(BackGroundData realData) {
        if (realData == null) {
            clear();
            return;
        }
        // Incomplete or expired config: leave the current background as it is
        if (realData.type == 0
                || TextUtils.isEmpty(realData.downUrl)
                || TextUtils.isEmpty(realData.fileMd5)
                || realData.startTime < 0
                || realData.endTime < 0
                || isExpired(realData)) {
            return;
        }
        File cacheFile = findCachedFile();
        if (!matchesMd5(cacheFile, realData.fileMd5)) {
            downloadImage(realData, cacheFile);
        } else {
            saveAndNotify(realData, cacheFile, false);
        }
    }

    /**
     * Persists the config on the background executor and, when notifyChanged is true, calls the
     * callback on that thread. notifyChanged is always true after a download. For a reused file it
     * is true only when something was shown before and isChanged finds a different white flag.
     * Example: currentData null with download false gives false, so no callback fires.
     */
    private void saveAndNotify(final BackGroundData data, final File file, boolean download) {
        if (data == null)
            return;
        final boolean notifyChanged = (currentData != null && !download) ? isChanged(data) : download;
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    KVStoreEntity kv = new KVStoreEntity();
                    kv.setKey("home_weather_bg_config");
                    kv.setValue(JSON.toJSONString(data));
                    KVStoreManager.getInstance().save(kv);
                    if (notifyChanged && downloadCallback != null) {
                        downloadCallback.onDownloadCompile(true, data, file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads into the weather folder with the md5 as the file name, so matchesMd5 and
     * loadBackGround can find it by name later.
     */
    private void downloadImage(final BackGroundData data, final File oldFile) {
        if (data == null)
            return;
        final String saveDir = getWeatherDir();
        final String fileName = getFileMd5(data);
        if (!TextUtils.isEmpty(data.fileMd5))
            StatisticsReporter2.report("toppic_download_", data.fileMd5);
        DownloadRequest.download(data.downUrl, new FileCallback(saveDir,
                fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                File file = response.body();
                String check = data.fileMd5;
                if (check == null) {
                    check = "";
                }
                // The config md5 is compared case-insensitively with the md5 computed from the
                // file; a null config md5 is compared as an empty string.
                if (file != null && file.exists()
                        && check.equalsIgnoreCase(FileMd5Util.getMd5(file))) {
                    try {
                        if (!TextUtils.isEmpty(data.fileMd5)) {
                            StatisticsReporter2.report("toppic_download_succ", data.fileMd5);
                            StatisticsReporter.report(PropEvent.ofEventId("downloadsuc").type("headbgd"));
                        }
                        // The old file is deleted only after the new config has been queued for
                        // saving, so a failure before this point leaves the previous background in
                        // place.
                        saveAndNotify(data, file, true);
                        // Remove the previously cached file
                        if (oldFile != null) {
                            oldFile.delete();
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Downloaded file is missing or its md5 does not match
                if (data != null && !TextUtils.isEmpty(data.fileMd5)) {
                    StatisticsReporter2.report("toppic_download_fail_", data.fileMd5);
                    StatisticsReporter.report(PropEvent.ofEventId("downloadfail").type("headbgd").column1("file md5 unmatch"));
                }
                // Any failure removes the downloaded or mismatched file, so a later
                // updateBackground downloads it again.
                FileUtils.delete(saveDir + File.separator + fileName);
                if (downloadCallback != null) {
                    downloadCallback.onDownloadCompile(false, null, null);
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (data != null && !TextUtils.isEmpty(data.fileMd5)) {
                    StatisticsReporter2.report("toppic_download_fail_", data.fileMd5);
                    // The HTTP status code is attached to the failure statistic when a response
                    // exists.
                    StatisticsReporter.report(PropEvent.ofEventId("downloadfail").type("headbgd").column1(response != null ? response.code() + "" : ""));
                }
                FileUtils.delete(saveDir + File.separator + fileName);
                if (downloadCallback != null) {
                    downloadCallback.onDownloadCompile(false, null, null);
                }
            }
        });
    }

    /**
     * Compares only the file name with the md5, case-sensitively, without hashing the contents; a
     * null file or an empty name gives false.
     */
    private boolean matchesMd5(File file, String md5) {
        if (file != null) {
            String name = file.getName();
            if (!TextUtils.isEmpty(name)) {
                return TextUtils.equals(md5, name);
            }
        }
        return false;
    }

    /**
     * Decodes the file at the view's current size and sets it as the view's bitmap. When isPreLoad
     * is true, no show or fail statistic is sent; when isCenter is false, a running animation is
     * cancelled first. A failed decode, an exception or OutOfMemoryError returns false.
     */
    private boolean showBitmap(LottieAnimationView view, File file, boolean isCenter, boolean isPreLoad) {
        if (file != null && view != null) {
            try {
                Bitmap bitmap = decodeSampledBitmap(file,
                        view.getWidth(), view.getHeight());
                if (bitmap != null) {
                    if (!isCenter && view.isAnimating()) {
                        view.cancelAnimation();
                    }
                    view.setImageBitmap(bitmap);
                    if (!isPreLoad) {
                        if (!TextUtils.isEmpty(file.getName())) {
                            StatisticsReporter2.report("toppic_show_", file.getName());
                            StatisticsReporter.report(PropEvent.ofEventId("show").type("headbgd"));
                        }
                    }
                    return true;
                } else {
                    if (!isPreLoad) {
                        if (!TextUtils.isEmpty(file.getName())) {
                            StatisticsReporter2.report("toppic_show_fail_", file.getName());
                        }
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (!isPreLoad && file != null && !TextUtils.isEmpty(file.getName())) {
            StatisticsReporter2.report("toppic_show_fail_", file.getName());
        }
        return false;
    }

    /**
     * Walks the ContextWrapper chain down to the hosting Activity; returns null when the chain
     * ends at a context that is not a wrapper, or at a null base.
     */
    public static Context getActivityContext(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        if (context != null) {
            while (!(context instanceof Activity)) {
                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                    if (context == null) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            return (Activity) context;
        }
        return null;
    }
}
