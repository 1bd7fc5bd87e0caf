/*
 * Startup sequence for a start screen: privacy consent, then runtime permissions, then push and
 * exit bookkeeping, then the flow hint before view.onAgreed. checkPrivacy is the entry point. OEM
 * flavors record consent themselves and go straight to requestPermissions. Other flavors run
 * onPrivacyAgreed, either at once when consent is stored or from the privacy dialog.
 * requestPermissions leads to initStartup whether permissions are granted or refused; only a grant
 * is persisted, letting later launches skip the request.
 */
package com.veltetor.startpage;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import com.veltetor.Browser;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.epermission.PrivacyHelper;
import com.veltetor.push.PushManager;
import com.veltetor.switchlist.SwitchListCache;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.FlowHintManager;
import com.veltetor.utils.LaunchStateUtils;
import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;
import com.we.sdk.SkyPermissionSettings;

public class StartPageController {
    /**
     * Never null, since the constructor rejects null.
     */
    private IBrowserStartView view;
    private FlowHintManager flowHintManager;

    public StartPageController(IBrowserStartView view) {
        if (view == null) {
            throw new IllegalArgumentException("iStartView can not is null");
        }

        this.view = view;
    }

    private void showFlowHint() {
        // The positive button on the dialog leads to notifyAgreed, the same end point as the
        // branch that shows no dialog.
        flowHintManager = new FlowHintManager(new FlowHintManager.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                notifyAgreed();
            }
        });
        // When isUserAgreed() returns false, no dialog is shown and view.onAgreed runs at once;
        // otherwise the dialog is shown and waits for its positive button.
        if (!FlowHintManager.isUserAgreed()) {
            notifyAgreed();
        } else {
            flowHintManager.showDialog(view.getFragmentActivity());
        }
    }

    private void initStartup() {
        // Push is started only when a push service exists, no registration id is stored yet, and
        // the flavor allows the feature.
        if (PushManager.getPushService() != null && TextUtils.isEmpty(PushManager.getRegId())) {
            if (BrowserFlavor.allowsFeature()) {
                PushManager.init(CompatBrowser.getApplication());
            }
        }

        // An abnormal last exit is reported; otherwise the exit status is saved as 2.
        if (AppHelper.wasNormalExit() == false) {
            //统计手动杀时唤醒上报
            StatisticsReporter2.report(new String[]{});
        } else {
            AppHelper.saveExitStatus(2);
        }

        // Both branches call showFlowHint, so every flavor reaches the flow hint.
        if (BrowserFlavor.isDaohang() || BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser()) {
            showFlowHint();
        } else {
            showFlowHint();
        }
    }

    //请求权限
    private void requestPermissions() {
        Application application = CompatBrowser.getApplication();
        // A stored success skips the permission SDK entirely on later launches.
        if (PreferenceUtils.getBoolean(application, "browser_permission_sucess", false)) {
            onPermissionsGranted();
        } else {
            SkyPermissionSettings.setPermissionAppList(false);

            SystemClock.elapsedRealtime();
            CommonPermissionSdkHelper.requestStartPermissions(view.getFragmentActivity(), new CommonPermissionSdkHelper.PermissionCallback() {
                @Override
                public void onPermissionFail() {
                    // A refusal switches off storage and device-id access in
                    // SkyPermissionSettings, and startup still continues.
                    SkyPermissionSettings.setPermissionStorage(false);
                    SkyPermissionSettings.setPermissionReadDeviceID(false);
                    initStartup();
                }

                @Override
                public void onPermissionSuccess() {
                    // Only a grant is persisted; after a refusal the permission request runs again
                    // on the next launch.
                    PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "browser_permission_sucess", true);
                    onPermissionsGranted();
                }

            }, ( SwitchListCache.isEquipmentPermissionEnabled() && false == LaunchStateUtils.isFirstLaunch() ) );//判断是否是第一次安装启动
        }
    }

    //权限请求成功
    private void onPermissionsGranted() {
        // initStartup runs before the storage and device-id permissions are switched on.
        initStartup();
        SkyPermissionSettings.setPermissionStorage(true);
        SkyPermissionSettings.setPermissionReadDeviceID(true);
    }

    //保存隐私政策同意状态
    public static void setPrivacyAgreed(boolean isAgreed) {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "privacy_and_protocol_agreed", isAgreed);
    }

    //判断是否同意了隐私政策
    public static boolean isPrivacyAgreed() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "privacy_and_protocol_agreed", false);
    }
    //隐私政策同意后的逻辑
    private void onPrivacyAgreed() {
        // Consent is saved before initialization, so the next launch calls onPrivacyAgreed without
        // showing the dialog.
        setPrivacyAgreed(true);
        LogUtil.d("logstart", "onPrivacyAndProtocolAgreed");
        LogUtil.d("initBrowser", "initBrowser from privacyAgreed");
        Browser.initCommon(CompatBrowser.getApplication());
        StatisticsReporter2.report(new String[]{});
        //申请权限
        requestPermissions();
    }

    public void notifyAgreed(){
        view.onAgreed();
    }

    public void checkPrivacy(){
        // OEM flavors never show the privacy dialog; consent is stored and permissions are
        // requested directly.
        if ((BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser())) {
            //oem包默认同意隐私政策
            setPrivacyAgreed(true);
            LogUtil.d("initBrowser", "initBrowser from OEM");
            requestPermissions();
            StatisticsReporter2.report(new String[]{});
        } else {
            //普通渠道包，主动展示隐私政策页
            if (isPrivacyAgreed()) {
                onPrivacyAgreed();
            } else {
                PrivacyHelper.showPrivacyDialog(view.getFragmentActivity(), new OnPrivacyCallback() {
                    @Override
                    public void onAgreeClick() {
                        LogUtil.d("logstart", "onAgreeClick");
                    }

                    @Override
                    public void onDisagreeClick() {
                        // Declining ends startup through view.onCancel, and nothing is persisted,
                        // so the dialog appears again next time.
                        if (view != null) view.onCancel();
                        LogUtil.d("logstart", "onDisagreeClick");
                    }

                    @Override
                    public void onError() {
                        LogUtil.d("logstart", "onError");
                        // A dialog error is handled like a refusal.
                        if (view != null) view.onCancel();
                    }

                    @Override
                    public void onPrivacyAndProtocolAgreed() {
                        onPrivacyAgreed();
                    }

                    @Override
                    public void onPrivacyPolicyClick() {
                        LogUtil.d("logstart", "onPrivacyPolicyClick");
                    }

                    @Override
                    public void onUserProtocolClick() {
                        LogUtil.d("logstart", "onUserProtocolClick");
                    }
                });
            }
        }
    }


}
