/*
 * Holds one loaded plugin's identity, class loader, resources and context, and relays host
 * broadcasts to the plugin's receivers. registerReceivers registers one shared dispatchReceiver on
 * the application once per filter of each receiver. When a broadcast arrives, dispatchReceiver
 * passes it to each plugin receiver that has a filter matching the action, handing over the
 * plugin's context. getBridge lazily loads and caches the plugin's bridge implementation through
 * the plugin's class loader.
 */
package com.taltelix.sdk.pluginhost;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.taltelix.common.bean.PluginContext;
import com.taltelix.common.bridge.IPluginBridge;
import com.taltelix.sdk.PlanetManager;
import com.taltelix.sdk.report.ErrorReporter;

import dalvik.system.DexClassLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class PluginInfo {
    public String path;
    public String packageName;
    public String pluginId;
    public DexClassLoader loader;
    public Resources resources;
    public int versionCode;
    public String versionName;
    public String channel;
    public PluginContext context;
    public ActivityInfo[] activities;
    /**
     * Read by registerReceivers and by dispatchReceiver on every broadcast; entries whose receiver
     * is null are skipped in both.
     */
    public ArrayList<ReceiverInfo> receivers = new ArrayList<>();

    public IPluginBridge bridge;

    public static class ReceiverInfo {
        public BroadcastReceiver receiver;
        public ArrayList<IntentFilter> filters = new ArrayList<>();
    }

    public void registerReceivers(Application app) {
        if (receivers == null || receivers.size() == 0) {
            return;
        }
        for (ReceiverInfo info : receivers) {
            if (info.receiver == null) {
                continue;
            }
            // The plugin's own receiver is not registered with the system; only dispatchReceiver
            // is, once for this filter.
            for (IntentFilter flt : info.filters) {
                app.registerReceiver(dispatchReceiver, flt);
            }
        }
    }

    /**
     * All four strings must be non-empty and versionCode at least 1; channel, loader, resources
     * and context are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(path)
                && !TextUtils.isEmpty(packageName)
                && !TextUtils.isEmpty(pluginId)
                && !TextUtils.isEmpty(versionName)
                && versionCode > 0;
    }

    // Forwards host broadcasts to the plugin receivers whose filters match the action
    BroadcastReceiver dispatchReceiver = new BroadcastReceiver() {
        // Because of the break, a receiver is called at most once per dispatch even if several of
        // its filters list the action; a broadcast with no action, or arriving while context is
        // null, is dropped.
        void dispatch(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (PluginInfo.this.context == null) {
                return;
            }
            for (ReceiverInfo info : receivers) {
                if (info.receiver == null) {
                    continue;
                }
                for (IntentFilter flt : info.filters) {
                    if (flt.hasAction(action)) {
                        // The plugin receiver gets the plugin's context, not the one the system
                        // delivered.
                        info.receiver.onReceive(PluginInfo.this.context, intent);
                        break;
                    }
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (receivers.size() == 0) {
                return;
            }
            dispatch(context, intent);
        }
    };

    public IPluginBridge getBridge() {
        // A failed load leaves bridge null, so the next call tries and reports again; any
        // Throwable, including one from a null loader, is caught and null is returned.
        if (this.bridge == null) {
            try {
                Class<?> cls = loader.loadClass("com.taltelix.plugin.pluginbridge.PluginBridgeImpl");
                this.bridge = (IPluginBridge) cls.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(PlanetManager.getInstance().getHostApplication(), e);
            }
        }
        return this.bridge;
    }

    @Override
    public String toString() {
        return "PluginInfo{" +
                "path='" + path + '\'' +
                ", loader=" + loader +
                ", resources=" + resources +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", channel='" + channel + '\'' +
                ", activitys=" + Arrays.toString(activities) +
                ", receivers=" + receivers +
                '}';
    }

}
