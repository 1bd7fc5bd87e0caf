/*
 * Frees the framework's preloaded drawable cache when the system signals memory pressure. As a
 * ComponentCallbacks2, it lets onLowMemory and the listed onTrimMemory levels call
 * clearDrawableCache. That method reaches the static sPreloadedDrawables field by reflection and
 * empties each LongSparseArray the field holds.
 */
package com.veltetor.memory;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LongSparseArray;

import com.veltetor.compats.CompatBrowser;

import java.lang.reflect.Field;

public class MemoryTrimCallback implements ComponentCallbacks2 {

    public MemoryTrimCallback() {
    }

    /**
     * 清理加载过的drawable 缓存
     */
    private void clearPreloadedDrawables() {

        //清理Drawable 缓存
        Resources resources = CompatBrowser.getApplication().getResources();
        Field field;
        try {

            // 获取sPreloadedDrawables字段
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                field = Class.forName("android.content.res.ResourcesImpl").getDeclaredField("sPreloadedDrawables");
            } else {
                field = Resources.class.getDeclaredField("sPreloadedDrawables");
            }
            field.setAccessible(true);
            //清除缓存的drawable
            for (LongSparseArray<Drawable.ConstantState> cacheEntry : (LongSparseArray<Drawable.ConstantState>[]) field.get(resources)) {
                // android.util.LongSparseArray.clear needs API 16, hence the check inside the
                // loop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cacheEntry.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除drawable 缓存
     */
    public void clearDrawableCache() {
        clearPreloadedDrawables();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
    @Override
    public void onLowMemory() {
        clearDrawableCache();
    }
    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                clearDrawableCache();
                break;
            // Any other level, such as TRIM_MEMORY_UI_HIDDEN, leaves the cache alone.
            default:
                break;
        }
    }
}
