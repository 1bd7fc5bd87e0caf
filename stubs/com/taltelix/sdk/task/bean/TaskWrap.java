// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.task.bean;

import android.content.Context;

/** A task of the plugin's task list. */
public class TaskWrap {

    private String packageName;
    private CharSequence taskButtonText;
    private int taskType;
    private String taskUniqueTag;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public CharSequence getTaskButtonText() {
        return taskButtonText;
    }

    public void setTaskButtonText(CharSequence taskButtonText) {
        this.taskButtonText = taskButtonText;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskUniqueTag() {
        return taskUniqueTag;
    }

    public void setTaskUniqueTag(String taskUniqueTag) {
        this.taskUniqueTag = taskUniqueTag;
    }

    /** Opens the task in the plugin; with no plugin loaded nothing opens. */
    public void startTask(Context context) {
    }
}
