// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common;

import android.graphics.Bitmap;

/** Draws QR codes for the plugin. */
public interface PlanetQrcodeCallBack {

    Bitmap getQrCodeBitmap(String content, int widthPixels, int heightPixels);
}
