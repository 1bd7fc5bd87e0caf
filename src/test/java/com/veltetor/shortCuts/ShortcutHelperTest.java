package com.veltetor.shortCuts;

import static org.junit.Assert.assertEquals;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.veltetor.rules.RulesTestSupport;
import com.veltetor.shortCuts.compat.CompatShortcutHelper;
import com.veltetor.utils.IntentTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The launcher shortcuts: search and url entry, each opening the browser with the extra that
 * IntentTypes reads as an app shortcut (or a plain shortcut for the OEM flavor).
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    private List<ShortcutInfo> shortcuts() {
        return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts();
    }

    @Test
    public void theAppShortcutsOpenTheBrowserAsAppShortcuts() {
        RulesTestSupport.setApplication();
        ShortcutHelper.init();
        List<ShortcutInfo> list = shortcuts();
        assertEquals(2, list.size());
        for (ShortcutInfo info : list) {
            assertEquals(IntentTypes.TYPE_APP_SHORTCUT, IntentTypes.getIntentType(info.getIntent()));
            assertEquals(ShortcutHelper.BROWSER_ACTIVITY, info.getIntent().getComponent().getClassName());
        }

        CompatShortcutHelper.init();
        for (ShortcutInfo info : shortcuts()) {
            assertEquals(IntentTypes.TYPE_SHORTCUT, IntentTypes.getIntentType(info.getIntent()));
        }
    }
}
