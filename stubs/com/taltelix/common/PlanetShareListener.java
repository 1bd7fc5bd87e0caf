// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common;

/** Progress of a share the plugin asked for. */
public interface PlanetShareListener {

    void onStart(PlanetShareType type);

    void onResult(PlanetShareType type);

    void onError(PlanetShareType type, Throwable throwable);

    void onCancel(PlanetShareType type);
}
