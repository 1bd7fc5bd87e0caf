/*
 * Turns task-center action codes into screen launches. handleTaskAction either starts
 * BrowserActivity with a numeric "task_center_jump" extra and the "com.view.taskCenter" action,
 * opens a deeplink or an H5 page, or treats the code as a task id for StarTaskCenterManager. A
 * task found that way is routed through JumpRouter or LiveTaskLauncher. handleTaskAction checks
 * ActivityUtils.isValid on the held Activity before dispatching, and each private handler checks
 * it again. The two static helpers send click statistics through StatisticsReporter2.
 */
package com.veltetor.starunion.taskcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.planetsdk.IPlanetTaskWrapCompat;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.starunion.download.activities.StarDownloadActivity;
import com.veltetor.starunion.utils.LiveTaskLauncher;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;

import java.util.List;

public class TaskCenterViewBridge {
	private static final String EMPTY = "";
	private Activity activity;

	public TaskCenterViewBridge(Activity activity) {
		// A null Activity is rejected here because every handler launches from this stored
		// Activity.
		if (activity == null) {
			throw new IllegalArgumentException("Invalid TaskCenterViewBridge param");
		}

		this.activity = activity;
	}

	private void startTaskCenterUrl(Activity context, String url) {
		if(!ActivityUtils.isValid(context)){
			return;
		}
		Intent intent = new Intent(context, BrowserActivity.class);
		// Jump value 6 plus the target URL in "task_center_jump_purpose_url" tell BrowserActivity
		// which page to load; action 13 takes this path.
		intent.putExtra("task_center_jump", 6);
		intent.putExtra("task_center_jump_purpose_url", url);
		intent.setAction("com.view.taskCenter");
		context.startActivity(intent);
	}

