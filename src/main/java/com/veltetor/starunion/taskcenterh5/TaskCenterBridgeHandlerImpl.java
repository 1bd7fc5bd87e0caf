/*
 * Answers calls from the task-center H5 page through the JS bridge. Each jsx* method parses its
 * JSON param with fastjson and does its work, either itself or through the TaskCenterViewBridge
 * held weakly. It always ends by passing the serialized result bean to the callback when one is
 * given. A code of 200 means the work ran, 400 means it threw, and on some early-exit paths no
 * code is assigned. Turntable visibility is a process-wide static flag:
 * jsxTurntableCloseHasClicked sets it and jsxCanShowTurntable reads it.
 */
package com.veltetor.starunion.taskcenterh5;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.permission.runtime.PermissionCheckPresenter;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.jsbridge.CommonBridgeHandlerImpl;
import com.veltetor.jsbridge.bean.BaseBridgeBean;
import com.veltetor.jsbridge.bean.NotificationBean;
import com.veltetor.starunion.reward.RewardDataUtils;
import com.veltetor.starunion.reward.model.AntiCheatingData;
import com.veltetor.starunion.taskcenter.TaskCenterRequest;
import com.veltetor.starunion.taskcenterh5.bean.CanShowTurntableBean;
import com.veltetor.starunion.taskcenterh5.bean.GetAntiCheatingDataBean;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 类描述：jsb的扩展类，处理任务中心需要的方法<br/>
 */
