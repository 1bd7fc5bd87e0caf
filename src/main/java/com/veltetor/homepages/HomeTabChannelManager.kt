/*
 * Caches the target news and short-video channel names in one shared lazily created instance, with
 * a private sentinel string marking a name as unknown.
 */
package com.veltetor.homepages

import android.text.TextUtils

/**
 * 首页tab目标频道的缓存与校验
 */

class HomeTabChannelManager private constructor() {

    companion object {
        /**
         * Sentinel that is the starting value and what the invalidate methods restore, and the
         * check methods reject it.
         */
        private const val INVALID : String = "<<<INVALID>>>"

        val instance : HomeTabChannelManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            HomeTabChannelManager()
        }
    }

    // 目标频道名称缓存
    var targetNewsChannel : String?  = INVALID
                                get() = field ?: ""
                                set(value) {
                                    // Null is stored as "", which the check methods also treat as
                                    // invalid.
                                    field = value ?: ""
                                }
    var targetShortVideoChannel : String? = INVALID
                                       get() = field ?: ""
                                       set(value) {
                                           field = value ?: ""
                                       }

    fun invalidateTargetNewsChannel() {
        targetNewsChannel = INVALID
    }

    fun invalidateTargetShortVideoChannel() {
        targetShortVideoChannel = INVALID
    }


    fun checkTargetNewsChannelValid() : Boolean {
        // False after invalidation or after setting null or "", and true after setting a non-empty
        // name such as "news".
        return ! TextUtils.equals(INVALID, targetNewsChannel) && ! TextUtils.isEmpty(targetNewsChannel)
    }

    fun checkTargetShortVideoChannelValid() : Boolean {
        return ! TextUtils.equals(INVALID, targetShortVideoChannel) && ! TextUtils.isEmpty(targetShortVideoChannel)
    }

}
