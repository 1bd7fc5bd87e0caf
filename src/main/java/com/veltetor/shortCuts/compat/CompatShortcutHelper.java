package com.veltetor.shortCuts.compat;

import android.os.Build;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.shortCuts.ShortcutHelper;
import com.veltetor.utils.IntentTypes;

/**
 * 定制版的快捷方式：同样的搜索和输入网址，带普通快捷方式的标记。
 */
public class CompatShortcutHelper {

    public static void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutHelper.setShortcuts(CompatBrowser.getApplication(), IntentTypes.EXTRA_SEARCH_SHORTCUT, IntentTypes.EXTRA_URL_SHORTCUT);
    }
}
