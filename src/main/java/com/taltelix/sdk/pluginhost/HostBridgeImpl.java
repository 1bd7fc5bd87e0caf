package com.taltelix.sdk.pluginhost;

import com.taltelix.common.bridge.IHostBridge;

/** What the loader hands a plugin to call back into the host. */
public class HostBridgeImpl implements IHostBridge {
}
