// Stand-in for the Adhoc A/B-test SDK, which no registry serves: only the members the browser calls. It records nothing remote.
package com.adhoc.adhocsdk;

import android.content.Context;

public class AdhocTracker {

    private static volatile AdhocConfig config;

    public static void init(Context context, AdhocConfig adhocConfig) {
        config = adhocConfig;
    }
}
