// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api.config;

import android.content.Context;

import com.belratia.sdk.api.TTObNative;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

/** The entry of the ad SDK: its settings, and the loaders it makes. */
public interface TTObManager {

    TTObManager setAppId(String appId);

    TTObManager setName(String name);

    TTObManager setPaid(boolean paid);

    TTObManager setKeywords(String keywords);

    TTObManager setData(String data);

    TTObManager setTitleBarTheme(int titleBarTheme);

    TTObManager setAllowShowNotifiFromSDK(boolean allow);

    TTObManager setAllowLandingPageShowWhenScreenLock(boolean allow);

    TTObManager isUseTextureView(boolean useTextureView);

    TTObManager setNeedClearTaskReset(String[] names);

    TTObManager openDebugMode();

    String getSDKVersion();

    TTObManager setDirectDownloadNetworkType(int... networkTypes);

    TTObManager setCustomController(TTCustomController controller);

    TTObNative createObNative(Context context);

    void requestPermissionIfNecessary(Context context);

    boolean onlyVerityPlayable(String landPageUrl, int dynamicShow, String appIcon);

    boolean tryShowInstallDialogWhenExit(Context context, ExitInstallListener listener);
}
