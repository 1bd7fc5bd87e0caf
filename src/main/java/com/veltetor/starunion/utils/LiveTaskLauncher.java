/*
 * Launches H5LiveTaskActivity, either with a URL under "open_h5_url" or with a numeric "task_id",
 * and can submit a reward task and present its result. The static openers fall back to the
 * application context where they allow it, and add FLAG_ACTIVITY_NEW_TASK whenever the context is
 * not an Activity, because Android requires that flag to start an activity from a non-activity
 * context. On the instance side, startTask gates a task through StarTaskUtils.canAcceptTask, then
 * executeReward submits it via RewardApi with a StarRewardResponseHandler. Results come back to
 * RewardResultCallback, which shows a gold-coin notice on success or routes every failure state to
 * StarTaskUtils.showTaskError.
 */
package com.veltetor.starunion.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.livetask.H5LiveTaskActivity;
import com.veltetor.starunion.livetask.LiveTaskModel;
import com.veltetor.starunion.reward.RewardApi;
import com.veltetor.starunion.reward.StarRewardResponseHandler;
import com.veltetor.starunion.reward.StarRewardTaskHelper;
import com.veltetor.starunion.reward.model.IStarBaseModel;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.utils.BrowserFlavor;
import com.mobile2345.goldcoin.GoldCoinNotifier;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;

public class LiveTaskLauncher {

    /**
     * Always uses the application context, so NEW_TASK is mandatory here. url is not checked.
     */
    public static void openH5LiveTask(String url) {
        Intent intent = new Intent();
        intent.setClass(CompatBrowser.getApplication(), H5LiveTaskActivity.class);
        intent.putExtra("open_h5_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CompatBrowser.getApplication().startActivity(intent);
    }

    /**
     * Returns true once the activity is started, and false when url is null or empty or no context
     * is available.
     */
    public static boolean openH5LiveTaskIfValid(Context context, String url, String title) {
        if (context == null) {
            context = CompatBrowser.getApplication();
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, H5LiveTaskActivity.class);
            intent.putExtra("", title);
            intent.putExtra("open_h5_url", url);
            // An Activity context can launch into its own task; any other context needs NEW_TASK
            // or startActivity fails.
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }
    /**
     * 打开一个属于直播频道的h5任务页面
     */
    public static void openH5LiveTaskFromPush(Context context, String url) {
        if (context == null) {
            context = CompatBrowser.getApplication();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, H5LiveTaskActivity.class);
        intent.putExtra("open_h5_url", url);
        StatisticsReporter2.onEvent(new String[]{});
        StatisticsReporter2.onEvent(new String[]{});
        intent.putExtra("from_push", "from_push");
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * 打开一个属于直播频道的任务页面
     */
    public static void openTaskById(Context context, int taskId) {
        Intent intent = new Intent();
        intent.setClass(context, H5LiveTaskActivity.class);
        intent.putExtra("task_id", taskId);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing when taskInfo is null, when canAcceptTask rejects the id, or when the task has
     * no jump. A non-null tryOnCallback replaces the shared default callback for this request.
     */
    public void startTask(Activity activity, StarRewardTaskHelper.StarRewardRequestCallback tryOnCallback,
            StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo, String activeTime) {
        if (taskInfo == null) {
            return;
        }
        // 任务开关打开 && 已绑定手机 && 任务列表中拥有该任务信息 && 任务列表不处于重新冻结中 && 任务没有完成
        if (!StarTaskUtils.canAcceptTask(taskInfo.taskId)) {
            return;
        }
        if (taskInfo.jump != null) {
            executeReward(activity, tryOnCallback, new LiveTaskModel(taskInfo.jump.url), taskInfo.taskId, activeTime);
        }
    }

    /**
     * Shared by all requests of this instance. Each executeReward call overwrites its activity, so
     * results of earlier in-flight requests appear on the most recent caller's activity.
     */
    public LiveTaskLauncher.RewardResultCallback callback = new LiveTaskLauncher.RewardResultCallback();

    private void executeReward(final Activity activity, final StarRewardTaskHelper.StarRewardRequestCallback tryOnCallback, IStarBaseModel model, int taskId, String activeTime) {
        final Context context = CompatBrowser.getApplication();
        // Without a network the method returns silently and no callback fires.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }
        // The activity is recorded before the flavor check, so it is set even when no request
        // follows.
        this.callback.setActivity(activity);
        // Submission only happens on non-OEM flavors; on OEM flavors nothing is sent and no
        // callback fires.
        if (!BrowserFlavor.isXxOemBrowser() && !BrowserFlavor.isOemBrowser()) {
            RewardApi.submitCpcTest(new StarRewardResponseHandler(taskId, tryOnCallback != null ? tryOnCallback : callback, null), taskId, activeTime);
        }

    }

    /**
     * A non-static inner class, so each instance also holds its enclosing LiveTaskLauncher.
     */
    public class RewardResultCallback implements StarRewardTaskHelper.StarRewardRequestCallback {
        private WeakReference<Activity> activityRef;

        public void setActivity(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }


        /**
         * Every server-state callback forwards the bean, so showTaskError chooses silence, dialog
         * or toast from its subCode and subMsg.
         */
        @Override
        public void onUserFreeze(StarTaskBean taskBean) {
            notifyResult(taskBean);
        }

        @Override
        public void onReachSingleNewsCountLimit(StarTaskBean taskBean) {
            notifyResult(taskBean);
        }

        @Override
        public void onTooFrequently(StarTaskBean taskBean) {
            notifyResult(taskBean);
        }

        @Override
        public void onReachCountLimit(StarTaskBean taskBean) {
            notifyResult(taskBean);
        }

        @Override
        public void onSystemTimeError(StarTaskBean taskBean) {
            notifyResult(taskBean);
        }

        @Override
        public void onAntiCheatBlock(StarTaskBean taskBean) {
            notifyResult(taskBean);
        }

        @Override
        public void onOtherState(StarTaskBean taskBean) {
            notifyResult(taskBean);
        }

        /**
         * A null bean makes showTaskError show the generic network-error-and-retry toast, as
         * onError does.
         */
        @Override
        public void onFail() {
            // 失败
            notifyResult(null);
        }

        /**
         * Left empty, so finishing triggers no UI.
         */
        @Override
        public void onFinish() {

        }

        @Override
        public void onError(Response<StarTaskBean> response) {
            // 网络错误
            notifyResult(null);
        }

        @Override
        public void onSuccess(StarTaskBean taskBean) {
            // A missing bean or missing data is treated as a failure and gets the generic error
            // toast.
            if (taskBean == null || taskBean.data == null) {
                notifyResult(null);
                return;
            }
            Activity activity = this.activityRef != null ? this.activityRef.get() : null;
            // A positive coin count with no live activity shows nothing, since a finishing or
            // collected activity can't host the notice.
            if (taskBean.data.goldCoin > 0 && activity != null && !activity.isFinishing()) {
                // The presence of moreTimes selects the overload that also shows that text.
                if (TextUtils.isEmpty(taskBean.data.moreTimes)) {
                    GoldCoinNotifier.showGoldCoin(activity, taskBean.data.goldCoin);
                } else {
                    GoldCoinNotifier.showGoldCoin(activity, taskBean.data.goldCoin, taskBean.data.moreTimes);
                }
            }
        }


        /**
         * The activity may already be collected. showTaskError then gets null, which is not an
         * Activity, so a toast is used instead of a dialog.
         */
        private void notifyResult(StarTaskBean starTaskBean) {
            Activity activity = activityRef == null ? null : activityRef.get();
            StarTaskUtils.showTaskError(activity, starTaskBean);
        }

    }
}
