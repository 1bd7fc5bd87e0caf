// Stand-in for the APK parser library's intent filter entry (com.jaredrummler.apkparser, short names
// as its caller uses them).
package com.jaredrummler.apkparser.O00000o0;

import java.util.ArrayList;
import java.util.List;

public class O0000Oo0 {
    /** Actions. */
    public final List<String> O000000o = new ArrayList<>();
    /** Categories. */
    public final List<String> O00000Oo = new ArrayList<>();
    /** Data entries. */
    public final List<O000000o_2> O00000o0 = new ArrayList<>();

    /** One data entry of the filter. */
    public static class O000000o_2 {
        /** Scheme. */
        public String O000000o;
        /** Host. */
        public String O00000Oo;
        /** Port. */
        public String O00000o0;
    }
}
