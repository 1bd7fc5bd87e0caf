/*
 * Public entry point that only delegates to WatchDogStopper.
 */
package com.veltetor.watchdog;

/**
 * 守护超时检测入口类.
 */
public class WatchDogStarter {

    /**
     * 移除WatchDog 超时检测器.
     */
    public static void stopWatchDog() {
        WatchDogStopper.stopWatchDog();
    }

}
