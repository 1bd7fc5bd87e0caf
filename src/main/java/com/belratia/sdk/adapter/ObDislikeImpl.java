/*
 * Adapts a delegate object to the TTObDislike interface. It forwards dialog display to the
 * delegate and turns the delegate's two callback methods into cancel and selection events. A null
 * delegate makes both methods do nothing.
 */
package com.belratia.sdk.adapter;

import com.bytedance.sdk.openadsdk.n;
import com.belratia.sdk.api.TTObDislike;

public class ObDislikeImpl implements TTObDislike {

    private n delegate;

    public ObDislikeImpl(n delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setDislikeInteractionCallback(final DislikeInteractionCallback dislikeCallback) {
        if (delegate != null) {
            // The no-argument a() maps to onCancel. The two-argument a maps to onSelected, passing
            // position and value through unchanged.
            delegate.a(new n.a() {
                @Override
                public void a() {
                    if (dislikeCallback != null) {
                        dislikeCallback.onCancel();
                    }
                }

                @Override
                public void a(int position, String value) {
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(position, value);
                    }
                }
            });
        }
    }

    @Override
    public void showDislikeDialog() {
        if (delegate != null) {
            delegate.a();
        }
    }

}
