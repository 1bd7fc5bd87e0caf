// Stand-in for the Tinker hot-fix helper, which no registry serves: only the members the browser calls. No patch is ever loaded here.
package com.tinker;

public class TinkerHelper {

    /** A patch would be applied once the last activity is gone; there is none. */
    public static void onActivityDestroy() {
    }
}