public class TaskCenterBridgeHandlerImpl extends CommonBridgeHandlerImpl
        implements ITaskCenterBridgeHandler {

    public static final String TAG = "TaskCenterBridgeHandlerImpl";
    /**
     * Static, so it is shared by every handler instance in the process. Once set to true by
     * jsxTurntableCloseHasClicked, no shown code sets it back, so the turntable stays hidden for
     * the rest of the process even if the page is rebuilt.
     */
    private static AtomicBoolean turntableClosed = new AtomicBoolean(false);
    /**
     * Held weakly so the bridge does not keep the fragment and activity alive. Methods that need
     * the bridge get it per call and skip their work when it has been collected.
     */
    protected WeakReference<TaskCenterViewBridge> viewBridgeRef;

    public TaskCenterBridgeHandlerImpl(TaskCenterViewBridge viewBridge) {
        super(viewBridge);
        viewBridgeRef = new WeakReference<>(viewBridge);
    }

    @Override
    public void jsxCanShowTurntable(String param, CallBackFunction call) {
        CanShowTurntableBean callBean = new CanShowTurntableBean();
        try {
            callBean.data = new CanShowTurntableBean.DataBean();
            // Inverts the flag: before the close click canShow is 1, and after it canShow is 0.
            callBean.data.canShow = turntableClosed.get() ? 0 : 1;
            callBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            callBean.code = 400;
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxGetAntiCheatingData(String param, CallBackFunction call) {
        GetAntiCheatingDataBean callBean = new GetAntiCheatingDataBean();
        // For an empty or null param the bean is sent back with no data and no code assigned.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject oriJO = JSON.parseObject(param);
                if (oriJO != null) {
                    // fastjson's getIntValue gives 0 when the key is absent, so a missing taskId
                    // still yields a DataBean with taskId 0.
                    int taskId = oriJO.getIntValue("taskId");
                    callBean.data = new GetAntiCheatingDataBean.DataBean();
                    callBean.data.taskId = taskId;
                    if (RewardDataUtils.isPositiveValue(taskId)) {
                        // Anti-cheating data is attached only for task id 1, and only if
                        // RewardDataUtils.isPositiveValue also accepts it. Its checkData and
                        // extraData are empty strings, and its timestamp is the current wall-clock
                        // millis. Any other id returns data with just the taskId.
                        if (taskId == 1) {
                            AntiCheatingData antiCheatingData = new AntiCheatingData();
                            antiCheatingData.checkData = "";
                            antiCheatingData.timestamp = System.currentTimeMillis();
                            antiCheatingData.extraData = "";
                            callBean.data.antiCheating = antiCheatingData;
                        }
                    }
                }
                // Reached even when parseObject returns null, so a param like "null" gets code 200
                // with no data.
                callBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                callBean.code = 400;
            }
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxGetHighAmountTaskInfo(String param, final CallBackFunction call) {
        BaseBridgeBean callBean = new BaseBridgeBean();
        // If the bridge was collected, no request is made and the callback gets a bean with no
        // code.
        TaskCenterViewBridge bridge = viewBridgeRef == null ? null : viewBridgeRef.get();
        if (bridge != null) {
            try {
                // Only starts the asynchronous load; the 200 sent here does not mean the tasks
                // have arrived. Results reach the page later through the presenter's
                // notifyH5HighAmountTaskChanged.
                bridge.requestHighAmountTasks();
                callBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                callBean.code = 400;
            }
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxGetNotificationState(String param, CallBackFunction call) {
        NotificationBean callBean = new NotificationBean();
        try {
            String permissionState = PermissionCheckPresenter.getInstance().checkPermission();

            NotificationBean.DataBean dataBean = new NotificationBean.DataBean();
            dataBean.notificationState = permissionState;
            callBean.data = dataBean;
            callBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            callBean.code = 400;
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxOnCheckInFinished(String param, CallBackFunction call) {
        BaseBridgeBean callBean = new BaseBridgeBean();
        TaskCenterViewBridge bridge = viewBridgeRef == null ? null : viewBridgeRef.get();
        // Both a non-empty param and a live bridge are needed; otherwise nothing is dispatched and
        // no code is set.
        if (!TextUtils.isEmpty(param) && bridge != null) {
            try {
                JSONObject oriJO = JSON.parseObject(param);
                if (oriJO != null) {
                    // A missing subCode becomes 0, which handleTaskEvent ignores, and a missing
                    // subMsg becomes null.
                    int subCode = oriJO.getIntValue("subCode");
                    String taskInfo = oriJO.getString("subMsg");
                    bridge.handleTaskEvent(subCode, taskInfo);
                }
                callBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                callBean.code = 400;
            }
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxOnHighAmountTaskClick(String param, CallBackFunction call) {
        BaseBridgeBean callBean = new BaseBridgeBean();
        TaskCenterViewBridge viewBridge = viewBridgeRef == null ? null : viewBridgeRef.get();

        if (!TextUtils.isEmpty(param) && viewBridge != null) {
            try {
                JSONObject oriJO = JSON.parseObject(param);
                if (oriJO != null) {
                    String taskUniqueTag = oriJO.getString("taskUniqueTag");
                    String packageName = oriJO.getString("packageName");
                    int taskType = oriJO.getIntValue("taskType");
                    // A missing taskType becomes 0. The bridge matches by taskUniqueTag first and
                    // falls back to packageName plus taskType only when the tag is empty.
                    viewBridge.startHighAmountTask(taskUniqueTag, packageName, taskType);
                }
                callBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                callBean.code = 400;
            }
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxOnNotificationClick(String param, CallBackFunction call) {
        BaseBridgeBean callBean = new BaseBridgeBean();
        try {
            // Bridge calls may arrive off the main thread, so the permission request is posted to
            // the main looper. The listener ignores the message contents, and the callback returns
            // 200 as soon as the message is queued, before the request runs.
            HandlerUtils.MessageHandler handler = new HandlerUtils.MessageHandler(Looper.getMainLooper(), new HandlerUtils.OnReceiveMessageListener() {
                @Override
                public void handlerMessage(Message msg) {
                    PermissionCheckPresenter.getInstance().requestPermission();
                }
            });
            //post消息到主线程队列
            handler.sendEmptyMessage(0);
            callBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            callBean.code = 400;
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxOnTaskClick(String param, CallBackFunction call) {
        BaseBridgeBean callBean = new BaseBridgeBean();
        TaskCenterViewBridge bridge = viewBridgeRef == null ? null : viewBridgeRef.get();
        if (!TextUtils.isEmpty(param) && bridge != null) {
            try {
                JSONObject oriJO = JSON.parseObject(param);
                if (oriJO != null) {
                    int taskId = oriJO.getIntValue("taskId");
                    String url = oriJO.getString("jumpUrl");
                    // Both extraData and its statistics object are optional. The inner try keeps a
                    // statistics object that fails conversion to PropEvent from aborting the jump;
                    // in that case the task opens with null statistics.
                    JSONObject extraData = oriJO.containsKey("extraData") ? oriJO.getJSONObject("extraData") : null;
                    PropEvent statisticsData = null;
                    if (extraData != null && extraData.containsKey("statistics")) {
                        try {
                            statisticsData = JSON.toJavaObject(extraData.getJSONObject("statistics"), PropEvent.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    bridge.jumpToTask(taskId, url, statisticsData);
                }
                callBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                callBean.code = 400;
            }
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxOnTaskDataUpdated(String param, CallBackFunction call) {
        BaseBridgeBean callBean = new BaseBridgeBean();
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject oriJO = JSON.parseObject(param);
                // If parseObject returns null, neither branch runs and no code is set.
                if (oriJO != null) {
                    String newTaskData = oriJO.getString("switchData");
                    // An empty or missing switchData is answered with -100 rather than 400,
                    // because nothing threw. The task list is then left untouched.
                    if (!TextUtils.isEmpty(newTaskData)) {
                        // The raw switchData string is handed on unparsed; its parsing happens in
                        // TaskCenterRequest.
                        TaskCenterRequest.handleTaskListResponse(newTaskData);
                        callBean.code = 200;
                    } else {
                        callBean.code = -100;
                        LogUtil.e(TAG, "unsupport 'switchData' on 'jsxOnTaskDataUpdated'");
                        StatisticsReporter2.report(new String[]{});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBean.code = 400;
            }
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

    @Override
    public void jsxTurntableCloseHasClicked(String param, CallBackFunction call) {
        BaseBridgeBean callBean = new BaseBridgeBean();
        try {
            // Only ever sets the flag to true; calling it again changes nothing.
            turntableClosed.set(true);
            callBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            callBean.code = 400;
        }
        if (call != null) {
            call.onCallBack(JSON.toJSONString(callBean));
        }
    }

}
