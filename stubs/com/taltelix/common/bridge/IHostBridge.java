// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common.bridge;

/** What the host hands the plugin to call back into it. */
public interface IHostBridge {
}
