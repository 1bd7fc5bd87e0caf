package com.veltetor.base.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resource reads through a context.
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static String formatString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static String getFormattedString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimenPixelSize(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    public static int getDimenPx(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    public static int getDimenPixel(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    public static int getDimensionPixelOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static int getDimenOffsetPx(Context context, int resId) {
        return getDimensionPixelOffset(context, resId);
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    public static int getInt(Context context, int resId) {
        return getInteger(context, resId);
    }

    public static Configuration getConfiguration(Context context) {
        return context.getResources().getConfiguration();
    }
}
