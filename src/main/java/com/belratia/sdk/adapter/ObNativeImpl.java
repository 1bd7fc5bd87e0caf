/*
 * Exposes ad loading through TTObNative. Each load builds one request from a TTObSlot and hands
 * it, with an anonymous listener, to a delegate constructed by reflection from a Context. Each
 * listener turns the delegate's callbacks into calls on the caller's listener, wrapping every
 * returned object or list element in a matching adapter class. If the delegate could not be built,
 * every load method returns without calling the listener, so callers receive neither a result nor
 * an error. Listener null checks happen inside the callbacks despite the NonNull annotation.
 */
package com.belratia.sdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.a;
import com.bytedance.sdk.openadsdk.aa;
import com.bytedance.sdk.openadsdk.ab;
import com.bytedance.sdk.openadsdk.af;
import com.bytedance.sdk.openadsdk.ag;
import com.bytedance.sdk.openadsdk.ah;
import com.bytedance.sdk.openadsdk.ai;
import com.bytedance.sdk.openadsdk.ak;
import com.bytedance.sdk.openadsdk.core.u;
import com.bytedance.sdk.openadsdk.q;
import com.bytedance.sdk.openadsdk.v;
import com.bytedance.sdk.openadsdk.z;
import com.belratia.sdk.api.TTDrawFeedOb;
import com.belratia.sdk.api.TTFeedOb;
import com.belratia.sdk.api.TTNativeExpressOb;
import com.belratia.sdk.api.TTNativeOb;
import com.belratia.sdk.api.TTObNative;
import com.belratia.sdk.api.model.TTObSlot;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ObNativeImpl implements TTObNative {

    /**
     * Stays null if any of the caught reflection exceptions occurs; every load method then returns
     * silently.
     */
    private u delegate;

    /**
     * Package-private, so code outside the adapter package cannot construct it directly;
     * ObManagerImpl.createObNative calls it from within the package.
     */
    ObNativeImpl(Context context){
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.core.u");
            // Requires a public constructor taking exactly one Context. Without one,
            // NoSuchMethodException is caught and the delegate stays null.
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            constructor.setAccessible(true);
            delegate = (u) constructor.newInstance(context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // Each failure is printed and swallowed, so construction never throws these checked
            // exceptions to the caller. An exception thrown inside the target constructor arrives
            // wrapped as InvocationTargetException and is swallowed the same way.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per load, so each request reflects the slot's values at the moment of the call.
     * The slot must be non-null because every getter is called on it. Java picks each builder
     * overload by argument type, so the same method letter can receive ints, booleans or Strings.
     */
    private a buildRequest(@NonNull TTObSlot slot) {
        return new a.a_2()
                .a(slot.getCodeId())
                .a(slot.isSupportDeepLink())
                .a(slot.isSupportDeepLink())
                .a(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight())
                .a(slot.getObCount()).c(slot.getMediaExtra())
                .d(slot.getNativeObType())
                .a(slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight())
                .c(slot.getOrientation())
                .b(slot.getRewardAmount())
                .d(slot.getUserID())
                .b(slot.getRewardName())
                .a();
    }

    /**
     * Uses delegate.a with a q.g listener. The banner express, draw express and interaction
     * express loads use the same listener type but call delegate methods c, b and d, so the method
     * letter is what separates these four loads.
     */
    @Override
    public void loadNativeExpressOb(TTObSlot slot, @NonNull final NativeExpressObListener obListener) {
        if(delegate != null) {
            // buildRequest runs only after the delegate check, so a null slot throws
            // NullPointerException only when the delegate exists. With a null delegate the slot is
            // never read.
            delegate.a(buildRequest(slot), new q.g() {
                @Override
                public void a(int errorCode, String message) {
                    // Errors pass through with code and message unchanged; no error translation
                    // happens in this class.
                    if(obListener != null){
                        obListener.onError(errorCode, message);
                    }
                }

                @Override
                public void a(List<ah> ttNativeExpressObList) {
                    if(obListener != null){
                        // Builds a fresh list of the same length and order, one
                        // NativeExpressObImpl per element. An empty delegate list yields an empty
                        // list, which is still delivered to onNativeExpressObLoad.
                        List<TTNativeExpressOb> expressOb = new ArrayList<>();
                        for(ah ttNativeExpressOb : ttNativeExpressObList){
                            expressOb.add(new NativeExpressObImpl(ttNativeExpressOb));
                        }
                        // The listener is called once per success with the whole converted list,
                        // not once per item.
                        obListener.onNativeExpressObLoad(expressOb);
                    }
                }
            });
        }
    }

    @Override
    public void loadBannerExpressOb(TTObSlot slot, @NonNull final NativeExpressObListener obListener) {
        if(delegate != null) {
            // Same result mapping as loadNativeExpressOb, but the request goes through delegate.c.
            delegate.c(buildRequest(slot), new q.g() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode, message);
                    }
                }

                @Override
                public void a(List<ah> ttNativeExpressObList) {
                    if(obListener != null){
                        List<TTNativeExpressOb> result = new ArrayList<>();
                        for(ah ttNativeExpressOb : ttNativeExpressObList){
                            result.add(new NativeExpressObImpl(ttNativeExpressOb));
                        }
                        obListener.onNativeExpressObLoad(result);
                    }
                }
            });
        }
    }

    @Override
    public void loadBannerOb(TTObSlot slot, @NonNull final BannerObListener obListener) {
        if(delegate != null) {
            // q.a delivers a single object instead of a list, and that object is wrapped in
            // BannerObAdapter.
            delegate.a(buildRequest(slot), new q.a() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode, message);
                    }
                }

                @Override
                public void a(v banner) {
                    if(obListener != null){
                        obListener.onBannerObLoad(new BannerObAdapter(banner));
                    }
                }
            });
        }
    }

    @Override
    public void loadFullScreenVideoOb(TTObSlot slot, @NonNull final FullScreenVideoObListener obListener) {
        if(delegate != null) {
            delegate.a(buildRequest(slot), new q.d() {
                @Override
                public void a() {
                    if(obListener != null){
                        obListener.onFullScreenVideoCached();
                    }
                }

                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode, message);
                    }
                }

                @Override
                public void a(ab ttFullScreenVideoAd) {
                    if(obListener != null){
                        obListener.onFullScreenVideoObLoad(new FullScreenVideoObAdapter(ttFullScreenVideoAd));
                    }
                }
            });
        }
    }

    @Override
    public void loadRewardVideoOb(TTObSlot slot, @NonNull final RewardVideoObListener obListener) {
        if(delegate != null) {
            // Mirrors the full-screen video mapping: the no-argument callback goes to
            // onRewardVideoCached, and the object callback is wrapped in RewardVideoWrapper.
            delegate.a(buildRequest(slot), new q.h() {
                @Override
                public void a() {
                    if(obListener != null){
                        obListener.onRewardVideoCached();
                    }
                }

                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode, message);
                    }
                }

                @Override
                public void a(ai ttRewardObject) {
                    if(obListener != null){
                        obListener.onRewardVideoObLoad(new RewardVideoWrapper(ttRewardObject));
                    }
                }
            });
        }
    }

    @Override
    public void loadExpressDrawFeedOb(TTObSlot slot, @NonNull final NativeExpressObListener obListener) {
        if(delegate != null) {
            // Routed through delegate.b; results are wrapped exactly as for native express loads.
            delegate.b(buildRequest(slot), new q.g() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode,message);
                    }
                }

                @Override
                public void a(List<ah> expressObList) {
                    if(obListener != null){
                        List<TTNativeExpressOb> result = new ArrayList<>();
                        for(ah ttNativeExpressOb : expressObList){
                            result.add(new NativeExpressObImpl(ttNativeExpressOb));
                        }
                        obListener.onNativeExpressObLoad(result);
                    }
                }
            });
        }
    }

    @Override
    public void loadDrawFeedOb(TTObSlot slot, @NonNull final DrawFeedObListener obListener) {
        if(delegate != null) {
            // q.b supplies a list that is mapped element by element, in the same order, to
            // DrawFeedObAdapter.
            delegate.a(buildRequest(slot), new q.b() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode,message);
                    }
                }

                @Override
                public void a(List<z> drawFeedList) {
                    if(obListener != null){
                        List<TTDrawFeedOb> result = new ArrayList<>();
                        for(z ttDrawFeedAd : drawFeedList){
                            result.add(new DrawFeedObAdapter(ttDrawFeedAd));
                        }
                        obListener.onDrawFeedObLoad(result);
                    }
                }
            });
        }
    }

    @Override
    public void loadSplashOb(TTObSlot slot, @NonNull final SplashObListener obListener) {
        if(delegate != null) {
            // Here the no-argument callback maps to onTimeout rather than to a cached event. The
            // object callback wraps the result in SplashWrapper.
            delegate.a(buildRequest(slot), new q.i() {
                @Override
                public void a() {
                    if(obListener != null){
                        obListener.onTimeout();
                    }
                }

                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode,message);
                    }
                }

                @Override
                public void a(ak ttSplashObject) {
                    if(obListener != null){
                        obListener.onSplashObLoad(new SplashWrapper(ttSplashObject));
                    }
                }
            });
        }
    }

    @Override
    public void loadSplashOb(TTObSlot slot, @NonNull final SplashObListener obListener, int tolerateTimeout) {
        if(delegate != null) {
            delegate.a(buildRequest(slot), new q.i() {
                @Override
                public void a() {
                    if(obListener != null){
                        obListener.onTimeout();
                    }
                }

                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode,message);
                    }
                }

                @Override
                public void a(ak ttSplashObject) {
                    if(obListener != null){
                        obListener.onSplashObLoad(new SplashWrapper(ttSplashObject));
                    }
                }
            },tolerateTimeout);
        }
    }

    @Override
    public void loadNativeOb(TTObSlot slot, @NonNull final NativeObListener obListener) {
        if(delegate != null) {
            // q.f results become one NativeObImpl per element, in the delegate's order.
            delegate.a(buildRequest(slot), new q.f() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode,message);
                    }
                }

                @Override
                public void a(List<ag> nativeObList) {
                    if(obListener != null){
                        List<TTNativeOb> result = new ArrayList<>();
                        for(ag nativeObject : nativeObList){
                            result.add(new NativeObImpl(nativeObject));
                        }
                        obListener.onNativeObLoad(result);
                    }
                }
            });
        }
    }

    @Override
    public void loadInteractionExpressOb(TTObSlot slot, @NonNull final NativeExpressObListener obListener) {
        if(delegate != null) {
            // delegate.d is the fourth express route; the result mapping is the same as in the
            // other express loads.
            delegate.d(buildRequest(slot), new q.g() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode,message);
                    }
                }

                @Override
                public void a(List<ah> expressObList) {
                    if(obListener != null){
                        List<TTNativeExpressOb> result = new ArrayList<>();
                        for(ah ttNativeExpressOb : expressObList){
                            result.add(new NativeExpressObImpl(ttNativeExpressOb));
                        }
                        obListener.onNativeExpressObLoad(result);
                    }
                }
            });
        }
    }

    @Override
    public void loadFeedOb(TTObSlot slot, @NonNull final FeedObListener obListener) {
        if(delegate != null) {
            // q.c results are wrapped one by one in FeedObImpl before onFeedObLoad receives the
            // whole list.
            delegate.a(buildRequest(slot), new q.c() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode, message);
                    }
                }

                @Override
                public void a(List<aa> feedList) {
                    if(obListener != null){
                        List<TTFeedOb> result = new ArrayList<>();
                        for(aa ttFeedAd : feedList){
                            result.add(new FeedObImpl(ttFeedAd));
                        }
                        obListener.onFeedObLoad(result);
                    }
                }
            });
        }
    }

    @Override
    public void loadInteractionOb(TTObSlot slot, @NonNull final InteractionObListener obListener) {
        if(delegate != null) {
            // q.e returns a single object, wrapped in InteractionObImpl; as in the banner load, no
            // list is involved.
            delegate.a(buildRequest(slot), new q.e() {
                @Override
                public void a(int errorCode, String message) {
                    if(obListener != null){
                        obListener.onError(errorCode,message);
                    }
                }

                @Override
                public void a(af interactionObject) {
                    if(obListener != null){
                        obListener.onInteractionObLoad(new InteractionObImpl(interactionObject));
                    }
                }
            });
        }
    }


}
