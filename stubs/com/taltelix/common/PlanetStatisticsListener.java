// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common;

import android.content.Context;

import java.util.Map;

/** Takes the plugin SDK's statistics events. */
public interface PlanetStatisticsListener {

    void onEvent(Context context, String event);

    void onEvent(Context context, String event, Map<String, String> values);

    void onPause(Context context);

    void onResume(Context context);
}
