// Stand-in for the Umeng share SDK, which no registry serves: only the members the browser calls. No share target is installed here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Results of a share target's screen; none is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
