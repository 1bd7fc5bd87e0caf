/*
 * Shows one quick-navigation tile, with an icon, a title and an optional corner badge inflated
 * from a grid-item layout. bindSite and bindSiteWithTitle fill the icon from the image cache, an
 * asynchronous load or a letter tile, and both use setSiteViewData for title, view tags and badge.
 * A badge may be a zipped Lottie file cached under the app files directory, named by its expected
 * MD5. That file is checked and downloaded again when missing or mismatched, parsed on a
 * background executor, and played on the UI thread.
 */
package com.veltetor.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.veltetor.R;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.AndroidVersion;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.HtmlTextUtil;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.widget.TextDrawable;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.HomeScreenShotManager;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import network.http.request.DownloadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipInputStream;

/**
 * 单个快捷导航 (icon + 标题)
 */
public class NavSiteView extends RelativeLayout {

    public ImageView iconView;
    public ImageView secondaryIconView;
    public TextView titleView;
    public ImageView hotIndicator;
    public LottieAnimationView scriptView;
    /**
     * Values of NavSite.scriptType that setSiteViewData and hideScriptContent switch on; any other
     * value shows no badge.
     */
    private static final int TYPE_HOT_INDICATOR = 1, TYPE_LOTTIE = 2, TYPE_LOTTIE_ZIP = 3;
    private static final String LOTTIE_FILE_KEY = "NAV_LOTTIE_FILE";
    /**
     * Subdirectory of the app files directory that holds downloaded Lottie zip files.
     */
    private static final String RES_DIR_NAME = "navRes";

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NavSiteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public NavSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 创建lottie文件本地存放目录
     */
    private String getResPath() {
        // Creates the directory on each call when it is missing, so callers can build file paths
        // under it without checking.
        File cacheDir = new File(CompatBrowser.getApplication().getFilesDir().getPath() + File.separator + RES_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getPath();
    }

    public NavSiteView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as parent, so the layout's children are added directly; the four
        // fields are then looked up from it.
        LayoutInflater.from(context).inflate(R.layout.nav_site_grid_item, this);
        iconView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview);
        hotIndicator = (ImageView) findViewById(R.id.hot_indicator);
        scriptView = (LottieAnimationView) findViewById(R.id.top_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes every child and drops the icon drawables and the background.
        this.removeAllViews();
        if (iconView != null) {
            iconView.setImageDrawable(null);
        }
        if (secondaryIconView != null) {
            secondaryIconView.setImageDrawable(null);
        }
        // View.setBackground exists from API 16, so older versions use setBackgroundDrawable.
        if (AndroidVersion.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN) {
            clearBackground(this);
        } else {
            setBackgroundDrawable(null);
        }
    }

    @TargetApi(16)
    private void clearBackground(View view) {
        if (view != null) {
            view.setBackground(null);
        }
    }

    public void bindSite(NavSite item, int refMode, int iconUrlType, boolean isGridShow) {
        // Nothing is done without an item or an inflated icon view.
        if (item == null || iconView == null) {
            return;
        }
        // The add-site entry is handled first: its icon is loaded and only the data is bound.
        if (showAddIconIfMatches(item.iconUrl, isGridShow)) {
            setSiteViewData(item);
            return;
        }
        // An empty URL or "default.png" means there is no remote icon, so the else branch draws
        // one locally.
        if (!TextUtils.isEmpty(item.iconUrl) && !item.iconUrl.equals("default.png")) {
            ImageLoader loader = ImageLoader.getInstance(getContext());
            Bitmap bmp = loader.getCachedBitmap(getContext(), "navsite", item.iconUrl);
            // A cached bitmap is shown and reported at once. Otherwise the placeholder is shown
            // and SiteIconCallback reports when the load ends; its position receives refMode and
            // its flag receives iconUrlType.
            if (bmp != null) {
                iconView.setImageBitmap(bmp);
                setSiteViewData(item);
                if (iconUrlType == 0)
                    HomeScreenShotManager.getInstance().onPageLoaded(refMode);
            } else {
                setSiteViewData(item);
                ImageLoader.getInstance(getContext()).loadImage(item.iconUrl, iconView, R.drawable.rect_corner2_bg, new SiteIconCallback(item, this, iconUrlType, refMode));
            }
        } else {
            if (TextUtils.isEmpty(item.title)) {
                iconView.setImageResource(R.drawable.hot_navsite_default_img);
            } else {
                String title = HtmlTextUtil.cleanText(item.title);
                if (TextUtils.isEmpty(title)) {
                    iconView.setImageResource(R.drawable.hot_navsite_default_img);
                } else {
                    // Builds a rounded tile from the first character of the cleaned title, with
                    // the builder's upper-case option set; e.g. a cleaned title "news" gives an
                    // "N" tile.
                    final TextDrawable drawable = TextDrawable.builder().beginConfig()
                            .useFont(Typeface.DEFAULT)
                            .fontSize(getResources().getDimensionPixelSize(R.dimen.F013))
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRoundRect(String.valueOf(title.charAt(0)), getResources().getColor(R.color.nav_site_defalut_grid_item_color), getResources().getDimensionPixelSize(R.dimen.nav_site_icon_radius));
                    iconView.setImageDrawable(drawable);
                }
            }
            setSiteViewData(item);
            // A locally drawn icon is ready at once, so the load is reported here when iconUrlType
            // is 0.
            if (iconUrlType == 0)
                HomeScreenShotManager.getInstance().onPageLoaded(refMode);
        }
    }

