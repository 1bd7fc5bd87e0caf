package com.belratia.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belratia.sdk.api.TTFeedOb;
import com.belratia.sdk.api.TTNativeOb;
import com.belratia.sdk.api.TTObNative;
import com.belratia.sdk.api.model.TTObSlot;
import com.belratia.sdk.api.TTRewardVideoOb;
import com.belratia.sdk.api.config.TTObConstant;
import com.bytedance.sdk.openadsdk.aa;
import com.bytedance.sdk.openadsdk.ai;
import com.bytedance.sdk.openadsdk.m;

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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[20001 no ad]", heard.toString());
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
