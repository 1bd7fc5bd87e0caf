package com.veltetor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row of items (the bottom bar) that shows a ripple spreading from where it is touched.
 */
public class RippleView extends LinearLayout {

    private static final long DURATION_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX;
    private float mY;
    private long mStart = -1;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setColor(0x22000000);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mX = ev.getX();
            mY = ev.getY();
            mStart = System.currentTimeMillis();
            invalidate();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mStart < 0) {
            return;
        }
        float progress = (System.currentTimeMillis() - mStart) / (float) DURATION_MS;
        if (progress >= 1f) {
            mStart = -1;
            return;
        }
        canvas.drawCircle(mX, mY, progress * Math.max(getWidth(), getHeight()), mPaint);
        postInvalidateOnAnimation();
    }
}
