/*
 * Adapts a wrapped v instance to the TTBannerOb interface: each method forwards to the wrapped
 * object, and each listener-setting method registers an anonymous n.a, v.a or u implementation
 * that relays its callbacks to the caller's listener. The wrapped instance is set once, in the
 * constructor. When it is null, getters return null or 0 and setters do nothing. Listeners are
 * captured as final and null-checked at each callback, so passing null still registers a relay
 * that then drops every event.
 */
package com.belratia.sdk.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.n;
import com.bytedance.sdk.openadsdk.u;
import com.bytedance.sdk.openadsdk.v;
import com.belratia.sdk.api.TTBannerOb;
import com.belratia.sdk.api.TTObAppDownloadListener;
import com.belratia.sdk.api.TTObDislike;

import java.util.Map;

public class BannerObAdapter implements TTBannerOb {
    private v bannerAd;

    public BannerObAdapter(v bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public View getBannerView() {
        if (bannerAd != null) {
            return bannerAd.a();
        }
        return null;
    }

    @Override
    public TTObDislike getDislikeDialog(final TTObDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        if (bannerAd != null) {
            // The relay is built first and handed to b(...); whatever b returns is wrapped in a
            // new ObDislikeImpl, so each call produces a separate wrapper with its own relay.
            return new ObDislikeImpl(bannerAd.b(new n.a() {
                @Override
                public void a() {
                    // Cancel and selection are relayed separately: the no-argument a() maps to
                    // onCancel, and a(int, String) maps to onSelected with the position and value
                    // passed on unchanged.
                    if(dislikeInteractionCallback!=null){
                        dislikeInteractionCallback.onCancel();
                    }
                }

                @Override
                public void a(int p, String value) {
                    if(dislikeInteractionCallback!=null){
                        dislikeInteractionCallback.onSelected(p,value);
                    }
                }
            }));
        }
        return null;
    }

    @Override
    public int getInteractionType() {
        // Returns 0 when nothing is wrapped, so a caller cannot tell a missing instance from an
        // interaction type of 0.
        if(bannerAd!=null){
            return bannerAd.b();
        }
        return 0;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if(bannerAd!=null){
            return bannerAd.c();
        }
        return null;
    }

    @Override
    public void setBannerInteractionListener(final ObInteractionListener interactionListener) {
        if(bannerAd!=null){
            // The overload of a(...) is chosen by argument type. Here it takes a v.a whose a(View,
            // int) is forwarded as onObClicked and whose b(View, int) is forwarded as onObShow,
            // each with the view and type as received.
            bannerAd.a(new v.a() {
                @Override
                public void a(View view, int type) {
                    if(interactionListener!=null){
                        interactionListener.onObClicked(view,type);
                    }
                }

                @Override
                public void b(View view, int type) {
                    if(interactionListener!=null){
                        interactionListener.onObShow(view,type);
                    }
                }
            });
        }
    }

    @Override
    public void setDownloadListener(final TTObAppDownloadListener downloadListener) {
        if(bannerAd!=null){
            // Download events are relayed one to one. The three-argument a(...) maps to
            // onDownloadFinished and passes its long straight through.
            bannerAd.a(new u() {
                @Override
                public void a(long totalBytes, long currBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadActive(totalBytes,currBytes,fileName,appName);
                    }
                }

                @Override
                public void b(long totalBytes, long currBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadPaused(totalBytes,currBytes,fileName,appName);
                    }
                }

                @Override
                public void c(long totalBytes, long currBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadFailed(totalBytes,currBytes,fileName,appName);
                    }
                }

                @Override
                public void a(long currBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadFinished(currBytes,fileName,appName);
                    }
                }

                @Override
                public void a(String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onInstalled(fileName,appName);
                    }
                }

                @Override
                public void a() {
                    if(downloadListener!=null){
                        downloadListener.onIdle();
                    }
                }
            });
        }
    }

    @Override
    public void setShowDislikeIcon(final TTObDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        if(bannerAd!=null){
            // Registers the same cancel and selected relay as getDislikeDialog, but through a(n.a)
            // and without returning anything, so no dislike wrapper is created.
            bannerAd.a(new n.a() {
                @Override
                public void a() {
                    if(dislikeInteractionCallback!=null){
                        dislikeInteractionCallback.onCancel();
                    }
                }

                @Override
                public void a(int p, String value) {
                    if(dislikeInteractionCallback!=null){
                        dislikeInteractionCallback.onSelected(p,value);
                    }
                }
            });
        }
    }

    @Override
    public void setSlideIntervalTime(int slideIntervalTime) {
        if(bannerAd!=null){
            // The interval is passed through unchanged, with no range check here.
            bannerAd.a(slideIntervalTime);
        }
    }
}
