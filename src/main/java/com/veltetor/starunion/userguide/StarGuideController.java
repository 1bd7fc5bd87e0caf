package com.veltetor.starunion.userguide;

import android.app.Activity;
import android.view.View;

import com.blog.www.guideview.Guide;
import com.veltetor.R;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.view.GuideDrawableView;

import java.lang.ref.WeakReference;

/**
 * The home page's bubble that points at where a task is done: the search bar for the search
 * task, the news panel for the read and watch tasks.
 */
public class StarGuideController {

    public static final int GUIDE_NONE = 0;
    public static final int GUIDE_SEARCH = 1;
    public static final int GUIDE_READ = 2;
    public static final int GUIDE_VIDEO = 3;

    /** The task that a deep link opened the browser for. */
    private static int currentTaskId;

    private StarGuideActivityHelper activityHelper;
    private Guide guide;

    /** Holds the activity that the bubble shows over. */
    public static class StarGuideActivityHelper {
        private final WeakReference<Activity> activityRef;

        public StarGuideActivityHelper(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activityRef.get();
        }
    }

    public static void setCurrentTaskId(int taskId) {
        currentTaskId = taskId;
    }

    public static int getCurrentTaskId() {
        return currentTaskId;
    }

    public static int getGuideType(int taskId) {
        switch (taskId) {
            case 11:
                return GUIDE_SEARCH;
            case 13:
                return GUIDE_READ;
            case 22:
                return GUIDE_VIDEO;
            default:
                return GUIDE_NONE;
        }
    }

    /** A bubble has a place for the task, and the task is in the list and not finished. */
    public static boolean canShowBubble(int taskId) {
        if (getGuideType(taskId) == GUIDE_NONE) {
            return false;
        }
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo task =
                StarTaskCenterManager.getInstance().getTaskById(taskId);
        return task != null && !task.hasFinished();
    }

    public void setActivityHelper(StarGuideActivityHelper activityHelper) {
        this.activityHelper = activityHelper;
    }

    /**
     * @param layoutMode 0 search bar, 1 the news panel collapsed, 2 expanded
     */
    public void show(View target, int guideType, int layoutMode) {
        Activity activity = activityHelper == null ? null : activityHelper.getActivity();
        if (target == null || activity == null || guideType == GUIDE_NONE) {
            return;
        }
        int picture = guideType == GUIDE_SEARCH ? R.drawable.pic_search : R.drawable.guidance_pic_detail;
        guide = StarGuideManager.showGuide(target, activity, guide, new GuideDrawableView(picture));
    }

    public boolean isShowing() {
        return guide != null;
    }

    public void hide() {
        if (guide != null) {
            guide.O000000o();
            guide = null;
        }
    }
}
