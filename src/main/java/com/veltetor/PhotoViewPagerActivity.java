/*
 * Shows a full-screen, swipeable viewer for a list of image addresses passed in the launch intent.
 * onCreate reads the extras, connects the title-bar buttons to onClick, and sets a
 * PhotoPagerAdapter. The adapter builds one zoomable PhotoView per page when needed and removes it
 * when the page is destroyed. Tapping a photo toggles the title bar. The share button looks up the
 * current image in the image cache and creates a ShareImageTask, whose dialog the back key closes
 * first. Share results are forwarded from onActivityResult to UMShareAPI, and the WebView created
 * while sharing is destroyed on the next share or in onDestroy.
 */
package com.veltetor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.veltetor.base.BaseActivity;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.share.ShareImageTask;
import com.veltetor.utils.Constants;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.webview_checkmode.WebViewConfigurer;
import com.veltetor.widget.CustomToast;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewPagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * After onCreate this list is never null; a missing extra gives an empty list and so zero
     * pages.
     */
    public ArrayList<String> urls;
    private ViewPager viewPager;
    private int position;
    private boolean showDownload;
    private static final String TAG = "PhotoViewPagerActivity";
    private ShareImageTask shareHelper;
    private RelativeLayout titleBar;
    private boolean isDownloading = false;
    private WebView webView ;

    /**
     * Visible becomes gone and gone becomes visible; an invisible title bar is left as it is.
     */
    PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            switch (titleBar.getVisibility()) {
                case View.VISIBLE:
                    titleBar.setVisibility(View.GONE);
                    break;
                case View.INVISIBLE:
                    break;
                case View.GONE:
                    titleBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Only picks which statistics label a share reports.
     */
    private boolean fromNews = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share SDK can finish its own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open share dialog first; only the next back press leaves the activity.
        if (shareHelper != null && shareHelper.dialog != null && shareHelper.dialog.isShowing()) {
            shareHelper.dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backhomebtn: {
                finish();
            }
            break;
            case R.id.downlaodbtn: {
            }
            break;
            case R.id.sharebtn: {
                int currentItem = viewPager.getCurrentItem();
                String imgUrlString = urls.get(currentItem);
                if (imgUrlString != null) {
                    Log.d(TAG, "imgUrlString:" + imgUrlString);
                } else {
                    LogUtil.log(TAG, "报空了");
                }
                if (!TextUtils.isEmpty(imgUrlString)) {
                    // A share task is created only when the image is already in the cache
                    // directory; otherwise a toast says the file does not exist. The statistics
                    // event below fires in every case, even when the address is empty.
                    String cachedPath = ImageLoader.getInstance(PhotoViewPagerActivity.this).getCachedPath(imgUrlString, Constants.Paths.getImageCacheDir());
                    if (!TextUtils.isEmpty(cachedPath)) {
                        shareHelper = new ShareImageTask(PhotoViewPagerActivity.this, imgUrlString);
                        // The previous WebView is destroyed before a new one is created, so at
                        // most one is held at a time.
                        if (webView != null) {
                            webView.destroy();
                        }
                        webView = WebViewConfigurer.createWebView(CompatBrowser.getApplication());
                    } else {
                        CustomToast.show(this,"文件不存在");
                    }
                }
                if (fromNews) {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_view_share", "news_page"});
                } else {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_view_share", "web_page"});
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewpager);
        setStatusBarDarkFont(false);
        StatusBarUtils.setStatusBarHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub_black);
        updateStatusBarFontColor();

        Intent intent = getIntent();
        // Missing extras fall back to page 0, no download button, and a non-news source.
        position = intent.getIntExtra("position", 0);
        showDownload = intent.getBooleanExtra("isShowDownload", false);
        urls = intent.getStringArrayListExtra("urls");
        fromNews = intent.getBooleanExtra("from_news",false);
        if (urls == null)
            urls = new ArrayList<String>();
        if (!showDownload) {
            // The download button is hidden unless the extra is true, but its click listener is
            // still set below.
            findViewById(R.id.downlaodbtn).setVisibility(View.GONE);
        }
        findViewById(R.id.backhomebtn).setOnClickListener(this);
        findViewById(R.id.sharebtn).setOnClickListener(this);
        findViewById(R.id.downlaodbtn).setOnClickListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.toptitlebar);
        viewPager = (ViewPager) findViewById(R.id.imgviewpage);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // The current page is set after the adapter, so the pager knows the page count.
        viewPager.setCurrentItem(position);
    }

    /**
     * getCount reads the activity's urls list on every call, so the page count always matches that
     * list.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        public PhotoPagerAdapter(Context context) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The created PhotoView itself is returned as the page key, which lets
            // isViewFromObject compare by identity.
            return loadPhoto((ViewGroup) container, position);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public void startUpdate(View container) {

        }

        /**
         * The address is loaded as a URL if URLUtil accepts it. If not, and the app's UrlUtils
         * accepts it with "http" put in front, the prefixed form is loaded. Anything else is
         * loaded as a local file path.
         */
        public View loadPhoto(ViewGroup container, int holderPosition) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(photoTapListener);
            String uriString = urls.get(holderPosition);
            if (URLUtil.isValidUrl(uriString)) {
                ImageLoader.getInstance(PhotoViewPagerActivity.this).loadUrl(uriString, photoView);
            } else {
                if (UrlUtils.isValidUrl("http" + uriString)) {
                    ImageLoader.getInstance(PhotoViewPagerActivity.this).loadUrl("http" + uriString,
                            photoView);
                } else {
                    ImageLoader.getInstance(PhotoViewPagerActivity.this).loadFile(new File(uriString), photoView);
                }
            }
            // The view must be added to the container here because the pager only shows views that
            // instantiateItem adds.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The page is removed only when the container is a ViewGroup and the key is a View,
            // which holds for keys returned by loadPhoto.
            if (container != null) {
                if (container instanceof ViewGroup) {
                    if (object != null && object instanceof View) {
                        ((ViewGroup) container).removeView((View) object);
                    }
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores its input, so pages are rebuilt
            // from urls after recreation.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView made during sharing when the activity ends.
        if(webView != null) {
            webView.destroy();
            webView =null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the share task's progress indicator when the activity leaves the foreground.
        if (shareHelper != null)
            shareHelper.dismissProgress();
    }
}