    /**
     * 加载本地lottie动画文件，校验失败时重新下载
     */
    private void loadScriptFile(File file, NavSite site) {
        // A missing file is downloaded; an existing one is played only if its MD5 matches,
        // otherwise it is deleted and downloaded again.
        if (file != null && file.exists()) {
            if (matchesScriptMd5(file, site)) {
                // 播放
                playLottieFile(file);
            } else {
                // 删除本地文件并重新下载
                deleteScriptFile(file);
                downloadScript(site);
            }
        } else {
            downloadScript(site);
        }
    }

    private boolean matchesScriptMd5(File file, NavSite site) {
        // Returns false when the site gives no expected MD5, so a file without a known hash is
        // never accepted.
        if (file != null && file.exists() && site != null && !TextUtils.isEmpty(site.scriptFileMd5)) {
            String md5 = FileMd5Util.getFileMd5(file);
            return TextUtils.equals(md5, site.scriptFileMd5);
        }
        return false;
    }

    private void downloadScript(NavSite site) {
        if (site != null) {
            // The expected MD5 doubles as the file name, matching the path setSiteViewData builds
            // when looking for the cached file.
            String fileUrl = site.scriptDownUrl, fileName = site.scriptFileMd5;
            if (!TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(fileName)) {
                // Without a network nothing is requested and the badge is left as it is.
                if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                    return;
                }
                final String cacheDir = getResPath();
                DownloadRequest.download(fileUrl, new FileCallback(cacheDir, fileName) {
                    @Override
                    public void onError(Response<File> response) {
                        // A file left by a failed download is deleted, which also hides the Lottie
                        // view.
                        super.onError(response);
                        File file = response.body();
                        if (file == null) {
                            return;
                        }
                        deleteScriptFile(file);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        if (file == null) {
                            return;
                        }
                        // The downloaded file is checked again before it is played; a mismatch
                        // deletes it.
                        if (matchesScriptMd5(file, site)) {
                            // 播放
                            playLottieFile(file);
                        } else {
                            // 删除本地文件
                            deleteScriptFile(file);
                        }
                    }
                });
            }
        }
    }

    public void removeScriptFile(String scriptMd5) {
        if (TextUtils.isEmpty(scriptMd5)) {
            return;
        }
        // Builds the same path used when the file was cached: the resource directory plus the MD5.
        File file = new File(getResPath() + File.separator + scriptMd5);
        deleteScriptFile(file);
    }

    private void deleteScriptFile(File file) {
        if (file != null && file.exists()) {
            // The Lottie view is hidden whether or not a file existed.
            file.delete();
        }
        scriptView.setVisibility(GONE);
    }

    private void playLottieFile(File file) {
        // Parsing runs on the background executor; showComposition hands the result back to the
        // view's thread.
        BackgroundExecutor.execute(new LottieLoadTask(file, this));
    }

    /**
     * Holds the view weakly so a queued task does not keep a detached tile alive; the task ends
     * early if the view has been collected.
     */
    static class LottieLoadTask implements Runnable {
        private File file;
        private WeakReference<NavSiteView> viewRef;
        private ZipInputStream zipInputStream;

        public LottieLoadTask(File file, NavSiteView view) {
            this.file = file;
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            try {
                NavSiteView view = null;
                if (viewRef != null) {
                    view = viewRef.get();
                }
                if (view == null) {
                    return;
                }
                if (file == null) {
                    return;
                }
                zipInputStream = new ZipInputStream(new FileInputStream(file));
                // Parses the zip synchronously with no cache key; a null result ends the task
                // without touching the view, and any exception is printed.
                LottieComposition composition = LottieCompositionFactory.fromZipStreamSync(zipInputStream, null).getValue();
                if (composition == null) {
                    return;
                }
                view.showComposition(composition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showComposition(LottieComposition composition) {
        if (scriptView == null || composition == null) {
            return;
        }
        // Posted to the view because the composition arrives from the background task.
        scriptView.post(new Runnable() {
            @Override
            public void run() {
                // 判断activity是否仍然有效
                if (scriptView == null || hotIndicator == null ||
                        !(getContext() instanceof Activity) ||
                        !ActivityUtils.isActivityAlive((Activity) getContext())) {
                    return;
                }
                // Shows the animation in place of the hot indicator, clearing any bitmap and
                // stopping a running animation before the new composition starts.
                scriptView.setVisibility(VISIBLE);
                hotIndicator.setVisibility(GONE);
                scriptView.setImageBitmap(null);
                if (scriptView.isAnimating()) {
                    scriptView.cancelAnimation();
                }
                scriptView.setComposition(composition);
                scriptView.playAnimation();
            }
        });
    }

    /**
     * 绑定站点数据，并加载icon和标题
     */
    public void bindSiteWithTitle(NavSite mSite, int colIndex, int refMode, boolean isGridShow) {
        // Title, tags and badge are bound before loadIcon, which may return early for the add-site
        // icon.
        setSiteViewData(mSite);
        loadIcon(mSite.iconUrl, mSite.title, refMode, colIndex, isGridShow);
    }

    /**
     * Chooses the icon as bindSite does, but reports through onUpdateTick with colIndex when
     * rowIndex is 0. Its asynchronous load uses ImageLoadCallback, which holds only the ImageView.
     */
    private void loadIcon(String iconUrl, String title, int colIndex, int rowIndex, boolean isGridShow) {
        if (iconView == null)
            return;
        if (showAddIconIfMatches(iconUrl, isGridShow))
            return;
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals("default.png")) {
            ImageLoader loader = ImageLoader.getInstance(getContext());
            Bitmap bmp = loader.getCachedBitmap(getContext(), "navsite", iconUrl);
            if (bmp != null) {
                iconView.setImageBitmap(bmp);
                if (rowIndex == 0)
                    HomeScreenShotManager.getInstance().onUpdateTick(colIndex);
            } else
                ImageLoader.getInstance(getContext()).loadImage(iconUrl, iconView, R.drawable.rect_corner2_bg, new ImageLoadCallback(colIndex, iconUrl, iconView, rowIndex));
        } else {
            if (TextUtils.isEmpty(title)) {
                iconView.setImageResource(R.drawable.hot_navsite_default_img);
            } else {
                String titleStr = HtmlTextUtil.cleanText(title);
                if (TextUtils.isEmpty(titleStr)) {
                    iconView.setImageResource(R.drawable.hot_navsite_default_img);
                } else {
                    final TextDrawable drawable = TextDrawable.builder().beginConfig()
                            .useFont(Typeface.DEFAULT)
                            .fontSize(getResources().getDimensionPixelSize(R.dimen.F013))
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRoundRect(String.valueOf(titleStr.charAt(0)), getResources().getColor(R.color.nav_site_defalut_grid_item_color), getResources().getDimensionPixelSize(R.dimen.nav_site_icon_radius));
                    iconView.setImageDrawable(drawable);
                }
            }
            if (rowIndex == 0)
                HomeScreenShotManager.getInstance().onUpdateTick(colIndex);
        }
    }

    public void setSiteViewData(NavSite mSite) {
        // Every view and the jump target must be present; otherwise nothing is bound, not even the
        // title.
        if (titleView == null || mSite == null || mSite.jumpBean == null
                || hotIndicator == null || scriptView == null) {
            return;
        }

        // An empty title leaves the previous text; when cleaning leaves nothing, the raw title is
        // rendered instead.
        if (!TextUtils.isEmpty(mSite.title)) {
            String titleStr = HtmlTextUtil.cleanText(mSite.title);
            if (TextUtils.isEmpty(titleStr)) {
                titleView.setText(Html.fromHtml(mSite.title));
            } else {
                titleView.setText(Html.fromHtml(titleStr));
            }
        }
        // Stores the site, its color, jump URL and id as tags on the views.
        setTag(R.id.website_nav_data, mSite);
        titleView.setTag(R.id.textColorTag, mSite.color);
        setTag(R.id.website_nav_url, mSite.jumpBean.url);
        setTag(R.id.website_nav_id, mSite.id);
        // isScriptShow equal to 1 hides both badges; any other value lets scriptType pick the
        // badge.
        if (mSite.isScriptShow != 1) {
            if (mSite.scriptType == TYPE_HOT_INDICATOR) {
                hotIndicator.setVisibility(VISIBLE);
                scriptView.setVisibility(GONE);
            } else if (mSite.scriptType == TYPE_LOTTIE) {
                scriptView.setVisibility(VISIBLE);
                hotIndicator.setVisibility(GONE);
                ImageLoader.getInstance(getContext()).loadLottie(mSite.scriptDownUrl, scriptView);
            } else if (mSite.scriptType == TYPE_LOTTIE_ZIP) {
                // For zipped Lottie, visibility is settled later: showComposition shows the view
                // and deleteScriptFile hides it.
                String scriptPath = getResPath();
                File scriptFile = new File(scriptPath + File.separator + mSite.scriptFileMd5);
                loadScriptFile(scriptFile, mSite);
            } else {
                scriptView.setVisibility(GONE);
                hotIndicator.setVisibility(GONE);
            }
        } else {
            scriptView.setVisibility(GONE);
            hotIndicator.setVisibility(GONE);
        }
    }

    public boolean showAddIconIfMatches(String iconUrl, boolean isGridShow) {
        if (TextUtils.isEmpty(iconUrl)) {
            return false;
        }
        // 判断是否为图标新增地址的
        if (TextUtils.equals(iconUrl, BrowserApi.navSiteIconUrl)) {
            // The add-site URL loads with the add drawable as placeholder and no callback, so no
            // screenshot progress is reported for it.
            ImageLoader.getInstance(getContext()).loadImage(iconUrl, iconView, R.drawable.ic_nav_sites_add, null);
            return true;
        }
        return false;
    }

    public void hideScriptContent(NavSite mSite) {
        if (mSite == null) {
            return;
        }
        // Hides the badge that matches the type. For zipped Lottie the cached file is also
        // deleted, which hides the view, and the next bind downloads it again.
        if (mSite.scriptType == TYPE_HOT_INDICATOR && hotIndicator != null) {
            hotIndicator.setVisibility(GONE);
        } else if (scriptView != null && mSite.scriptType == TYPE_LOTTIE) {
            scriptView.setVisibility(GONE);
        } else if (scriptView != null && mSite.scriptType == TYPE_LOTTIE_ZIP) {
            removeScriptFile(mSite.scriptFileMd5);
        }
    }

    /**
     * Reports loads started by loadIcon: position carries loadIcon's colIndex and recordFlag its
     * rowIndex.
     */
    static class ImageLoadCallback implements Callback {
        int position = 0, recordFlag = -1;
        String url;
        WeakReference<ImageView> viewRef;

        public ImageLoadCallback(int position, String url, ImageView view, int refFlag) {
            viewRef = new WeakReference<>(view);
            this.position = position;
            this.url = url;
            this.recordFlag = refFlag;
        }

        @Override
        public void onError() {
            // On failure the default image replaces the placeholder unless this is the add-site
            // icon. Progress is reported on both outcomes when recordFlag is 0, even if the view
            // is gone.
            if (viewRef != null && viewRef.get() != null && !TextUtils.equals(url, BrowserApi.navSiteIconUrl))
                viewRef.get().setImageResource(R.drawable.hot_navsite_default_img);
            if (recordFlag == 0)
                HomeScreenShotManager.getInstance().onUpdateTick(position);
        }

        @Override
        public void onSuccess() {
            if (recordFlag == 0)
                HomeScreenShotManager.getInstance().onUpdateTick(position);
        }
    }

    /**
     * Callback for loads started by bindSite; unlike ImageLoadCallback it reports only while the
     * tile still exists.
     */
    static class SiteIconCallback implements Callback {

        NavSite site;
        int position = 0, recordFlag = -1;
        WeakReference<NavSiteView> viewRef;

        public SiteIconCallback(NavSite site, NavSiteView view, int refFlag, int position) {
            viewRef = new WeakReference<>(view);
            this.site = site;
            this.recordFlag = refFlag;
            this.position = position;
        }

        @Override
        public void onError() {
            // Both the default image and the report are skipped for the add-site icon or a
            // collected view.
            if (viewRef != null && viewRef.get() != null && !TextUtils.equals(site.iconUrl, BrowserApi.navSiteIconUrl)) {
                viewRef.get().iconView.setImageResource(R.drawable.hot_navsite_default_img);
                if (recordFlag == 0)
                    HomeScreenShotManager.getInstance().onPageLoaded(position);
            }
        }

        @Override
        public void onSuccess() {
            if (viewRef != null && viewRef.get() != null && recordFlag == 0)
                HomeScreenShotManager.getInstance().onPageLoaded(position);
        }
    }
}
