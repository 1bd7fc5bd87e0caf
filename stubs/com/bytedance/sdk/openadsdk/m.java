// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

/** Scenes in which a video ad is shown. */
public interface m {

    enum dff {
        CUSTOMIZE_SCENES,
        HOME_OPEN_BONUS,
        HOME_SVIP_BONUS,
        HOME_GET_PROPS,
        HOME_TRY_PROPS,
        HOME_GET_BONUS,
        HOME_GIFT_BONUS,
        GAME_START_BONUS,
        GAME_REDUCE_WAITING,
        GAME_MORE_OPPORTUNITIES,
        GAME_FINISH_REWARDS,
        GAME_GIFT_BONUS
    }
}
