package com.veltetor.starunion.taskcenter;

import android.app.Activity;

/**
 * What the task-center page's task clicks do: TaskCenterViewBridge of this package holds it
 * (handleTaskAction, and the reports of a started plugin task).
 */
public class TaskCenterActionHandler extends TaskCenterViewBridge {

    public TaskCenterActionHandler(Activity activity) {
        super(activity);
    }
}
