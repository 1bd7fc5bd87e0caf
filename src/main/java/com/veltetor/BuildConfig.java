package com.veltetor;

import java.util.Map;
import java.util.TreeMap;

public final class BuildConfig {
    public static final String BUILD_TYPE =  "release";              //build_type
    public static final String VERSION_NAME = "13.3.0";                           //version_name
    public static final int VERSION_CODE = 130300;                                   //version_code
    public static final String VERSION_NAME_ALIAS = "13.3.0";                     //version_name_alias
    public static final String SERVICE_PAGE_PATH = "/service/jsbrowser.html";     //获取app服务协议的地址
    public static final String PRIVACY_PAGE_PATH = "/privacy/jsbrowser.html";   //获取app隐私政策的地址
    public static final String APPLICATION_ID = "jsbrowser2345";            //the_application_id
    public static final String LIBRARY_NAME = "browser2345_js";                    //library_name
    public static final String APP_MODEL = "jsBrowser";

    public static final boolean DEBUG_FLAG_A = false;                             //debug_flag_a
    public static final boolean FLAG_B = false;
    public static final boolean FLAG_C = false;
    public static final boolean FLAG_D = false;
    public static final boolean FLAG_E = true;
    public static final boolean FLAG_F = true;
    public static final boolean FLAG_G = true;
    public static final boolean FLAG_H = false;
    public static final boolean FLAG_I = true;
    public static final boolean FLAG_J = false;
    public static final boolean FLAG_K = true;
    public static final boolean FLAG_L = false;
    public static final boolean FLAG_M = false;
    public static final String EMPTY_STRING_A = "";                               //EMPTY_STRING_A
    public static final String EMPTY_STRING_B = "";                               //EMPTY_STRING_B
    public static final String EMPTY_STRING_C = "";
    public static final String EMPTY_STRING_D = "";
    public static final String EMPTY_STRING_E = "";
    //构建参数
    public static final Map<String, String> BUILD_PARAMS = new TreeMap<String, String>() {
        {
            put("compileSdkVersion", "28");
            put("buildToolsVersion", "28.0.3");
            put("targetSdkVersion", "26");
            put("minSdkVersion", "19");
            put("versionCode", EMPTY_STRING_A);
            put("versionName", "13.3.0");
            put("applicaitonId", EMPTY_STRING_A);
            put("logShow","false");
            put("isDev","false");
            put("APP_MODEL","jsBrowser");
            put("PRODUCT_SUFFIX","极速（天气）v13.3.0-02");
            put("UMENG_CHANNEL_VALUE","UMENG_CHANNEL_VALUE");
            put("HINT_NET_ENABLE","false");
            put("PUSH_ENABLE","true");
            put("APP_NAME", EMPTY_STRING_B);
            put("QQ_SDK_LOGIN","true");
            put("OCPA_CONVERT_REPORT","false");
            put("SPLASH_FIRSTPUBLISH","false");
            put("LOGIN_QQSDK_ENABLE","true");
            put("SMALL_VIDEO_ENABLE","true");
            put("HOTWORD_NOTIFICATION_ENABLE","true");
            put("WELCOME_PAGE_ENABLE","false");
            put("APP_SIGN","");
            put("AES_ENCRYPT_KEY","");
            put(EMPTY_STRING_C, EMPTY_STRING_A);
            put(EMPTY_STRING_D, EMPTY_STRING_A);
            put("","");
            put("","");
            put("OPPO_APPKEY", EMPTY_STRING_A);
            put("OPPO_APPID", EMPTY_STRING_A);
            put("OPPO_APPSECRET", EMPTY_STRING_A);
            put("VIVO_APPKEY", EMPTY_STRING_A);
            put("VIVO_APPID", "YOUR_VIVO_APP_ID");

        }

    };
}
