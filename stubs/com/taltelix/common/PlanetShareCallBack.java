// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

/** Shares for the plugin through the host's share SDK. */
public interface PlanetShareCallBack {

    void share(Activity activity, PlanetShareType type, String title, String desc, String thumbImage,
            String targetUrl, PlanetShareListener listener);

    void sharePic(Activity activity, PlanetShareType type, File image, PlanetShareListener listener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
