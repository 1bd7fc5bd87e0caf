/*
 * Coordinates the home page's site-grid snapshot through a lazily built singleton. Two counters,
 * one per tick method, count page loads and notify registered listeners once a threshold is
 * reached. takeScreenshot copies a view's drawing cache and writes it as a PNG under the app's
 * files directory on a background executor, with separate files for day and night mode, then
 * signals the caller's Handler. loadScreenshot reads that file back, crops it to the grid height
 * and keeps it in a static one-shot cache.
 */
package com.veltetor.homepages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.veltetor.R;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HomeScreenShotManager {

    private static final String LOG_TAG = "HomeScreenShotManager";
    private static final String SCREENSHOT_DIR = "home_screenshot";
    private static final String NAVSITE_SUFFIX = "/home_navsite";
    private static final String NAVSITE_NIGHT_SUFFIX = "/home_navsite_night";
    /**
     * Values for navState, which starts at LOAD_NONE.
     */
    public static final int LOAD_NONE = -1;
    public static final int LOAD_PENDING = 0;
    public static final int LOAD_DONE = 1;

    public static volatile HomeScreenShotManager INSTANCE =null;
    /**
     * Static, so it keeps its value across resetInstance; only resetLoadCounter and onPageLoaded
     * clear it.
     */
    private  static int loadCounter=0;
    private  ArrayList<OnHomeDataUpdateListener> listeners=new ArrayList<>();
    private static final int LOAD_THRESHOLD=HomePageMainFragment.pageLimit;
    private boolean screenshotEnabled = true;
    private int updateCounter;
    public int navState = LOAD_NONE;
    /**
     * One-shot cache filled by loadScreenshot and read back for the same day/night mode stored in
     * cachedIsNight.
     */
    public volatile static Bitmap cachedBitmap;
    private volatile static boolean cachedIsNight;

    public static void resetInstance() {
        // The next getInstance builds a fresh manager with no listeners and updateCounter at zero.
        INSTANCE = null;
    }

    public static HomeScreenShotManager getInstance(){
        // Double-checked locking; the volatile INSTANCE lets the unsynchronized first check see a
        // fully built object.
        if (INSTANCE == null) {
            synchronized (HomeScreenShotManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeScreenShotManager();
                }
            }
        }
        return  INSTANCE;
    }
    private HomeScreenShotManager(){}
    public interface OnHomeDataUpdateListener{
        void onCompeleteLoad();
    }

    private void notifyListeners(){
        for (OnHomeDataUpdateListener listener:listeners){
            listener.onCompeleteLoad();
        }
    }

    public void removeListener(OnHomeDataUpdateListener listener){
        if(listeners!=null&&listener!=null){
            listeners.remove(listener);
        }
    }

    public boolean isScreenshotEnabled(){
        return screenshotEnabled;
    }

    public synchronized void resetLoadCounter() {
        loadCounter = 0;
    }

    public void clearListeners(){
        if(listeners!=null){
            listeners.clear();
        }
    }
    public void addListener(OnHomeDataUpdateListener listener){
        listeners.add(listener);
    }
    // Counts updates; listeners are notified once LOAD_THRESHOLD updates have arrived.
    public void onUpdateTick(int realSize) {

        // Example: if LOAD_THRESHOLD were 8 and realSize 5, the fifth tick resets the counter
        // without notifying. With realSize 8 or more, the eighth tick notifies and resets, and
        // later ticks start a new count.
        updateCounter++;
        if (realSize < LOAD_THRESHOLD && updateCounter == realSize) {
            resetUpdateCounter();
        } else if (updateCounter == LOAD_THRESHOLD) {
            notifyListeners();
            resetUpdateCounter();
        }
    }
    public synchronized void onPageLoaded(int realSize) {
        // Same counting as onUpdateTick, but on the static loadCounter and under the instance
        // lock.
        loadCounter ++;
        if (realSize < LOAD_THRESHOLD && loadCounter == realSize) {
            loadCounter = 0;
        }else if (loadCounter == LOAD_THRESHOLD) {
            notifyListeners();
            loadCounter = 0;
        }
    }
    /**
     * The handler must be non-null whenever a bitmap is captured, because the background task
     * calls it after saving. The drawing cache is left enabled on the view.
     */
    public void takeScreenshot(final View view, final boolean isNight, final Handler handler) {
        if (view == null) return;
        Bitmap screenshot = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            screenshot = view.getDrawingCache();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The drawing cache is recycled when the grid draws again: the background save gets a copy.
        final Bitmap finalScreenshot = screenshot != null && !screenshot.isRecycled() ? screenshot.copy(Bitmap.Config.ARGB_8888, false) : null;
        if (finalScreenshot != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    saveBitmap(finalScreenshot, view, isNight);
                    // Sent after saveBitmap returns, even if writing failed.
                    handler.sendEmptyMessage(6);
                }
            });
        }

    }

    public void resetUpdateCounter() {
        updateCounter = 0;
    }

    public void clearScreenshots() {
        // Removes the whole directory, covering both the day and the night file.
        FileUtils.deleteFile(new File(CompatBrowser.getApplication().getFilesDir(), SCREENSHOT_DIR).getPath());
    }
    private void saveBitmap(Bitmap screenshot, View view, final boolean isNight) {
        if (screenshot != null && !screenshot.isRecycled()) {
            FileOutputStream fos = null;
            try {
                File screenshotDir = new File(CompatBrowser.getApplication().getFilesDir(), SCREENSHOT_DIR);
                // The directory path and the suffix are joined as strings; the suffix's leading
                // slash supplies the separator.
                File screenshotFile = new File(screenshotDir + getNavsiteSuffix(isNight));
                if (!screenshotDir.exists()) {
                    screenshotDir.mkdirs();
                }
                if (!screenshotFile.exists()) {
                    screenshotFile.createNewFile();
                }
                fos = new FileOutputStream(screenshotFile);
                // PNG is lossless, so the quality argument has no effect. Write errors are only
                // printed.
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                LogUtil.i(LOG_TAG, "开始截取名站图片成功......isNight:" + isNight);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static Bitmap loadScreenshot(final Context context, final boolean isNight) {
        // A cache hit hands the bitmap over once and clears the field. The next call for the same
        // mode decodes the file again.
        if (cachedIsNight == isNight && cachedBitmap != null && !cachedBitmap.isRecycled()) {
            Bitmap bit = cachedBitmap;
            cachedBitmap = null;
            return bit;
        }

        Bitmap bitmap = null;
        InputStream fis = null;
        try {
            File screenshotDir = new File(context.getFilesDir(), SCREENSHOT_DIR);
            File file = new File(screenshotDir + getNavsiteSuffix(isNight));
            // A missing file, a decoding exception or running out of memory all yield null rather
            // than an error.
            if(!screenshotDir.exists()){
                return  null;
            }
            if(!file.exists()){
                return  null;
            }
            fis = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            if(bitmap!=null){
                // The grid height is one row's pixel height times ROW_COUNT. A taller image keeps
                // only its top part, and the full decode is recycled.
                int imageHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.home_nav_sites_single_raw_height) * NavSiteConverter.ROW_COUNT;
                if(bitmap.getHeight() > imageHeight){
                    Bitmap subBit = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),imageHeight);
                    bitmap.recycle();
                    bitmap = subBit;
                }
            }

            // The bitmap returned here is also stored, so the next call with the same isNight
            // returns this same object. If decoding gave null, the cache is cleared.
            cachedIsNight = isNight;
            cachedBitmap= bitmap;

        }
        catch (Exception exception) {
            LogUtil.i("getNavsiteScreenshot exception.....:" + isNight);
            exception.printStackTrace();
            return null;
        }catch (OutOfMemoryError outMemoryError){
            LogUtil.i("getNavsiteScreenshot OOM");
            outMemoryError.printStackTrace();
            return null;
        }finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public void setScreenshotEnabled(boolean enabled) {
        this.screenshotEnabled = enabled;
    }


    /**
     * Each suffix starts with "/" because it is appended to a directory path string.
     */
    private static String getNavsiteSuffix(boolean isNight) {
        return isNight ? NAVSITE_NIGHT_SUFFIX : NAVSITE_SUFFIX;
    }
}
