/*
 * Starts the switch-list request and turns a successful response into app state. It applies the
 * online URLs to H5UrlConfig and may reset the red package menu show time. It then stores the bean
 * in StarSwitchManager and notifies that manager's observers.
 */
package com.veltetor.starunion.adswitch;

import network.http.request.callback.BaseJsonCallback;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.starunion.userguide.RedPackageDataManager;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * 功能描述：Star_Switch接口请求<br>
 */

public class StarSwitchRequest {
    public static void request(final AbsCallback callback) {
        // Only forwards the callback; what happens with the response depends on the callback
        // passed in, such as SwitchCallback.
        BrowserApi.requestTaskSwitchList(callback);
    }
    public static class SwitchCallback extends BaseJsonCallback<StarSwitchBean>{

        @Override
        public void onError(Response<StarSwitchBean> response) {
            // Adds nothing to the base error handling, so a failed request leaves the previously
            // saved bean in place.
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<StarSwitchBean> response) {
            if (response == null) {
                return;
            }
            StarSwitchBean bean = response.body();
            // A stat of 0 skips everything below: nothing is saved and observers are not notified,
            // so the earlier bean stays current.
            if (bean != null && bean.stat != 0) {
                if (bean.data != null) {
                    // A missing masterSwitch does not clear the show time; any status other than
                    // 1, such as 0 or 2, does.
                    if (bean.data.masterSwitch != null && bean.data.masterSwitch.status != 1) {
                        RedPackageDataManager.clearMyMenuShowTime();
                    }
                }
                if(bean.data != null){
                    if(bean.data.taskCenterH5Switch != null){
                        // Each URL is applied only when its switch object is present; an absent
                        // one leaves H5UrlConfig untouched for that page.
                        H5UrlConfig.setTaskCenterUrl(bean.data.taskCenterH5Switch.onlineUrl);
                    }
                    if(bean.data.myMenuH5Switch != null){
                        H5UrlConfig.setMyWebUrl(bean.data.myMenuH5Switch.onlineUrl);
                    }
                    if(bean.data.novelSwitch != null){
                        H5UrlConfig.setNovelUrl(bean.data.novelSwitch.onlineUrl);
                    }
                }
                // Saved before notifying so that observers calling getSwitchBean already see this
                // bean.
                StarSwitchManager.getInstance().saveSwitchBean(bean);
                StarSwitchManager.getInstance().notifyObservers();
            }
        }
    }
}
