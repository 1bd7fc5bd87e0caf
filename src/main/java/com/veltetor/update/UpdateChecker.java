package com.veltetor.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.setting.SettingsActivity;
import com.veltetor.utils.EnvUrls;
import com.veltetor.widget.CustomToast;

/**
 * 版本检查：向升级服务器问本渠道的最新版本（JSON：code 200 时 data 为 {@link UpgradeInfo}），
 * 比当前版本新的记为可升级，交给回调；升级即打开安装包的下载地址。
 */
public class UpdateChecker {
    public static final String CHECK_PATH = "/api/checkUpdate.php";

    private static UpgradeInfo sUpgradeInfo;

    public static class UpgradeInfo {
        public int versionCode;
        public String versionName;
        public String content;
        public String downloadUrl;
    }

    public static class UpdateResponse {
        public int code;
        public UpgradeInfo data;
    }

    /** 检查结果：info 为 null 表示已是最新版本。 */
    public interface Callback {
        void onResult(Context context, UpgradeInfo info);
    }

    /** 设置页：有新版本时显示升级横幅。 */
    public static class UpdateCallback implements Callback {
        private final SettingsActivity activity;

        public UpdateCallback(SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Context context, UpgradeInfo info) {
            if (info != null && ActivityUtils.isActivityAlive(activity)) {
                activity.showUpdateBanner();
            }
        }
    }

    /** 启动时清掉上次的结果。 */
    public static void start() {
        sUpgradeInfo = null;
    }

    /** 后台检查：有新版本时设置入口亮红点。 */
    public static void check() {
        checkUpdate(CompatBrowser.getApplication(), getChannel(), null);
    }

    /** 检查后有新版本就升级，没有则提示已是最新版本。 */
    public static Callback getDefaultCallback() {
        return new Callback() {
            @Override
            public void onResult(Context context, UpgradeInfo info) {
                if (info == null) {
                    CustomToast.show(CompatBrowser.getApplication(), R.string.app_update_newest);
                } else {
                    requestUpgrade(context, info);
                }
            }
        };
    }

    public static void checkUpdate(Context context, Callback callback) {
        checkUpdate(context, getChannel(), callback);
    }

    public static void checkUpdate(Context context, String channel) {
        checkUpdate(context, channel, getDefaultCallback());
    }

    private static void checkUpdate(final Context context, String channel, final Callback callback) {
        final int versionCode = AppInfoUtils.getVersionCode(CompatBrowser.getApplication());
        OkGo.<String>get(EnvUrls.getUpdateUrl() + CHECK_PATH)
                .params("channel", channel)
                .params("versionCode", String.valueOf(versionCode))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UpgradeInfo info = null;
                        try {
                            UpdateResponse bean = JSON.parseObject(response.body(), UpdateResponse.class);
                            if (bean != null && bean.code == 200 && bean.data != null
                                    && bean.data.versionCode > versionCode && !TextUtils.isEmpty(bean.data.downloadUrl)) {
                                info = bean.data;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        sUpgradeInfo = info;
                        if (info != null) {
                            AppUpdateManager.getInstance().onNewVersion();
                        }
                        if (callback != null) {
                            callback.onResult(context, info);
                        }
                    }
                });
    }

    public static UpgradeInfo getUpgradeInfo() {
        return sUpgradeInfo;
    }

    public static String getChannel() {
        return AppInfoUtils.getChannel(CompatBrowser.getApplication());
    }

    /** 打开新版本的下载地址；没有新版本时不做什么。 */
    public static void requestUpgrade(Context context, UpgradeInfo info) {
        if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
