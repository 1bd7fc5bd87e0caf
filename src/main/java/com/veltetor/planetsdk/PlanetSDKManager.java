/*
 * Adapts the PlanetManager singleton to the app's IPlanetManager interface and passes SDK events
 * to an IAppPlanetHelper, which must be set before init or login do anything. init registers four
 * inner listeners on the singleton: QR code drawing, statistics, cookie errors and sharing. Each
 * listener reads this object's appPlanetHelper field when a callback fires, so a helper set later
 * is still picked up. Login requests are normalised and wrapped in LoginCallBack, and task lists
 * are rewrapped as PlanetTaskWrap objects. Share requests from the SDK go through a permission
 * request, become ShareAction calls, and report back through ShareListenerAdapter.
 */
package com.veltetor.planetsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.structure.Callback;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.compats.planetsdk.IAppPlanetHelper;
import com.veltetor.compats.planetsdk.IPlanetManager;
import com.veltetor.compats.planetsdk.IPlanetTaskWrapCompat;
import com.veltetor.compats.planetsdk.PlanetCallBackCompat;
import com.taltelix.common.PlanetCallBack;
import com.taltelix.common.PlanetCookieListener;
import com.taltelix.common.PlanetQrcodeCallBack;
import com.taltelix.common.PlanetShareCallBack;
import com.taltelix.common.PlanetShareListener;
import com.taltelix.common.PlanetShareType;
import com.taltelix.common.PlanetStatisticsListener;
import com.taltelix.common.user.User;
import com.taltelix.sdk.InitCallback;
import com.taltelix.sdk.PlanetManager;
import com.taltelix.sdk.task.bean.TaskWrap;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every SDK call goes through PlanetManager.getInstance(), so the only state held here is the
 * helper reference.
 */
public class PlanetSDKManager implements IPlanetManager, INoProGuard {

    /**
     * Passed as the third argument of PlanetManager.init, alongside PROJECT_2345_BROWSER. It is
     * separate from the app channel that init sets through setChannel.
     */
    public static final String CH_PROJECT_BROWSER_BASE = "xqsdk_ch_browser_base";
    /**
     * Null until setAppPlanetHelper runs. Every use is null-checked, so callbacks that arrive
     * while it is null are dropped rather than failing.
     */
    private IAppPlanetHelper appPlanetHelper;
    /**
     * The cookie listener forwards only this error code to the helper and ignores all others.
     */
    private static final int CODE_COOKIE_ERROR = 801;

    /**
     * Project id handed to PlanetManager.init.
     */
    private static final int PROJECT_2345_BROWSER = 2;

    @Override
    public void setAppPlanetHelper(IAppPlanetHelper appPlanetHelper) {
        this.appPlanetHelper = appPlanetHelper;
    }

    /**
     * Held in a field so this one object is the callback given to init. If the helper is null when
     * the SDK answers, the init outcome is dropped.
     */
    InitCallback initCallback = new InitCallback() {
        @Override
        public void onFailed() {
            if(appPlanetHelper != null) {
                appPlanetHelper.onPlanetSDKInitCallbackfail();
            }
        }

        @Override
        public void onSuccess() {
            if(appPlanetHelper != null) {
                appPlanetHelper.onPlanetSDKInitCallbackSuccess();
            }
        }
    };

    @Override
    public void init(Application application) {

        // The helper supplies the UUID and channel below, so without it nothing is registered and
        // the SDK is not initialised. Call setAppPlanetHelper first.
        if(appPlanetHelper == null) return;

        PlanetManager instance = PlanetManager.getInstance();
        // Every listener and setting is applied before instance.init at the end of this method.
        instance.setDebug(false);
        instance.setQrcodeCallBack(new QrcodeCallBack());
        instance.setStatisticsListener(new StatisticsListener());
        instance.setCookieListener(new CookieErrorListener());
        instance.setShareCallBack(new ShareCallBack());
        instance.setWuLingBangUuid(appPlanetHelper.getWlbUUid());
        instance.setEncrypt(true);
        String appChannel = appPlanetHelper.getAppChannel();
        instance.setChannel(appChannel);

        instance.init(application, PROJECT_2345_BROWSER, CH_PROJECT_BROWSER_BASE, initCallback);
    }

