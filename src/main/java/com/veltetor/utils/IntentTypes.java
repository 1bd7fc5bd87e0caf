/*
 * Holds the string keys used as intent actions and as boolean extras, plus int codes that classify
 * an incoming intent. getIntentType checks the intent in a fixed order and returns the first code
 * that matches: launcher, shortcut, app shortcut, news push, view, otherwise none. The shortcut
 * tests only read boolean extras, so the intent's action does not affect them.
 */
package com.veltetor.utils;

import android.content.Intent;

/**
 * 定义各种 intent 类型以及 action
 *
 */
public class IntentTypes {
    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private IntentTypes() {
    }

    public static final String ACTION_NEWS_PUSH = "news_push";
    public static final String ACTION_DEEPLINK = "action_deeplink";//deeplink
    public static final String ACTION_MY = "com.view.my_action";//我的界面
    public static final String ACTION_CLIPBOARD_TOP = "action_clipboard_top";
    public static final String ACTION_NOTIFICATION = "notification";//推送跳转
    public static final String ACTION_TASK_CENTER = "com.view.taskCenter";
    public static final String EXTRA_SEARCH_SHORTCUT = "searchShorcut";//搜索入口快捷方式
    public static final String ACTION_LOCAL_VIDEO_PLAYER = "local_video_player";//打开浏览器视频播放器
    public static final String ACTION_TO_TASK_CENTER = "com.view.toTaskCenter";
    @Deprecated
    public static final String ACTION_JS_COMMON_JUMP = "action_js_common_jump";
    public static final String ACTION_COMMON_JUMP = "action_common_jump";
    public static final String EXTRA_NEWS_SHORTCUT = "newsShorcut"; // 新闻入口快捷方式
    public static final String EXTRA_URL_SHORTCUT = "urlShorcut"; // 地址入口快捷方式


    public static final String ACTION_COPY_OUT_URL = "copyOutUrl";//复制url打开对应页面
    public static final String ACTION_COPY_OUT_URL_TOP = "copyOutUrlTop";
    public static final String EXTRA_APP_SEARCH_SHORTCUT = "app_searchShorcut";//app 搜索快捷方式
    public static final String EXTRA_COPY_OUT_URL_SOURCE = "copyOutUrlSource";//复制出来的url来源
    public static final String EXTRA_APP_URL_SHORTCUT = "app_urlShorcut"; // app 地址入口快捷方式
    public static final String ACTION_OPEN_WEB_PAGE = "open_web_page";//打开新页面
    public static final String XINGQIU_SOURCE = "xingqiu2345";

    public static final String ACTION_NEWS_SDK_SEARCH = "com.view.news.sdk.search";


    /**
     * The values are distinct codes, not an ordering: TYPE_NEWS_PUSH is 2 and TYPE_VIEW is 3.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LAUNCHER = 1;
    public static final int TYPE_VIEW = 3;
    public static final int TYPE_NEWS_PUSH = 2;
    public static final int TYPE_SHORTCUT = 4;
    public static final int TYPE_APP_SHORTCUT = 5;

    public static int getIntentType(Intent intent) {
        // A missing action returns TYPE_NONE before any extras are read, so an intent with
        // shortcut extras but no action is still TYPE_NONE.
        if (intent == null || intent.getAction() == null) {
            return TYPE_NONE;
        }
        String action = intent.getAction();
        // The first matching branch wins. A MAIN/LAUNCHER intent that carries shortcut extras is
        // TYPE_LAUNCHER. An ACTION_VIEW intent with urlShorcut=true is TYPE_SHORTCUT, not
        // TYPE_VIEW.
        if (Intent.ACTION_MAIN.equals(action) &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            return TYPE_LAUNCHER;
        } else if (IntentTypes.isShortcutIntent(intent)) {
            return TYPE_SHORTCUT;
        } else if (IntentTypes.isAppShortcutIntent(intent)) {
            return TYPE_APP_SHORTCUT;
        } else if (ACTION_NEWS_PUSH.equals(action)) {
            return TYPE_NEWS_PUSH;
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            return TYPE_VIEW;
        } else {
            return TYPE_NONE;
        }
    }

    @Deprecated
    public static boolean isLauncherIntent(Intent intent) {
        if (intent == null)
            return false;

        return Intent.ACTION_MAIN.equals(intent.getAction()) &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static boolean isAppShortcutIntent(Intent intent) {
        if (intent == null)
            return false;

        // getBooleanExtra returns false when an extra is absent, so only an explicit true for
        // either app key counts.
        return intent.getBooleanExtra(EXTRA_APP_SEARCH_SHORTCUT, false)
            || intent.getBooleanExtra(EXTRA_APP_URL_SHORTCUT, false);
    }

    public static boolean isNewsPushIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return ACTION_NEWS_PUSH.equals(intent.getAction());
    }

    public static boolean isShortcutIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Any one of the three extras being true makes this a shortcut intent. getIntentType
        // checks this before the app shortcut keys.
        return intent.getBooleanExtra(EXTRA_SEARCH_SHORTCUT, false)
                || intent.getBooleanExtra(EXTRA_URL_SHORTCUT, false)
                || intent.getBooleanExtra(EXTRA_NEWS_SHORTCUT, false);
    }
}
