/*
 * Defines the shared vocabulary of the JS–native bridge: status codes for replies, method names a
 * page may send, JSON keys used in request and reply payloads, and page-type values.
 * CommonBridgeHandler reads each incoming envelope through KEY_METHOD and KEY_PARAMS and answers
 * calls it cannot route with STATUS_NOT_FOUND. Its dispatch chain, however, compares method names
 * against string literals equal to the values declared here, not against these fields, so changing
 * a value only in this class does not change routing. The class has only public static final
 * fields and keeps no state.
 */
package com.veltetor.jsbridge;

/**
 * Every member is a compile-time constant, so the Java compiler copies each value into the classes
 * that use it; after a value changes here, every dependent class must be recompiled, or it keeps
 * using the old value.
 */
public class BridgeConstants {
    /**
     * Same number as the HTTP success code, but stored as an int, unlike RESULT_SUCCESS, which is
     * a String, so the two cannot be compared with each other directly.
     */
    public static final int STATUS_OK = 200;
    /**
     * Negative, so it lies outside the 100–599 range of HTTP status numbers and cannot equal any
     * of the other STATUS_ codes.
     */
    public static final int STATUS_ERROR = -100;
    /**
     * CommonBridgeHandler writes this value into BaseBridgeBean.code for every unroutable call:
     * empty data, no delegate, unparsable JSON, an empty method, or a name that neither the chain
     * nor handleCustomMethod claims.
     */
    public static final int STATUS_NOT_FOUND = 404;//not found
    public static final int STATUS_BAD_REQUEST = 400;
    /**
     * 400 and 407 are the HTTP numbers for Bad Request and Proxy Authentication Required, kept
     * here as plain ints for reply codes.
     */
    public static final int STATUS_PROXY_AUTH = 407;

    /**
     * The success marker is a String and the failure marker below is an int, so one typed field
     * cannot hold both without conversion.
     */
    public static final String RESULT_SUCCESS = "success";
    public static final int RESULT_FAILURE = -1;

    /**
     * Each holds the decimal text of the number in its name; compare them with equals or
     * TextUtils.equals rather than ==, because text parsed from JSON arrives as separate String
     * objects.
     */
    public static final String STR_ONE = "1";
    public static final String STR_TWO = "2";
    public static final String STR_FOUR = "4";
    public static final String STR_FIVE = "5";
    public static final String STR_SIX = "6";
    public static final String STR_SEVEN = "7";
    public static final String STR_EIGHT = "8";
    public static final String STR_NINE = "9";

    /**
     * Plain int values 0, 1 and 2; FLAG_ON and FLAG_OFF follow the usual 1/0 convention, and
     * FLAG_TWO gives a third value.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    public static final int FLAG_TWO = 2;

    /**
     * Same text as STR_ONE; both are compile-time constant literals, so Java interns them and they
     * are the same String object as well as equal.
     */
    public static final String STR_ONE_B = "1";
    /**
     * When used with String.split, a comma is not a regex metacharacter, so it splits literally;
     * "a,,b" yields an empty middle element, and trailing empty strings are dropped.
     */
    public static final String SEPARATOR_COMMA = ",";

    /**
     * Many names below share a value (ten hold 1, three hold 2, five hold 0); because they are
     * equal constants, two of them cannot serve as case labels in the same int switch without a
     * duplicate-label compile error.
     */
    public static final int INT_ONE_A = 1;
    public static final int INT_TWO_A = 2;
    public static final int INT_TWO_B = 2;
    public static final int INT_ONE_B = 1;
    public static final int INT_THREE = 3;
    public static final int INT_FOUR = 4;
    public static final int INT_ONE_C = 1;
    public static final int INT_ONE_D = 1;
    public static final int INT_ONE_E = 1;
    public static final int INT_ONE_F = 1;
    public static final int INT_ONE_G = 1;
    public static final int INT_ONE_H = 1;
    public static final int INT_ONE_I = 1;
    public static final int INT_ONE_J = 1;
    public static final int INT_TWO_C = 2;
    public static final int INT_ZERO_A = 0;
    public static final int INT_ZERO_B = 0;
    public static final int INT_ZERO_C = 0;
    public static final int INT_ZERO_D = 0;
    public static final int INT_ZERO_E = 0;

