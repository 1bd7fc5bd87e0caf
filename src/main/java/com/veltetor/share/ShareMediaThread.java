package com.veltetor.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.veltetor.compats.CompatBrowser;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载分享图标作缩略图，再在主线程分享网页；图标取不到时截取页面。
 */
public class ShareMediaThread extends Thread {
    private final SharePage page;
    private final SHARE_MEDIA platform;
    private final ShareCallback callback;

    public ShareMediaThread(SharePage page, SHARE_MEDIA platform, ShareCallback callback) {
        this.page = page;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Bitmap icon = downloadIcon(page.iconUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (icon != null) {
                    page.shareImage = new UMImage(CompatBrowser.getApplication(), page.withIconBackground(icon));
                } else {
                    page.captureShareImage();
                }
                page.shareWebPage(platform, callback);
            }
        });
    }

    private static Bitmap downloadIcon(String url) {
        try (Response response = OkGo.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
