/*
 * Shares a web link, with title, description and thumbnail, to a chosen platform through the Umeng
 * ShareAction API, and handles the clicks of the share dialog's buttons. onClick passes taps to
 * handleClick, and doShare routes to shareMedia, which picks the thumbnail and then calls
 * shareWebPage to build and send the UMWeb. Results come back through an anonymous
 * UMShareListener, which passes them on to the optional VideoShareListener, the per-call
 * ShareCallback and statistics events. Copy-link and more-share do not go through the SDK.
 * Instances are made through Builder, whose link defaults to baseDir.
 */
package com.veltetor.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.videosupport.VideoShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享页
 */
public class SharePage extends AbsSharePage {
    /**
     * This is the remote image for the thumbnail; when it is non-empty and no bitmap is ready,
     * shareMedia hands off to ShareMediaThread.
     */
    final String iconUrl;//分享图标
    /**
     * An optional observer that is told when a share starts and whether it ended true or false; it
     * is set by the Builder or by setShareListener.
     */
    private VideoShareListener shareListener;

    SharePage(Activity activity,
                     ShareDialog dialog,
                     String content,
                     String from,
                     String linkUrl,
                     WebView webView,
              String iconUrl) {
        super(activity, dialog, from, content, null, linkUrl, webView);
        this.iconUrl = iconUrl;
        // Every share path here reads shareUrl: shareMedia compares it with baseDir, shareWebPage
        // requires it to be non-empty, and shareMore and copyLink pass it on.
        shareUrl = linkUrl;
    }

