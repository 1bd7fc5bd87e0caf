package com.veltetor.starunion.livetask;

import android.app.Activity;
import android.webkit.WebView;

import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.utils.LiveTaskLauncher;

import java.lang.ref.WeakReference;

/**
 * A live task's time on its page: the seconds its rule asks for, and the reward request when
 * they have run out.
 */
public class H5LiveTaskDelegate {

    private final int taskId;
    private final WeakReference<Activity> activityRef;
    private final long startMillis = System.currentTimeMillis();
    private boolean rewarded;

    public H5LiveTaskDelegate(int taskId, Activity activity) {
        this.taskId = taskId;
        this.activityRef = new WeakReference<>(activity);
    }

    private StarTaskCenterListBean.StarTaskCenterListData.TaskInfo task() {
        return StarTaskCenterManager.getInstance().getTaskById(taskId);
    }

    /** The seconds the task's rule asks the user to stay, or 0 when it asks for none. */
    public int getRemainSeconds() {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo task = task();
        if (task == null || task.rules == null) {
            return 0;
        }
        return Math.max(task.rules.remainTime, 0);
    }

    /** The time is up: the task is reported done, once. */
    public void onCountDownFinish() {
        Activity activity = activityRef.get();
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo task = task();
        if (rewarded || activity == null || task == null) {
            return;
        }
        rewarded = true;
        long activeSeconds = (System.currentTimeMillis() - startMillis) / 1000;
        new LiveTaskLauncher().startTask(activity, null, task, String.valueOf(activeSeconds));
    }

    public void handleOverrideUrlLoading(WebView view, String url, boolean fromUserGesture) {
    }

    public void onReceiveTitle(String title, String url) {
    }

    public void destroy() {
        activityRef.clear();
    }
}