    //---------------------------------js调用java--START---------------------------------//
    /**
     * js调用java合并类
     * method :   指令
     * params：   参数
     */
    public static final String JS_CALL_JAVA_ALL_IN_ONE = "jsCallJavaAllInOne";

    //js调用java获App的版本号
    public static final String JS_CALL_JAVA_APP_VERSION_CODE = "jsCallJavaAppVersionCode";

    //js调用java获取用户信息
    public static final String JS_CALL_JAVA_USER_INFO = "jsCallJavaUserInfo";

    /**
     * No branch of CommonBridgeHandler's chain matches this name (it routes jsx_queryApp instead),
     * and the same holds for the app-version and user-info names above, so such a call reaches
     * handleCustomMethod and gets STATUS_NOT_FOUND unless a subclass claims it.
     */
    public static final String JS_CALL_JAVA_QUERY_APP = "jsCallJavaQueryAPP";

    //触发下载进度事件
    public static final String DOWNLOAD_PROGRESS_EVENT = "downloadProgress";
    //初始化webView完成后通知h5发送initPage消息
    public static final String INIT_PAGE_EVENT = "initPage";
    //通知正在播放视频状态
    public static final String NOTIFY_REWARD_VIDEO_STATUS = "notifyRewardVideoStatus";
    //---------------------------------js调用java--END---------------------------------//

    //---------------------------------js调用java,所有H5必须遵循的Bridge协议--START---------------------------------//
    //js调用java重新登陆
    public static final String JS_CALL_JAVA_RE_LOGIN = "jsCallJavaReLogin";
    //js调用java控制是否可以手势后退
    public static final String JS_CALL_JAVA_GESTURE_CONTROL = "jsCallJavaGestureControl";
    //js调用java打开APP内的页面
    public static final String JS_CALL_JAVA_START_ACTIVITY = "jsCallJavaStartActivity";
    //js调用java关闭当前的webview
    public static final String JS_CALL_JAVA_CLOSE_WEBVIEW = "jsCallJavaCloseWebview";

    //js调用java 获取设备信息
    public static final String JS_CALL_JAVA_GET_DEVICE_INFO = "jsCallJavaGetDeviceInfo";

    /**
     * Routed to its own delegate method, separate from jsCallJavaStartActivity, because matching
     * is exact and case sensitive; the back-handling name below is routed to a delegate method
     * called jsCallJavaGoBack.
     */
    public static final String JS_CALL_JAVA_NEW_START_ACTIVITY = "jsCallJavaNewStartActivity";

    //js调用java处理后退
    public static final String JS_CALL_JAVA_HANDLE_BACK = "jsCallJavaHandleBack";

    //---------------------------------js调用java,所有H5必须遵循的Bridge协议--END---------------------------------//
    //---------------------------------js调用java增加Bridge协议---START---------------------------------//
    //js调用java判断是否登陆
    public static final  String JSX_IS_LOGIN = "jsx_isLogin";

    //跳转登陆页面
    public static final String  JSX_GO_TO_LOGIN = "jsx_goToLogin";

    //js调用java新开Webview页面
    public static final String JSX_OPEN_URL_IN_NEW_WINDOW = "jsx_openUrlInNewWindow";
    //关闭当前页面
    public static final String JSX_CLOSE_WINDOW = "jsx_closeWindow";

    //加密字符串
    public static final String JSX_ENCRYPT_STRING = "jsx_encryptString";

    //解密字符串
    public static final String JSX_DECRYPT_STRING = "jsx_decryptString";

    //点击内部的点击URL入口，js调用java
    public static final String JSX_ON_NORMAL_CLICK = "jsx_onNormalClick";

    //js调用java获取通用用户信息
    public static final String JSX_GET_COMMON_USER_INFO = "jsx_getCommonUserInfo";

