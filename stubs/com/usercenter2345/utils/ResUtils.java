// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.utils;

import android.content.Context;
import android.text.TextUtils;

/** Looks a drawable up by name; -1 when there is none. */
public class ResUtils {

    public static int getResId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
