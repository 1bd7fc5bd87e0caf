/*
 * Mirrors the platform's secure setting of allowed geolocation origins into WebView's
 * GeolocationPermissions store. register() attaches a ContentObserver to that setting and runs a
 * first sync, and each change notification schedules syncTask on BackgroundExecutor. syncTask
 * compares the current setting string with the one saved in the browser's SharedPreferences at the
 * previous sync, stores the new string, then parses both into sets. It revokes origins that were
 * dropped and allows origins that were added. unregister() detaches the same observer instance
 * that register() attached.
 */
package com.veltetor.webframe;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.veltetor.base.executor.BackgroundExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 * Background class that listens for changes to the system allowed geolocation origins.
 */
public class SystemAllowGeolocationOrigins {
    /**
     * Preference key holding the raw setting string seen at the previous sync; that string is the
     * baseline the deltas are computed from.
     */
    private static final String LAST_READ_ORIGINS_KEY = "last_read_allow_geolocation_origins";

    /**
     * Application context, so the long-lived observer does not keep an Activity alive.
     */
    private final Context context;

    /**
     * Single observer instance, so unregister() removes exactly the object register() added.
     */
    private final SettingsObserver observer;

    public SystemAllowGeolocationOrigins(Context context) {
        this.context = context.getApplicationContext();

        observer = new SettingsObserver();
    }

    private String getAllowedOrigins() {
        String origins = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS);
        // A missing setting is treated as having no origins, so parseOrigins yields an empty set
        // and every previously read origin becomes a revoke candidate.
        return origins == null ? "" : origins;
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private class SettingsObserver extends ContentObserver {

        SettingsObserver() {
            // The no-argument Handler binds to the constructing thread's Looper, so that thread
            // must have one; onChange only hands the work off to the background executor.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            scheduleSync();
        }

    }

    /**
     * Splits on single spaces and skips empty tokens, so "a  b" with two spaces yields {a, b};
     * duplicates collapse because the result is a set.
     */
    private static HashSet<String> parseOrigins(String origins) {
        HashSet<String> parsedOrigins = new HashSet<String>();
        if (!TextUtils.isEmpty(origins)) {
            for (String origin : origins.split(" ")) {
                if (!TextUtils.isEmpty(origin)) {
                    parsedOrigins.add(origin);
                }
            }
        }
        return parsedOrigins;
    }

    void scheduleSync(){
        BackgroundExecutor.execute(syncTask);
    }
    
    private Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            String systemAllowedOriginsStr = getAllowedOrigins();
            SharedPreferences prefs = BrowserSettings.getInstance().getPreferences();
            String lastReadOriginStr = prefs.getString(LAST_READ_ORIGINS_KEY,"");
            // An unchanged string means there is nothing to apply, so repeated notifications do no
            // permission work.
            if (TextUtils.equals(lastReadOriginStr, systemAllowedOriginsStr)) {
                return;
            } else {
                // The new baseline is saved before the deltas are applied; apply() writes
                // asynchronously.
                prefs.edit().putString(LAST_READ_ORIGINS_KEY,systemAllowedOriginsStr).apply();
            }
            
            HashSet<String> lastReadOrigins = parseOrigins(lastReadOriginStr);
            HashSet<String> systemAllowedOrigins = parseOrigins(systemAllowedOriginsStr);
            // Treat the system setting as canonical; apply any deltas to Webview's database
            Set<String> toAdd = difference(systemAllowedOrigins, lastReadOrigins);
            // Example: with a previous value of "a b" and a current value of "b c", toAdd is {c}
            // and toRemove is {a}.
            Set<String> toRemove = difference(lastReadOrigins, systemAllowedOrigins);
            revokeOrigins(toRemove);
            allowOrigins(toAdd);
        }
    };
    
    /**
     * Returns the elements of first that are absent from second; a null argument gives an empty
     * set instead of null.
     */
    private <A> Set<A> difference(Set<A> first, Set<A> second) {
        if (first == null || second == null) {
            return new HashSet<A>();
        }

        Set<A> result = new HashSet<A>(first.size());
        for (A elem : first) {
            if (!second.contains(elem)) {
                result.add(elem);
            }
        }
        return result;
    }

    private void allowOrigins(Set<String> origins) {
        GeolocationPermissions geoIntance = null;
        // If getInstance throws AndroidRuntimeException, the error is logged and no origin is
        // granted in this sync.
        try {
            geoIntance = GeolocationPermissions.getInstance();
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
            geoIntance = null;
        }
        if(geoIntance == null){
            return;
        }
        for (String origin : origins) {
            geoIntance.allow(origin);
        }
    }

    private void revokeOrigins(Set<String> origins) {
        GeolocationPermissions geoIntance = null;
        try {
            geoIntance = GeolocationPermissions.getInstance();
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
            geoIntance = null;
        }
        if(geoIntance == null){
            return;
        }
        for (final String origin : origins) {
            // getAllowed answers asynchronously. clear runs only for origins that WebView
            // currently allows, so origins it has no entry for are left untouched.
            geoIntance.getAllowed(origin, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean allowed) {
                    if (allowed != null && allowed) {
                        GeolocationPermissions.getInstance().clear(origin);
                    }
                    // If either !hasEntry or !allowed, then we can ignore it.
                }
            });
        }
    }

    public void register() {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            try {
                // Passing false watches only this exact setting URI. A registration failure is
                // logged, and the initial sync below still runs.
                contentResolver.registerContentObserver(
                        Settings.Secure.getUriFor(Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS), false,
                        observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The first sync catches changes made while no observer was registered.
        scheduleSync();
    }
}
