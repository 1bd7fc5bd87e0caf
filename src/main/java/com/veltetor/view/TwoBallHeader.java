package com.veltetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pull-to-refresh header of the app's web pages: two balls that circle round each other
 * while it shows.
 */
public class TwoBallHeader extends View {
    private static final long PERIOD_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public TwoBallHeader(Context context) {
        super(context);
        radius = context.getResources().getDisplayMetrics().density * 5;
        paint.setColor(0xFF3A8CFF);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().density * 56)));
    }

    /** The header's background, as the page asks for. */
    public void setColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        float offset = (float) Math.cos(phase * 2 * Math.PI) * radius * 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx - offset, cy, radius, paint);
        canvas.drawCircle(cx + offset, cy, radius, paint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
