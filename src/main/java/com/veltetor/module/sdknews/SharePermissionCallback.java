/*
 * Performs a news share once the permission helper reports success. It maps the SDK's share target
 * to an Umeng SHARE_MEDIA platform and builds a UMWeb card, falling back to default title,
 * description and thumbnail where needed. Depending on shareType it shares an image, plain text or
 * the web card. All request data is captured at construction along with the owning ShareListener.
 * ShareResultListener later reads media and callback from this object to report the outcome back
 * to the SDK.
 */
package com.veltetor.module.sdknews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.base.util.ImageUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.utils.BrowserFlavor;
import com.common.interactive.share.NewsShareCallback;
import com.common.interactive.share.NewsShareMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

class SharePermissionCallback implements CommonPermissionSdkHelper.PermissionCallback {
     final File thumbFile;
     final String title;
     final Activity activity;
     final int shareType;
     final String url;
     final NewsShareMedia media;
     final NewsShareCallback callback;
     final String description;
     final ShareListener owner;

    SharePermissionCallback(ShareListener owner, NewsShareMedia media, String url, String title, String description, File thumbFile, Activity activity, NewsShareCallback callback, int shareType) {
        this.owner = owner;
        this.media = media;
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbFile = thumbFile;
        this.activity = activity;
        this.callback = callback;
        this.shareType = shareType;
    }

    @Override
    public void onPermissionSuccess() {
        // Only the four social targets map to a platform; SYS_SHARE, COPY_LINK or any other media
        // leaves this null, and nothing is shared here.
        SHARE_MEDIA share_media = null;
        if (this.media == NewsShareMedia.WECHAT) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (this.media == NewsShareMedia.WECHAT_CIRCLE) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (this.media == NewsShareMedia.QQ) {
            share_media = SHARE_MEDIA.QQ;
        } else if (this.media == NewsShareMedia.QQ_CIRCLE) {
            share_media = SHARE_MEDIA.QZONE;
        }

        if (share_media != null) {
            UMWeb web = new UMWeb(this.url);
            // An empty title or description falls back to a string resource.
            String shareTitle = TextUtils.isEmpty(this.title) ? ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_default_title) : this.title;
            String shareDescription = TextUtils.isEmpty(this.description) ? ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_from_2345browser) : this.description;
            web.setTitle(shareTitle);
            web.setDescription(shareDescription);
            UMImage thumbImage = null;
            UMImage qqImage = null;
            if (this.thumbFile != null) {
                // A thumb file that fails to decode falls through to the bundled icon below; for
                // QQ the decoded bitmap is also kept as the image for shareType 1.
                Bitmap bitmap = ImageUtils.decodeFile(this.thumbFile.getPath());
                if (bitmap != null) {
                    thumbImage = new UMImage(CompatBrowser.getApplication(), bitmap);
                    thumbImage.compressStyle = UMImage.CompressStyle.SCALE;
                    web.setThumb(thumbImage);
                    if (this.media == NewsShareMedia.QQ) {
                        qqImage = new UMImage(CompatBrowser.getApplication(), bitmap);
                    }
                }
            }

            if (thumbImage == null) {
                // The fallback icon depends on the build flavor, and scaled compression is applied
                // to it as well.
                if (BrowserFlavor.isDaohang()) {
                    thumbImage = new UMImage(CompatBrowser.getApplication(), BitmapFactory.decodeResource(CompatBrowser.getApplication().getResources(), R.drawable.ic_launcher));
                } else {
                    thumbImage = new UMImage(CompatBrowser.getApplication(), BitmapFactory.decodeResource(CompatBrowser.getApplication().getResources(), R.drawable.share_icon_show));
                }

                thumbImage.compressStyle = UMImage.CompressStyle.SCALE;
                web.setThumb(thumbImage);
            }

            ShareAction action = new ShareAction(this.activity).setPlatform(share_media).setCallback(new ShareResultListener(this));
            // This compares the original title, not the fallback; a circle share whose title
            // equals the app name gets a dedicated circle title instead.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE && TextUtils.equals(this.title, CompatBrowser.getApplication().getString(R.string.app_name))) {
                web.setTitle(CompatBrowser.getApplication().getString(R.string.share_weixin_circle_title));
            }

            // shareType 1 shares an image: the QQ bitmap when present, otherwise an image loaded
            // from url, with the thumbnail attached. shareType 2 shares the description as plain
            // text, which may be empty. Any other value shares the web card.
            if (this.shareType == 1) {
                if (this.media == NewsShareMedia.QQ && qqImage != null) {
                    qqImage.compressStyle = UMImage.CompressStyle.SCALE;
                } else {
                    qqImage = new UMImage(CompatBrowser.getApplication(), this.url);
                }

                qqImage.setThumb(thumbImage);
                action.withMedia(qqImage);
            } else if (this.shareType == 2) {
                action.withText(this.description);
            } else {
                action.withMedia(web);
            }

            action.share();
        }
    }

    @Override
    public void onPermissionFail() {
        LogUtil.log("log2345", "信息流SDK：失败授权成功");
    }
}
