/*
 * Share panel for an image: it has no web view and shares either the bitmap it was given or the
 * default icon. Taps reach onClick, which ignores repeats within a second, logs statistics events
 * and routes platform cells through share(), the permission check and doShare into
 * shareToPlatform. shareToPlatform then sends the image with the Umeng ShareAction. The copy cell
 * puts shareUrl on the clipboard and into preferences, and the "more" cell hands the file at
 * sharePath to ShareHelper. Pages are created only through Builder.
 */
package com.veltetor.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.ClipboardHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ImageSharePage extends AbsSharePage {
    private final String sharePath;//图片路径
    void shareToPlatform(final SHARE_MEDIA platform, final ShareCallback shareCallback) {
        // Returns without calling the callback if the activity is gone or the target app is not
        // installed. The dialog is dismissed before the share starts, whatever the outcome.
        final Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        if (!AppHelper.checkShareAppInstalled(platform)) {
            return;
        }
        dismissDialog();

        final UMImage finalShareBitmap;
        // A recycled bitmap cannot be drawn, so it is treated like a missing one and replaced by
        // the default icon on its background. The same image also serves as the thumbnail, and in
        // the fallback case the thumbnail is built as a second, separate bitmap.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            finalShareBitmap = new UMImage(CompatBrowser.getApplication(), shareBitmap);
            finalShareBitmap.setThumb(new UMImage(CompatBrowser.getApplication(), shareBitmap));
        } else {
            finalShareBitmap = new UMImage(CompatBrowser.getApplication(), withIconBackground(defaultIcon));
            finalShareBitmap.setThumb(new UMImage(CompatBrowser.getApplication(), withIconBackground(defaultIcon)));
        }

        new ShareAction(activity).setPlatform(platform)
                .withMedia(finalShareBitmap)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (shareCallback != null) {
                            shareCallback.shareStart();
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // After a success, the bitmap is recycled and the field nulled, so sharing
                        // again from this page uses the default icon. shareCallback gets no
                        // success call; it only ever receives shareStart and shareFailed.
                        notifyShareSuccess(share_media);
                        recycleBitmap();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        notifyShareFailed(share_media);
                        if (shareCallback != null) {
                            // A null throwable is reported as the text "error".
                            shareCallback.shareFailed(throwable == null ? "error" : throwable.toString());
                        }
                    }

                    // A cancel neither shows a toast nor calls the callback.
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }

    @Override
    protected void doShare(SHARE_MEDIA platform, ShareCallback shareCallback) {
        shareToPlatform(platform, shareCallback);
    }

    @Override
    public void onClick(View v) {
        // The repeat guard runs before the switch, so a fast second tap on any cell, including
        // close, is ignored.
        if (isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.share_close:
            case R.id.ll_share_bg:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.share_wechat:
                // share() may wait for a permission prompt, so these events are logged when the
                // tap is handled, not when the share finishes.
                share(SHARE_MEDIA.WEIXIN);
                StatisticsReporter2.onEvent("share");
                StatisticsReporter2.onEvent("share_wechat");
                break;

            case R.id.share_wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                StatisticsReporter2.onEvent("share");
                StatisticsReporter2.onEvent("share_moments");
                break;

            case R.id.share_qq:
                share(SHARE_MEDIA.QQ);
                StatisticsReporter2.onEvent("share");
                StatisticsReporter2.onEvent("share_QQ");
                break;

            case R.id.share_qq_zone:
                share(SHARE_MEDIA.QZONE);
                StatisticsReporter2.onEvent("share");
                StatisticsReporter2.onEvent("share_qzone");
                break;

            // This case fires only when the Sina cell is in the item list. In the flavors that
            // leave it out, no cell is ever given this id.
            case R.id.share_sina:
                share(SHARE_MEDIA.SINA);
                StatisticsReporter2.onEvent("share");
                StatisticsReporter2.onEvent("share_sina");
                break;

            case R.id.share_copy_link:
                StatisticsReporter2.onEvent("share");
                StatisticsReporter2.onEvent("share_copy");
                ClipboardHelper.copyToClipboard(CompatBrowser.getApplication(), shareUrl);
                // The copied URL is also stored under CLIPBOARD_URL_INTERNAL so it can be read
                // back later under that key.
                PreferenceUtils.putString(CompatBrowser.getApplication(), "CLIPBOARD_URL_INTERNAL", shareUrl);
                showCopySuccess();
                dismissDialog();
                break;

            case R.id.share_more:
                //分享到其他应用
                StatisticsReporter2.onEvent("share");
                StatisticsReporter2.onEvent("share_more");
                // Without a sharePath there is no file to share, because new File(null) throws
                // NullPointerException.
                if (sharePath != null) {
                    final File file = new File(sharePath);
                    ShareHelper.shareImageFile(file);
                }
                // The dialog closes even when there was no file to share.
                dismissDialog();
                break;
            // A tap on the panel itself does nothing, unlike a tap on the background, which
            // dismisses the dialog.
            case R.id.ll_share_view:
            default:
                break;
        }
    }

    /**
     * Private, so pages come only from Builder. No web view is passed. sharePath is set only after
     * the super constructor, including its onInit and initView calls, has finished.
     */
    private ImageSharePage(Activity activity, ShareDialog dialog, String sharePath,String shareFrom, String shareContent, Bitmap shareBitmap, String shareUrl) {
        super(activity, dialog, shareFrom, shareContent, shareBitmap, shareUrl, null);
        this.sharePath = sharePath;
    }

    /**
     * Any field left unset is passed as null: a null URL becomes the server root in AbsSharePage,
     * and a null dialog turns every dismiss into a no-op. The dialog, bitmap, URL and path setters
     * are package-private, so only this package can supply them.
     */
    public static class Builder {
        private Activity activity;
        private ShareDialog dialog;
        private String shareFrom;
        private String shareContent;
        private Bitmap bitmap;
        private String shareUrl;
        private String sharePath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        Builder setSharePath(String sharePath){
            this.sharePath = sharePath;
            return this;
        }


        public Builder setShareFrom(String shareFrom){
            this.shareFrom = shareFrom;
            return this;
        }

        Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        Builder setDialog(ShareDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setShareContent(String shareContent) {
            this.shareContent = shareContent;
            return this;
        }

        Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ImageSharePage build() {
            return new ImageSharePage(activity, dialog, sharePath,shareFrom, shareContent, bitmap, shareUrl);
        }
    }
}