    //js调用java 页面跳转
    @Deprecated
    public static final String JSX_JUMP_PAGE = "jsx_jumpPage";

    //js调用java获取通用配置
    public static final String JSX_GET_COMMON_CONFIG = "jsx_getCommonConfig";

    //js调用java 更新状态栏颜色 及刷新区域的背景色
    public static final String JSX_UPDATE_STATUS_BAR = "jsx_updateStatusBar";

    //js调用java 设置刷新控制
    public static final String JSX_SET_ENABLE_REFRESH = "jsx_setEnableRefresh";

    //js调用java 获取通用参数
    public static final String JSX_GET_COMMON_PARAM = "jsx_getCommonParam";

    //js调用查询app是否安装
    public static final String JSX_QUERY_APP = "jsx_queryApp";

    //js统计 事件统计
    public static final String JSX_STATISTICS = "jsx_statistics";

    //js 属性统计 属性统计
    public static final String JSX_STATISTICS_PROP_EVENT = "jsx_statisticsPropEvent";

    //js处理当前页面是否需要拦截后退
    public static final String JSX_ON_NEED_INTERCEPT_BACK = "jsx_onNeedInterceptBack";

    //js 获取app 信息
    public static final String JSX_GET_APP_INFO = "jsx_getAppInfo";

    //js控制浏览器标题栏展示和隐藏
    public static final String JSX_CONTROL_TITLE_BAR = "jsx_controlTitleBar";

    //js调用java 保存本地持久化数据
    public static final String JSX_SAVE_DATA = "jsx_saveData";

    //js调用java 获取本地持久化数据
    public static final String JSX_GET_DATA = "jsx_getData";

    //js调用java 缓存数据
    public static final String JSX_CACHE_DATA = "jsx_cacheData";

    //js调用java 判断当前环境是否为浏览器环境
    public static final String JSX_IS_BROWSER_CLIENT = "jsx_isBrowserClient";

    //js调用java 加密星宿字符串
    public static final String JSX_ENCRYPT_STAR_STRING = "jsx_encryptStarString";

    //js调用java 跳转星宿下载页面
    public static final String JSX_GO_TO_STAR_DOWNLOAD = "jsx_goToStarDownload";

    //js调用java 刷新按钮点击事件
    public static final String JSX_FORCE_LOAD = "jsx_forceLoad";

    //js调用java 分享
    public static final String JSX_SHARE = "jsx_share";

    //js调用java 通用跳转
    public static final String JSX_COMMON_JUMP = "jsx_commonJump";

    //绑定手机
    public static final String JSX_BIND_PHONE = "jsx_bindPhone";

    //分享到指定平台
    public static final String JSX_SHARE_ON_PLATFORM = "jsx_shareOnPlatform";

    //js调用java 复制文字
    public static final String JSX_COPY_TEXT = "jsx_copyText";

    //js调用java 展示广告
    public static final String JSX_SHOW_AD = "jsx_showAd";

    //js调用java 设置广告控件是否可见
    public static final String JSX_SET_AD_VISIBLE = "jsx_setAdVisible";

    //js调用java 移除所有广告控件
    public static final String JSX_REMOVE_ALL_AD = "jsx_removeAllAd";

    //js调用java 页面滚动事件
    public static final String JSX_PAGE_SCROLL_EVENT = "jsx_pageScrollEvent";

    //js调用java获取页面类型
    public static final String JSX_GET_PAGE_TYPE = "jsx_getPageType";

    //js调用java获取页面来源
    public static final String JSX_GET_PAGE_FROM = "jsx_getPageFrom";

    //-----------------------js约束h5的Bridge协议(定义函数供外部调用)-----------------------//
    //通知响应函数,接收函数为js方法
    public static final String JSX_NOTIFY_TO_REFRESH = "jsx_notifyToRefresh";

    //浏览器工具条变更通知
    public static final String JSX_NOTIFY_TOOL_STATUS_CHANGED = "jsx_notifyToolStutasChanged";

