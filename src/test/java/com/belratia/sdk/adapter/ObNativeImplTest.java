package com.belratia.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belratia.sdk.api.TTBannerOb;
import com.belratia.sdk.api.TTFeedOb;
import com.belratia.sdk.api.TTFullScreenVideoOb;
import com.belratia.sdk.api.TTNativeOb;
import com.belratia.sdk.api.TTObDislike;
import com.belratia.sdk.api.TTObNative;
import com.belratia.sdk.api.model.TTObSlot;
import com.belratia.sdk.api.TTRewardVideoOb;
import com.belratia.sdk.api.TTSplashOb;
import com.belratia.sdk.api.config.TTObConstant;
import com.bytedance.sdk.openadsdk.aa;
import com.bytedance.sdk.openadsdk.ab;
import com.bytedance.sdk.openadsdk.ag;
import com.bytedance.sdk.openadsdk.ai;
import com.bytedance.sdk.openadsdk.ak;
import com.bytedance.sdk.openadsdk.activity.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.g;
import com.bytedance.sdk.openadsdk.m;
import com.bytedance.sdk.openadsdk.n;
import com.bytedance.sdk.openadsdk.v;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObNativeImplTest {

    /** An object of the interface whose calls all answer the type's default (0, false, null). */
    @SuppressWarnings("unchecked")
    private static <T> T defaults(Class<T> type, final List<Object> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            if (calls != null && args != null) {
                for (Object arg : args) {
                    calls.add(arg);
                }
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            return null;
        });
    }

    /** A listener that writes each call as name(args), an object argument by its class's simple name. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, final List<String> heard) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            List<String> shown = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                shown.add(arg == null || arg instanceof Number || arg instanceof String ? String.valueOf(arg)
                        : arg.getClass().getSimpleName());
            }
            heard.add(method.getName() + shown);
            return null;
        });
    }

    @Test
    public void aLoadReachesTheListenerWithTheSdksNoAdAnswer() {
        TTObNative obNative = new ObManagerImpl().createObNative(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        obNative.loadFeedOb(defaults(TTObSlot.class, null), new TTObNative.FeedObListener() {
            @Override
            public void onError(int code, String message) {
                heard.add(code + " " + message);
            }

            @Override
            public void onFeedObLoad(List<TTFeedOb> ads) {
                heard.add("loaded");
            }
        });
        List<String> splash = new ArrayList<>();
        obNative.loadSplashOb(defaults(TTObSlot.class, null), recorder(TTObNative.SplashObListener.class, splash), 3000);
        assertEquals("[][]", heard.toString() + splash);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[20001 no ad]", heard.toString());
        assertEquals("[onError[20001, no ad]]", splash.toString());
    }

    @Test
    public void theManagerAndEachAdapterHandTheSdksEventsToTheirListeners() {
        ObManagerImpl manager = new ObManagerImpl();
        manager.setAppId("5001").setName("browser");
        assertEquals("5001", g.b().c());
        manager.requestPermissionIfNecessary(RuntimeEnvironment.getApplication());
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName() + " 2", asked.getComponent().getClassName() + " " + asked.getIntExtra("type", 0));

        List<Object> calls = new ArrayList<>();
        List<String> heard = new ArrayList<>();
        new SplashWrapper(defaults(ak.class, calls)).setSplashInteractionListener(recorder(TTSplashOb.ObInteractionListener.class, heard));
        ak.a splash = (ak.a) calls.remove(0);
        splash.b(null, 1);
        splash.a(null, 2);
        splash.a();
        splash.b();
        assertEquals("[onObShow[null, 1], onObClicked[null, 2], onObSkip[], onObTimeOver[]]", heard.toString());

        heard.clear();
        BannerObAdapter banner = new BannerObAdapter(defaults(v.class, calls));
        banner.setBannerInteractionListener(recorder(TTBannerOb.ObInteractionListener.class, heard));
        ((v.a) calls.remove(0)).b(null, 3);
        banner.getDislikeDialog(recorder(TTObDislike.DislikeInteractionCallback.class, heard));
        ((n.a) calls.remove(0)).a(4, "seen");
        new ObDislikeImpl(defaults(n.class, calls)).setDislikeInteractionCallback(recorder(TTObDislike.DislikeInteractionCallback.class, heard));
        ((n.a) calls.remove(0)).a();
        assertEquals("[onObShow[null, 3], onSelected[4, seen], onCancel[]]", heard.toString());

        heard.clear();
        FullScreenVideoObAdapter video = new FullScreenVideoObAdapter(defaults(ab.class, calls));
        video.setFullScreenVideoObInteractionListener(recorder(TTFullScreenVideoOb.FullScreenVideoObInteractionListener.class, heard));
        ab.a videoEvents = (ab.a) calls.remove(0);
        videoEvents.a();
        videoEvents.b();
        videoEvents.c();
        videoEvents.d();
        videoEvents.e();
        assertEquals("[onObShow[], onObVideoBarClick[], onObClose[], onVideoComplete[], onSkippedVideo[]]", heard.toString());
        video.showFullScreenVideoOb(null, TTObConstant.RitScenes.HOME_GET_PROPS, "x");
        assertEquals(m.dff.HOME_GET_PROPS, calls.get(1));

        heard.clear();
        calls.clear();
        NativeObImpl nativeOb = new NativeObImpl(defaults(ag.class, calls));
        nativeOb.registerViewForInteraction(null, (View) null, recorder(TTNativeOb.ObInteractionListener.class, heard));
        ag.a nativeEvents = (ag.a) calls.get(2);
        nativeEvents.a((ag) null);
        nativeEvents.b(null, null);
        assertEquals("[onObShow[NativeObImpl], onObCreativeClick[null, NativeObImpl]]", heard.toString());
    }

    @Test
    public void feedVideoEventsCarryTheAdapterAndAMissingAdAnswersNothing() {
        List<Object> calls = new ArrayList<>();
        final FeedObImpl feed = new FeedObImpl(defaults(aa.class, calls));
        final List<Object> heard = new ArrayList<>();
        feed.setVideoObListener((TTFeedOb.VideoObListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {TTFeedOb.VideoObListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + ":" + (args[0] == feed ? "adapter" : args[0]));
                    return null;
                }));
        aa.a sdkListener = (aa.a) calls.get(0);
        sdkListener.b(null);
        sdkListener.a(3L, 9L);
        assertEquals("[onVideoObStartPlay:adapter, onProgressUpdate:3]", heard.toString());

        TTNativeOb empty = new NativeObImpl(null);
        assertNull(empty.getTitle());
        assertNull(empty.getFilterWords());
        assertEquals(0, empty.getImageMode());
        assertSame(null, new FeedObImpl(null).getVideoCoverImage());
    }
    @Test
    public void aRewardReachesItsListenerAndAScenePicksTheSdksScene() {
        List<Object> calls = new ArrayList<>();
        RewardVideoWrapper reward = new RewardVideoWrapper(defaults(ai.class, calls));
        final List<String> heard = new ArrayList<>();
        reward.setRewardObInteractionListener((TTRewardVideoOb.RewardObInteractionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {TTRewardVideoOb.RewardObInteractionListener.class},
                (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                }));
        ai.a sdkListener = (ai.a) calls.get(0);
        sdkListener.a(true, 10, "coins");
        sdkListener.f();
        assertEquals("[onRewardVerify[true, 10, coins], onSkippedVideo]", heard.toString());

        calls.clear();
        reward.showRewardVideoOb(null, TTObConstant.RitScenes.GAME_REDUCE_WAITING, "x");
        assertEquals(m.dff.GAME_REDUCE_WAITING, calls.get(1));
    }
}
