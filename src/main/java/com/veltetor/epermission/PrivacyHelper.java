/*
 * Wraps EPermissionSdk for the privacy-consent and location-permission flows. showPrivacyDialog
 * builds two dialog configs, one for agreement that uses BrowserPmsPrivacyDialog and one for the
 * warning that sets no custom dialog. It then passes each SDK callback to the caller's listener
 * first and does its own work afterwards: finishing the activity on disagree, counting agreement
 * in preferences, and opening the policy or licence page. shouldShowPrivacy returns false for OEM
 * flavours and otherwise asks the SDK. requestPermission stores the location result in
 * SkyPermissionSettings.
 */
package com.veltetor.epermission;

import pms.privacy.core.dialog.config.PrivacyDialogConfig;
import pms.privacy.core.params.PrivacyDialogParams;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.veltetor.R;
import com.veltetor.WebViewActivity;
import com.veltetor.base.statistics.StatisticsUtils;
import com.veltetor.base.util.CommonUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.utils.BrowserFlavor;
import com.mobile2345.epermission.EPermissionSdk;
import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;
import com.we.sdk.SkyPermissionSettings;

public class PrivacyHelper {
    private static final String PLACEHOLDER = "";
    public static final String PRIVACY_KEY = "";

    /**
     * Request code passed to both the privacy page and the licence page launches.
     */
    public static final int PRIVACY_REQUEST = 1;
    public static boolean privacyShown = false;

    /**
     * Returns silently if the activity is no longer alive. Otherwise the location result is
     * written to SkyPermissionSettings: true on success, false on failure.
     */
    public static void requestPermission(@NonNull FragmentActivity context, boolean fromTask) {
        if (!CommonUtils.isActivityAlive(context)) {
            return;
        }
        CommonPermissionSdkHelper.requestLocationPermission(context, fromTask, new CommonPermissionSdkHelper.PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                SkyPermissionSettings.setPermissionLocation(true);
            }

            @Override
            public void onPermissionFail() {
                SkyPermissionSettings.setPermissionLocation(false);
            }
        });
    }


    /**
     * Builds fresh params with useNewPermissionDialog off each time. shouldShowPrivacy asks the
     * SDK with these bare params, which carry no dialog configs.
     */
    private static PrivacyDialogParams createParams() {
        PrivacyDialogParams params = new PrivacyDialogParams();
        params.useNewPermissionDialog = false;
        return params;
    }

    /**
     * The listener may be null. Each callback checks it and notifies it before this class does its
     * own handling.
     */
    public static void showPrivacyDialog(final FragmentActivity context, final OnPrivacyCallback listener) {
        PrivacyDialogParams params = createParams();
        if (params == null) {
            if (listener != null) {
                listener.onPrivacyAndProtocolAgreed();
            }
            return;
        }
        // dialog shown for the privacy agreement
        PrivacyDialogConfig agreeDialogParams = new PrivacyDialogConfig();
        agreeDialogParams.content = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_privacyconfig_content);
        agreeDialogParams.contentTextColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
        agreeDialogParams.placeholder = "#HOLDER#";
        agreeDialogParams.privacyText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_privacyconfig_privacyText);
        agreeDialogParams.agreementText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_privacyconfig_agreementText);
        agreeDialogParams.positiveBtnColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
        agreeDialogParams.positiveBtnRadius = ResourceUtils.getDimension(CompatBrowser.getApplication(), R.dimen.dimen_20);
        agreeDialogParams.positiveBtnText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_privacyconfig_positiveBtnText);
        // BrowserPmsPrivacyDialog reads the title, positive button text, colour and radius from a
        // config like this once its setParams receives these params.
        agreeDialogParams.customDialog = new BrowserPmsPrivacyDialog();
        params.privacyConfig = agreeDialogParams;
        // dialog shown as a warning
        PrivacyDialogConfig warningDialogParams = new PrivacyDialogConfig();
        warningDialogParams.content = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_privacywarningconfig_content);
        warningDialogParams.contentTextColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
        warningDialogParams.placeholder = "#HOLDER#";
        warningDialogParams.privacyText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_privacyconfig_privacyText);
        warningDialogParams.agreementText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_privacyconfig_agreementText);
        warningDialogParams.positiveBtnColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
        warningDialogParams.positiveBtnRadius = ResourceUtils.getDimension(CompatBrowser.getApplication(), R.dimen.dimen_20);
        // Unlike the agreement config, the warning config sets no positive button text and no
        // custom dialog.
        params.warningConfig = warningDialogParams;
        // This check only decides whether the show event is logged; the SDK call below happens
        // either way, so for OEM flavours the event is skipped but the SDK is still asked to show
        // the dialog.
        boolean show = shouldShowPrivacy(context);
        if (show) {
            StatisticsUtils.onEvent(new String[]{});
        }
        EPermissionSdk.showPrivacyDialog(context, params, new OnPrivacyCallback() {
            @Override
            public void onAgreeClick() {
                if (listener != null) {
                    listener.onAgreeClick();
                }
                StatisticsUtils.onEvent(new String[]{});
            }

            @Override
            public void onDisagreeClick() {
                if (listener != null) {
                    listener.onDisagreeClick();
                }
                // Disagreeing closes the calling activity; the alive check avoids calling finish
                // on an activity already being destroyed.
                if (CommonUtils.isActivityAlive(context)) {
                    context.finish();
                }
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (listener != null) {
                    listener.onPrivacyAndProtocolAgreed();
                }
                // The privacy_dialog_alert count is capped at 1: the first agreement stores 1 (0
                // -> 1), and later agreements read 1 and leave it unchanged.
                int alert = PreferenceUtils.getInt(CompatBrowser.getApplication(), "privacy_dialog_alert", 0);
                if (alert < 1) {
                    PreferenceUtils.putInt(CompatBrowser.getApplication(), "privacy_dialog_alert", alert + 1);
                }
                StatisticsUtils.onEvent(new String[]{});

            }

            @Override
            public void onPrivacyPolicyClick() {
                if (listener != null) {
                    listener.onPrivacyPolicyClick();
                }
                // Repeated taps flagged by isFastClick(200L) do not open the page again, but the
                // listener above is still notified for every tap.
                if (!CommonUtils.isFastClick(200L)) {
                    WebViewActivity.startPrivacyPage(PRIVACY_REQUEST);
                }
            }

            @Override
            public void onUserProtocolClick() {
                if (listener != null) {
                    listener.onUserProtocolClick();
                }
                if (!CommonUtils.isFastClick(200L)) {
                    WebViewActivity.startLicencePage(PRIVACY_REQUEST);
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onError();
                }
                // Errors are counted as a dev event rather than a user event.
                StatisticsUtils.onDevEvent(new String[]{"dev_Privacy_show_error"});
            }
        });


    }

    /**
     * OEM and XxOEM flavours never show the dialog. Other flavours defer to the SDK using the
     * minimal params from createParams, and both paths log the decision under the initBrowser tag.
     */
    public static boolean shouldShowPrivacy(Context context) {
        boolean isOEM = BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser();
        LogUtil.d("initBrowser", isOEM + "");
        if (isOEM) {
            return false;
        }
        boolean isShowPrivacy = EPermissionSdk.shouldShowPrivacy(context, createParams());
        LogUtil.d("initBrowser", "isShowPrivacy:" + isShowPrivacy);
        return isShowPrivacy;
    }
}