    //WebView有可见性
    public static final String JSX_ON_VISIBILITY_CHANGED = "jsx_onVisibilityChanged";

    //用户登录信息变更通知
    public static final String JSX_ON_LOGIN_CHANGED = "jsx_onLoginChanged";

    //H5处理后退按钮时候，调用
    public static final String JSX_BACK_HANDLE = "jsx_backHandle";

    //H5加载完成时通知浏览器
    public static final String JSX_INIT_PAGE = "jsx_initPage";

    //H5获取浏览器工具栏状态
    public static final String JSX_GET_MENU_TOOLS_STATUS = "jsx_getMenuToolsStatus";

    //H5要求操作工具栏
    public static final String JSX_ON_TOOL_CLICK = "jsx_onToolClick";

    //是否可以展示红包
    public static final String JSX_CAN_SHOW_RED_PACKET = "jsx_canShowRedPacket";

    //登录红包
    public static final String JSX_LOGIN_IN_RED_PACKET = "jsx_loginInRedPacket";

    //获取作弊数据
    public static final String JSX_GET_ANTI_CHEATING_DATA = "jsx_getAntiCheatingData";

    //主动通知H5弹出接收红包弹窗
    public static final String JSX_NOTIFY_SHOW_RECEIVE_PACKET = "jsx_notifyShowReceivePacket";

    //任务点击
    public static final String JSX_ON_TASK_CLICK = "jsx_onTaskClick";

    //高额任务点击
    public static final String JSX_ON_HIGH_AMOUNT_TASK_CLICK = "jsx_onHighAmountTaskClick";

    //浏览器通知H5是否展示过大转盘
    public static final String JSX_CAN_SHOW_TURNTABLE = "jsx_canShowTurntable";

    //用户获取浏览器公共用户信息
    public static final String JSX_GET_PUBLIC_USER_INFO = "jsx_getPublicUserInfo";

    //大转盘关闭按钮已点击
    public static final String JSX_TURNTABLE_CLOSE_HAS_CLICKED = "jsx_turntableCloseHasClicked";

    //通知H5签到状态变更
    public static final String JSX_ON_CHECK_IN_FINISHED = "jsx_onCheckInFinished";

    //通知H5任务清单数据变更
    public static final String JSX_ON_TASK_DATA_UPDATED = "jsx_onTaskDataUpdated";

    //js调用java 获取星宿公共数据
    @Deprecated
    public static final String JSX_GET_STAR_COMMON_DATA = "jsx_getStarCommonData";

    //js调用java 获取推送通知状态
    public static final String JSX_GET_NOTIFICATION_STATE = "jsx_getNotificationState";

    //H5通知浏览器状态变更
    public static final String JSX_ON_NOTIFICATION_CLICK = "jsx_onNotificationClick";

    //js调用java 获取页面额外数据
    public static final String JSX_GET_PAGE_EXTRA_DATA = "jsx_getPageExtraData";

    //js调用java 设备信息
    public static final String JSX_GET_DEVICE_DATA = "jsx_getDeviceData";

    //浏览器通知H5任务清单数据变更
    public static final String JSX_NOTIFY_TASK_DATA_UPDATED = "jsx_notifyTaskDataUpdated";

    //js调用java 获取登录状态
    public static final String JSX_GET_LOGIN_STATE = "jsx_getLoginState";

    //浏览器通知H5高额任务数据变更
    public static final String JSX_NOTIFY_HIGH_AMOUNT_TASK_INFO_CHANGED = "jsx_notifyHighAmountTaskInfoChanged";

    //js调用java 获取高额任务信息
    public static final String JSX_GET_HIGH_AMOUNT_TASK_INFO = "jsx_getHighAmountTaskInfo";

    //localstorage数据读取和设置
    public static final String JSX_LOCAL_STORAGE_PROVIDER_GET = "jsx_localstorage_provider_get";

