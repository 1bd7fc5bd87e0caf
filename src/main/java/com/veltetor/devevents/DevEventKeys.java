/*
 * Holds the event-name strings for developer diagnostics, grouped by area: playback, task center,
 * security layer, patching, local proxy, local H5 packages and hooks. The class holds string
 * constants only and has no behaviour. Several names end with an underscore, such as
 * dev_deeplink_from_ or dev_proxy_preload_count_, so any value a caller appends follows that
 * separator. The string value, not the field name, is the event name, so editing a value renames
 * the event for anything that matches it.
 */
package com.veltetor.devevents;

public class DevEventKeys {
    //统计名称
    public static final String playErrorKey = "研发_播放错误";
    public static final String playerTypeNativeKey = "研发_播放类型_原生";
    public static final String playerTypeIjkKey = "研发_播放类型_IJK";
    public static final String parseJumpAppErrorKey = "deve_parse_jumpapp_error";

    public static final String registerProviderErrorKey = "register_provider_error";
    /**
     * Values do not always spell the same as their field names: this one starts with epermission,
     * and proxyPreloadKey holds dev_proxy_proload. Code that matches events must use the values.
     */
    public static final String permissionFailErrorKey = "epermission_fail_error";
    public static final String devExceptionKey = "dev_exception";
    public static final String finalizerWatchdogTimeoutKey = "dev_FinalizerWatchdogDaemon_timeout";
    public static final String phoneNumberCorrectKey = "dev_phone_number_correct";
    public static final String deeplinkFromKey = "dev_deeplink_from_";
    public static final String baseWebviewErrorKey = "dev_base_webview_error";
    public static final String privacyShowErrorKey = "dev_Privacy_show_error";
    public static final String bottomTabDataInvalidKey = "dev_bottomTab_data_unValid";
    public static final String userCenterInitFailedKey = "dev_userCenterSDK_initFailed_";

    //任务中心相关投送
    public static final String taskCenterErrorCode3Key = "dev_task_center_error_code_3";
    /**
     * Underscores on both sides let these three suffixes sit between two other parts of a composed
     * name.
     */
    public static final String errorCode1Suffix = "_ERROR_CODE1_";
    public static final String errorCode2Suffix = "_ERROR_CODE2_";
    public static final String errorCode3Suffix = "_ERROR_CODE3_";

    //安全层相关
    public static final String secLoadSoFailKey = "dev_sec_loadso_fail";
    public static final String secEncryptFailKey = "dev_sec_encrypt_fail";

    //补丁相关
    public static final String patchReportStartKey = "dev_patch_report_start";
    public static final String patchReportSuccessKey = "dev_patch_report_success_";

    public static final String patchReportFailKey = "dev_patch_report_fail_";

    // Proxy 相关
    public static final String proxyTestFailKey = "dev_proxy_test_fail";
    public static final String proxyCacheSizeFailKey = "dev_proxy_cachesize_fail";
    public static final String proxyCachePathFailKey = "dev_proxy_cachepath_fail";
    public static final String proxyCacheSkipKey = "dev_proxy_cache_skip";
    public static final String proxyCacheCompileKey = "dev_proxy_cache_compile";
    public static final String proxyLocalFileKey = "dev_proxy_local_file";
    public static final String proxyStartSuccKey = "dev_proxy_start_succ";
    public static final String proxyPlayKey = "dev_proxy_play";
    public static final String proxyPreloadKey = "dev_proxy_proload";
    public static final String proxyPreloadCountKey = "dev_proxy_preload_count_";
    public static final String proxyShutdownKey = "dev_proxy_shutdown";

    public static final String fileAvailableFailKey = "dev_file_available_fail";
    //h5导入相关
    public static final String startCenterRemoteUrlKey = "dev_start_center_remote_url_";
    public static final String localH5DownloadSuccessKey = "dev_local_h5_download_success_";
    public static final String startCenterLocalFileKey = "dev_start_center_local_file_";
    public static final String starCenterLoadKey = "dev_star_center_load";
    public static final String localUrlErrorCode5Key = "dev_local_url_error_code_5";
    public static final String taskVideoErrorKey = "dev_task_video_error";
    public static final String localH5UnzipFailKey = "dev_local_h5_unzip_fail";
    public static final String localH5FileNotFindKey = "dev_local_h5_file_not_find";
    public static final String localH5FileCheckFailKey = "dev_local_h5_file_check_fail";
    public static final String emptyClassKey = "dev_empty_class_";

    public static final String successHookKey = "dev_success_hook";
    public static final String failHookKey = "dev_fail_hook";

}
