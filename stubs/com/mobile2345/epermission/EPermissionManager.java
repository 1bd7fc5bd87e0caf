// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.epermission;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.mobile2345.permissionsdk.callback.IPermissionCallback;
import com.mobile2345.permissionsdk.callback.IPermissionCheckCallback;
import com.mobile2345.permissionsdk.ui.dialog.AbstractPmsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import permission.sdk.base.config.PermissionConfig;
import permission.sdk.base.ui.style.DialogUiConfig;

/**
 * Checks permissions with the system's own check, and requests the missing ones through
 * {@link PermissionActivity}: first the warning dialog of a config that has one, then the
 * system's request, then after a refusal the setting dialog, whose positive button opens the
 * app's system settings. The callback hears which configs are granted.
 */
public class EPermissionManager {

    private static final Map<Integer, Runnable> PENDING = new HashMap<>();
    private static int nextRequestId = 1;

    public static void init(Application application) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchException(boolean catchException) {
    }

    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkPermissions(Context context, IPermissionCheckCallback callback, String... permissions) {
        List<String> allow = new ArrayList<>();
        List<String> refuse = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(context, permission) ? allow : refuse).add(permission);
        }
        if (callback != null) {
            callback.onCheckResult(allow.toArray(new String[0]), refuse.toArray(new String[0]));
        }
    }

    public static void requestPermission(FragmentActivity activity, IPermissionCallback callback, PermissionConfig config) {
        requestPermissions(activity, callback, config);
    }

    public static void requestPermissions(final FragmentActivity activity, final IPermissionCallback callback, final PermissionConfig... configs) {
        final List<PermissionConfig> missing = notGranted(activity, configs);
        if (missing.isEmpty()) {
            report(activity, callback, configs);
            return;
        }
        Runnable ask = () -> askSystem(activity, callback, configs, missing);
        DialogUiConfig warning = dialogOf(missing, true);
        if (warning == null) {
            ask.run();
        } else {
            showDialog(activity, warning, ask, () -> report(activity, callback, configs));
        }
    }

    private static void askSystem(final FragmentActivity activity, final IPermissionCallback callback,
                                  final PermissionConfig[] configs, List<PermissionConfig> missing) {
        Set<String> permissions = new LinkedHashSet<>();
        for (PermissionConfig config : missing) {
            for (String permission : config.getPermissions()) {
                if (!isGranted(activity, permission)) {
                    permissions.add(permission);
                }
            }
        }
        int requestId;
        synchronized (PENDING) {
            requestId = nextRequestId++;
            PENDING.put(requestId, () -> afterAnswer(activity, callback, configs));
        }
        activity.startActivity(new Intent(activity, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions.toArray(new String[0]))
                .putExtra(PermissionActivity.EXTRA_REQUEST_ID, requestId));
    }

    /** Called by {@link PermissionActivity} once the system answered. */
    static void onPermissionsAnswered(int requestId) {
        Runnable next;
        synchronized (PENDING) {
            next = PENDING.remove(requestId);
        }
        if (next != null) {
            next.run();
        }
    }

    private static void afterAnswer(final FragmentActivity activity, final IPermissionCallback callback, final PermissionConfig[] configs) {
        DialogUiConfig setting = dialogOf(notGranted(activity, configs), false);
        if (setting == null || activity.isFinishing()) {
            report(activity, callback, configs);
            return;
        }
        showDialog(activity, setting, () -> {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
            report(activity, callback, configs);
        }, () -> report(activity, callback, configs));
    }

    private static List<PermissionConfig> notGranted(Context context, PermissionConfig[] configs) {
        List<PermissionConfig> result = new ArrayList<>();
        for (PermissionConfig config : configs) {
            if (config != null && !allGranted(context, config)) {
                result.add(config);
            }
        }
        return result;
    }

    private static boolean allGranted(Context context, PermissionConfig config) {
        for (String permission : config.getPermissions()) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static DialogUiConfig dialogOf(List<PermissionConfig> configs, boolean warning) {
        for (PermissionConfig config : configs) {
            DialogUiConfig ui = warning ? config.warningUiConfig : config.settingUiConfig;
            if (config.showDialog && ui != null && ui.dialog != null) {
                return ui;
            }
        }
        return null;
    }

    private static void showDialog(FragmentActivity activity, DialogUiConfig ui, final Runnable positive, final Runnable negative) {
        ui.applyStyle();
        AbstractPmsDialog dialog = ui.dialog;
        dialog.setOnDialogActionListener(new AbstractPmsDialog.OnDialogActionListener() {
            @Override
            public void onPositive() {
                positive.run();
            }

            @Override
            public void onNegative() {
                negative.run();
            }
        });
        dialog.show(activity, "pms_dialog");
    }

    private static void report(Context context, IPermissionCallback callback, PermissionConfig[] configs) {
        List<PermissionConfig> agree = new ArrayList<>();
        List<PermissionConfig> disagree = new ArrayList<>();
        for (PermissionConfig config : configs) {
            if (config != null) {
                (allGranted(context, config) ? agree : disagree).add(config);
            }
        }
        if (callback != null) {
            callback.onRequestPermissionResult(agree.toArray(new PermissionConfig[0]),
                    disagree.toArray(new PermissionConfig[0]), disagree.isEmpty());
        }
    }
}
