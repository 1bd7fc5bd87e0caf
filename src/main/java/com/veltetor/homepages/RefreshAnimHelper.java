package com.veltetor.homepages;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Turns the news panel's refresh icon while the news list loads.
 */
public class RefreshAnimHelper {
    private static final long ROUND_DURATION = 800L;

    public static void startRotate(Context context, View icon) {
        if (icon == null || context == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ROUND_DURATION);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);
    }

    /**
     * Lets the running turn finish, then stops.
     */
    public static void stopRotate(View icon) {
        if (icon == null) {
            return;
        }
        Animation animation = icon.getAnimation();
        if (animation != null) {
            animation.setRepeatCount(0);
        }
    }

    public static void resetRotate(View icon) {
        if (icon == null) {
            return;
        }
        icon.clearAnimation();
    }
}
