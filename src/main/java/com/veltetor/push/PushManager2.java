package com.veltetor.push;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.veltetor.base.util.LogUtil;
import com.veltetor.utils.BrowserApi;

/**
 * 拉活广告：模块初始化时请求一次（BrowserApi.requestAwakeAd），无网络时不请求。
 */
public class PushManager2 {

    private static final String TAG = "PushManager2";

    public static void init() {
        BrowserApi.requestAwakeAd(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.d(TAG, "awake ad: " + response.body());
            }
        });
    }

    public static void onNoNetwork() {
        LogUtil.d(TAG, "awake ad not requested: no network");
    }
}
