package com.veltetor.push;

import android.os.SystemClock;

/**
 * 推送页面的展示时段。
 */
public class PushStats {

    public static class PushSessionTracker {
        private static long sessionStart;

        public static void startSession() {
            sessionStart = SystemClock.elapsedRealtime();
        }

        /** 结束当前时段，返回它持续的毫秒数；没有开始的时段为 0。 */
        public static long endSession() {
            long duration = sessionStart > 0 ? SystemClock.elapsedRealtime() - sessionStart : 0;
            sessionStart = 0;
            return duration;
        }
    }
}