    //localstorage数据读取和设置
    public static final String JSX_LOCAL_STORAGE_PROVIDER_PUT = "jsx_localstorage_provider_put";

    //js调用java通用拉起app页面的bridge协议
    public static final String JSX_START_COMMON_WEB_ACTIVITY = "jsx_startCommonWebActivity";
    //---------------------------------js调用java增加Bridge协议--END---------------------------------//

    //---------------------------------Bridge协议Key Start
    public static final String KEY_METHOD = "method";
    /**
     * CommonBridgeHandler requires the method key: getString throws when it is absent, and the
     * handler answers not found. The params key is optional; when it is absent, params becomes the
     * empty string, and when its value is a JSON object, getString returns that object as JSON
     * text.
     */
    public static final String KEY_PARAMS = "params";
    /**
     * Same spelling as the field BaseBridgeBean.code, which sendNotFound fills before serializing
     * the reply.
     */
    public static final String KEY_CODE = "code";
    /**
     * Differs from KEY_URI below by one letter; reading a payload with the wrong one finds nothing
     * and falls back to whatever default the reader uses.
     */
    public static final String KEY_URL = "url";

    public static final String KEY_IS_FULLSCREEN = "isFullscreen";
    public static final String KEY_BACK_STYLE = "backStyle";
    public static final String KEY_HAS_TITLE_BAR = "hasTitleBar";
    public static final String KEY_URI = "uri";
    /**
     * The encryption bridge calls use these keys: a flag choosing the private variant, the input
     * text and the encrypted text.
     */
    public static final String KEY_IS_PRIVATE_ENCRYPT = "isPrivateEncrypt";
    public static final String KEY_PLAIN_TEXT = "plainText";
    public static final String KEY_ENCRYPT_TEXT = "encryptText";

    /**
     * Jump requests are described by a jump type plus a URL, a native tag or, below, a deep link.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_JUMP_TYPE = "jumpType";
    public static final String KEY_JUMP_URL = "jumpUrl";
    public static final String KEY_JUMP_NATIVE_TAG = "jumpNativeTag";

    //跳转的deep link活动
    public static final String KEY_JUMP_DEEP_LINK = "jumpDeepLink";

    public static final String KEY_TITLE  = "title";
    public static final String KEY_DATA_KEY="key";

    public static final String KEY_FONT_IS_DARK = "fontIsDark";
    public static final String KEY_JUMP_SOURCE = "jumpSource";

    public static final String KEY_BG_COLOR = "bgColor";
    public static final String KEY_ENABLE_REFRESH = "enableRefresh";
    public static final String KEY_BG_REFRESH_COLOR = "bgRefreshColor";
    public static final String KEY_EVENT_NAME = "eventName";
    public static final String KEY_REFRESH_BALL_COLOR = "refreshBallColor";
    public static final String KEY_EVENT_SEC_NAME="eventSecName";

    public static final String KEY_CLOSE_STYLE = "closeStyle";

    public static final String KEY_IS_NIGHT = "isNight";
    public static final String KEY_VALUE = "value";

    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_CHECK_PHONE_LOGIN = "checkPhoneLogin";
    public static final String KEY_IS_NON_TRACE_MODE = "isNonTraceMode";

    public static final String KEY_IS_SMART_NO_PIC = "isSmartNoPic";
    public static final String KEY_IS_DOWNLOAD_HINT = "isDownloadHint";
    public static final String KEY_IS_SETTING_HINT = "isSettingHint";
    public static final String KEY_IS_WINDOW_HINT = "isWindowHint";

    public static final String KEY_GET_TAB_NUM = "getTabNum";

    public static final String KEY_PROGRESS = "progress";

    public static final String KEY_PASS_ID = "passId";
    public static final String KEY_LOGIN_STATE = "loginState";

    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_AVATAR = "avatar";

    /**
     * KEY_TASK_ID_2 further down holds the same "taskId" text, so the two address one JSON key;
     * writing both into one object leaves only the second value.
     */
    public static final String KEY_TASK_ID = "taskId";

    public static final String KEY_COOKIE = "cookie";

