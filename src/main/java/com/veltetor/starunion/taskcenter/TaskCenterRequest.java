/*
 * Fetches the task-center list and loads it into StarTaskCenterManager. requestTaskList checks the
 * build flavor, the SDK and ad switches and connectivity, then hands a TaskListCallback to
 * BrowserApi. Both TaskListCallback.onSuccess and handleTaskListResponse parse the body with
 * fastjson and validate it through validateListBean. On success they store the raw body and bean,
 * notify observers and post HomePageEvent(2); any failure ends in notifyError, which also clears
 * cached tasks.
 */
package com.veltetor.starunion.taskcenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.eventmodel.HomePageEvent;
import com.lzy.okgo.model.Response;

import network.http.request.callback.BaseJsonCallback;

public class TaskCenterRequest {

    /**
     * The three flavors return without touching the callback, so observers hear neither success
     * nor error. The switch checks and an offline device go through callback.onError(null)
     * instead, which reports and notifies observers.
     */
    public static void requestTaskList(TaskListCallback callback) {
        if (callback == null) {
            return;
        }
        if (BrowserFlavor.isXxOemBrowser() || BrowserFlavor.isOemBrowser() || BrowserFlavor.isDaohang()) {
            return;
        }
        if (!StarSwitchManager.isSdkSupported()) {
            callback.onError(null);
            return;
        }
        if (!AdSwitchManager.isAdSwitchEnabled()) {
            callback.onError(null);
            return;
        }
        if (NetworkUtils2.isNetworkConnected(CompatBrowser.getApplication())) {
            BrowserApi.requestTaskCenter(callback);
        } else {
            callback.onError(null);
        }
    }

    /**
     * Parse exceptions are caught and leave the bean null, which validateListBean then rejects.
     * setListBean runs before notifySuccess so observers read the new tasks.
     */
    public static void handleTaskListResponse(String bodyString) {
        if (TextUtils.isEmpty(bodyString)) {
            StarTaskCenterManager.getInstance().notifyError();
            return;
        }
        StarTaskCenterListBean taskCenterListBean = null;
        try {
            taskCenterListBean = JSON.parseObject(bodyString, StarTaskCenterListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StarTaskCenterManager.getInstance().validateListBean(taskCenterListBean, bodyString)) {
            StarTaskCenterManager.getInstance().notifyError();
            return;
        }
        if (!TextUtils.isEmpty(bodyString)) StarTaskCenterManager.getInstance().setRawJson(bodyString);
        StarTaskCenterManager.getInstance().setListBean(taskCenterListBean);
        StarTaskCenterManager.getInstance().notifySuccess();
        BusProvider.getInstance().post(new HomePageEvent(2));
    }

    public static class TaskListCallback extends BaseJsonCallback<String> {

        @Override
        public void onError(Response<String> response) {
            StatisticsReporter2.report(new String[]{});
            StarTaskCenterManager.getInstance().notifyError();
        }

        /**
         * super.onSuccess runs first, and a null response counts as an error. Unlike
         * handleTaskListResponse, an empty body is not rejected up front; it goes through parsing
         * and validateListBean.
         */
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            if (response == null) {
                StatisticsReporter2.report(new String[]{});
                StarTaskCenterManager.getInstance().notifyError();
                return;
            }
            String bodyString = response.body();
            StarTaskCenterListBean taskCenterListBean = null;
            try {
                taskCenterListBean = JSON.parseObject(bodyString, StarTaskCenterListBean.class);
            } catch (Exception e) {
                StatisticsReporter2.report(new String[]{});
                StatisticsReporter2.report(new String[]{});
                e.printStackTrace();
            }
            if (!StarTaskCenterManager.getInstance().validateListBean(taskCenterListBean, bodyString)) {
                StatisticsReporter2.report(new String[]{});
                StarTaskCenterManager.getInstance().notifyError();
                return;
            }
            if (!TextUtils.isEmpty(bodyString)) StarTaskCenterManager.getInstance().setRawJson(bodyString);
            StarTaskCenterManager.getInstance().setListBean(taskCenterListBean);
            StarTaskCenterManager.getInstance().notifySuccess();
            BusProvider.getInstance().post(new HomePageEvent(2));
        }
    }
}
