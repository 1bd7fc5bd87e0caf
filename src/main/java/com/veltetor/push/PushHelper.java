package com.veltetor.push;

/**
 * 桌面推送的界面回调：图片缓存好后通知它开始计时。
 */
public class PushHelper {

    public interface IDesktopPush {
        void onStartTimer();
    }

    private static IDesktopPush sDesktopPush;

    public static IDesktopPush getIDesktopPush() {
        return sDesktopPush;
    }

    public static void setIDesktopPush(IDesktopPush desktopPush) {
        sDesktopPush = desktopPush;
    }
}
