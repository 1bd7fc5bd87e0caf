/*
 * Checks notification permission and then opens the matching settings screen, reporting statistics
 * events at each step. checkPermission maps the SDK level and NotificationUtils results to a type
 * code, saves it in resultType and returns it; requestPermission later acts on that saved code.
 * The list gathered by addPermission is passed only to channel settings. Because checkPermission
 * clears it, callers add entries after checking and before requesting.
 */
package com.veltetor.permission.runtime;

import android.os.Build;
import android.text.TextUtils;

import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.services.ServiceManager;
import com.veltetor.utils.NotificationUtils;
import com.light2345.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckPresenter {

    private static final String TAG = "OpenNotificationTaskPresenter";

    private static final String TYPE_1 = "1";
    private static final String TYPE_2 = "2";
    private static final String TYPE_3 = "3";
    private static final String TYPE_4 = "4";
    private static final String TYPE_5 = "5";
    private static final String TYPE_6 = "6";

    private static PermissionCheckPresenter instance;

    private List<String> requestedPermissions = new ArrayList<>(1);

    /**
     * Null until the first checkPermission; until then requestPermission opens no screen.
     */
    private String resultType;

    public static PermissionCheckPresenter getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new PermissionCheckPresenter();
                }
            }
        }

        return instance;
    }

    /**
     * Duplicates are kept; the list goes unchanged to openChannelSettings.
     */
    public void addPermission(final String p) {
        requestedPermissions.add(p);
    }

    /**
     * 1	Android 8.0及以上版本，通知权限是开启的
     * 2	Android 8.0及以上版本，通知权限是关闭，但是存在至少一个Channel通知权限是开启的
     * 3	Android 8.0及以上版本，通知权限是关闭的，所有的Channel通知权限也是关闭的
     * 4	Android 8.0及以上版本，客户端判断不支持
     * 5	Android 8.0以下版本，通知权限是开启的
     * 6	Android 8.0以下版本，通知权限是关闭的
     * */
    public String checkPermission() {
        requestedPermissions.clear();
        StatisticsReporter2.onEvent(new String[]{"epermission_checkruntimestart_notice"});

        // Stays at this starting value when the status is outside 0–3; that case is reported as
        // failed and makes requestPermission open nothing.
        String type = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if(NotificationUtils.areNotificationsEnabled2(CommonUtil.getApplication())){
                type = TYPE_5;
            } else {
                type = TYPE_6;
            }
        } else {
            // The status number is not the type number: 0 gives TYPE_1, 1 gives TYPE_3, 2 gives
            // TYPE_2, and 3 gives TYPE_4.
            int status = NotificationUtils.getNotificationStatus();
            switch (status) {
                case 0:
                    type = TYPE_1;
                    break;
                case 1:
                    type = TYPE_3;
                    break;
                case 2:
                    type = TYPE_2;
                    break;
                case 3:
                    type = TYPE_4;
                    break;
            }
        }
        resultType = type;

        // Only the two enabled states, TYPE_1 and TYPE_5, count as success.
        if (TextUtils.equals(type, TYPE_5) || TextUtils.equals(type, TYPE_1)) {
            StatisticsReporter2.onEvent(new String[]{"epermission_checkruntimesuccess_notice"});
        } else {
            StatisticsReporter2.onEvent(new String[]{"epermission_checkruntimefailed_notice"});
        }

        return type;
    }

    /**
     * TYPE_6, TYPE_4 and TYPE_3 open app notification settings, and TYPE_2 opens channel settings;
     * any other code opens nothing but still logs success. An exception from NotificationUtils
     * logs the failed event instead.
     */
    public void requestPermission() {
        StatisticsReporter2.onEvent(new String[]{"epermission_requestruntimestart_notice"});
        try{
            if (TextUtils.equals(resultType, TYPE_6)) { //type_6
                NotificationUtils.openNotificationSettings(CompatBrowser.getApplication());
            }else if(TextUtils.equals(resultType, TYPE_4)){ //type_4
                NotificationUtils.openNotificationSettings(CompatBrowser.getApplication());
            }else if(TextUtils.equals(resultType, TYPE_3)){ //type_3
                NotificationUtils.openNotificationSettings(CompatBrowser.getApplication());
            }else if(TextUtils.equals(resultType, TYPE_2)){ //type_2
                NotificationUtils.openChannelSettings(CompatBrowser.getApplication(), requestedPermissions);
            }
            StatisticsReporter2.onEvent(new String[]{"epermission_requestruntimesuccess_notice"});
        }catch(Exception e){
            e.printStackTrace();
            StatisticsReporter2.onEvent(new String[]{"epermission_requestruntimefailed_notice"});
        }
    }
}
