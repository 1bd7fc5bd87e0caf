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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.graphics.Bitmap;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Share a page from the menu: the share panel shows, copy link puts the page's address on the
 * clipboard, and a platform's answer comes back through the share SDK; an image long-pressed on
 * the page is downloaded and offered in the share panel.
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

    private static WebView findWebView(View view, String url) {
        if (view instanceof WebView && url.equals(shadowOf((WebView) view).getLastLoadedUrl())) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPageAndAnImageAreShared() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                if (request.getPath().equals("/photo.png")) {
                    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
                }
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
        assertTrue(host.click(R.id.share_copy_link));
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.app.getPackageManager()).installPackage(weChat);
        shareFromMenu(host, browser);
        assertTrue(host.click(R.id.share_wechat_circle));
        host.follow();
        assertEquals(host.app.getString(R.string.share_share_fail), ShadowToast.getTextOfLatestToast());

        WebView pageView = findWebView(browser.getWindow().getDecorView(), page);
        String image = "http://img.example.com/photo.png"; // any host reaches the local server
        shadowOf(pageView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        browser.onCreateContextMenu(null, pageView, null); // what a long press on the page asks of its listener
        host.settle();
        assertTrue(host.click(R.id.button_shareimage));
        RulesTestSupport.waitFor(() -> asked.contains("/photo.png"));
        String weChatCircle = host.app.getString(R.string.umeng_share_wechat_circle);
        RulesTestSupport.waitFor(() -> AppLaunch.texts().contains(weChatCircle));
        server.shutdown();
    }
}
