package com.veltetor.compats.planetsdk;

import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What the browser gives the planet plugin's manager: its ids and the answers to the plugin's
 * callbacks.
 */
public interface IAppPlanetHelper {

    String getWlbUUid();

    void onTJEvent(String eventSign);

    /** Whether the plugin may be used at all. */
    boolean checkSDK();

    String getAppChannel();

    void onPlanetLoginCallBackSuccess(boolean isSuccess);

    void onPlanetLoginCallBackError();

    void onBrowserPlanetCookieListenerError();

    void onPlanetQrcodeCallBackError(SHARE_MEDIA media);

    String getShareTitleForWx();

    Bitmap createQRCode(String content, int widthPix, int heightPix);

    void onPlanetSDKInitCallbackSuccess();

    void onPlanetSDKInitCallbackfail();
}
