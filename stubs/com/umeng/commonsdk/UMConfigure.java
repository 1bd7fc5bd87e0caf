// Stand-in for the Umeng analytics SDK, which no registry serves: only the members the browser calls. It records nothing remote.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }
}
