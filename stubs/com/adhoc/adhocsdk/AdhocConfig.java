// Stand-in for the Adhoc A/B-test SDK, which no registry serves: only the members the browser calls. It records nothing remote.
package com.adhoc.adhocsdk;

import java.util.HashMap;
import java.util.Map;

/** Settings of the A/B-test SDK, built in a chain. */
public class AdhocConfig {

    String appKey;
    final Map<String, String> customAttributes = new HashMap<>();

    public static AdhocConfig defaultConfig() {
        return new AdhocConfig();
    }

    public AdhocConfig appKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdhocConfig addCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return this;
    }

    public AdhocConfig enableDebugAssist(boolean enable) {
        return this;
    }

    public AdhocConfig supportMultiProcess() {
        return this;
    }

    public AdhocConfig reportImmediately() {
        return this;
    }
}
