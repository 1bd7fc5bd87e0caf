/*
 * Base for the share panel shown in a ShareDialog. The constructor records the share data, runs
 * the onInit and initView hooks, and builds a four-column grid whose cells come from three
 * parallel lists of ids, titles and icons. Each cell carries its item id, so the subclass's
 * onClick can switch on it. Platform shares then go through share(), which asks for the share
 * permission and, on success, calls the subclass's doShare. Shared helpers provide toasts, a
 * default thumbnail, bitmap recycling and a one-second guard against repeated clicks; the activity
 * is held weakly, so each share checks it again.
 */
package com.veltetor.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.EnvUrls;
import com.veltetor.widget.CustomToast;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsSharePage implements View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * Server root, which is also used as the share URL when the constructor receives a null or
     * empty url.
     */
    public static final String baseDir = EnvUrls.getAppServerUrl();
    static final String smallLogoPath = baseDir + "/images/small_logo.png";
    static final String navLogoPath = baseDir + "/images/share_logo_daohang.png";
    final WeakReference<Activity> activityRef;
    // 防重复点击标记
    private long lastClickTime;
    protected final WebView webView;
    protected String shareUrl;
    protected String shareContent;
    protected Bitmap shareBitmap;
    /**
     * The constructor always overwrites this default with its shareFrom argument, even when that
     * argument is null.
     */
    protected String shareFrom = CompatBrowser.getApplication().getString(R.string.share_from_2345browser);

    UMImage shareImage;
    final Bitmap defaultIcon;
    private View rootView;
    private View bgView;
    private RecyclerView gridView;
    private ImageView closeButton;
    private View shareBar;
    protected final boolean nightMode;

    /**
     * itemIds, itemTitles and itemIcons are read at the same position in ShareItemHolder.bind, so
     * they must keep the same length and order. Each applies the same flavor test to the Sina
     * entry, which gives 7 cells normally and 6 in those two flavors; the grid's item count comes
     * from itemIds.
     */
    protected List<Integer> itemIds = new ArrayList<Integer>() {{
        add(R.id.share_wechat);
        add(R.id.share_wechat_circle);
        add(R.id.share_qq);
        add(R.id.share_qq_zone);
        if (!BrowserFlavor.isJsBrowser() && !BrowserFlavor.isKsBrowser()) {
            add(R.id.share_sina);
        }
        add(R.id.share_copy_link);
        add(R.id.share_more);
    }};
    protected List<Integer> itemTitles = new ArrayList<Integer>() {{
        add(R.string.umeng_share_wechat);
        add(R.string.umeng_share_wechat_circle);
        add(R.string.umeng_share_qq);
        add(R.string.umeng_share_qq_zone);
        if (!BrowserFlavor.isJsBrowser() && !BrowserFlavor.isKsBrowser()) {
            add(R.string.umeng_share_sina);
        }
        add(R.string.umeng_share_copy_link);
        add(R.string.umeng_share_system);
    }};
    protected List<Integer> itemIcons = new ArrayList<Integer>() {{
        add(R.drawable.share_weixin_selector);
        add(R.drawable.share_pyq_selector);
        add(R.drawable.share_qq_selector);
        add(R.drawable.share_qqkj_selector);
        if (!BrowserFlavor.isJsBrowser() && !BrowserFlavor.isKsBrowser()) {
            add(R.drawable.share_xlwb_selector);
        }
        add(R.drawable.share_fzlj_selector);
        add(R.drawable.share_more_selector);
    }};
    final ShareDialog dialog;
    LayoutInflater inflater;

    /**
     * Field initializers, including the three item lists, run before this body, so initView can
     * already fill the grid from them. onInit and initView are called last and may be overridden,
     * but a subclass's own fields are still unset while they run: ImageSharePage assigns sharePath
     * only after this constructor returns.
     */
    AbsSharePage(Activity activity, ShareDialog dialog, String shareFrom, final String shareContent, Bitmap shareBitmap, String url, WebView webView) {
        this.activityRef = new WeakReference<>(activity);
        this.dialog = dialog;
        this.shareFrom = shareFrom;
        this.shareContent = shareContent;
        this.shareBitmap = shareBitmap;
        // A null dialog is allowed; dismissDialog and the null checks in subclasses then simply do
        // nothing.
        if (dialog != null) {
            dialog.setOnShowListener(this);
        }

        if (TextUtils.isEmpty(url)) {
            this.shareUrl = baseDir;
        } else {
            this.shareUrl = url;
        }
        this.webView = webView;
        // This icon is the fallback image whenever no usable bitmap exists. It is decoded once per
        // page.
        if (BrowserFlavor.isDaohang()) {
            defaultIcon = BitmapFactory.decodeResource(CompatBrowser.getApplication().getResources(), R.drawable.ic_launcher);
        } else {
            defaultIcon = BitmapFactory.decodeResource(CompatBrowser.getApplication().getResources(), R.drawable.share_icon_show);
        }

        // Night mode is read once here, so a later change to the preference does not restyle a
        // page that already exists.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
        nightMode = prefs.getBoolean("reader_mode_night_53", false);

        onInit();
        initView();
    }

    /**
     * Only WeChat Moments, Qzone and Sina get success or failure toasts; for any other platform,
     * notifyShareSuccess and notifyShareFailed show nothing.
     */
    private boolean isSupportedPlatform(SHARE_MEDIA shareType) {
        return SHARE_MEDIA.WEIXIN_CIRCLE == shareType
                || SHARE_MEDIA.QZONE == shareType
                || SHARE_MEDIA.SINA == shareType;
    }

    /**
     * Uses shareBar and closeButton, which initView looks up, so it must run after those lookups.
     */
    private void updateTheme() {
        if (nightMode) {
            shareBar.setBackgroundResource(R.drawable.share_bg_night);
            closeButton.setSelected(true);
            closeButton.setAlpha(0.5f);
        } else {
            shareBar.setBackgroundResource(R.drawable.menu_bg);
            closeButton.setSelected(false);
            closeButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    void captureShareImage() {
        // The old cache is destroyed first so getDrawingCache builds a fresh snapshot of the page
        // as it is now. Any exception, including the one a null webView causes, falls back to the
        // default icon drawn on the 144-pixel background.
        try {
            webView.destroyDrawingCache();
            shareBitmap = webView.getDrawingCache();
            shareImage = new UMImage(CompatBrowser.getApplication(), shareBitmap);
            shareImage.compressStyle = UMImage.CompressStyle.SCALE;
        } catch (Exception e) {
            shareImage = new UMImage(CompatBrowser.getApplication(), withIconBackground(defaultIcon));
        }
    }

    void notifyShareFailed(SHARE_MEDIA share_media) {
        if (isSupportedPlatform(share_media)) {
            CustomToast.showToast(CompatBrowser.getApplication(), R.string.share_share_fail);
        }
    }

    void notifyShareSuccess(SHARE_MEDIA share_media) {
        if (isSupportedPlatform(share_media)) {
            CustomToast.showToast(CompatBrowser.getApplication(), R.string.share_share_success);
        }
    }

    /**
     * 页面初始化
     */
    protected void onInit() {

    }

    /**
     * Views come from getLayoutId(), so a subclass layout must still contain ll_share_view,
     * share_grid_layout, share_close and ll_share_bg, or the calls below throw on a null view.
     */
    protected void initView() {
        inflater = LayoutInflater.from(CompatBrowser.getApplication());
        rootView = inflater.inflate(getLayoutId(), null);
        shareBar = rootView.findViewById(R.id.ll_share_view);
        gridView = (RecyclerView) rootView.findViewById(R.id.share_grid_layout);
        // With four columns, seven items fill one row of four and a second row of three; six items
        // give rows of four and two.
        GridLayoutManager manager = new GridLayoutManager(CompatBrowser.getApplication(), 4);
        gridView.setLayoutManager(manager);
        gridView.setAdapter(new ShareRecycleViewAdapter());
        gridView.setNestedScrollingEnabled(false);

        closeButton = (ImageView) rootView.findViewById(R.id.share_close);
        bgView = rootView.findViewById(R.id.ll_share_bg);

        // 为各页面控件设置点击事件，在子类中实现
        closeButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        // The bar gets the listener as well, so a tap on the panel reaches onClick with the id
        // ll_share_view and can be handled apart from the background.
        shareBar.setOnClickListener(this);

        updateTheme();
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.share_layout;
    }

    @Override
    public abstract void onClick(View view);

    /**
     * 判断是否为快速双击事件
     *
     * @return true:为快速双击
     */
    boolean isDoubleClick() {
        // A click within 1000 ms of the last accepted click is rejected, and lastClickTime is not
        // updated then, so the window is measured from the accepted click: clicks at 0, 500 and
        // 1200 ms give false, true, false. The first click always passes because lastClickTime
        // starts at 0. An interval of zero or less, such as a repeat in the same millisecond or a
        // clock set back, counts as a new click.
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < 1000L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    void recycleBitmap() {
        // Recycles the page's bitmap and nulls the field, so later shares fall back to the default
        // icon. A bitmap the caller passed in is recycled too, so the caller must not draw it
        // afterwards.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    void showCopySuccess() {
        CustomToast.showToast(CompatBrowser.getApplication(), R.string.share_copy_success);
    }

    View getRootView() {
        return rootView;
    }

    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    Bitmap withIconBackground(Bitmap bitmap) {
        // Draws the icon unscaled at the top-left of a 144×144 canvas filled with color B010. A
        // larger icon is cropped to 144 pixels; a smaller one leaves the fill showing to its right
        // and below it.
        Bitmap thumbBitmap = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbBitmap);
        canvas.drawColor(CompatBrowser.getApplication().getResources().getColor(R.color.B010));
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        return thumbBitmap;
    }

    protected void share(final SHARE_MEDIA platform) {
        share(platform, null);
    }

    protected void share(final SHARE_MEDIA platform, final ShareCallback shareCallback) {
        // activityRef is always set by the constructor, so the availability check below decides
        // whether the weakly held activity can still be used. Each early return reports its reason
        // through shareFailed.
        final Activity activity = activityRef == null ? null : activityRef.get();
        if (activityRef == null) {
            if (shareCallback != null) {
                shareCallback.shareFailed("activity is not available");
            }
            return;
        }
        if (!ActivityUtils.isActivityAvailable(activity)) {
            if (shareCallback != null) {
                shareCallback.shareFailed("activity is not available");
            }
            return;
        }

        // Only a FragmentActivity can run the permission request; for any other activity nothing
        // is shared and the callback is not called.
        if (activity instanceof FragmentActivity) {
            //检查权限
            CommonPermissionSdkHelper.requestSharePermission((FragmentActivity) activity, new CommonPermissionSdkHelper.PermissionCallback() {
                @Override
                public void onPermissionSuccess() {
                    doShare(platform, shareCallback);
                }

                @Override
                public void onPermissionFail() {
                    LogUtil.d("log2345", "网页分享：失败授权成功");
                    if (shareCallback != null) {
                        shareCallback.shareFailed("permission check failed");
                    }

                }
            });
        }
    }

    /**
     * Called only after the permission request succeeds. The base version does nothing, so each
     * subclass that offers platform cells must override it.
     */
    protected void doShare(final SHARE_MEDIA platform, final ShareCallback shareCallback) {

    }


    /**
     * Cells are inflated with the inflater created in initView, so the adapter relies on initView
     * having set that field first.
     */
    class ShareRecycleViewAdapter extends RecyclerView.Adapter<ShareItemHolder> {

        @Override
        public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.share_item_view, parent, false);
            return new ShareItemHolder(convertView);
        }


        @Override
        public void onBindViewHolder(ShareItemHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return itemIds.size();
        }
    }

    class ShareItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ShareItemHolder(View itemView) {
            // The item layout's root must be a TextView, because it is cast here. Every cell sends
            // its clicks to the page's onClick.
            super(itemView);
            textView = (TextView) itemView;
            textView.setOnClickListener(AbsSharePage.this);
        }

        public void bind(int pos) {
            // Giving the cell the item id is what lets onClick tell the platforms apart through
            // v.getId(). The icon is placed above the title, and the selected state set below
            // follows night mode along with the text color.
            textView.setId(itemIds.get(pos));
            textView.setText(itemTitles.get(pos));
            Drawable drawable = ResourceUtils.getDrawable(CompatBrowser.getApplication(), itemIcons.get(pos));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            if (nightMode) {
                int color = CompatBrowser.getApplication().getResources().getColor(R.color.share_dialog_text);
                textView.setTextColor(color);
                textView.setSelected(true);
            } else {
                int color = CompatBrowser.getApplication().getResources().getColor(R.color.C010);
                textView.setTextColor(color);
                textView.setSelected(false);
            }
        }
    }

}
