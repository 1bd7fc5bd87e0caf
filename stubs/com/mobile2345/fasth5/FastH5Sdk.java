// Stand-in for the fast-H5 (offline page package) SDK, which no registry serves: only the members the browser calls. It holds no page packages, so every page loads from the network.
package com.mobile2345.fasth5;

import android.content.Context;

public class FastH5Sdk {

    private static volatile FastH5Config config;

    public static void init(Context context, FastH5Config fastH5Config) {
        config = fastH5Config;
    }
}
