// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.epermission;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;
import com.mobile2345.permissionsdk.ui.dialog.AbstractPmsDialog;

import pms.privacy.core.params.PrivacyDialogParams;

/**
 * The privacy dialog: shown with the app's own dialog until the user agrees once; the SDK keeps
 * that answer in its preferences.
 */
public class EPermissionSdk {

    static final String PREFS_NAME = "pms_privacy";
    static final String KEY_AGREED = "privacy_agreed";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowPrivacy(Context context, PrivacyDialogParams params) {
        return !prefs(context).getBoolean(KEY_AGREED, false);
    }

    /**
     * Agreed before: the callback hears onPrivacyAndProtocolAgreed at once. Else the dialog shows;
     * agreeing reports onAgreeClick then onPrivacyAndProtocolAgreed, refusing onDisagreeClick.
     * Without a dialog to show, onError.
     */
    public static void showPrivacyDialog(final FragmentActivity activity, PrivacyDialogParams params, final OnPrivacyCallback callback) {
        if (!shouldShowPrivacy(activity, params)) {
            if (callback != null) {
                callback.onPrivacyAndProtocolAgreed();
            }
            return;
        }
        AbstractPmsDialog dialog = params == null || params.privacyConfig == null ? null : params.privacyConfig.customDialog;
        if (dialog == null || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        final Context appContext = activity.getApplicationContext();
        dialog.setParams(params);
        dialog.setInnerConfirmClickListener(callback);
        dialog.setCancelable(false);
        dialog.setOnDialogActionListener(new AbstractPmsDialog.OnDialogActionListener() {
            @Override
            public void onPositive() {
                prefs(appContext).edit().putBoolean(KEY_AGREED, true).apply();
                if (callback != null) {
                    callback.onAgreeClick();
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onNegative() {
                if (callback != null) {
                    callback.onDisagreeClick();
                }
            }
        });
        dialog.show(activity, "pms_privacy");
    }
}
