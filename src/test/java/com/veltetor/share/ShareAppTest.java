package com.veltetor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Share a page from the menu: the share panel shows, copy link puts the page's address on the
 * clipboard, and a platform's answer comes back through the share SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAppTest {

    private static void shareFromMenu(AppLaunch host, BrowserActivity browser) {
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.settle();
        browser.findViewById(R.id.menu_share).performClick();
        host.settle();
    }

    private static void tap(AppLaunch host, int id) {
        for (View root : AppLaunch.windows()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("not shown: " + id);
    }

    @Test
    public void aPageIsSharedFromTheMenu() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        String page = server.url("/news").toString();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        BrowserActivity browser = (BrowserActivity) host.follow();

        shareFromMenu(host, browser);
        assertTrue(AppLaunch.texts().contains(host.app.getString(R.string.umeng_share_copy_link)));
        tap(host, R.id.share_copy_link);
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.app.getPackageManager()).installPackage(weChat);
        shareFromMenu(host, browser);
        tap(host, R.id.share_wechat_circle);
        host.follow();
        assertEquals(host.app.getString(R.string.share_share_fail), ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }
}
