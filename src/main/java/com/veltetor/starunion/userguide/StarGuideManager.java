package com.veltetor.starunion.userguide;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.blog.www.guideview.Component;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide masks of the task center's guides: shows one over a view, and hands the back key
 * and the activity's pause to the guides that are up, which close.
 */
public class StarGuideManager {

    public interface OnGuildeKeyUpListener {
        boolean onKeyUpByStarGuilde(int action, KeyEvent event);

        void onPause();
    }

    private static final List<OnGuildeKeyUpListener> listeners = new ArrayList<>();

    public static void register(OnGuildeKeyUpListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(OnGuildeKeyUpListener listener) {
        listeners.remove(listener);
    }

    /** The latest guide up takes the key; true when one did. */
    public static boolean consumeKeyUp(int keyCode, KeyEvent event) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onKeyUpByStarGuilde(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public static void onPause() {
        for (OnGuildeKeyUpListener listener : new ArrayList<>(listeners)) {
            listener.onPause();
        }
    }

    /**
     * Masks the activity but for the target, with the component beside it; the old guide, if
     * any, closes first. The back key or the activity's pause closes it.
     */
    public static Guide showGuide(View target, Activity activity, Guide oldGuide, Component component) {
        if (target == null || activity == null || activity.isFinishing()) {
            return null;
        }
        if (oldGuide != null) {
            oldGuide.O000000o();
        }
        GuideBuilder builder = new GuideBuilder();
        builder.O000000o(target)
                .O000000o(150)
                .O00000oo(0)
                .O00000o0(false)
                .O00000Oo(false);
        builder.O000000o(component);
        final Guide guide = builder.O000000o();
        final OnGuildeKeyUpListener keyUpListener = new OnGuildeKeyUpListener() {
            @Override
            public boolean onKeyUpByStarGuilde(int action, KeyEvent event) {
                guide.O000000o();
                return true;
            }

            @Override
            public void onPause() {
                guide.O000000o();
            }
        };
        register(keyUpListener);
        guide.O000000o(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                unregister(keyUpListener);
            }
        });
        guide.O00000Oo(false);
        guide.O000000o(activity);
        return guide;
    }
}
