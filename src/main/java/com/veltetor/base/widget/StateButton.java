package com.veltetor.base.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose background colour and outline colour follow its state: normal, pressed, disabled.
 * No outline is drawn for a state whose outline colour is unset.
 */
public class StateButton extends Button {

    private int mNormalColor;
    private int mPressedColor;
    private int mUnableColor;
    private int mNormalStrokeColor;
    private int mPressedStrokeColor;
    private int mUnableStrokeColor;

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

    public void setNormalStrokeColor(int color) {
        mNormalStrokeColor = color;
        updateBackground();
    }

    public void setPressedStrokeColor(int color) {
        mPressedStrokeColor = color;
        updateBackground();
    }

    public void setUnableStrokeColor(int color) {
        mUnableStrokeColor = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, stateDrawable(mUnableColor, mUnableStrokeColor));
        states.addState(new int[]{android.R.attr.state_pressed}, stateDrawable(mPressedColor, mPressedStrokeColor));
        states.addState(new int[]{}, stateDrawable(mNormalColor, mNormalStrokeColor));
        setBackground(states);
    }

    private GradientDrawable stateDrawable(int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (strokeColor != 0) {
            drawable.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), strokeColor);
        }
        return drawable;
    }
}