    @Override
    public void initMobileAds(Context context, String appid) {
        // Unlike init, this does not check appPlanetHelper and passes straight through to the SDK.
        PlanetManager instance = PlanetManager.getInstance();
        instance.initMobileAds(context, appid);
    }

    @Override
    public void initPlanerLogin(Application application, String wlbUIID, String channel) {
        // Passes true, so a failed login started here calls onPlanetLoginCallBackError on the
        // helper.
        login(application, wlbUIID, channel, true);
    }

    @Override
    public boolean isLogin() {
        PlanetManager instance = PlanetManager.getInstance();
        return instance.isLogin();
    }

    @Override
    public void getTaskList(Context context, final PlanetCallBackCompat planetCallBackCompat) {
        PlanetManager instance = PlanetManager.getInstance();
        // Null entries are skipped, so [a, null, b] becomes two PlanetTaskWrap objects. A null or
        // empty result is reported as onSuccess(null), while a list holding only nulls yields an
        // empty, non-null list, so callers must handle both.
        instance.getTaskList(context, new PlanetCallBack<List<TaskWrap>>() {
            @Override
            public void onSuccess(List<TaskWrap> result) {
                if(planetCallBackCompat != null){
                    if(result != null && !result.isEmpty()){
                        List<IPlanetTaskWrapCompat> results = new ArrayList<>();
                        for(TaskWrap taskWrap : result){
                            if(taskWrap == null){
                                continue;
                            }
                            results.add(new PlanetTaskWrap(taskWrap));
                        }
                        planetCallBackCompat.onSuccess(results);
                    } else {
                        planetCallBackCompat.onSuccess(null);
                    }

                }
            }

            @Override
            public void onError(int what, String msg) {
                // SDK error codes and messages are forwarded unchanged.
                if(planetCallBackCompat != null){
                    planetCallBackCompat.onError(what,msg);
                }
            }
        });
    }

    @Override
    public void loadSDKDeeplink(Context context, String deeplink) {
        PlanetManager instance = PlanetManager.getInstance();
        instance.launchOnRouter(context, deeplink);
    }

    @Override
    public void logout() {
        PlanetManager instance = PlanetManager.getInstance();
        instance.logout();
    }

    @Override
    public void login(Context context, String wlbUIID, String channel, boolean isMandatoryUserfFirst){
        // This form sets only the notify flag, so on error the helper is notified when the flag is
        // true, and there is no Callback to invoke.
        login(context,wlbUIID,channel,new LoginCallBack(isMandatoryUserfFirst));
    }

    @Override
    public void login(Context context, String wlbUIID, String channel,final Callback callback){
        // This form leaves notifyOnError false, so a failure reaches only the given Callback. The
        // helper's success hook still runs on success.
        login(context,wlbUIID,channel,new LoginCallBack(callback));
    }

    /**
     * Shared path for both public login methods. It returns silently, with no callback fired, when
     * the helper is missing, checkSDK() is false, context is null, or either id or channel is
     * empty.
     */
    private void login(Context context, String wlbUIID, String channel, LoginCallBack loginCallBack){
        if(appPlanetHelper == null) return;
        if(!appPlanetHelper.checkSDK()) return;

        if(context == null) return;

        if(!TextUtils.isEmpty(wlbUIID) && !TextUtils.isEmpty(channel)) {
            // Adds the "I=" prefix when absent, so "abc" becomes "I=abc" and "I=abc" is kept.
            // Because contains is used, a string with "I=" anywhere, such as "xI=y", is also left
            // unchanged.
            if (!wlbUIID.contains("I=")) {
                wlbUIID = "I=" + wlbUIID;
            }
            PlanetManager.getInstance().login(context, wlbUIID, channel, loginCallBack);
        }
    }