    /**
     * 分享网页到指定平台
     */
    private void shareMedia(SHARE_MEDIA platform, ShareCallback callback) {
        // A missing target app fails before the dialog is closed, so the user stays on the dialog
        // and both listeners hear of the failure.
        if(!AppHelper.checkShareAppInstalled(platform)) {
            if(shareListener != null) {
                shareListener.onShareStatus(false);
            }
            if(callback != null) {
                callback.shareFailed("app not install");
            }
            return;
        }

        dismissDialog();
        // 获取分享的图片
        if (TextUtils.equals(shareUrl, baseDir)) {
            // A link still equal to baseDir, the Builder default, gets the default icon as its
            // thumbnail.
            shareImage = new UMImage(CompatBrowser.getApplication(), withIconBackground(defaultIcon));
            shareWebPage(platform, callback);
        } else {
            if (shareBitmap == null || shareBitmap.isRecycled()) {
                // With no usable bitmap and no live activity, the default icon is used and nothing
                // is captured.
                if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                    shareImage = new UMImage(CompatBrowser.getApplication(), withIconBackground(defaultIcon));
                    shareWebPage(platform, callback);
                } else {
                    // With an icon URL the work moves to ShareMediaThread, which receives this
                    // page, the platform and the callback; shareWebPage is not called on this path
                    // here.
                    if(!TextUtils.isEmpty(iconUrl)) {
                        //有图链接
                        new ShareMediaThread(this, platform, callback).start();
                    }else{
                        // Without an icon URL, captureShareImage runs before shareWebPage, which
                        // passes shareImage as the thumbnail.
                        captureShareImage();
                        shareWebPage(platform, callback);
                    }
                }
            } else {
                // A live, unrecycled bitmap is used directly as the thumbnail.
                shareImage = new UMImage(CompatBrowser.getApplication(), shareBitmap);
                shareWebPage(platform, callback);
            }
        }
    }

    final void shareWebPage(SHARE_MEDIA platform, final ShareCallback shareCallback) {
        // A missing or finishing activity, or an empty link, fails through the callback only;
        // shareListener is not told.
        if(activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()
           || TextUtils.isEmpty(shareUrl)) {
            if(shareCallback != null) {
                shareCallback.shareFailed("param is not available");
            }
            return;
        }

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareFrom);
        web.setDescription(shareContent);
        // For SINA the chosen thumbnail is replaced by a logo path: the nav logo on the Daohang
        // flavor and the small logo otherwise.
        if(SHARE_MEDIA.SINA == platform) {
            if (BrowserFlavor.isDaohang()) {
                shareImage = new UMImage(CompatBrowser.getApplication(), navLogoPath);
            } else {
                shareImage = new UMImage(CompatBrowser.getApplication(), smallLogoPath);
            }
        }
        web.setThumb(shareImage);
        ShareAction action = new ShareAction(activityRef.get()).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if(shareListener != null) {
                    shareListener.onShareStart(share_media);
                }
                if(shareCallback != null) {
                    shareCallback.shareStart();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // On success recycleBitmap runs, and two events are reported; for WEIXIN_CIRCLE
                // these are share_success and then share_success_moments.
                notifyShareSuccess(share_media);
                recycleBitmap();
                if(shareListener != null) {
                    shareListener.onShareStatus(true);
                }
                String platform = getPlatformSuffix(share_media);
                StatisticsReporter2.report("share_success");
                if(!TextUtils.isEmpty(platform)) {
                    StatisticsReporter2.report("share_success" + platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                notifyShareFailed(share_media);
                if (shareListener != null) {
                    shareListener.onShareStatus(false);
                }
                if (shareCallback != null) {
                    shareCallback.shareFailed(throwable == null ? "error" : throwable.toString());
                }
                String platform = getPlatformSuffix(share_media);
                StatisticsReporter2.report("share_fail");
                if(!TextUtils.isEmpty(platform)) {
                    StatisticsReporter2.report("share_fail" + platform);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // A cancel only recycles the bitmap and tells shareListener false; the
                // ShareCallback hears nothing and no event is reported.
                recycleBitmap();
                if (shareListener != null) {
                    shareListener.onShareStatus(false);
                }
            }

        });
        // When the title equals the app name, moments shares get a dedicated title instead, set on
        // the same UMWeb before share() sends it.
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE
                && TextUtils.equals(shareFrom, CompatBrowser.getApplication().getString(R.string.app_name))) {
            web.setTitle(CompatBrowser.getApplication().getString(R.string.share_weixin_circle_title));
        }
        action.withMedia(web);
        action.share();
    }

    /**
     * Maps a platform to its statistics event suffix. Null or any other platform gives an empty
     * string, and callers then report only the bare event. For example, QZONE gives _qzone, so
     * share_fail is followed by share_fail_qzone.
     */
    public static String getPlatformSuffix(SHARE_MEDIA platform) {
        if(platform == null) {
            return "";
        }
        if(SHARE_MEDIA.WEIXIN == platform) {
            return "_wechat";
        } else if(SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
            return "_moments";
        } else if(SHARE_MEDIA.QQ == platform) {
            return "_QQ";
        } else if(SHARE_MEDIA.QZONE == platform) {
            return "_qzone";
        } else if(SHARE_MEDIA.SINA == platform) {
            return "_sina";
        }
        return "";
    }

    /**
     * 取消分享
     */
    protected void dismissDialog2() {
        // Closes the dialog only; the background and close buttons use it.
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 更多分享
     */
    protected void shareMore() {
        if(activityRef != null) {
            // The page's title, description, icon and link go to ShareDispatcher as a ShareBean,
            // and shareListener then gets true at once, whatever the dispatch does.
            ShareBean bean = new ShareBean();
            bean.setTitle(shareFrom);
            bean.setContent(shareContent);
            bean.setIconUrl(iconUrl);
            bean.setLinkUrl(shareUrl);
            ShareDispatcher.dispatch(activityRef.get(), bean);
        }
        dismissDialog();
        if(shareListener != null) {
            shareListener.onShareStatus(true);
        }
    }

    /**
     * 复制链接
     */
    protected void copyLink() {
        ClipboardHelper.copyToClipboard(CompatBrowser.getApplication(), shareUrl);
        // The copied URL is also saved under the CLIPBOARD_URL_INTERNAL preference key.
        PreferenceUtils.putString(CompatBrowser.getApplication(), "CLIPBOARD_URL_INTERNAL", shareUrl);
        dismissDialog();
        showCopySuccess();
        if(shareListener != null) {
            shareListener.onShareStatus(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that isDoubleClick flags are dropped before any handling.
        if (isDoubleClick()) {
            return;
        }
        handleClick(view);
    }

    @Override
    protected void doShare(SHARE_MEDIA platform, ShareCallback callback) {
        // Overrides the base hook so that a platform share is carried out by shareMedia.
        shareMedia(platform, callback);
    }

    /**
     * 处理点击事件
     *
     * @param view view
     * @return true-处理了点击事件
     */
    protected boolean handleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share_bg:
            case R.id.share_close:
                dismissDialog2();
                return true;
            // Taps on the panel itself fall through to return false, so they neither close the
            // dialog nor start a share.
            case R.id.ll_share_view:
                break;
            // Each platform button shares first and then reports a generic share event plus a
            // per-platform one, whose suffixes match getPlatformSuffix.
            case R.id.share_wechat:
                share(SHARE_MEDIA.WEIXIN);
                StatisticsReporter2.report("share");
                StatisticsReporter2.report("share_wechat");
                return true;
            case R.id.share_wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                StatisticsReporter2.report("share");
                StatisticsReporter2.report("share_moments");
                return true;
            case R.id.share_qq:
                share(SHARE_MEDIA.QQ);
                StatisticsReporter2.report("share");
                StatisticsReporter2.report("share_QQ");
                return true;
            case R.id.share_qq_zone:
                share(SHARE_MEDIA.QZONE);
                StatisticsReporter2.report("share");
                StatisticsReporter2.report("share_qzone");
                return true;
            case R.id.share_sina:
                share(SHARE_MEDIA.SINA);
                StatisticsReporter2.report("share");
                StatisticsReporter2.report("share_sina");
                return true;
            case R.id.share_more:
                shareMore();
                StatisticsReporter2.report("share");
                StatisticsReporter2.report("share_more");
                return true;
            case R.id.share_copy_link:
                copyLink();
                StatisticsReporter2.report("share");
                StatisticsReporter2.report("share_copy");
                return true;
        }
        return false;
    }

    public void setShareListener(VideoShareListener l) {
        shareListener = l;
    }

    public static class Builder {
        protected Activity activity;
        protected ShareDialog dialog;
        protected String content;
        protected String title;
        /**
         * Defaults to baseDir, so a page built without setLinkUrl shares with the default icon as
         * its thumbnail.
         */
        protected String linkUrl = baseDir;
        protected String iconUrl;
        protected WebView webView;
        protected VideoShareListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setIconUrl(String url) {
            iconUrl = url;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setDialog(ShareDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setListener(VideoShareListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The title is passed in the constructor's from position, and the listener is attached
         * only when one was set.
         */
        public SharePage build() {
            SharePage page = new SharePage(activity, dialog, content, title, linkUrl, webView, iconUrl);
            if(listener != null) {
                page.setShareListener(listener);
            }
            return page;
        }

    }

}
