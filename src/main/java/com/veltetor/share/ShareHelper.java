/*
 * Configures the Umeng share SDK with per-platform app keys read from string resources, and shares
 * one image file through the system share chooser. initShareSdk must run before any share through
 * the SDK, so that the WEIXIN and QQ/Qzone keys, and on most flavors the SINA keys, are in place.
 * shareImageFile does not depend on that setup and needs only the application context from
 * CompatBrowser.
 */
package com.veltetor.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.veltetor.R;
import com.veltetor.base.util.IntentHelper;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.BrowserFlavor;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

/**
 * Describe: 分享
 */
public class ShareHelper {

    /*初始化umeng分享平台配置*/
    public static void initShareSdk(){
        LogUtil.log("initBrowser", "init shareSDK");
        configurePlatforms();
    }

    private static void configurePlatforms() {
        //微信 appid appsecret
        final String wechatId = CompatBrowser.getApplication().getString(R.string.share_weixin_id);
        final String wechatSecret = CompatBrowser.getApplication().getString(R.string.share_weixin_secrete);
        //QQ和Qzone appid appkey
        final String qqId = CompatBrowser.getApplication().getString(R.string.share_qq_id);
        final String qqSecret = CompatBrowser.getApplication().getString(R.string.share_qq_secrete);

        //初始化
        UMShareAPI.get(CompatBrowser.getApplication());

        // The WEIXIN and QQ/Qzone keys are set on every flavor from the id/secret pairs read
        // above.
        PlatformConfig.setWeixin(wechatId, wechatSecret);
        PlatformConfig.setQQZone(qqId, qqSecret);

        // 部分渠道不配置新浪微博
        if (!BrowserFlavor.isJsBrowser() && !BrowserFlavor.isKsBrowser()) {
            // SINA is configured only when neither the Js nor the Ks flavor check is true, so on
            // those flavors the SINA platform gets no keys.
            PlatformConfig.setSinaWeibo(CompatBrowser.getApplication().getString(R.string.share_sina_id),
                    CompatBrowser.getApplication().getString(R.string.share_sina_secrete),
                    CompatBrowser.getApplication().getString(R.string.share_sina_back_page));
        }
    }

    /**
     * 通过系统分享--分享图片文件（文件provider处理）
     */
    public static void shareImageFile(File imageFile) {
        // A null file is ignored silently: no chooser opens and no error is raised.
        if(imageFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The chooser is started from the application context rather than from an Activity, and
        // Android requires NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String title = CompatBrowser.getApplication().getString(R.string.share);

        Uri u;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            u = IntentHelper.getUriForFile(CompatBrowser.getApplication(), AppHelper.getFileProviderAuthority(), imageFile);
            if(u == null) {
                //获取失败时降级使用文件Uri
                u = Uri.fromFile(imageFile);
            }
            intent.putExtra(Intent.EXTRA_STREAM, u);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            u = Uri.fromFile(imageFile);
            intent.putExtra(Intent.EXTRA_STREAM, u);
        }
        intent.setType("image/*");
        if (CompatBrowser.getApplication() != null) {
            try {
                CompatBrowser.getApplication().startActivity(Intent.createChooser(intent, title));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
