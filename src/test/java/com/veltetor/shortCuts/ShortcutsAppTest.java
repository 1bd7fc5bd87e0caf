package com.veltetor.shortCuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** The browser's start sets its launcher shortcuts; a tapped one opens the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutsAppTest {

    @Test
    public void theStartSetsTheShortcutsThatOpenTheBrowser() throws Exception {
        MockWebServer server = AppLaunch.serveEmptyJson();
        AppLaunch host = new AppLaunch();
        host.startBrowser();

        List<ShortcutInfo> shortcuts = host.app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        host.launch(shortcuts.get(1).getIntent());
        assertTrue(host.follow() instanceof BrowserActivity);
        server.shutdown();
    }
}
