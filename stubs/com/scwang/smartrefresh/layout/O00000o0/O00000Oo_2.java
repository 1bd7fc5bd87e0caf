// Stand-in for the old SmartRefreshLayout's density helper under its shrunk name, which
// AdAnimations calls: dp to pixels, as DensityUtil does.
package com.scwang.smartrefresh.layout.O00000o0;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class O00000Oo_2 {
    public static float O00000o0(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
