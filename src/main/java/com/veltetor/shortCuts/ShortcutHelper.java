package com.veltetor.shortCuts;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.veltetor.R;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.IntentTypes;

import java.util.Arrays;

/**
 * 桌面图标长按出现的应用快捷方式：搜索和输入网址，打开浏览器时带上 app 快捷方式的标记。
 */
public class ShortcutHelper {
    static final String BROWSER_ACTIVITY = "com.veltetor.BrowserActivity";

    public static void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        setShortcuts(CompatBrowser.getApplication(), IntentTypes.EXTRA_APP_SEARCH_SHORTCUT, IntentTypes.EXTRA_APP_URL_SHORTCUT);
    }

    /** 两个快捷方式：搜索带 searchExtra，输入网址带 urlExtra。 */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static void setShortcuts(Context context, String searchExtra, String urlExtra) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        manager.setDynamicShortcuts(Arrays.asList(
                build(context, "search", R.string.shortcut_search, searchExtra),
                build(context, "url", R.string.shortcut_url, urlExtra)));
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo build(Context context, String id, int labelRes, String extra) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(context, BROWSER_ACTIVITY));
        intent.putExtra(extra, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(context.getString(labelRes))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
    }
}
