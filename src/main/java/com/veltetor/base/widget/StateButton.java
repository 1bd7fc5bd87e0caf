package com.veltetor.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose background colour follows its state: normal, pressed, disabled.
 */
public class StateButton extends Button {

    private int mNormalColor;
    private int mPressedColor;
    private int mUnableColor;

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalBackgroundColor(int color) {
        mNormalColor = color;
        updateBackground();
    }

    public void setPressedBackgroundColor(int color) {
        mPressedColor = color;
        updateBackground();
    }

    public void setUnableBackgroundColor(int color) {
        mUnableColor = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(mUnableColor));
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mPressedColor));
        states.addState(new int[]{}, new ColorDrawable(mNormalColor));
        setBackground(states);
    }
}
