package com.veltetor.starunion.adswitch;

/**
 * Reads the switches that StarSwitchManager keeps: the master switch of tasks, rewards and their
 * ads, and the settings of each guide. No switch data yet means off.
 */
public class AdSwitchManager {

    private static final AdSwitchManager INSTANCE = new AdSwitchManager();

    public static AdSwitchManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(StarSwitchObserver observer) {
        StarSwitchManager.getInstance().addObserver(observer);
    }

    public void unregisterObserver(StarSwitchObserver observer) {
        StarSwitchManager.getInstance().removeObserver(observer);
    }

    private static StarSwitchBean.DataBean data() {
        StarSwitchBean bean = StarSwitchManager.getInstance().getSwitchBean();
        return bean == null ? null : bean.data;
    }

    /** The master switch is on (status 1). */
    public static boolean isSwitchEnabled() {
        StarSwitchBean.DataBean data = data();
        return data != null && data.masterSwitch != null && data.masterSwitch.status == 1;
    }

    public static boolean isSwitchOpen() {
        return isSwitchEnabled();
    }

    public static boolean isAdSwitchEnabled() {
        return isSwitchEnabled();
    }

    public static boolean isAdEnabled() {
        return isSwitchEnabled();
    }

    public static boolean isEnabled() {
        return isSwitchEnabled();
    }

    /** Tasks and rewards can run here and the master switch is on. */
    public static boolean isStarUnionEnabled() {
        return StarSwitchManager.isStarUnionEnabled() && isSwitchEnabled();
    }

    public static StarSwitchBean.DataBean.FloatWindowSwitchBean getFloatWindowSwitch() {
        StarSwitchBean.DataBean data = data();
        return data == null ? null : data.floatWindowSwitch;
    }

    public static StarSwitchBean.DataBean.GuidePageSwitchBean getGuidePageSwitch() {
        StarSwitchBean.DataBean data = data();
        return data == null ? null : data.guidePageSwitch;
    }

    public static StarSwitchBean.DataBean.TaskGuidePageSwitch getTaskGuidePageSwitch() {
        StarSwitchBean.DataBean data = data();
        return data == null ? null : data.taskGuidePageSwitch;
    }

    public static StarSwitchBean.DataBean.LoginGuideSwitch getLoginGuideSwitch() {
        StarSwitchBean.DataBean data = data();
        return data == null ? null : data.loginGuideSwitch;
    }

    /** The login guides are shown: master switch on and the login guide's own status 1. */
    public static boolean isLoginGuideEnabled() {
        StarSwitchBean.DataBean.LoginGuideSwitch loginGuideSwitch = getLoginGuideSwitch();
        return isSwitchEnabled() && loginGuideSwitch != null && loginGuideSwitch.status == 1;
    }
}
