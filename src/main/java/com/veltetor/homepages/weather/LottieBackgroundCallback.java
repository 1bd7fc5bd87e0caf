package com.veltetor.homepages.weather;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Shows the home page's top background once its file is downloaded.
 */
public class LottieBackgroundCallback implements HomeWeatherBgManager.DownloadResCallback {
    private final WeakReference<LottieAnimationView> viewRef;

    public LottieBackgroundCallback(LottieAnimationView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onDownloadCompile(boolean succ, BackGroundData data, File file) {
        LottieAnimationView view = viewRef.get();
        if (succ && view != null) {
            HomeWeatherBgManager.getInstance().showBackground(view, HomeWeatherBgManager.MODE_SECOND, data);
        }
    }
}
