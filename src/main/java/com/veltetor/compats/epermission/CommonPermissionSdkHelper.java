/*
 * Wraps the ePermission SDK (EPermissionManager) so browser features can check and request Android
 * runtime permissions and get back a simple success or fail callback. Each feature entry point
 * builds a PermissionConfig through one of the create*Config factories and may fill its warning
 * and settings dialog texts from string resources through the build* message helpers. It then
 * hands the config to requestPermissionsWithConfig. That method first asks checkPermissions
 * whether the given permission names are already granted, calls the SDK's request only when some
 * are refused, and maps the outcome onto PermissionCallback. initPermissionSdk sets up the SDK
 * with the Application, and every other method reaches the SDK or resources through
 * CompatBrowser.getApplication().
 */
package com.veltetor.compats.epermission;

import permission.sdk.base.config.PermissionConfig;
import permission.sdk.base.ui.style.DialogUiConfig;

import android.Manifest;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.mobile2345.epermission.EPermissionManager;
import com.mobile2345.epermission.PermissionConstants;
import com.mobile2345.permissionsdk.callback.IPermissionCallback;
import com.mobile2345.permissionsdk.callback.IPermissionCheckCallback;
import com.stockbrowser.compats.R;

import java.util.Arrays;
import java.util.List;

/**
 * ePermission权限申请工具类
 */
public class CommonPermissionSdkHelper {
    /**
     * 存储权限组
     */
    public static final String storagePermissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 启动时申请的权限配置（存储与手机状态）
    private static PermissionConfig[] permissionConfigs = new PermissionConfig[]{createStorageConfig(false, null),
            createPhoneStateConfig()};

    /**
     * 申请启动时的存储及手机状态权限
     *
     * @param isStartPermision 授权后是否继续申请手机状态权限
     */
    public static void requestStartPermissions(final FragmentActivity activitys, final PermissionCallback callback,
                                               final boolean isStartPermision) {
        // The SDK gets the shared static permissionConfigs pair: storage with showDialog false,
        // then phone state. On agreement the chain continues into requestPhoneState, which either
        // asks for READ_PHONE_STATE or reports success. On refusal the callback, if present,
        // receives onPermissionFail, because isAgreed is false on that branch.
        EPermissionManager.requestPermissions(activitys, new IPermissionCallback() {
            @Override
            public void onRequestPermissionResult(PermissionConfig[] agreePermissions,
                                                  PermissionConfig[] disagreePermissions, boolean isAgreed) {
                if (isAgreed) {
                    requestPhoneState(activitys, callback, isStartPermision);
                } else {
                    if (callback != null) {
                        if (isAgreed) {
                            callback.onPermissionSuccess();
                        } else {
                            callback.onPermissionFail();
                        }
                    }
                }
            }
        }, permissionConfigs);
    }

