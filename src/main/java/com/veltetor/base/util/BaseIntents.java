package com.veltetor.base.util;

import android.content.Context;
import android.content.Intent;

public class BaseIntents {

    /** Starts the service; false when the system refuses (e.g. the app is in the background). */
    public static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
