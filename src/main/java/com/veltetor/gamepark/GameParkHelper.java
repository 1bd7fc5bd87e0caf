package com.veltetor.gamepark;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.planetsdk.PlanetSDKHelper;

/**
 * 游戏：网页游戏在 BridgeWebViewActivity 里打开，其他链接交给游戏 SDK；也能启动游戏页要求的应用。
 */
public class GameParkHelper {

    /** 在游戏页打开网页游戏；链接为空时不打开。 */
    public static boolean openGameH5(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Context context = CompatBrowser.getApplication();
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(BridgeWebViewActivity.KEY_JUMP_URL, url);
        intent.putExtra(BridgeWebViewActivity.KEY_H5LIVE_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** 打开一个游戏：http(s) 链接进游戏页，其他的是游戏 SDK 的深链。 */
    public static void openGame(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            openGameH5("", link);
        } else {
            PlanetSDKHelper.getInstance().loadDeeplink(CompatBrowser.getApplication(), link);
        }
    }

    public static void open(String gameLink) {
        openGame(gameLink);
    }

    /** 启动应用：给了页面名就启动该页面，否则启动它的首页。 */
    public static boolean startApp(String packageName, String activityName) {
        Context context = CompatBrowser.getApplication();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent;
        if (TextUtils.isEmpty(activityName)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
        } else {
            intent = new Intent();
            intent.setClassName(packageName, activityName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