    /**
     * 申请存储权限时，弹框提示
     */
    public static void requestStoragePermission(@NonNull final FragmentActivity activitys
            , final PermissionCallback callback) {
        // Storage request for image selection. The warning title comes straight from
        // browser_pms_warning_title, and that same resource is passed as the permission name to
        // the content and settings builders, so all three texts name the same permission.
        PermissionWarning pw = new PermissionWarning();
        pw.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.browser_pms_warning_title);
        pw.content = buildWarningContent(R.string.browser_pms_warning_title, R.string.permission_imgselect_warningcontent);
        pw.subTitle = buildSettingMessage(R.string.browser_pms_warning_title, R.string.permission_imgselect_settingsubTitle);
        pw.permissionTitle = buildGoSettingMessage(R.string.permission_stroge_permissiontitle);
        // needConfig true wires the custom warning and settings dialogs into the config's UI
        // configs before the request.
        requestWithConfig(activitys, callback, true, createStorageConfig(true, pw));
    }

    /**
     * 申请存储权限--播放视频流程
     */
    public static void requestPlayVideoPermission(@NonNull final FragmentActivity activitys, final PermissionCallback callback) {
        PermissionWarning pw = new PermissionWarning();
        pw.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.browser_pms_warning_title);
        pw.content = buildWarningContent(R.string.browser_pms_warning_title, R.string.permission_playvideo_strogeconfig_warningcontent);
        pw.subTitle = buildSettingMessage(R.string.browser_pms_warning_title, R.string.permission_playvideo_strogeconfig_settingsubTitle);
        pw.permissionTitle = buildGoSettingMessage(R.string.permission_stroge_permissiontitle);
        // needConfig false: createStorageConfig still fills the UI configs because it gets
        // needDialog true, but no warning or settings dialog object is attached to them.
        requestWithConfig(activitys, callback, false, createStorageConfig(true, pw));
    }

    /**
     * 申请存储权限--保存图片功能
     */
    public static void requestSavePermission(@NonNull final FragmentActivity activitys, final PermissionCallback callback) {
        PermissionWarning pw = new PermissionWarning();
        pw.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.browser_pms_warning_title);
        pw.content = buildWarningContent(R.string.browser_pms_warning_title, R.string.permission_save_strogeconfig_warningcontent);
        pw.subTitle = buildSettingMessage(R.string.browser_pms_warning_title, R.string.permission_save_strogeconfig_settingsubTitle);
        pw.permissionTitle = buildGoSettingMessage(R.string.permission_stroge_permissiontitle);
        // Same as the image-selection flow apart from the content and settings-subtitle suffix
        // strings.
        requestWithConfig(activitys, callback, true, createStorageConfig(true, pw));
    }

    /**
     * 申请存储权限--分享图片功能
     */
    public static void requestSharePermission(@NonNull final FragmentActivity activitys, final PermissionCallback callback) {
        PermissionWarning pw = new PermissionWarning();
        pw.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.browser_pms_warning_title);
        pw.content = buildWarningContent(R.string.browser_pms_warning_title, R.string.permission_share_strogeconfig_warningcontent);
        pw.subTitle = buildSettingMessage(R.string.browser_pms_warning_title, R.string.permission_share_strogeconfig_settingsubTitle);
        pw.permissionTitle = buildGoSettingMessage(R.string.permission_stroge_permissiontitle);
        requestWithConfig(activitys, callback, true, createStorageConfig(true, pw));
    }

    /**
     * 申请存储权限--下载保存文件
     */
    public static void requestDownloadPermission(@NonNull final FragmentActivity activitys, final PermissionCallback callback) {
        PermissionWarning pw = new PermissionWarning();
        pw.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.browser_pms_warning_title);
        pw.content = buildWarningContent(R.string.browser_pms_warning_title, R.string.permission_download_strogeconfig_warningcontent);
        pw.subTitle = buildSettingMessage(R.string.browser_pms_warning_title, R.string.permission_download_strogeconfig_settingsubTitle);
        pw.permissionTitle = buildGoSettingMessage(R.string.permission_stroge_permissiontitle);
        // Like the video flow, passes needConfig false, so no dialog objects are attached.
        requestWithConfig(activitys, callback, false, createStorageConfig(true, pw));
    }

    /**
     * 申请相册权限功能
     */
    public static void requestPhotosPermission(@NonNull final FragmentActivity activitys
            , final PermissionCallback callback) {
        PermissionWarning pw = new PermissionWarning();
        pw.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.browser_pms_warning_title);
        pw.content = buildWarningContent(R.string.browser_pms_warning_title, R.string.permission_photos_warningcontent);
        pw.subTitle = buildSettingMessage(R.string.browser_pms_warning_title, R.string.permission_photos_settingsubTitle);
        pw.permissionTitle = buildGoSettingMessage(R.string.permission_stroge_permissiontitle);
        requestWithConfig(activitys, callback, true, createStorageConfig(true, pw));
    }

    /**
     * 申请定位权限
     *
     * @param needDialog 是否需要显示弹窗dialog
     */
    public static void requestLocationPermission(@NonNull final FragmentActivity activitys
            , boolean needDialog, final PermissionCallback callback) {
        // An invalid activity ends the call without invoking the callback, so the caller gets
        // neither success nor failure. The check covers the SDK's whole LOCATION group, while the
        // config requests only ACCESS_FINE_LOCATION; dialog UI is built only when needDialog is
        // true.
        if (!ActivityUtils.isActivityValid(activitys)) {
            return;
        }
        // 需要申请的权限
        requestPermissionsWithConfig(activitys, callback, PermissionConstants.Group.LOCATION, createLocationConfig(needDialog));
    }

    /**
     * 申请录音权限
     */
    public static void requestAudioPermission(@NonNull final FragmentActivity activitys
            , final PermissionCallback callback) {
        // Same silent return on an invalid activity. Here the check and the config both cover
        // RECORD_AUDIO alone, and the warning and settings UI is always built.
        if (!ActivityUtils.isActivityValid(activitys)) {
            return;
        }
        // 需要申请的权限
        requestPermissionsWithConfig(activitys, callback, new String[]{
                Manifest.permission.RECORD_AUDIO
        }, createAudioConfig(true));
    }

    /**
     * 申请手机权限
     */
    private static void requestPhoneState(final FragmentActivity activitys, final PermissionCallback callback, boolean isStartPermision) {
        // Only reached from the start flow after storage was agreed. With isStartPermision false
        // the phone-state step is skipped and the flow counts as successful.
        if (isStartPermision) {
            requestPermissionsWithConfig(activitys, callback, new String[]{
                    Manifest.permission.READ_PHONE_STATE
            }, createPhoneStateConfig());
        } else {
            if (null != callback) {
                callback.onPermissionSuccess();
            }
        }
    }

    /**
     * 申请拍照权限
     */
    public static void requestCameraPermission(@NonNull final FragmentActivity activitys
            , final PermissionCallback callback) {
        // The check uses the SDK's CAMERA group, while the config itself requests only
        // Manifest.permission.CAMERA.
        if (!ActivityUtils.isActivityValid(activitys)) {
            return;
        }
        // 需要申请的权限
        requestPermissionsWithConfig(activitys, callback, PermissionConstants.Group.CAMERA, createCameraConfig(true));
    }

    /**
     * 申请存储权限时，弹框提示
     *
     * @param needConfig 是否附带提示及设置弹窗
     */
    public static void requestWithConfig(@NonNull final FragmentActivity activitys, final PermissionCallback callback
            , boolean needConfig, PermissionConfig config) {
        // A null config or an invalid activity returns silently, with no callback.
        if (null == config) {
            return;
        }
        // The already-granted check always uses the SDK's STORAGE group, whatever permissions the
        // config carries. attachWarningDialog runs before attachSettingDialog, and both change and
        // return the same config object.
        if (!ActivityUtils.isActivityValid(activitys)) {
            return;
        }
        // 需要申请的权限
        requestPermissionsWithConfig(activitys, callback, PermissionConstants.Group.STORAGE
                , needConfig ? attachSettingDialog(attachWarningDialog(config)) : config);
    }

    /**
     * 拼接【权限申请】提示信息
     */
    public static String buildWarningContent(int permissionPerm, int permissionSuffix) {
        // A non-positive id means no resource, so "" is returned instead of calling getString with
        // it. A missing suffix (id 0) only becomes an empty second argument. For example,
        // buildWarningContent(0, x) gives "", while buildWarningContent(t, 0) formats the common
        // template with the name from t and "".
        if (permissionPerm <= 0) {
            return "";
        }
        String permissionSuffixName = permissionSuffix > 0 ? CompatBrowser.getApplication().getResources().getString(permissionSuffix) : "";
        String permissionName = CompatBrowser.getApplication().getResources().getString(permissionPerm);
        // permission_common_strogeconfig_warningcontent is a format string taking the permission
        // name and the suffix as its two arguments, in that order.
        return CompatBrowser.getApplication().getResources()//
                .getString(R.string.permission_common_strogeconfig_warningcontent,//
                        permissionName, permissionSuffixName);
    }

    /**
     * 拼接【权限申请】提示信息
     */
    public static String buildGoSettingMessage(int permissionSuffix) {
        // Only the suffix is required here. The app name from AppInfoUtils is the first format
        // argument and the suffix text is the second.
        if (permissionSuffix <= 0) {
            return "";
        }
        String appName = AppInfoUtils.getAppName(CompatBrowser.getApplication());
        String permissionSuffixName = CompatBrowser.getApplication().getResources().getString(permissionSuffix);
        return CompatBrowser.getApplication().getResources()//
                .getString(R.string.permission_common_go_settingcontent, appName, permissionSuffixName);
    }

    /**
     * 拼接【权限申请】提示信息
     */
    public static String buildSettingMessage(int permissionPerm, int permissionSuffix) {
        // Both ids must be positive, otherwise "" is returned. The template then takes app name,
        // permission name and suffix as its three arguments.
        if (permissionPerm <= 0 || permissionSuffix <= 0) {
            return "";
        }
        String appName = AppInfoUtils.getAppName(CompatBrowser.getApplication());
        String permissionName = CompatBrowser.getApplication().getResources().getString(permissionPerm);
        String permissionSuffixName = CompatBrowser.getApplication().getResources().getString(permissionSuffix);

        return CompatBrowser.getApplication().getResources()//
                .getString(R.string.permission_common_strogeconfig_settingsubTitle,//
                        appName, permissionName, permissionSuffixName);
    }

    /**
     * Core request path used by the feature entry points and by requestPhoneState. The permissions
     * array is used only for the up-front check, while the SDK request uses config, so the two may
     * name different permissions.
     */
    public static void requestPermissionsWithConfig(@NonNull final FragmentActivity activitys,
                                                    final PermissionCallback callback,
                                                    final String[] permissions, final PermissionConfig config) {
        // An invalid activity returns without a callback.
        if (!ActivityUtils.isActivityValid(activitys)) {
            return;
        }
        // When everything is already granted, the SDK request is skipped and onPermissionSuccess
        // is called directly, so no dialog appears.
        checkPermissions(permissions, new PermissionResultCallback() {
            @Override
            public void hasPermission() {
                if (callback != null) {
                    callback.onPermissionSuccess();
                }
            }

            @Override
            public void noPermission(List<String> refusePermission, List<String> allowPermission) {
                // Requests the single config. The refused and allowed lists from the check are not
                // used here.
                EPermissionManager.requestPermission(activitys, new IPermissionCallback() {
                    @Override
                    public void onRequestPermissionResult(PermissionConfig[] agreePermissions,
                                                          PermissionConfig[] disagreePermissions, boolean isAgreed) {
                        if (callback != null) {
                            // Success depends only on whether disagreePermissions is null or
                            // empty; isAgreed is ignored. For example, a result with one disagreed
                            // config gives onPermissionFail even if isAgreed were true.
                            if (null != disagreePermissions && disagreePermissions.length > 0) {
                                callback.onPermissionFail();
                            } else {
                                callback.onPermissionSuccess();
                            }
                        }
                    }
                }, config);
            }
        });
    }

    /**
     * Checks against the application context rather than an activity, so it needs no valid
     * activity.
     */
    public static void checkPermissions(String[] permissions, final PermissionResultCallback callback) {
        // Null permissions or a null callback returns silently, and the callback never fires.
        if (null == permissions || null == callback) {
            return;
        }
        EPermissionManager.checkPermissions(CompatBrowser.getApplication()
                , new IPermissionCheckCallback() {
                    @Override
                    public void onCheckResult(String[] allowPermissions, String[] refusePermissions) {
                        // A null or empty refused array counts as all granted. Otherwise the
                        // refused names are passed as a non-empty list, and the allowed names as a
                        // list, or null when the SDK gave null. Arrays.asList returns fixed-size
                        // views backed by the SDK's arrays, so adding or removing elements throws
                        // UnsupportedOperationException.
                        if (null != refusePermissions && refusePermissions.length > 0) {
                            callback.noPermission(Arrays.asList(refusePermissions),
                                    allowPermissions == null ? null : Arrays.asList(allowPermissions));
                        } else {
                            callback.hasPermission();
                        }
                    }
                }, permissions);
    }

    /**
     * Turns off the SDK's debug mode and exception catching, then initializes it with the given
     * Application; both flags are set before init is called.
     */
    public static void initPermissionSdk(Application application) {
        LogUtil.log("initBrowser", "init EPermission");
        EPermissionManager.setDebugMode(false);
        EPermissionManager.setCatchException(false);
        // 初始化ePermission组件
        EPermissionManager.init(application);
    }

    /**
     * Result of a request flow. Each path that completes calls one of the two methods, but the
     * early returns for an invalid activity or a null config call neither.
     */
    public interface PermissionCallback {
        void onPermissionSuccess();

        void onPermissionFail();
    }

    /**
     * Result of checkPermissions: hasPermission when nothing is refused, otherwise noPermission
     * with a non-empty refused list and an allowed list that may be null.
     */
    public interface PermissionResultCallback {
        void hasPermission();

        void noPermission(List<String> refusePermission, List<String> allowPermission);
    }

    /**
     * Plain holder for the four texts of the storage dialogs. createStorageConfig maps title and
     * content to the warning dialog, and permissionTitle and subTitle to the settings dialog.
     */
    public static class PermissionWarning {
        public String title;
        public String content;
        public String subTitle;
        public String permissionTitle;
    }

    /**
     * 创建存储权限的组对象
     *
     * @param needDialog 是否需要显示弹窗dialog
     */
    public static PermissionConfig createStorageConfig(boolean needDialog, PermissionWarning pw) {
        PermissionConfig config = new PermissionConfig();
        // Every storage config shares the one storagePermissions array by reference. Storage sets
        // the permissions array, while the other factories set the single permission field.
        // required is false here, as in every factory.
        config.permissions = storagePermissions;
        config.required = false;
        config.showDialog = needDialog;
        // Dialog UI is built only when needDialog is true and pw is non-null. With needDialog true
        // and pw null, showDialog is true but no UI configs are set.
        if (needDialog && pw != null) {
            DialogUiConfig warningUi = new DialogUiConfig();
            warningUi.background = ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.browser_pms_bg_stroage);
            warningUi.content = pw.content;
            // The warning dialog's subTitle carries pw.title, and no title field is set. The
            // settings dialog shows the go-to-settings message as its content and the settings
            // message as its subTitle.
            warningUi.subTitle = pw.title;
            warningUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.warningUiConfig = warningUi;

            DialogUiConfig settingUi = new DialogUiConfig();
            settingUi.background = ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.browser_pms_bg_stroage);
            settingUi.content = pw.permissionTitle;
            settingUi.subTitle = pw.subTitle;
            settingUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.settingUiConfig = settingUi;
        }
        return config;
    }

    /**
     * 创建拍照权限的组对象
     */
    public static PermissionConfig createCameraConfig(boolean needDialog) {
        PermissionConfig config = new PermissionConfig();
        // Unlike storage, the camera config holds a single permission. Only the warning UI gets a
        // background; the settings UI sets none.
        config.permission = Manifest.permission.CAMERA;
        config.required = false;
        config.showDialog = needDialog;
        if (needDialog) {
            DialogUiConfig warningUi = new DialogUiConfig();
            warningUi.background = ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.pms_bg_camera);
            warningUi.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_cameraconfig_warningtitle);
            warningUi.content = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_cameraconfig_warningcontent);
            warningUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.warningUiConfig = warningUi;

            DialogUiConfig settingUi = new DialogUiConfig();
            settingUi.content = buildGoSettingMessage(R.string.permission_camera_permissiontitle);
            settingUi.subTitle = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_cameraconfig_settingsubTitle);
            settingUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.settingUiConfig = settingUi;
        }
        return config;
    }

    /**
     * 创建获取位置权限的组对象
     */
    public static PermissionConfig createLocationConfig(boolean needDialog) {
        PermissionConfig config = new PermissionConfig();
        // Built the same way as the camera config, with location-specific background and strings.
        config.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        config.required = false;
        config.showDialog = needDialog;
        if (needDialog) {
            DialogUiConfig warningUi = new DialogUiConfig();
            warningUi.background = ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.pms_bg_location);
            warningUi.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_locationconfig_warningtitle);
            warningUi.content = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_locationconfig_warningcontent);
            warningUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.warningUiConfig = warningUi;

            DialogUiConfig settingUi = new DialogUiConfig();
            settingUi.content = buildGoSettingMessage(R.string.permission_location_permissiontitle);
            settingUi.subTitle = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_locationconfig_settingsubTitle);
            settingUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.settingUiConfig = settingUi;
        }
        return config;
    }

    /**
     * 创建获取录音权限的组对象
     */
    public static PermissionConfig createAudioConfig(boolean needDialog) {
        PermissionConfig config = new PermissionConfig();
        // Built the same way as the camera and location configs, with audio-specific background
        // and strings.
        config.permission = Manifest.permission.RECORD_AUDIO;
        config.required = false;
        config.showDialog = needDialog;
        if (needDialog) {
            DialogUiConfig warningUi = new DialogUiConfig();
            warningUi.background = ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.pms_bg_audio);
            warningUi.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_audioconfig_warningtitle);
            warningUi.content = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_audioconfig_warningcontent);
            warningUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.warningUiConfig = warningUi;

            DialogUiConfig settingUi = new DialogUiConfig();
            settingUi.content = buildGoSettingMessage(R.string.permission_audio_permissiontitle);
            settingUi.subTitle = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.permission_audioconfig_settingsubTitle);
            settingUi.themeColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01);
            config.settingUiConfig = settingUi;
        }
        return config;
    }

    /**
     * 创建获取读取手机状态（IMEI）的组对象
     */
    public static PermissionConfig createPhoneStateConfig() {
        // No dialog fields are set, so showDialog and the UI configs keep PermissionConfig's
        // defaults. Used both in the static startup pair and in requestPhoneState.
        PermissionConfig config = new PermissionConfig();
        config.permission = Manifest.permission.READ_PHONE_STATE;
        config.required = false;
        return config;
    }

    /**
     * 附带权限申请提示
     */
    private static PermissionConfig attachWarningDialog(PermissionConfig w) {
        // Returns the same config it was given, or null for null; a new dialog is created on each
        // call.
        if (null != w) {
            BrowserPmsWarningDialog warningDialog = new BrowserPmsWarningDialog();
            DialogUiConfig picInfo = w.warningUiConfig;
            if (picInfo != null) {
                // Links dialog and UI config both ways: the UI config points to the dialog, and
                // the dialog receives the UI config. When warningUiConfig is null, the dialog is
                // created but left unattached.
                picInfo.dialog = warningDialog;
                warningDialog.setUiConfig(picInfo);
            }
            return w;
        }
        return null;
    }

    /**
     * 附带设置dialog
     */
    private static PermissionConfig attachSettingDialog(
            PermissionConfig w) {
        // Mirrors attachWarningDialog for settingUiConfig, with a new BrowserPmsSettingDialog;
        // null in gives null out.
        if (null != w) {
            BrowserPmsSettingDialog settingDialog = new BrowserPmsSettingDialog();
            DialogUiConfig picInfo = w.settingUiConfig;
            if (picInfo != null) {
                picInfo.dialog = settingDialog;
                settingDialog.setUiConfig(picInfo);
            }
            return w;
        }
        return null;
    }
}