    /**
     * Passes SDK analytics events to the helper's onTJEvent, and SDK pause and resume to
     * StatisticsReporter.
     */
    public class StatisticsListener implements PlanetStatisticsListener{

        @Override
        public void onEvent(Context paramContext, String paramString) {
            if(!TextUtils.isEmpty(paramString) && appPlanetHelper != null) {
                appPlanetHelper.onTJEvent(paramString);
            }
        }

        @Override
        public void onEvent(Context paramContext, String paramString, Map<String, String> map) {

            // The map may be null. An event is then reported only when the map holds a non-empty
            // "appName".
            String appName = null;
            if(map != null) appName = map.get("appName");

            // With an appName the event is sent twice, prefixed first. For example, appName "mail"
            // and event "open" give "mail_open" and then "open". Without an appName nothing is
            // sent at all.
            if(!TextUtils.isEmpty(paramString) && !TextUtils.isEmpty(appName) && appPlanetHelper != null) {
                appPlanetHelper.onTJEvent(appName + "_" + paramString);
                appPlanetHelper.onTJEvent(paramString);
            }
        }

        @Override
        public void onPause(Context context) {
            // Pause and resume reach StatisticsReporter even when no helper is set.
            StatisticsReporter.onPause(context);
        }

        @Override
        public void onResume(Context context) {
            StatisticsReporter.onResume(context);
        }

    }

    public class CookieErrorListener implements PlanetCookieListener {

        @Override
        public void onError(int code, String msg) {
            if(CODE_COOKIE_ERROR == code) {
                if(appPlanetHelper != null) {
                    appPlanetHelper.onBrowserPlanetCookieListenerError();
                }
            }
        }
    }

    /**
     * Lets the SDK draw QR codes through the helper. It returns null when no helper is set.
     */
    private class QrcodeCallBack implements PlanetQrcodeCallBack {
        @Override
        public Bitmap getQrCodeBitmap(String content, int widthPixels, int heightPixels) {
            if(appPlanetHelper != null){
                return appPlanetHelper.createQRCode(content, widthPixels, heightPixels);
            }
            return null;
        }
    }

    /**
     * Each constructor sets only one field, so an instance either notifies the helper on error
     * (flag true) or calls a Callback, never both.
     */
    public class LoginCallBack implements PlanetCallBack<User> {

        Callback callback;
        boolean notifyOnError;

        public LoginCallBack(boolean notifyOnError){
            this.notifyOnError = notifyOnError;
        }

        public LoginCallBack(Callback callback){
            this.callback = callback;
        }

        @Override
        public void onSuccess(User result) {
            if(appPlanetHelper != null) {
                // The helper receives true only for a non-null user whose getUserState() is 1. A
                // null user counts as false.
                appPlanetHelper.onPlanetLoginCallBackSuccess(result != null && result.getUserState() == 1);
            }

            if(callback != null){
                callback.onSuccess();
            }
        }

