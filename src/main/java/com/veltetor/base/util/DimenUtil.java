package com.veltetor.base.util;

import android.content.Context;

public class DimenUtil {

    public static int getDimenPixelSize(Context context, int resId) {
        return ResourceUtils.getDimensionPixelSize(context, resId);
    }

    public static int getDimenPixelOffset(Context context, int resId) {
        return ResourceUtils.getDimensionPixelOffset(context, resId);
    }
}
