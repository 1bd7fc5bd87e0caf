// Stand-in for the APK parser library's manifest summary (com.jaredrummler.apkparser, short names as
// its caller uses them): the receivers that the manifest declares.
package com.jaredrummler.apkparser.O00000o0;

import java.util.ArrayList;
import java.util.List;

public class O00000Oo_2 {
    /** The receivers. */
    public final List<O000000o_2> O00000Oo = new ArrayList<>();
}
