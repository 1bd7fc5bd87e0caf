package com.veltetor.webframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.IHomeControlService;
import com.veltetor.PhotoViewPagerActivity;
import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.clipboard.MonitorService;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.jsbridge.CommonJsInterface;
import com.veltetor.services.ServiceManager;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The web jobs of the shell, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobsAppTest {

    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(ActivityUtils.class, "sLastClickTime", 0L); // a fresh process's tap guard
    }

    private static IWebViewController controller() {
        return ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
    }

    private static IHomeControlService home() {
        return ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
    }

    @Test
    public void aUrlOpensInATabAndTheBottomBarGoesBackForwardStopsAndGoesHome() throws Exception {
        MockWebServer server = new MockWebServer();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();

        home().showWeb("http://news.example/a.html", 0);
        host.settle();
        WebView web = controller().getCurrentTab().getWebView();
        assertEquals("http://news.example/a.html", shadowOf(web).getLastLoadedUrl());
        controller().loadUrl("http://news.example/b.html", 0);
        host.settle();
        assertEquals("http://news.example/b.html", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).pushEntryToHistory("http://news.example/a.html"); // the engine's history of the two pages
        shadowOf(web).pushEntryToHistory("http://news.example/b.html");

        browser.findViewById(R.id.web_nav_back).performClick();
        host.settle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        browser.findViewById(R.id.web_nav_forward).performClick();
        host.settle();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());

        web.getWebViewClient().onPageStarted(web, "http://news.example/c.html", null); // a page starts: forward turns to stop
        host.settle();
        assertTrue(browser.findViewById(R.id.web_nav_forward).isSelected());
        browser.findViewById(R.id.web_nav_forward).performClick();
        host.settle();
        assertFalse(browser.findViewById(R.id.web_nav_forward).isSelected());

        browser.findViewById(R.id.web_nav_menu).performClick(); // reload: from the bottom bar's menu
        host.settle();
        browser.findViewById(R.id.menu_refresh).performClick();
        host.settle();
        assertEquals("http://news.example/c.html", shadowOf(web).getLastLoadedUrl()); // the menu's refresh reloads the tab's page

        // the site asks for the location: allowed once, it is answered again without asking
        final List<Boolean> located = new ArrayList<>();
        GeolocationPermissions.Callback answer = (origin, allow, retain) -> located.add(allow);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://news.example/", answer);
        host.settle();
        host.click(browser.getString(R.string.geolocation_agree));
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://news.example/", answer);
        assertEquals(Arrays.asList(true, true), located);

        // a video goes full screen, the menu key brings the bars back, the video ends: the address bar keeps its height
        View titleBar = browser.findViewById(R.id.fixed_titlebar_container);
        int height = titleBar.getLayoutParams().height;
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(browser), () -> { });
        host.settle();
        browser.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.settle();
        shadowOf(web).getWebChromeClient().onHideCustomView();
        host.settle();
        assertEquals(height, titleBar.getLayoutParams().height);
        browser.findViewById(R.id.web_nav_menu).performClick(); // the menu the key opened closes
        host.settle();

        assertFalse(browser.isHomePageShowing());
        browser.findViewById(R.id.web_nav_home).performClick();
        host.settle();
        assertTrue(browser.isHomePageShowing());
    }
    @Test
    public void theTabSwitcherOpensSwitchesClosesOneOrAllAndWarnsAtTheMostTabs() throws Exception {
        AppLaunch.routeTo(new MockWebServer());
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        home().showWeb("http://news.example/a.html", 0);
        host.settle();
        ITab first = controller().getCurrentTab();

        browser.findViewById(R.id.web_nav_tabs).performClick();
        host.settle();
        browser.findViewById(R.id.iv_tab_add).performClick(); // a new tab on the home page
        host.settle();
        assertEquals(2, controller().getTabCount());
        assertTrue(controller().getCurrentTab() != first);

        home().showMultiWindow(); // the home bar's tabs button
        host.settle();
        ViewGroup cards = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.over_view)).getChildAt(0);
        assertEquals(2, cards.getChildCount());
        cards.getChildAt(0).performClick(); // switch to the first tab, back on its page
        host.settle();
        assertTrue(controller().getCurrentTab() == first);
        assertFalse(browser.isHomePageShowing());

        home().showMultiWindow();
        host.settle();
        View overview = browser.findViewById(R.id.over_view);
        cards = (ViewGroup) ((ViewGroup) overview).getChildAt(0);
        View second = cards.getChildAt(1);
        swipe(overview, second.getTop() + second.getHeight() / 2f, second.getWidth() * 0.8f); // close one
        host.settle();
        assertEquals(1, controller().getTabCount());
        assertTrue(controller().getCurrentTab() == first);

        for (int i = 1; i < TabControl.MAX_TABS; i++) {
            browser.findViewById(R.id.iv_tab_add).performClick();
            host.settle();
            home().showMultiWindow();
            host.settle();
        }
        assertEquals(TabControl.MAX_TABS, controller().getTabCount());
        browser.findViewById(R.id.iv_tab_add).performClick();
        host.settle();
        assertEquals(browser.getString(R.string.max_tabs_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(TabControl.MAX_TABS, controller().getTabCount());

        browser.findViewById(R.id.tv_tab_remove_all).performClick(); // close all, once confirmed
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        host.settle();
        assertEquals(1, controller().getTabCount());
        assertTrue(controller().getCurrentTab() != first);
        assertTrue(controller().getCurrentTab().isHomePageShow()); // an empty tab, on the first page of the bottom bar
        assertEquals(null, browser.findViewById(R.id.over_view));
    }

    @Test
    public void theLongPressMenuOpensLinksInNewOrBackgroundWindowsCopiesViewsSavesSharesImagesAndMarksAds() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/pic.png")
                        ? new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG))
                        : new MockResponse().setBody("{}");
            }
        });
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        home().showWeb("http://news.example/a.html", 0);
        host.settle();
        ITab first = controller().getCurrentTab();
        WebView web = first.getWebView();
        String link = "http://news.example/link.html";
        String image = "http://img.example/pic.png"; // the app's client sends it to the server

        longPress(host, web, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, R.id.button_openbackground);
        assertEquals(2, controller().getTabCount());
        assertTrue(controller().getCurrentTab() == first);
        longPress(host, web, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, R.id.button_copylink);
        assertEquals(link, ((ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        longPress(host, web, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, R.id.button_openwin);
        assertEquals(3, controller().getTabCount());
        assertEquals(link, shadowOf(controller().getCurrentTab().getWebView()).getLastLoadedUrl());
        controller().setActiveTab(first);
        host.settle();

        longPress(host, web, WebView.HitTestResult.IMAGE_TYPE, image, R.id.button_viewimage);
        Intent view = shadowOf(host.app).getNextStartedActivity();
        assertEquals(PhotoViewPagerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(image, view.getStringArrayListExtra("urls").get(0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, with room
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        longPress(host, web, WebView.HitTestResult.IMAGE_TYPE, image, R.id.button_saveimage);
        assertTrue(DownloadHelpers.getDownloadStatus(image) != -1); // queued with the download service
        longPress(host, web, WebView.HitTestResult.IMAGE_TYPE, image, R.id.button_shareimage);
        awaitRequest(server, "/pic.png");
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the share targets

        longPress(host, web, WebView.HitTestResult.IMAGE_TYPE, image, R.id.button_ad_mark);
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:") && js.contains(image) && js.contains(".record("));
    }

    @Test
    public void theTextSelectionMenuCopiesAndSearchesTheSelectedText() throws Exception {
        AppLaunch.routeTo(new MockWebServer());
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        home().showWeb("http://news.example/a.html", 0);
        host.settle();
        WebView web = controller().getCurrentTab().getWebView();

        selectAndTap(host, web, browser.getString(R.string.webview_long_menu_copy), "hello", 1);
        assertEquals("hello", ((ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        selectAndTap(host, web, browser.getString(R.string.novel_search_search), "weather", 2);
        Intent search = shadowOf(host.app).getNextStartedActivity();
        browser.doOnNewIntent(search); // the search opens in the browser
        host.settle();
        assertTrue(shadowOf(controller().getCurrentTab().getWebView()).getLastLoadedUrl().endsWith("q=weather"));
    }

    @Test
    public void aUrlCopiedInAnotherAppPopsUpAndOpensInTheBrowser() throws Exception {
        AppLaunch.routeTo(new MockWebServer());
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        ShadowSettings.setCanDrawOverlays(true); // the user lets the browser draw over other apps
        Robolectric.buildService(MonitorService.class).create(); // the system runs the service the app started
        String url = "http://shop.example/item/1";
        ((ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, url));
        host.settle();
        View open = null;
        for (View root : AppLaunch.windows()) {
            open = open != null ? open : root.findViewById(R.id.content_layout);
        }
        assertTrue((((WindowManager.LayoutParams) open.getRootView().getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0); // keys and typing stay with the app beneath
        open.performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity(); // the popup's open brings the browser up with the URL
        browser.doOnNewIntent(next);
        host.settle();
        assertEquals(url, shadowOf(controller().getCurrentTab().getWebView()).getLastLoadedUrl());
    }
    /** Text selected on the page, the selection bar's item tapped, and the page answering the bar's script with the text. */
    private static void selectAndTap(AppLaunch host, WebView web, String item, String text, int type) {
        ActionMode mode = web.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        host.settle();
        Menu menu = mode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (item.contentEquals(menu.getItem(i).getTitle())) {
                ReflectionHelpers.callInstanceMethod(menu.getItem(i), "invoke");
            }
        }
        Object page = shadowOf(web).getJavascriptInterface("news2345SelectText");
        ReflectionHelpers.callInstanceMethod(page, "callback",
                ReflectionHelpers.ClassParameter.from(String.class, text), ReflectionHelpers.ClassParameter.from(int.class, type));
        host.settle();
    }

    @Test
    public void aPageCallingTheBridgeReachesItsJsxMethodAndTheInterfacesAnswer() throws Exception {
        AppLaunch.routeTo(new MockWebServer());
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        home().showMineFragment(); // the bottom bar's "mine" page
        host.settle();
        BridgeWebView page = AppLaunch.find(browser.getWindow().getDecorView(), BridgeWebView.class);
        page.getWebViewClient().onPageFinished(page, page.getUrl()); // the page is in, with the bridge's script
        host.settle();

        assertEquals(200, new JSONObject(call(page, "jsx_saveData", "{\"key\":\"city\",\"value\":\"Hangzhou\"}")).getInt("code"));
        JSONObject got = new JSONObject(call(page, "jsx_getData", "{\"key\":\"city\"}"));
        assertEquals("Hangzhou", got.getJSONObject("data").getString("value"));

        Object nativeCalls = shadowOf(page).getJavascriptInterface("browserCallNative");
        assertEquals("Hangzhou", nativeCalls.getClass().getMethod("appDiskData", int.class, String.class, String.class)
                .invoke(nativeCalls, CommonJsInterface.CACHE_ACTION_GET, "city", null));
    }

    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private static void awaitRequest(MockWebServer server, String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(30, TimeUnit.SECONDS);
        } while (request != null && !path.equals(request.getPath()));
        assertNotNull("no request for " + path, request);
    }

    /** A long press where the page has this kind of element, then a tap on the menu's button. */
    private static void longPress(AppLaunch host, WebView web, int type, String extra, int button) {
        WebView.HitTestResult hit = Shadow.newInstanceOf(WebView.HitTestResult.class);
        ReflectionHelpers.callInstanceMethod(hit, "setType", ReflectionHelpers.ClassParameter.from(int.class, type));
        ReflectionHelpers.callInstanceMethod(hit, "setExtra", ReflectionHelpers.ClassParameter.from(String.class, extra));
        shadowOf(web).setHitTestResult(hit);
        ((Activity) web.getContext()).onCreateContextMenu(null, web, null); // as the window does on a long press
        host.settle();
        View found = null;
        for (View root : AppLaunch.windows()) {
            found = found != null ? found : root.findViewById(button);
        }
        found.performClick();
        host.settle();
    }

    /** A finger drawn sideways from the left of a card across the view. */
    private static void swipe(View view, float y, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 8f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Posts the call as the page's bridge script does; returns the answer sent back to the page. */
    private static String call(WebView page, String method, String params) throws Exception {
        JSONObject data = new JSONObject().put("method", method).put("params", params);
        JSONObject message = new JSONObject().put("handlerName", "jsCallJavaAllInOne")
                .put("data", data.toString()).put("callbackId", "cb_" + method);
        Object bridge = shadowOf(page).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject(new JSONTokener(quoted).nextValue().toString()).getString("responseData");
    }
}