    public static final String KEY_NEED_INTERCEPT = "needIntercept";

    public static final String KEY_TASK_UNIQUE_TAG = "taskUniqueTag";

    public static final String KEY_SUB_CODE = "subCode";

    public static final String KEY_TASK_TYPE = "taskType";

    public static final String KEY_WITH_50_BANG = "with50Bang";

    public static final String KEY_SUB_MSG = "subMsg";

    /**
     * Sits among the keys but uses the browser_ prefix of the page-type values further down.
     */
    public static final String PAGE_SEARCH_INPUT = "browser_searchInput";

    public static final String KEY_LOCAL_STORAGE_DATA = "localStorageData";

    public static final String KEY_FROM_PAGE = "fromPage";
    public static final String KEY_SWITCH_DATA = "switchData";
    public static final String KEY_TASK_LIST = "taskList";
    public static final String KEY_MODE = "mode";
    public static final String KEY_DRAWABLE_GOLD = "drawableGold";

    public static final String KEY_TOOL_TYPE = "toolType";

    public static final String KEY_REFRESH = "refresh";
    public static final String KEY_CONTENT = "content";

    public static final String KEY_PAGE_FROM = "pageFrom";
    public static final String KEY_IMG_URL = "imgUrl";
    public static final String KEY_VISIBILITY = "visibility";
    /**
     * This pair names a localStorage location and an item within it.
     */
    public static final String KEY_LOCAL_STORAGE_URL = "localStorageUrl";
    public static final String KEY_LOCAL_STORAGE_ITEM_NAME = "localStorageItemName";

    public static final String KEY_SHARE_LINK_URL = "shareLinkUrl";

    public static final String KEY_EXTRA_DATA = "extraData";
    /**
     * Identical text to KEY_TASK_ID; either field reads or writes the same entry.
     */
    public static final String KEY_TASK_ID_2 = "taskId";

    /**
     * The share request reads its title, body text, background and icon images, target platform
     * and link from the keys in this group.
     */
    public static final String KEY_SHARE_TITLE_TEXT = "shareTitleText";
    public static final String KEY_SHARE_CONTENT_TEXT = "shareContentText";

    public static final String KEY_SHARE_BG_URL = "shareBgUrl";
    public static final String KEY_SHARE_ICON_URL = "shareIconUrl";

    public static final String KEY_SHARE_PLATFORM = "sharePlatform";

    public static final String KEY_COPY_CONTENT = "copyContent";

    //---------------------------------Bridge协议Key END

    //---------------------------------Bridge协议Value Start

    //页面类型
    public static final String STATISTICS_TYPE = "statistics";
    /**
     * Every page-type value, like PAGE_SEARCH_INPUT above, starts with browser_; they travel as
     * plain strings, so the receiving page must compare them exactly, case included.
     */
    public static final String PAGE_HOMEPAGE = "browser_homepage";
    public static final String PAGE_NEWS_LIST = "browser_newsList";
    public static final String PAGE_USER_CENTER = "browser_userCenter";
    public static final String PAGE_WS_SMALL_VIDEO = "browser_wsSmallVideo";
    public static final String PAGE_SDK_SMALL_VIDEO = "browser_sdkSmallVideo";
    public static final String PAGE_MINE = "browser_mine";
    public static final String PAGE_NORMAL_WEB = "browser_normalWeb";
    public static final String PAGE_FEEDBACK = "browser_feedback";
    public static final String PAGE_SDK_SHORT_VIDEO = "browser_sdkShortVideo";
    public static final String PAGE_TASK_CENTER = "browser_taskCenter";

    public static final String PAGE_NOVEL = "browser_novel";

    //---------------------------------Bridge协议Value END
    public static final String HANDLE_START_APP_HOME_ACTIVITY = "handleStartAPPHomeActivity";

    /**
     * A payload key belonging with the share keys, even though it is declared after the value
     * section.
     */
    public static final String KEY_SHARE_CONTENT_TYPE = "shareContentType";

}
