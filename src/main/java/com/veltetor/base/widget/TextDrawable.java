package com.veltetor.base.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;
import java.util.Locale;

/**
 * A coloured round rectangle with a short text (a site's first letter) in its middle.
 * Made with {@code builder().beginConfig()...endConfig().buildRoundRect(text, color, radius)}.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;
    private final int mFontSize;

    private TextDrawable(Builder builder, String text, int color, float radius) {
        super(new RoundRectShape(radii(radius), null, null));
        getPaint().setColor(color);
        mText = builder.toUpperCase ? text.toUpperCase(Locale.getDefault()) : text;
        mFontSize = builder.fontSize;
        mTextPaint.setColor(builder.textColor);
        mTextPaint.setTypeface(builder.font);
        mTextPaint.setFakeBoldText(builder.bold);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static float[] radii(float radius) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        return radii;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        int size = mFontSize > 0 ? mFontSize : Math.min(r.width(), r.height()) / 2;
        mTextPaint.setTextSize(size);
        float y = r.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, r.centerX(), y, mTextPaint);
    }

    public static class Builder {
        private Typeface font = Typeface.DEFAULT;
        private int fontSize = -1;
        private int textColor = Color.WHITE;
        private boolean bold;
        private boolean toUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder bold() {
            this.bold = true;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