        @Override
        public void onError(int what, String msg) {
            if (notifyOnError) {
                if (appPlanetHelper != null) {
                    appPlanetHelper.onPlanetLoginCallBackError();
                }
            }

            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Turns share-library events back into PlanetShareListener calls. WEIXIN and WEIXIN_CIRCLE map
     * to the matching PlanetShareType, and every other platform, QQ included, maps to TENCENT.
     */
    public class ShareListenerAdapter implements UMShareListener {

        /**
         * Held weakly so this adapter does not keep the SDK's listener reachable. Once the
         * listener is collected, its events are dropped.
         */
        WeakReference<PlanetShareListener> listenerRef;

        public ShareListenerAdapter(PlanetShareListener listener){
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            PlanetShareListener planetShareListener = listenerRef.get();
            PlanetShareType planetShareType = null;
            if(planetShareListener != null){
                // QR gives TENCENT, and so does a null or unlisted media, because the last
                // fallback is also TENCENT.
                planetShareType = SHARE_MEDIA.WEIXIN.equals(share_media) ? PlanetShareType.WEIXIN
                        : SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media) ? PlanetShareType.WEIXIN_CIRCLE
                        : SHARE_MEDIA.QQ.equals(share_media) ? PlanetShareType.TENCENT
                        : PlanetShareType.TENCENT;
                planetShareListener.onStart(planetShareType);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            PlanetShareListener planetShareListener = listenerRef.get();
            PlanetShareType planetShareType = null;
            if(planetShareListener != null){
                planetShareType = SHARE_MEDIA.WEIXIN.equals(share_media) ? PlanetShareType.WEIXIN
                        : SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media) ? PlanetShareType.WEIXIN_CIRCLE
                        : SHARE_MEDIA.QQ.equals(share_media) ? PlanetShareType.TENCENT
                        : PlanetShareType.TENCENT;
                planetShareListener.onResult(planetShareType);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            PlanetShareListener planetShareListener = listenerRef.get();
            PlanetShareType planetShareType = null;
            if(planetShareListener != null) {
                planetShareType = SHARE_MEDIA.WEIXIN.equals(share_media) ? PlanetShareType.WEIXIN
                        : SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media) ? PlanetShareType.WEIXIN_CIRCLE
                        : SHARE_MEDIA.QQ.equals(share_media) ? PlanetShareType.TENCENT
                        : PlanetShareType.TENCENT;
                planetShareListener.onError(planetShareType, throwable);
            }

            // The helper hears about share errors even when the weak listener is gone, and it
            // receives the raw SHARE_MEDIA, not the mapped type.
            if (appPlanetHelper != null) {
                appPlanetHelper.onPlanetQrcodeCallBackError(share_media);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            PlanetShareListener planetShareListener = listenerRef.get();
            PlanetShareType planetShareType = null;
            if(planetShareListener != null) {
                planetShareType = SHARE_MEDIA.WEIXIN.equals(share_media) ? PlanetShareType.WEIXIN
                        : SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media) ? PlanetShareType.WEIXIN_CIRCLE
                        : SHARE_MEDIA.QQ.equals(share_media) ? PlanetShareType.TENCENT
                        : PlanetShareType.TENCENT;
                planetShareListener.onCancel(planetShareType);
            }
        }
    }

