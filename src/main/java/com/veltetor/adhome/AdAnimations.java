/*
 * Runs two mirrored 500 ms animations on a view. One dims it from full to 30% opacity while
 * sliding it horizontally, and the other restores full opacity with the same kind of slide. Both
 * offsets pass through O00000Oo_2.O00000o0 before use.
 */
package com.veltetor.adhome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AdAnimations {

    /**
     * Fade and slide share one AnimatorSet started with playTogether, so they begin and end
     * together. The view is left at alpha 0.3, at the converted toDp offset.
     */
    public static void fadeOutAndShift(View view, float fromDp, float toDp) {
        float fromXDelta = com.scwang.smartrefresh.layout.O00000o0.O00000Oo_2.O00000o0(fromDp);
        float toXDelta = com.scwang.smartrefresh.layout.O00000o0.O00000Oo_2.O00000o0(toDp);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0.3f).setDuration(500),
                ObjectAnimator.ofFloat(view, "translationX", fromXDelta, toXDelta).setDuration(500)

        );
        animatorSet.start();
    }

    /**
     * Calling this with fromDp and toDp swapped reverses fadeOutAndShift and brings the view back
     * to full opacity.
     */
    public static void fadeInAndShift(View view, float fromDp, float toDp) {
        float fromXDelta = com.scwang.smartrefresh.layout.O00000o0.O00000Oo_2.O00000o0(fromDp);
        float toXDelta = com.scwang.smartrefresh.layout.O00000o0.O00000Oo_2.O00000o0(toDp);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1).setDuration(500),
                ObjectAnimator.ofFloat(view, "translationX", fromXDelta, toXDelta).setDuration(500)

        );
        animatorSet.start();
    }

}
