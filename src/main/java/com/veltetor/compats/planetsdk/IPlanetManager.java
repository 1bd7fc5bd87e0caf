package com.veltetor.compats.planetsdk;

import android.app.Application;
import android.content.Context;

import com.veltetor.base.structure.Callback;

/**
 * The planet plugin's manager as the browser calls it (planetsdk.PlanetSDKManager, or a
 * do-nothing one where the plugin is not used).
 */
public interface IPlanetManager {

    void init(Application application);

    void setAppPlanetHelper(IAppPlanetHelper appPlanetHelper);

    void initMobileAds(Context applicationContext, String uid);

    void initPlanerLogin(Application application, String loginCookie, String phoneNum);

    void logout();

    boolean isLogin();

    void login(Context context, String token, String phoneNum, boolean isClick);

    void login(Context context, String token, String phoneNum, Callback loginCallback);

    void getTaskList(Context context, PlanetCallBackCompat callback);

    void loadSDKDeeplink(Context context, String deepLink);
}
