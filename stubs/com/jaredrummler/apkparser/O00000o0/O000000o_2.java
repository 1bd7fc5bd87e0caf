// Stand-in for the APK parser library's receiver entry (com.jaredrummler.apkparser, short names as
// its caller uses them).
package com.jaredrummler.apkparser.O00000o0;

import java.util.ArrayList;
import java.util.List;

public class O000000o_2 {
    /** The receiver's full class name. */
    public String O000000o;
    /** Its intent filters. */
    public final List<O0000Oo0> O00000o = new ArrayList<>();
}
