package com.veltetor.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 把分享交给平台：网页分享到微信、朋友圈、QQ、QQ空间、微博（平台名即 SharePage 的统计后缀，
 * 如 "wechat"），其他平台名交给系统分享；图片分享由 ShareImageTask 下载后分享。
 */
public class ShareDispatcher {

    /** 平台名对应的分享平台；不认识的为 null。 */
    public static SHARE_MEDIA toPlatform(String platformName) {
        if (TextUtils.isEmpty(platformName)) {
            return null;
        }
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            if (platformName.equalsIgnoreCase(SharePage.getPlatformSuffix(platform).substring(1))) {
                return platform;
            }
        }
        return null;
    }

    /** 不是已知平台的，直接交给系统分享。 */
    public static boolean isDirectShare(String platformName) {
        return toPlatform(platformName) == null;
    }

    public static void share(Activity activity, ShareBean bean) {
        dispatch(activity, bean);
    }

    /** 系统分享：标题、内容和链接作为文本发出。 */
    public static void dispatch(Activity activity, ShareBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{bean.getTitle(), bean.getContent(), bean.getLinkUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, bean.getTitle()));
    }

    /** 网页分享到 thirdPartyId 所指的平台，不显示分享面板。 */
    public static void dispatch(Activity activity, String thirdPartyId, ShareBean bean, ShareCallback callback) {
        if (activity == null || bean == null) {
            if (callback != null) {
                callback.shareFailed("param is not available");
            }
            return;
        }
        if (isDirectShare(thirdPartyId)) {
            dispatch(activity, bean);
            if (callback != null) {
                callback.shareStart();
            }
            return;
        }
        SharePage page = new SharePage.Builder()
                .setActivity(activity)
                .setTitle(bean.getTitle())
                .setContent(bean.getContent())
                .setLinkUrl(bean.getLinkUrl())
                .setIconUrl(bean.getIconUrl())
                .build();
        page.doShare(toPlatform(thirdPartyId), callback);
    }

    /** 分享一张图片（imageUrl）到平台。 */
    public static void dispatchJson(Activity activity, String platform, String imageUrl, ShareCallback callback) {
        new ShareImageTask(activity, imageUrl, platform, callback);
    }
}
