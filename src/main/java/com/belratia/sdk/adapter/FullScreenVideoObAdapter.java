/*
 * Adapts an ab instance to TTFullScreenVideoOb. It forwards the getters, the download-bar flag and
 * the show calls, and relays download and playback events to the caller's listeners through
 * anonymous u and ab.a implementations. Showing with a scene first converts the caller's
 * TTObConstant.RitScenes to an m.dff constant, matched by name. When the wrapped instance is null,
 * getters return null or 0 and the other methods do nothing. Null listeners are accepted; their
 * relays drop every event.
 */
package com.belratia.sdk.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.ab;
import com.bytedance.sdk.openadsdk.m;
import com.bytedance.sdk.openadsdk.u;
import com.belratia.sdk.api.TTFullScreenVideoOb;
import com.belratia.sdk.api.TTObAppDownloadListener;
import com.belratia.sdk.api.config.TTObConstant;

import java.util.Map;

public class FullScreenVideoObAdapter implements TTFullScreenVideoOb {
    private ab fullScreenAd;

    public FullScreenVideoObAdapter(ab fullScreenAd) {
        this.fullScreenAd = fullScreenAd;
    }

    /**
     * Compares the scene's getScenesName() against each known name in turn and returns the m.dff
     * constant for the first match; any other name falls through to CUSTOMIZE_SCENES. For example,
     * a scene named home_get_props gives HOME_GET_PROPS, while an unlisted name gives
     * CUSTOMIZE_SCENES, the same as customize_scenes. Names are compared exactly, so any
     * difference in case or spelling also falls to the default. scenes must be non-null, because
     * getScenesName is called on it directly.
     */
    private m.dff toSceneType(TTObConstant.RitScenes scenes) {
        if ("customize_scenes".equals(scenes.getScenesName())) {
            return m.dff.CUSTOMIZE_SCENES;
        } else if ("home_open_bonus".equals(scenes.getScenesName())) {
            return m.dff.HOME_OPEN_BONUS;
        } else if ("home_svip_bonus".equals(scenes.getScenesName())) {
            return m.dff.HOME_SVIP_BONUS;
        } else if ("home_get_props".equals(scenes.getScenesName())) {
            return m.dff.HOME_GET_PROPS;
        } else if ("home_try_props".equals(scenes.getScenesName())) {
            return m.dff.HOME_TRY_PROPS;
        } else if ("home_get_bonus".equals(scenes.getScenesName())) {
            return m.dff.HOME_GET_BONUS;
        } else if ("home_gift_bonus".equals(scenes.getScenesName())) {
            return m.dff.HOME_GIFT_BONUS;
        } else if ("game_start_bonus".equals(scenes.getScenesName())) {
            return m.dff.GAME_START_BONUS;
        } else if ("geme_reduce_waiting".equals(scenes.getScenesName())) {
            return m.dff.GAME_REDUCE_WAITING;
        } else if ("game_more_opportunities".equals(scenes.getScenesName())) {
            return m.dff.GAME_MORE_OPPORTUNITIES;
        } else if ("game_finish_rewards".equals(scenes.getScenesName())) {
            return m.dff.GAME_FINISH_REWARDS;
        } else if ("game_gift_bonus".equals(scenes.getScenesName())) {
            return m.dff.GAME_GIFT_BONUS;
        } else {
            return m.dff.CUSTOMIZE_SCENES;
        }
    }

    @Override
    public int getInteractionType() {
        if (fullScreenAd != null) {
            // Returns 0 when nothing is wrapped, the same as a real type of 0.
            return fullScreenAd.a();
        }
        return 0;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if (fullScreenAd != null) {
            // Returns null when nothing is wrapped. Otherwise it returns whatever b() gives.
            return fullScreenAd.b();
        }
        return null;
    }

    @Override
    public void setDownloadListener(final TTObAppDownloadListener downloadListener) {
        if (fullScreenAd != null) {
            // Download events are relayed one to one. The three-argument a(...) maps to
            // onDownloadFinished with its long passed through.
            fullScreenAd.a(new u() {
                @Override
                public void a(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void b(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void c(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void a(long totalBytes, String fileName, String appName) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                }

                @Override
                public void a(String fileName, String appName) {
                    if (downloadListener != null) {
                        downloadListener.onInstalled(fileName, appName);
                    }
                }

                @Override
                public void a() {
                    if (downloadListener != null) {
                        downloadListener.onIdle();
                    }
                }
            });
        }
    }

    @Override
    public void setFullScreenVideoObInteractionListener(final FullScreenVideoObInteractionListener interactionListener) {
        if (fullScreenAd != null) {
            // The callbacks map in order: a() to onObShow, b() to onObVideoBarClick, c() to
            // onObClose, d() to onVideoComplete and e() to onSkippedVideo.
            fullScreenAd.a(new ab.a() {
                @Override
                public void a() {

                    if (interactionListener != null) {
                        interactionListener.onObShow();
                    }

                }

                @Override
                public void b() {
                    if (interactionListener != null) {
                        interactionListener.onObVideoBarClick();
                    }
                }

                @Override
                public void c() {
                    if (interactionListener != null) {
                        interactionListener.onObClose();
                    }
                }

                @Override
                public void d() {
                    if (interactionListener != null) {
                        interactionListener.onVideoComplete();
                    }
                }

                @Override
                public void e() {
                    if (interactionListener != null) {
                        interactionListener.onSkippedVideo();
                    }
                }
            });
        }
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        if (fullScreenAd != null) {
            // The flag is passed through unchanged to the boolean overload of a(...).
            fullScreenAd.a(show);
        }
    }

    @Override
    public void showFullScreenVideoOb(Activity activity) {
        if (fullScreenAd != null) {
            // The single-argument a(Activity) overload shows the video without a scene or reward.
            fullScreenAd.a(activity);
        }
    }

    @Override
    public void showFullScreenVideoOb(Activity activity, TTObConstant.RitScenes scenes, String reward) {
        if (fullScreenAd != null) {
            // The scene is converted before the call, so a null scenes throws inside toSceneType
            // before anything reaches the wrapped object. The reward string is passed through
            // unchanged.
            fullScreenAd.a(activity, toSceneType(scenes), reward);
        }
    }
}
