package com.veltetor.adhome;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltetor.base.util.ImageLoader;

/**
 * Shows a web page's picture ad in the container the page asked for.
 */
public class AdViewLoader {

    public static void showImage(Activity activity, ViewGroup container, String url) {
        showImage(activity, container, null, url, 0);
    }

    /**
     * With a close button, it appears switchInterval seconds after the picture.
     */
    public static void showImage(Activity activity, ViewGroup container, final View closeView, String url, int switchInterval) {
        if (activity == null || container == null) {
            return;
        }
        container.removeAllViews();
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.with(activity).load(url, imageView);
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, Math.max(switchInterval, 0) * 1000L);
        }
    }
}
