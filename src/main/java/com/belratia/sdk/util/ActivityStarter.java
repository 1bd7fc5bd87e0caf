package com.belratia.sdk.util;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {

    public interface StartCallback {
        void onSuccess();
        void onFailure(Throwable  t);
    }

    /**
     * Starts the activity and reports the outcome to the callback; does nothing
     * when the context or the intent is null.
     */
    public static void startActivitySafely(Context context, Intent intent, StartCallback callback) {
        try {
            if (context == null || intent == null)
                return;
            context.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(t);
            }
        }
    }
}
