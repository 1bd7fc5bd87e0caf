// Stand-in for the mini-video player SDK, which no registry serves: only the members the browser calls. Its player screens are not rebuilt.
package com.mobile2345.minivideoplayer;

import android.content.Context;

public class MiniVideoSDK {

    private static final MiniVideoSDK INSTANCE = new MiniVideoSDK();

    public static MiniVideoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean mainProcess) {
    }
}
