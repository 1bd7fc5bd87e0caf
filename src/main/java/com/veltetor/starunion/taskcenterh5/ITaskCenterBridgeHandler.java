package com.veltetor.starunion.taskcenterh5;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.veltetor.jsbridge.ICommonBridgeHandler;

/**
 * The task-center page's own bridge calls, beside the common ones.
 */
public interface ITaskCenterBridgeHandler extends ICommonBridgeHandler {

    void jsxCanShowTurntable(String param, CallBackFunction call);

    void jsxGetAntiCheatingData(String param, CallBackFunction call);

    void jsxGetHighAmountTaskInfo(String param, CallBackFunction call);

    void jsxGetNotificationState(String param, CallBackFunction call);

    void jsxOnCheckInFinished(String param, CallBackFunction call);

    void jsxOnHighAmountTaskClick(String param, CallBackFunction call);

    void jsxOnNotificationClick(String param, CallBackFunction call);

    void jsxOnTaskClick(String param, CallBackFunction call);

    void jsxOnTaskDataUpdated(String param, CallBackFunction call);

    void jsxTurntableCloseHasClicked(String param, CallBackFunction call);
}