    /**
     * 获取显示bitmap
     */
    public static Bitmap getBitmapFromFile(File imageFile){
        // A missing path, a non-file, a null argument (its exception is caught) or a failed decode
        // all yield null. The stream is closed in finally on every path that opened it.
        InputStream displayImageStream = null;
        try {
            if(imageFile.isFile()){
                displayImageStream = new FileInputStream(imageFile);
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                // Requests full 32-bit colour with alpha for the decoded bitmap.
                bmpFactoryOptions.inPreferredConfig= Bitmap.Config.ARGB_8888;
                return BitmapFactory.decodeStream(displayImageStream,null,bmpFactoryOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (displayImageStream != null) {
                try {
                    displayImageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * True only for a non-null activity that is not finishing and, from API 17 (JELLY_BEAN_MR1)
     * on, not destroyed. Below API 17 isDestroyed is not called.
     */
    public static boolean isActivityAvailable(Activity activity){
        return (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || activity.isDestroyed() == false));
    }

    private class ShareCallBack implements PlanetShareCallBack{

        @Override
        public void share(final Activity activity, final PlanetShareType planetShareType, final String title, final String desc, final String thumbImage, final String targetUrl, final PlanetShareListener planetShareListener) {
            // An unusable activity, a missing helper or an activity that is not a FragmentActivity
            // ends the request silently, without calling the share listener.
            if(!isActivityAvailable(activity))
                return;
            if (appPlanetHelper != null && activity instanceof FragmentActivity) {

                CommonPermissionSdkHelper.requestSharePermission((FragmentActivity) activity, new CommonPermissionSdkHelper.PermissionCallback() {
                    @Override
                    public void onPermissionSuccess() {
                        //标题, 描述, 小图, url, 分享和取消
                        String titleTmp = title == null ? "" : title;
                        // Null inputs become empty strings, so UMWeb, UMImage and the title
                        // comparison below always get non-null text.
                        String descTmp = desc == null ? "" : desc;
                        String thumbImageTmp = thumbImage == null ? "" : thumbImage;
                        String targetUrlTmp = targetUrl == null ? "" : targetUrl;

                        UMWeb web = new UMWeb(targetUrlTmp);
                        web.setTitle(titleTmp);//标题
                        web.setDescription(descTmp);//描述
                        UMImage image = new UMImage(CompatBrowser.getApplication(), thumbImageTmp);
                        web.setThumb(image);  //缩略图
                        web.setThumb(image);  //缩略图

                        // QQ is the default, so a null or unlisted share type is shared to QQ.
                        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                        if(PlanetShareType.WEIXIN.equals(planetShareType)){
                            platform = SHARE_MEDIA.WEIXIN;
                        } else if (PlanetShareType.WEIXIN_CIRCLE.equals(planetShareType)) {
                            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        } else if (PlanetShareType.TENCENT.equals(planetShareType)) {
                            platform = SHARE_MEDIA.QQ;
                        }
                        // Results come back through ShareListenerAdapter, which maps them to
                        // PlanetShareType for the SDK's listener.
                        ShareAction setCallback = new ShareAction(activity).setPlatform(platform)
                                .setCallback(new ShareListenerAdapter(planetShareListener));

                        // For WEIXIN_CIRCLE only, a title equal to the app's name resource is
                        // replaced by the helper's WeChat title. Other titles and platforms keep
                        // the given title.
                        if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                            if(TextUtils.equals(titleTmp, activity.getString(R.string.app_name))){
                                web.setTitle(appPlanetHelper.getShareTitleForWx());
                            }
                        }
                        // The web media is attached after any title change and just before share()
                        // starts the action.
                        setCallback.withMedia(web);
                        setCallback.share();
                    }

                    @Override
                    public void onPermissionFail() {

                    }
                });
            }
        }

        @Override
        public void sharePic(final Activity activity, final PlanetShareType planetShareType, final File image, final PlanetShareListener planetShareListener) {
            if(!isActivityAvailable(activity))
                return;
            // Unlike share, this path needs no helper, only a usable FragmentActivity.
            if (activity instanceof FragmentActivity) {
                CommonPermissionSdkHelper.requestSharePermission((FragmentActivity) activity, new CommonPermissionSdkHelper.PermissionCallback() {
                    @Override
                    public void onPermissionSuccess() {
                        // Nothing is shared unless image is an existing regular file and a share
                        // type is given. The inner UMImage variable shadows the File parameter
                        // from here on.
                        if(image != null && image.isFile() && planetShareType != null){
                            Bitmap displayImage = getBitmapFromFile(image);
                            UMImage image = null;
                            if(displayImage != null){
                                 image = new UMImage(CompatBrowser.getApplication(), displayImage);
                            }
                            // Same platform choice as share: QQ unless the type is WEIXIN or
                            // WEIXIN_CIRCLE.
                            SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                            if(PlanetShareType.WEIXIN.equals(planetShareType)){
                                platform = SHARE_MEDIA.WEIXIN;
                            } else if (PlanetShareType.WEIXIN_CIRCLE.equals(planetShareType)) {
                                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                            } else if (PlanetShareType.TENCENT.equals(planetShareType)) {
                                platform = SHARE_MEDIA.QQ;
                            }
                            new ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(new ShareListenerAdapter(planetShareListener)).share();
                        }
                    }

                    @Override
                    public void onPermissionFail() {

                    }
                });
            }
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Forwards activity results to UMShareAPI so the share library can finish its pending
            // share. This is skipped for a finishing or destroyed activity.
            if(isActivityAvailable(activity)){
                UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

}
