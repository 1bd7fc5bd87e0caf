package com.veltetor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The settings' on/off switch.
 */
public class SwitchButton extends Switch {

    private int mAnimationDuration = -1;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How long the thumb takes to slide, in ms; 0 makes setChecked jump without animation. */
    public void setAnimationDuration(int durationMs) {
        mAnimationDuration = durationMs;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (mAnimationDuration == 0) {
            jumpDrawablesToCurrentState();
        }
    }
}
