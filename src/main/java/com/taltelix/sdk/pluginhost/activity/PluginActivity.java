/*
 * Host activity that forwards its lifecycle to a plugin's IActivityBridge. attachBaseContext swaps
 * in the context of the plugin bound to this class. onCreate reads the target plugin class from
 * the intent, obtains its activity bridge from the plugin's bridge and attaches this activity to
 * it; each later callback is forwarded to the bridge after the framework's own handling. Without a
 * bridge the activity finishes at the end of onCreate.
 */
package com.taltelix.sdk.pluginhost.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.taltelix.common.bean.PluginContext;
import com.taltelix.common.bridge.IActivityBridge;
import com.taltelix.common.bridge.IPluginBridge;
import com.taltelix.sdk.pluginhost.PluginHost;
import com.taltelix.sdk.pluginhost.PluginInfo;

public class PluginActivity extends FragmentActivity {

    protected PluginInfo plugin = null;
    /**
     * Plugin activity class name from the "target_component_class" extra; subclasses use it as the
     * registry key, and it stays null if the extra is missing.
     */
    protected String targetClass = null;

    protected IActivityBridge activityBridge = null;

    /**
     * Each missing link, whether no plugin, no plugin bridge or no activity bridge for the class,
     * leaves activityBridge null, which onCreate treats as failure.
     */
    private void attachActivityBridge(String className) {
        if (plugin == null) {
            return;
        }
        IPluginBridge bridge = plugin.getBridge();
        if (bridge == null) {
            return;
        }
        activityBridge = bridge.getActivityBridge(className);
        if (activityBridge == null) {
            return;
        }
        activityBridge.attach(this);
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Runs before onCreate, so plugin is set from the runtime class's binding before the
        // bridge lookup needs it; with no binding or no plugin context the system's context is
        // kept.
        String pluginName = PluginHost.getBindPluginForClass(getClass());
        if (!TextUtils.isEmpty(pluginName)) {
            plugin = PluginHost.getPlugin(pluginName);
        }
        if (plugin != null && plugin.context != null) {
            baseContext = plugin.context;
        }
        super.attachBaseContext(baseContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityBridge != null) {
            activityBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// If the framework's onCreate throws, finish is requested but the rest of onCreate still
    	// runs.
    	try {
    		super.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to SCREEN_ORIENTATION_UNSPECIFIED when the extra is absent, and is applied
            // only when it differs from the current request.
            int screenOrientation = intent.getIntExtra("extra_target_orientation",
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (screenOrientation != getRequestedOrientation()) {
                setRequestedOrientation(screenOrientation);
            }
            targetClass = intent.getStringExtra("target_component_class");
            attachActivityBridge(targetClass);
        }
        if (activityBridge != null) {
            activityBridge.onCreate(savedInstanceState);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityBridge != null) {
            activityBridge.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (activityBridge != null) {
            activityBridge.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (activityBridge != null) {
            activityBridge.onPause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (activityBridge != null) {
            activityBridge.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (activityBridge != null) {
            activityBridge.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activityBridge != null) {
            activityBridge.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (activityBridge != null) {
            activityBridge.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (activityBridge != null) {
            activityBridge.onStop();
        }
    }

}