	private void openTaskFromBottomBar(Activity context){
		if(!ActivityUtils.isValid(context)){
			return;
		}

		List<BottomBarModel.BottomItemData> bottomList = BottomBarManager.getBottomItems();

		// Despite its name, the flag is set for the first bottom-bar item of jump type 5 or 4, and
		// both lead to jump value 5; with no such item or a null list, a no-task toast is shown.
		boolean hasTask5 = false;
		if(bottomList != null){
			for (BottomBarModel.BottomItemData itemData : bottomList) {
				// 底导中有类型5或类型4的入口时都跳转到5
				if(itemData != null && itemData.jumpType == 5){
					startTaskCenterJump(context, 5);
					hasTask5 = true;
					break;
				}else if(itemData != null && itemData.jumpType == 4){
					startTaskCenterJump(context, 5);
					hasTask5 = true;
					break;
				}
			}
		}

		if(!hasTask5){
			CustomToast.showToast(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(),R.string.task_center_no_task));
		}

	}


	private void openTaskCenterHome(Activity context) {
		if(!ActivityUtils.isValid(context)){
			return;
		}
		startTaskCenterJump(context, 1);
	}

	public void handleTaskAction(int action, String url, PropEvent propEvent) {
		if(!ActivityUtils.isValid(activity)){
			return;
		}

		// Dispatch by action code: 2 or 11 open jump 1, and 27 and 25 open jump 2 and 4. Code 4
		// opens the new-task deeplink, and 6 opens an H5 answer page only for a non-empty url.
		// Code 22 needs a type-4 bottom-bar item, and 13 loads url in the browser.
		if (action == 2 || action == 11) {
			openTaskCenterHome(activity);
		} else if(action == 27){
			openTaskCenterByFlag(activity, true);
		} else if(action == 25){
			openTaskCenterByFlag(activity, false);
		} else if (action == 4) {
			openNewTaskDeeplink(activity);
		} else if (action == 6) {
			if(!TextUtils.isEmpty(url)){
				openH5Answer(activity, url);
			}
		} else if (action == 22) {
			openTypeFourTask(activity);
		} else if (action == 13) {
			// H5
			startTaskCenterUrl(activity, url);
		} else {
			// Any other code is taken as a task id; an id with no matching TaskInfo does nothing.
			StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(action);
			if (taskInfo != null) {
				jumpToTask(activity, taskInfo, propEvent);
			}
		}
	}

	private void openTypeFourTask(Activity context){
		if(!ActivityUtils.isValid(context)){
			return;
		}

		List<BottomBarModel.BottomItemData> bottomList = BottomBarManager.getBottomItems();
		boolean hasTask4 = false;
		if(bottomList != null){
			for (BottomBarModel.BottomItemData itemData : bottomList) {
				// Only a type-4 item qualifies here, unlike openTaskFromBottomBar, which also
				// accepts type 5; the first match launches jump value 7.
				if(itemData != null && itemData.jumpType == 4){
					startTaskCenterJump(context, 7);
					hasTask4 = true;
					break;
				}
			}
		}

		if(!hasTask4){
			CustomToast.showToast(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(),R.string.task_center_no_task));
		}
	}

	private void openTaskCenterByFlag(Activity context , boolean isTaskType5){
		if(!ActivityUtils.isValid(context)){
			return;
		}

		if (isTaskType5){
			startTaskCenterJump(context, 2);
		}else {
			startTaskCenterJump(context, 4);
		}

	}
	/**
	 * 上报任务点击
	 * @param task
	 */
	public static void reportTaskClick(IPlanetTaskWrapCompat task) {
		if (task != null) {
			String tag = task.getTaskUniqueTag();
			// Concatenating with an empty string turns a null button text into "null", so taskName
			// is empty only when the text is itself empty; a report needs both it and the tag
			// non-empty.
			String taskName = "" + task.getTaskButtonText();
			if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(taskName)) {
				StatisticsReporter2.report(new String[]{});
			}

		}
	}

	/**
	 * 新手任务调起新手任务列表界面
	 * @param activity BrowserActivity
	 */
	private void openNewTaskDeeplink(Activity activity) {
		if(!ActivityUtils.isValid(activity)){
			return;
		}

		// A missing league info object and an empty newTaskDeeplink both end in the same
		// start-error toast.
		if (StarTaskCenterManager.getInstance().getStarLeagueInfo() != null){
			String url = StarTaskCenterManager.getInstance().getStarLeagueInfo().newTaskDeeplink;
			if(!TextUtils.isEmpty(url)) {
				DeeplinkHelper.openWithTaskCenterToast(url);
			} else {
				CustomToast.showToast(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(),R.string.star_task_center_start_error));
			}
		} else {
			CustomToast.showToast(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(),R.string.star_task_center_start_error));
		}
	}

	public void startTaskCenterJump(Context context, int value) {
		// Only null is checked here, not ActivityUtils.isValid, so callers that need a live
		// Activity check it first, as each private handler does.
		if (context == null) return;

		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("task_center_jump", value);
		intent.setAction("com.view.taskCenter");
		context.startActivity(intent);
	}

	/**
	 * 上传跳转下载的任务
	 * @param task
	 */
	public static void reportPackageClick(IPlanetTaskWrapCompat task){
		if(task != null){
			if(!TextUtils.isEmpty(task.getPackageName())) {
				String eventName;
				// The install check picks which report call runs inside the branch, and the call
				// after the branch runs for every task with a package name, so each click here
				// issues two reports.
				if(!AppInfoUtils.isAppInstalled(CompatBrowser.getApplication(), task.getPackageName())) {
					eventName = task.getPackageName() + "_install_click";
					StatisticsReporter2.report(new String[]{});
				} else {
					eventName = task.getPackageName() + "_earnl_click";
					StatisticsReporter2.report(new String[]{});
				}

				StatisticsReporter2.report(new String[]{});
			}
		}
	}

	/**
	 * h5问题
	 * @param activity BrowserActivity
	 * @param url answer 的地址
	 */
	private void openH5Answer(Activity activity,String url) {
		if(!ActivityUtils.isValid(activity)){
			return;
		}

		// Without a network the user gets a toast and nothing opens; a URL that then fails
		// UrlUtils.isValidUrl is dropped with no message.
		if(!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())){
			CustomToast.showToast(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(),R.string.star_union_login_fail_no_net));
			return ;
		}
		if(UrlUtils.isValidUrl(url)) {
			StarDownloadActivity.startStarAppActivity(activity, url, "", "h5_answer");
		}
	}


    /**
     * 跳转到任务
     * @param activity
     */
    private void jumpToTask(Activity activity , StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo, PropEvent propEvent) {
    	if(!ActivityUtils.isValid(activity)){
			return;
		}

        if (taskInfo != null && taskInfo.jump != null) {
			JumpBean jumpBean = taskInfo.jump;
			// 直播 直接按照H5页面跳
			if(jumpBean.toH5LivePage()) {
				if(!TextUtils.isEmpty(taskInfo.jump.url)) {
					LiveTaskLauncher.openTaskById(activity, taskInfo.taskId);
				} else {
					String tips = activity.getResources().getString(R.string.h5_live_task_url_empty_tips);
					if(!TextUtils.isEmpty(taskInfo.jump.toast)) {
						tips = taskInfo.jump.toast;
					}
					CustomToast.makeText(tips, 0).show();
				}
			} else {
				// The task is started only after JumpRouter reports success and the jump is not an
				// upgrade request.
				JumpRouter.handleJump(taskInfo.jump, new JumpRouter.JumpCallBack() {
					@Override
					public void onBeforeJump() {

					}

					@Override
					public void onJumpResult(boolean isSuccess) {
						LogUtil.d("log2345" ,"public router:" + isSuccess + ";jumptype:" + taskInfo.jump.type);
						// 否则直接调用启动即可
						if(isSuccess && !taskInfo.jump.toRequestUpgrade()) {
							new LiveTaskLauncher().startTask(activity, null, taskInfo, "");
						}
					}
				}, propEvent);
			}
    	}
    }

}
