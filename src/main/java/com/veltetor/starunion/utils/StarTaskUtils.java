/*
 * Decides whether a reward task may be accepted, by combining the reward switch, the bound-phone
 * state and the task center manager's task list and frozen flag. Also turns a reward response into
 * user feedback: nothing, a dialog that opens the user center, or a long toast.
 */
package com.veltetor.starunion.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.widget.CustomToast;
import com.veltetor.widget.DialogHelper;

public class StarTaskUtils {

    /**
     * Checks short-circuit in this order: switch on, phone bound, task known, list not frozen,
     * task not finished. An id missing from the list stops at hasTaskInfo.
     */
    public static boolean canAcceptTask(int taskId) {
        return StarTaskUtils.isRewardSwitchOn() &&
                StarTaskUtils.isAccountReady() &&
                StarTaskUtils.hasTaskInfo(taskId) &&
                !StarTaskUtils.isTaskListLoading() &&
                !StarTaskUtils.isTaskFinished(taskId);
    }

    public static boolean isAccountReady() {
        return AccountManager.getInstance().hasBoundPhone();
    }

    /**
     * Despite the name, this reports the task center's frozen state.
     */
    public static boolean isTaskListLoading() {
        return StarTaskCenterManager.getInstance().isStarLeagueFrozen();
    }

    public static boolean isTaskFinished(int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(taskId);
        // An unknown id counts as finished, so callers treat it as not acceptable.
        return taskInfo == null || (taskInfo != null && taskInfo.hasFinished());
    }

    public static boolean hasTaskInfo(int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(taskId);
        return taskInfo != null;
    }


    /**
     * 判断活动开关是否有开打
     */
    public static boolean isRewardSwitchOn() {
        return StarSwitchManager.isSdkSupported();
    }

    /**
     * context may be null or a non-Activity; only an Activity can host the redirect dialog.
     */
    public static void showTaskError(final Context context, StarTaskBean bean) {
        // Code 10022 shows nothing at all.
        if (bean != null && bean.subCode == HttpUtils.CODE_10022) {
            // 该错误码不提示
            return;
        }
        if (bean != null && !TextUtils.isEmpty(bean.subMsg)) {
            // Codes 10006 and 10016 get a dialog whose button opens the user center, but only with
            // an Activity context; in all other cases the server's subMsg is shown as a toast.
            boolean showRedirecctDialog = bean.subCode == HttpUtils.CODE_10006 || bean.subCode == HttpUtils.CODE_10016;
            if (showRedirecctDialog && context instanceof Activity) {
                try {
                    // 弹出对话框
                    DialogHelper.showDialog((Activity) context, bean
                            .subMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeeplinkHelper.openUserCenter();
                        }
                    });
                } catch (Exception e) {
                    // If the dialog cannot be shown, the same message falls back to a toast.
                    CustomToast.makeText(bean.subMsg, Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();
                }
            } else {
                CustomToast.makeText(bean.subMsg,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // A null bean or empty subMsg gets the generic retry message from resources.
            CustomToast.makeText(R.string.task_common_net_error_and_retry,
                    Toast.LENGTH_LONG).show();
        }
    }
}
