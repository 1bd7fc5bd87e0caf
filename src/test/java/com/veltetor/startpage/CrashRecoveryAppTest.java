package com.veltetor.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.services.ServiceManager;
import com.veltetor.webframe.base.IWebViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** Tabs open when the app died are offered by the restore tooltip on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashRecoveryAppTest {

    @Test
    public void theTabsComeBackFromTheRestoreTooltip() throws Exception {
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://page.example.com/kept")));
        host.follow();
        host.kill();

        host.launch(null);
        Activity browser = host.follow();
        View tooltip = browser.findViewById(R.id.restore_browser_pages_layout);
        assertTrue(tooltip != null && tooltip.isShown());
        assertEquals(Math.round(52 * host.app.getResources().getDisplayMetrics().density), tooltip.getHeight()); // one bar
        browser.findViewById(R.id.btn_restore).performClick();
        host.settle();
        IWebViewController tabs = ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
        // Robolectric's WebView restores no history, so the saved tab falls back to loading its saved page
        assertEquals(1, tabs.getTabCount());
        assertEquals("http://page.example.com/kept", shadowOf(tabs.getCurrentTab().getWebView()).getLastLoadedUrl());
        assertFalse(tooltip.isShown());
    }
}
