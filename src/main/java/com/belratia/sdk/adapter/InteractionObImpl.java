package com.belratia.sdk.adapter;

import com.bytedance.sdk.openadsdk.af;
import com.belratia.sdk.api.TTInteractionOb;

/** Adapts an af interaction ad to TTInteractionOb. */
public class InteractionObImpl implements TTInteractionOb {
    final af interactionAd;

    public InteractionObImpl(af interactionAd) {
        this.interactionAd = interactionAd;
    }
}
