/*
 * Shows a dialog whose text comes from R.string.flow_str and waits for the user to accept before
 * anything further starts. On acceptance it stores the agreement in preferences, runs the caller's
 * OnPositiveClickListener, then starts push, share, statistics, ads, news, anti-cheat, download,
 * user center, mini video and fast H5 services in a fixed order. Declining finishes the activity,
 * and cancelling the dialog exits the app while the activity is alive. The dialog is kept in a
 * field, so calling showDialog again while it is visible does nothing.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.veltetor.Browser;
import com.veltetor.R;
import com.veltetor.ads.AdSdkHelper;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.fasth5.FastH5Manager;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.push.PushManager;
import com.veltetor.share.ShareHelper;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.widget.CustomDialog;
import com.mobile2345.minivideoplayer.MiniVideoSDK;
import com.statistic2345.WlbConfigure;

import network.http.request.DownloadRequest;

public class FlowHintManager {
    /**
     * Last dialog created; showDialog checks it so that a second dialog is not stacked on top.
     */
    private CustomDialog dialog;

    /**
     * Runs on acceptance, before the SDK startup sequence; it may be null, and then that step is
     * skipped.
     */
    OnPositiveClickListener positiveClickListener;

    public FlowHintManager(OnPositiveClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    /**
     * 监听用户允许操作
     */
    public interface OnPositiveClickListener{
        void onPositiveClick();
    }

    /**
     * 读取用户是否同意协议的记录，读取结果未被使用，始终返回false
     * @return 始终为false
     */
    public static boolean isUserAgreed(){
        Context context = CompatBrowser.getApplication();
        PreferenceUtils.getBoolean(context, "is_user_agree_with_deal", false);
        return false;
    }

    /**
     * 显示提示
     */
    public void showDialog(final Activity activity){
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // If the activity is not alive by ActivityUtils' check, nothing is shown and the field
        // keeps its earlier dialog.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        dialog = new CustomDialog(activity, R.layout.dialog_custom_with_checkbox);
        dialog.show();
        // The checkbox from the shared layout is forced to checked and hidden, so this dialog
        // offers no opt-out choice.
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
        checkBox.setText(R.string.download_no_prompt_anymore);
        checkBox.setChecked(true);
        checkBox.setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        // Touches outside the dialog cannot dismiss it, but back can, and that goes to the cancel
        // listener below.
        dialog.setCancelable(true);
        dialog.setContentText(CompatBrowser.getApplication().getString(R.string.flow_str));
        dialog.setupButtons();
        dialog.setNegativeClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.dismiss();
                activity.finish();//退出浏览器
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The agreement flag is written before anything else in the handler, so it is
                // stored even if a later init throws.
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "is_user_agree_with_deal", true);
                dialog.hide();
                WlbConfigure.setCommitSwitchEnable(true);
                if (positiveClickListener != null) {
                    positiveClickListener.onPositiveClick();
                }
                // After dismissal the SDKs start on the click thread in a fixed sequence.
                // StatisticsReporter2.init runs near the start and initDeferred near the end, so
                // steps that depend on statistics belong between them.
                dialog.dismiss();

                //推送初始化
                PushManager.init(CompatBrowser.getApplication());
                //分享初始化
                ShareHelper.initShareSdk();
                //统计初始化
                StatisticsReporter2.init(CompatBrowser.getApplication(), AppHelper.createStatConfig());
                //广告初始化
                AdSdkHelper.initAdSdk();
                //新闻SDK初始化
                SdkNewsHelper.initStarNews(CompatBrowser.getApplication(), AppInfoUtils.getChannel(CompatBrowser.getApplication()));
                //反作弊需要同意协议后初始化,否则不初始化
                Browser.initAntiCheat(CompatBrowser.getApplication());

                //行星SDK初始化
                if (BrowserFlavor.allowsFeature()) {
                    PlanetSDKHelper.getInstance().initSdk(CompatBrowser.getApplication());
                }

                // 下载相关
                DownloadRequest.init(CompatBrowser.getApplication());

                UserCenterManager.getInstance().init2(CompatBrowser.getApplication());
                //初始化小视频SDK
                LogUtil.d("initBrowser","init MiniVideoSDK");
                MiniVideoSDK.getInstance().init(CompatBrowser.getApplication(), true);

                // 统计的后续初始化
                StatisticsReporter2.initDeferred(CompatBrowser.getApplication());

                FastH5Manager.init(CompatBrowser.getApplication());
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // If the activity is already gone when cancel fires, the app is not exited.
                if(ActivityUtils.isActivityAlive(activity)){
                    AppHelper.exitApp(activity);
                }
            }
        });
    }
}
