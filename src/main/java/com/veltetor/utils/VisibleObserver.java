package com.veltetor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪应用内的 Activity（Browser 启动时注册到 Application）：最近回到前台的在最前。
 * 另记下调用方设置的可见标记：退出或由外部意图、deeplink 打开页面时置为 false。
 */
public class VisibleObserver implements Application.ActivityLifecycleCallbacks {

    private static final VisibleObserver INSTANCE = new VisibleObserver();

    private final List<Activity> activities = new ArrayList<>();
    private boolean visible;
    private boolean visibleEnabled = true;

    private VisibleObserver() {
    }

    public static VisibleObserver getInstance() {
        return INSTANCE;
    }

    /**
     * 存活的 Activity，下标 0 为最近回到前台的一个。
     */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }

    public synchronized void setVisibleEnabled(boolean enabled) {
        this.visibleEnabled = enabled;
    }

    private synchronized void moveToFront(Activity activity) {
        activities.remove(activity);
        activities.add(0, activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToFront(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToFront(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
