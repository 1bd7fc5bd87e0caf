package com.veltetor.uimatrix;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.veltetor.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * Tints every screen of the app through a colour matrix: the eye-safe mode's warm filter, and a
 * matrix the server may send (NavTabsBean.matrixBean). A listener may keep a view out, such as a
 * camera preview.
 */
public class ColorMartrixManager implements Application.ActivityLifecycleCallbacks {
    private static final String PREF_EYE_SAFE = "eye_safe_enabled";
    /** Lowers blue and a little green: a warm, yellowish picture. */
    private static final float[] EYE_SAFE = {
            1f, 0, 0, 0, 0,
            0, 0.92f, 0, 0, 0,
            0, 0, 0.72f, 0, 0,
            0, 0, 0, 1f, 0};

    private static volatile ColorMartrixManager instance;

    private final List<MartrialInterceptListener> interceptListeners = new ArrayList<>();
    private final List<Activity> resumed = new ArrayList<>();
    private boolean initialized;
    private boolean eyeSafe;
    private float[] serverMatrix;

    public interface MartrialInterceptListener {
        /** True keeps the view out of the tint. */
        boolean onMartrialIntercept(View view);
    }

    /** The matrix the server sends: 20 values, row by row, as ColorMatrix takes them. */
    public static class MatrixBean {
        public float[] matrix;
    }

    public static ColorMartrixManager getInstance() {
        if (instance == null) {
            synchronized (ColorMartrixManager.class) {
                if (instance == null) {
                    instance = new ColorMartrixManager();
                }
            }
        }
        return instance;
    }

    /** Reads the eye-safe setting and starts tinting each screen the app opens. */
    public synchronized void init() {
        Application app = CompatBrowser.getApplication();
        if (initialized || app == null) {
            return;
        }
        initialized = true;
        eyeSafe = PreferenceManager.getDefaultSharedPreferences(app).getBoolean(PREF_EYE_SAFE, false);
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isEyeSafeEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getBoolean(PREF_EYE_SAFE, false);
    }

    public void setEyeSafeEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).edit()
                .putBoolean(PREF_EYE_SAFE, enabled).apply();
        eyeSafe = enabled;
        applyToResumed();
    }

    public void updateMatrix(MatrixBean bean) {
        serverMatrix = bean != null && bean.matrix != null && bean.matrix.length == 20 ? bean.matrix : null;
        applyToResumed();
    }

    public void addInterceptListener(MartrialInterceptListener listener) {
        if (listener != null && !interceptListeners.contains(listener)) {
            interceptListeners.add(listener);
        }
    }

    public void removeInterceptListener(MartrialInterceptListener listener) {
        interceptListeners.remove(listener);
    }

    /** The tint now in force, or null for none. */
    ColorMatrix currentMatrix() {
        if (!eyeSafe && serverMatrix == null) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        if (serverMatrix != null) {
            matrix.set(serverMatrix);
        }
        if (eyeSafe) {
            matrix.postConcat(new ColorMatrix(EYE_SAFE));
        }
        return matrix;
    }

    private void apply(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        for (MartrialInterceptListener listener : new ArrayList<>(interceptListeners)) {
            if (listener.onMartrialIntercept(decor)) {
                return;
            }
        }
        ColorMatrix matrix = currentMatrix();
        if (matrix == null) {
            decor.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            decor.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    private void applyToResumed() {
        for (final Activity activity : new ArrayList<>(resumed)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    apply(activity);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!resumed.contains(activity)) {
            resumed.add(activity);
        }
        apply(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
