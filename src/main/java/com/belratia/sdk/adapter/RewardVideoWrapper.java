/*
 * Adapts a delegate of type ai to the TTRewardVideoOb interface, so callers work only with the
 * com.belratia API types. Each public method forwards to the delegate. When the delegate is null,
 * each one does nothing or returns 0 or null. The listener setters wrap the caller's listener in
 * an anonymous adapter that relays each delegate callback to the matching listener method. The
 * scene-based show first converts a TTObConstant.RitScenes into an m.dff constant by its scene
 * name.
 */
package com.belratia.sdk.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.ai;
import com.bytedance.sdk.openadsdk.m;
import com.bytedance.sdk.openadsdk.u;
import com.belratia.sdk.api.TTObAppDownloadListener;
import com.belratia.sdk.api.TTRewardVideoOb;
import com.belratia.sdk.api.config.TTObConstant;

import java.util.Map;

public class RewardVideoWrapper implements TTRewardVideoOb {

    /**
     * Compares the scene's name against twelve fixed strings in order, using case-sensitive
     * equals, and returns the constant for the first match. For example, a scene named
     * home_get_props yields HOME_GET_PROPS. ritScenes itself must not be null, since getScenesName
     * is called on it.
     */
    private m.dff convertScenes(TTObConstant.RitScenes ritScenes) {
        if ("customize_scenes".equals(ritScenes.getScenesName())) {
            return m.dff.CUSTOMIZE_SCENES;
        }
        if ("home_open_bonus".equals(ritScenes.getScenesName())) {
            return m.dff.HOME_OPEN_BONUS;
        }
        if ("home_svip_bonus".equals(ritScenes.getScenesName())) {
            return m.dff.HOME_SVIP_BONUS;
        }
        if ("home_get_props".equals(ritScenes.getScenesName())) {
            return m.dff.HOME_GET_PROPS;
        }
        if ("home_try_props".equals(ritScenes.getScenesName())) {
            return m.dff.HOME_TRY_PROPS;
        }
        if ("home_get_bonus".equals(ritScenes.getScenesName())) {
            return m.dff.HOME_GET_BONUS;
        }
        if ("home_gift_bonus".equals(ritScenes.getScenesName())) {
            return m.dff.HOME_GIFT_BONUS;
        }
        if ("game_start_bonus".equals(ritScenes.getScenesName())) {
            return m.dff.GAME_START_BONUS;
        }
        if ("geme_reduce_waiting".equals(ritScenes.getScenesName())) {
            return m.dff.GAME_REDUCE_WAITING;
        }
        if ("game_more_opportunities".equals(ritScenes.getScenesName())) {
            return m.dff.GAME_MORE_OPPORTUNITIES;
        }
        if ("game_finish_rewards".equals(ritScenes.getScenesName())) {
            return m.dff.GAME_FINISH_REWARDS;
        }
        if ("game_gift_bonus".equals(ritScenes.getScenesName())) {
            return m.dff.GAME_GIFT_BONUS;
        }
        // Any other name, including a null one (equals with a null argument is false), falls back
        // to CUSTOMIZE_SCENES rather than throwing.
        return m.dff.CUSTOMIZE_SCENES;
    }

    /**
     * Package-private, not final and possibly null; every public method checks it before calling
     * through.
     */
    ai delegate;

    public RewardVideoWrapper(ai delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns 0 when there is no delegate, so a caller cannot tell a missing delegate from an
     * interaction type of 0.
     */
    @Override
    public int getInteractionType() {
        return delegate != null ? delegate.a() : 0;
    }

    /**
     * Null when there is no delegate; otherwise the delegate's map is returned directly.
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return delegate != null ? delegate.b() : null;
    }
    
    @Override
    public void setShowDownLoadBar(boolean show) {
        if (delegate != null)
            delegate.a(show);
    }

    /**
     * The caller's listener is captured by the anonymous adapter. With a null rewardListener, the
     * adapter is still registered and every callback is dropped. With a null delegate, nothing is
     * registered at all.
     */
    @Override
    public void setRewardObInteractionListener(final RewardObInteractionListener rewardListener) {
        if (delegate != null) {
            delegate.a(new ai.a() {
                @Override
                public void a() {
                    if (rewardListener != null)
                        rewardListener.onObShow();
                }

                @Override
                public void b() {
                    if (rewardListener != null)
                        rewardListener.onObVideoBarClick();
                }

                @Override
                public void c() {
                    if (rewardListener != null)
                        rewardListener.onObClose();
                }

                @Override
                public void d() {
                    if (rewardListener != null)
                        rewardListener.onVideoComplete();
                }

                @Override
                public void e() {
                    if (rewardListener != null)
                        rewardListener.onVideoError();
                }

                // The delegate's verification flag, amount and name reach onRewardVerify
                // unchanged.
                @Override
                public void a(boolean rewardVerify, int rewardAmount, String rewardName) {
                    if (rewardListener != null)
                        rewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                }

                @Override
                public void f() {
                    if (rewardListener != null)
                        rewardListener.onSkippedVideo();
                }
            });
        }
    }

    /**
     * Relays the six download callbacks by argument shape. The four-argument a, b and c map to
     * active, paused and failed. The three-argument a maps to finished, the two-argument a to
     * installed, and the no-argument a to idle. A null downloadListener silently drops each event.
     */
    @Override
    public void setDownloadListener(final TTObAppDownloadListener downloadListener) {
        if (delegate != null) {
            delegate.a(new u() {
                @Override
                public void a(long totalBytes, long currBytes, String fileName, String appName) {
                    if (null != downloadListener) {
                        downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void b(long totalBytes, long currBytes, String fileName, String appName) {
                    if (null != downloadListener) {
                        downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void c(long totalBytes, long currBytes, String fileName, String appName) {
                    if (null != downloadListener) {
                        downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void a(long totalBytes, String fileName, String appName) {
                    if (null != downloadListener) {
                        downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                }

                @Override
                public void a(String fileName, String appName) {
                    if (null != downloadListener) {
                        downloadListener.onInstalled(fileName, appName);
                    }
                }

                @Override
                public void a() {
                    if (null != downloadListener) {
                        downloadListener.onIdle();
                    }
                }
            });
        }
    }

    @Override
    public void showRewardVideoOb(Activity activity) {
        if (delegate != null)
            delegate.a(activity);
    }

    /**
     * Converts the scene before forwarding, so a null ritScenes throws here, while extraInfo is
     * passed on exactly as given.
     */
    @Override
    public void showRewardVideoOb(Activity activity, TTObConstant.RitScenes ritScenes, String extraInfo) {
        if (delegate != null)
            delegate.a(activity, convertScenes(ritScenes), extraInfo);
    }
}
