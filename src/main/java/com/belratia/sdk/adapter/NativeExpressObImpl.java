package com.belratia.sdk.adapter;

import com.bytedance.sdk.openadsdk.ah;
import com.belratia.sdk.api.TTNativeExpressOb;

/** Adapts an ah native express ad to TTNativeExpressOb. */
public class NativeExpressObImpl implements TTNativeExpressOb {
    final ah expressAd;

    public NativeExpressObImpl(ah expressAd) {
        this.expressAd = expressAd;
    }
}
