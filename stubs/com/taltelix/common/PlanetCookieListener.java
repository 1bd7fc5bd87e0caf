// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common;

/** Told when the plugin's login cookie fails. */
public interface PlanetCookieListener {

    void onError(int code, String message);
}
