// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common;

/** Answer of a call to the plugin: a result or an error. */
public interface PlanetCallBack<T> {

    void onSuccess(T result);

    void onError(int code, String message);
}
