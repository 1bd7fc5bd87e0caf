package com.veltetor.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Chores around an activity's lifecycle: the soft keyboard, menus, and the input method's hold on
 * a destroyed activity.
 */
public class ActivityHelper {

    /** Registers the activity with the tracker of live activities. */
    public static void register(Activity activity) {
        ActivityTracker.getInstance().addActivity(activity);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Closes what lies over the activity's content: the keyboard and the menus. */
    public static void closeOverlays(Activity activity) {
        if (activity == null) {
            return;
        }
        hideSoftInput(activity);
        activity.closeOptionsMenu();
        activity.closeContextMenu();
    }

    /** After a rotation the keyboard's old position no longer fits: it is closed. */
    public static void handleOrientationChange(Activity activity) {
        hideSoftInput(activity);
    }

    /** When the activity goes to the background its overlays are closed. */
    public static void onSaveState(Activity activity) {
        closeOverlays(activity);
    }

    /**
     * Drops the views of the given activity that the input method manager still holds (it keeps
     * them after the activity is destroyed on Android 6 and before).
     */
    public static void releaseContext(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field is not there on this release
            }
        }
    }
}
