/*
 * Adapts a delegate of type ak to the TTSplashOb interface in the same forwarding style. Every
 * method calls through to the delegate and, when it is null, does nothing or returns null or 0.
 * The two listener setters wrap the caller's listener in anonymous adapters that relay each
 * delegate callback to the matching method. They drop events when the caller's listener is null.
 */
package com.belratia.sdk.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.openadsdk.ak;
import com.bytedance.sdk.openadsdk.u;
import com.belratia.sdk.api.TTObAppDownloadListener;
import com.belratia.sdk.api.TTSplashOb;

import java.util.Map;

public class SplashWrapper implements TTSplashOb {

    /**
     * Package-private and possibly null; every method checks it before use.
     */
    ak delegate;

    public SplashWrapper(ak delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public View getSplashView() {
        // Returns null when there is no delegate; otherwise the delegate's view as is.
        return delegate != null ? delegate.a() : null;
    }

    @Override
    public int getInteractionType() {
        // Returns 0 with no delegate, which a caller cannot tell apart from a real type of 0.
        return delegate != null ? delegate.b() : 0;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return delegate != null ? delegate.d() : null;
    }

    @Override
    public void setNotAllowSdkCountdown() {
        if (delegate != null)
            delegate.c();
    }

    /**
     * Maps the two-argument a to onObClicked and the two-argument b to onObShow, passing the view
     * and type through. The no-argument b maps to onObTimeOver and the no-argument a to onObSkip.
     * With no delegate, no adapter is registered.
     */
    @Override
    public void setSplashInteractionListener(final ObInteractionListener interactionListener) {
        if (delegate != null)
            delegate.a(new ak.a() {
                @Override
                public void a(View view, int type) {
                    if (interactionListener != null)
                        interactionListener.onObClicked(view, type);
                }

                @Override
                public void b(View view, int type) {
                    if (interactionListener != null)
                        interactionListener.onObShow(view, type);
                }

                @Override
                public void b() {
                    if (interactionListener != null)
                        interactionListener.onObTimeOver();
                }

                @Override
                public void a() {
                    if (interactionListener != null)
                        interactionListener.onObSkip();
                }
            });
    }

    /**
     * Uses the same mapping by argument count as the reward video wrapper. The four-argument a, b
     * and c map to active, paused and failed. The three-argument a maps to finished, the
     * two-argument a to installed, and the no-argument a to idle.
     */
    @Override
    public void setDownloadListener(final TTObAppDownloadListener downloadListener) {
        if (delegate != null)
            delegate.a(new u() {
                @Override
                public void a(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadListener != null)
                        downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void b(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadListener != null)
                        downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void c(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadListener != null)
                        downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void a(long totalBytes, String fileName, String appName) {
                    if (null != downloadListener)
                        downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                }

                @Override
                public void a(String fileName, String appName) {
                    if (null != downloadListener)
                        downloadListener.onInstalled(fileName, appName);
                }

                @Override
                public void a() {
                    if (null != downloadListener)
                        downloadListener.onIdle();
                }
            });
    }
}
