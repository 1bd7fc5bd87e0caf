/*
 * Native side of the task-center H5 page, called by TaskCenterBridgeHandlerImpl. It loads the
 * high-amount task list in stages: TaskCenterManager.prepareHighAmountTasks, then a Planet SDK
 * login check, then getTaskList2. Every failure along the way replaces h5HighAmountTasks with an
 * empty list and pushes it to the page through the presenter while the webview is valid.
 * startHighAmountTask reads that same list to find and launch a task. Task jumps and H5 opens are
 * dropped once the presenter reports the webview invalid.
 */
package com.veltetor.starunion.taskcenterh5;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.planetsdk.IPlanetTaskWrapCompat;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.FragmentBridgeHandler;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.account.session.AccountManager;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.taskcenter.TaskCenterActionHandler;
import com.veltetor.starunion.taskcenter.TaskCenterManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：任务中心H5页面与原生交互的桥接类<br/>
 */

public class TaskCenterViewBridge extends FragmentBridgeHandler {

    private static final String logTag = "TaskCenterViewBridge";

    private Activity activity;
    private TaskCenterActionHandler controller;
    TaskCenterJsPresenter presenter;

    public TaskCenterViewBridge(BaseBridgeWebViewFragment fragment, @NonNull Activity activity,
                         TaskCenterJsPresenter presenter) {
        super(fragment);
        // Every later method dereferences presenter without a null check, so nulls are rejected
        // here instead.
        if (activity == null || presenter == null) {
            throw new IllegalArgumentException("Invalid TaskCenterViewBridge param");
        }
        this.activity = activity;
        this.presenter = presenter;
        controller = new TaskCenterActionHandler(this.activity);
    }

    /**
     * Swapped for a new empty list on the failure paths and emptied in place by
     * clearHighAmountTasks. It may be null until one of those or the SDK callback runs.
     */
    List<IPlanetTaskWrapCompat> h5HighAmountTasks;

    private void loadHighAmountTasks() {
        PlanetSDKHelper.getInstance().checkLogin(isLoginSuccess -> {
            if (isLoginSuccess) {
                // The SDK callback gets the bridge both directly and through a weak reference
                // built here.
                final WeakReference<TaskCenterViewBridge> ref = new WeakReference<>(this);
                PlanetSDKHelper.getInstance().getTaskList2(CompatBrowser.getApplication(), new PlanetSdkCallback(this, ref));
            } else {
                //云端没有登录成功，清空数据，然后刷新页面
                LogUtil.d(logTag, "");
                // A fresh list is assigned rather than clearing the old one, so the page is told
                // there are zero tasks.
                h5HighAmountTasks = new ArrayList<>();
                if (presenter.isWebviewValid()) {
                    presenter.notifyH5HighAmountTaskChanged(h5HighAmountTasks);
                }
            }
        });
    }

    public void clearHighAmountTasks() {
        if (h5HighAmountTasks != null) {
            // Cleared in place; if the list is still null, the presenter is notified with null.
            h5HighAmountTasks.clear();
        }
        if (presenter.isWebviewValid()) {
            presenter.notifyH5HighAmountTaskChanged(h5HighAmountTasks);
        }
    }

    public void requestHighAmountTasks() {
        TaskCenterManager.prepareHighAmountTasks(new Callback() {

            @Override
            public void onError() {
                h5HighAmountTasks = new ArrayList<>();
                if (presenter.isWebviewValid()) {
                    presenter.notifyH5HighAmountTaskChanged(h5HighAmountTasks);
                }
            }

            @Override
            public void onSuccess() {
                loadHighAmountTasks();
            }
        });
    }

    public void jumpToTask(int taskId, String jumpUrl, PropEvent statEvent) {
        if (!presenter.isWebviewValid() || controller == null) {
            return;
        }
        // Users without a bound phone are routed to login with an empty first argument and the
        // statistics event, and the task itself is not handled.
        if (!AccountManager.getInstance().hasBoundPhone()) {
            loginAndReport("", statEvent);
        } else {
            controller.handleTaskAction(taskId, jumpUrl, statEvent);
        }
    }

    public void startHighAmountTask(String taskUniqueTag, String packageName, int taskType) {

        // Null or empty means no task can match, including before any load has finished.
        if (CollectionUtils.isEmpty(h5HighAmountTasks)) {
            return;
        }

        if (!TextUtils.isEmpty(taskUniqueTag)) {
            // Only the first task whose tag matches is started, and null entries are skipped. A
            // tag match reports both a package click and a task click.
            for (IPlanetTaskWrapCompat wrapInternal : h5HighAmountTasks) {
                if (wrapInternal == null) {
                    continue;
                }
                if (TextUtils.equals(taskUniqueTag, wrapInternal.getTaskUniqueTag())) {
                    wrapInternal.startTask(CompatBrowser.getApplication());
                    TaskCenterActionHandler.reportPackageClick(wrapInternal);
                    TaskCenterActionHandler.reportTaskClick(wrapInternal);
                    break;
                }
            }
        } else {
            //taskUniqueTag为空时，用包名和任务类型匹配任务
            for (IPlanetTaskWrapCompat wrapInternal : h5HighAmountTasks) {
                if (null == wrapInternal) {
                    continue;
                }
                // Here only a package click is reported. For example, packageName "a.b" with
                // taskType 2 starts the first entry having both that package and type 2.
                if (TextUtils.equals(packageName, wrapInternal.getPackageName()) &&
                        taskType == wrapInternal.getTaskType()) {
                    wrapInternal.startTask(CompatBrowser.getApplication());
                    TaskCenterActionHandler.reportPackageClick(wrapInternal);
                    break;
                }
            }
        }
    }

    public void handleTaskEvent(int subCode, String taskInfo) {
        // Any subCode not listed has no effect. 10016 does everything 10007 does and also sets the
        // star league frozen before notifying.
        switch (subCode) {
            case 10007:
                StarTaskCenterManager.getInstance().markSignInFinished();
                StarTaskCenterManager.getInstance().notifySignInStateChanged();
                break;
            case 10000:
                SdkNewsHelper.notifySignSuccess();
                break;
            case 10016:
                StarTaskCenterManager.getInstance().markSignInFinished();
                StarTaskCenterManager.getInstance().setStarLeagueFrozen(true);
                StarTaskCenterManager.getInstance().notifySignInStateChanged();
            default:
                break;
        }
    }

    @Override
    public void openH5Url(String url, int targetType) {
        // Both H5 open paths do nothing once the page's webview is no longer valid.
        if (!presenter.isWebviewValid()) {
            return;
        }
        super.openH5Url(url, targetType);
    }

    @Override
    public void openH5Fullscreen(String url, int fullScreen, int targetType) {
        if (!presenter.isWebviewValid()) {
            return;
        }
        super.openH5Fullscreen(url, fullScreen, targetType);
    }

}
