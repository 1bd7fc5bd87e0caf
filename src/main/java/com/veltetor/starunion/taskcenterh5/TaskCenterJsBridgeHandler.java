package com.veltetor.starunion.taskcenterh5;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.veltetor.jsbridge.BridgeConstants;
import com.veltetor.jsbridge.CommonBridgeHandler;

/**
 * The task-center page's bridge: the common methods, then the task center's own.
 */
public class TaskCenterJsBridgeHandler extends CommonBridgeHandler {

    private final ITaskCenterBridgeHandler taskCenterHandler;

    public TaskCenterJsBridgeHandler(ITaskCenterBridgeHandler handler) {
        super(handler);
        this.taskCenterHandler = handler;
    }

    @Override
    public boolean handleCustomMethod(String method, String params, CallBackFunction function) {
        if (TextUtils.equals(method, BridgeConstants.JSX_CAN_SHOW_TURNTABLE)) {
            taskCenterHandler.jsxCanShowTurntable(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_GET_ANTI_CHEATING_DATA)) {
            taskCenterHandler.jsxGetAntiCheatingData(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_GET_HIGH_AMOUNT_TASK_INFO)) {
            taskCenterHandler.jsxGetHighAmountTaskInfo(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_GET_NOTIFICATION_STATE)) {
            taskCenterHandler.jsxGetNotificationState(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_ON_CHECK_IN_FINISHED)) {
            taskCenterHandler.jsxOnCheckInFinished(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_ON_HIGH_AMOUNT_TASK_CLICK)) {
            taskCenterHandler.jsxOnHighAmountTaskClick(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_ON_NOTIFICATION_CLICK)) {
            taskCenterHandler.jsxOnNotificationClick(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_ON_TASK_CLICK)) {
            taskCenterHandler.jsxOnTaskClick(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_ON_TASK_DATA_UPDATED)) {
            taskCenterHandler.jsxOnTaskDataUpdated(params, function);
        } else if (TextUtils.equals(method, BridgeConstants.JSX_TURNTABLE_CLOSE_HAS_CLICKED)) {
            taskCenterHandler.jsxTurntableCloseHasClicked(params, function);
        } else {
            return false;
        }
        return true;
    }
}
