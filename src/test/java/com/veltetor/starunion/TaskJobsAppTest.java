package com.veltetor.starunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.services.ServiceManager;
import com.veltetor.bottomnav.BottomNavBarItemView;
import com.veltetor.account.session.AccountManager;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.security.SecBrowser;
import com.veltetor.starunion.download.activities.StarDownloadActivity;
import com.veltetor.starunion.download.fragments.StarUnionFragment;
import com.veltetor.downloadprovider.downloads.DownloadService;
import com.veltetor.starunion.livetask.H5LiveTaskActivity;
import com.veltetor.starunion.integralgold.RewardGoldView;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.taskcenter.StarPicCacheHelper;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.taskcenter.TaskCenterRequest;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.starunion.reward.StarRewardTaskHelper;
import com.veltetor.starunion.userguide.RedPackageDataManager;
import com.veltetor.base.util.PreferenceUtils;
import com.usercenter2345.LoginCallBack;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.library1.model.User;
import com.veltetor.homepages.TaskCenterWebFragment;
import com.veltetor.jsbridge.H5UrlConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The jobs of the task center and its rewards, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskJobsAppTest {
    static final String SWITCHES = "{\"stat\":1,\"data\":{\"masterSwitch\":{\"status\":1},"
            + "\"taskCenterH5Switch\":{\"status\":1,\"onlineUrl\":\"http://tasks.example/center?browserTaskId=14\"}}}";
    /** The switches with the first start's guide page on. */
    static final String GUIDE_SWITCHES = SWITCHES.replace("}}}",
            "},\"guidePageSwitch\":{\"status\":1,\"imgUrl\":\"http://tasks.example/guide.png\"}}}");
    /** The switches with the red packet on. */
    static final String RED_PACKET_SWITCHES = SWITCHES.replace("}}}", "},\"floatWindowSwitch\":{\"status\":1,"
            + "\"delayDay\":7,\"imgUrl\":\"http://tasks.example/packet.png\",\"jumpUrl\":\"http://tasks.example/packet\"}}}");
    static final String TASKS = "{\"status\":1,\"code\":10000,\"data\":{\"taskList\":["
            + "{\"taskId\":8,\"title\":\"hourly\",\"buttonName\":\"take\",\"status\":1,\"hourGoldCoin\":30},"
            + "{\"taskId\":2,\"title\":\"read\",\"buttonName\":\"read\",\"rules\":{\"remainTime\":1}},"
            + "{\"taskId\":11,\"title\":\"search\",\"buttonName\":\"go\",\"rules\":{\"remainTime\":3,\"from\":1}},"
            + "{\"taskId\":25,\"title\":\"read time\",\"buttonName\":\"read\",\"goldCoin\":60,\"moreTimes\":\"2\",\"rules\":{\"maxTotalTime\":600}},"
            + "{\"taskId\":14,\"title\":\"novel\",\"buttonName\":\"read\",\"script\":{\"url\":\"http://tasks.example/novel.js\",\"version\":\"1\"}},"
            + "{\"taskId\":30,\"title\":\"live\",\"buttonName\":\"watch\",\"dealType\":2,\"script\":{\"content\":\"%s\"},"
            + "\"jump\":{\"type\":2009,\"url\":\"http://live.example/room\"}}]}}";
    /** What the server answers a path with; other paths get an empty object (a script: not found). */
    final Map<String, String> answers = new HashMap<>();
    private final MockWebServer server = new MockWebServer();
    /** The guide's picture is served once this is counted down. */
    private final CountDownLatch pictureHeld = new CountDownLatch(1);
    private final CountDownLatch pictureAsked = new CountDownLatch(1);
    @Rule
    public final TestName name = new TestName();
    private AppLaunch host;
    private BrowserActivity browser;

    @Before
    public void start() throws Exception {
        String test = name.getMethodName();
        answers.put("/V30/apiTask/getTaskSwitchList", test.startsWith("theGuidePage") ? GUIDE_SWITCHES
                : test.startsWith("theRedPacket") ? RED_PACKET_SWITCHES : SWITCHES);
        if (test.startsWith("theRedPacket")) { // the planet app is on the device: its red packet's picture is fetched
            PackageInfo planet = new PackageInfo();
            planet.packageName = UserCenterManager.planetPackage;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(planet);
        }
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        answers.put("/V30/apiTaskCenter/index", String.format(TASKS, SecBrowser.encryptAES(RuntimeEnvironment.getApplication(), "window.liveTask=1")));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith(".png")) {
                    pictureAsked.countDown();
                    try {
                        pictureHeld.await(60, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                }
                if (answers.containsKey(path)) {
                    return new MockResponse().setBody(answers.get(path));
                }
                return path.endsWith(".js") ? new MockResponse().setResponseCode(404) : new MockResponse().setBody("{}");
            }
        });
        server.start();
        AppLaunch.routeTo(server);
        host = new AppLaunch();
        browser = host.startBrowser();
    }

    @After
    public void stop() throws Exception {
        pictureHeld.countDown();
        server.shutdown();
    }

    @Test
    public void theTaskCenterIntentOpensItsPageWhoseBridgeCallsAreAnswered() throws Exception {
        BridgeWebView webView = openTaskCenter();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, H5UrlConfig.getTaskCenterUrl());

        assertEquals(1, data(call(webView, "jsx_canShowTurntable", "{}")).getInt("canShow"));
        assertEquals(200, new JSONObject(call(webView, "jsx_turntableCloseHasClicked", "{}")).getInt("code"));
        assertEquals(0, data(call(webView, "jsx_canShowTurntable", "{}")).getInt("canShow"));
        JSONObject antiCheating = data(call(webView, "jsx_getAntiCheatingData", "{\"taskId\":1}"));
        assertEquals(1, antiCheating.getInt("taskId"));
        assertTrue(antiCheating.getJSONObject("antiCheating").getLong("timestamp") > 0);
        assertEquals(200, new JSONObject(call(webView, "jsx_getHighAmountTaskInfo", "{}")).getInt("code"));
        assertTrue(data(call(webView, "jsx_getNotificationState", "{}")).has("notificationState"));
        assertEquals(200, new JSONObject(call(webView, "jsx_onCheckInFinished", "{\"subCode\":1,\"subMsg\":\"\"}")).getInt("code"));
        assertEquals(200, new JSONObject(call(webView, "jsx_onTaskClick", "{\"taskId\":2}")).getInt("code"));
        assertEquals(200, new JSONObject(call(webView, "jsx_onTaskDataUpdated", "{\"switchData\":\"{}\"}")).getInt("code"));
        // a private encryption is answered once made off the main thread, with the client's info in it
        String plain = data(call(webView, "jsx_encryptStarString", "{\"taskId\":1}")).getString("encryptText");
        call(webView, "jsx_encryptStarString", "{\"taskId\":1,\"isPrivateEncrypt\":1}");
        RulesTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return data(lastAnswer(webView)).getString("encryptText").length() > plain.length() + 32;
        });
    }

    @Test
    public void theServersSwitchesAndTaskListShapeTheTaskCenterPageAndTheHourlyCoin() throws Exception {
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskById(8) != null);
        host.settle();
        tapTab(R.string.bottom_bar_home);
        RewardGoldView coin = (RewardGoldView) findView(browser.getWindow().getDecorView(), RewardGoldView.class);
        assertNotNull(AppLaunch.texts(), coin);
        assertTrue(coin.isShown()); // the home page's tabs bar shows once the news fragment is attached
        assertEquals("30", ((TextView) coin.findViewById(R.id.home_urlbar_right_gold)).getText().toString());
        assertEquals("http://tasks.example/center?browserTaskId=14", shadowOf(openTaskCenter()).getLastLoadedUrl());

        // a list with the read task, then a failed list: the read task goes with the others
        answers.put("/V30/apiTaskCenter/index", answers.get("/V30/apiTaskCenter/index")
                .replace("\"taskList\":[", "\"taskList\":[{\"taskId\":13,\"title\":\"read\",\"buttonName\":\"read\"},"));
        TaskCenterRequest.requestTaskList(new TaskCenterRequest.TaskListCallback());
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().canShowReadGuide());
        answers.put("/V30/apiTaskCenter/index", "{\"status\":0}");
        TaskCenterRequest.requestTaskList(new TaskCenterRequest.TaskListCallback());
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskList() == null);
        assertFalse(StarTaskCenterManager.getInstance().canShowReadGuide());
    }

    @Test
    public void takingTheHourlyCoinLogsInFinishesTheTaskAndShowsTheRewardWithNoAdFilled() throws Exception {
        answers.put("/V30/apiTask/finishTask", "{\"status\":1,\"code\":200,\"subCode\":10000,\"data\":{\"taskId\":8,"
                + "\"goldCoin\":50,\"status\":2,\"hourGoldCoin\":30,\"countDown\":3600}}");
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskById(8) != null);
        host.settle();
        tapTab(R.string.bottom_bar_home);
        RewardGoldView coin = (RewardGoldView) findView(browser.getWindow().getDecorView(), RewardGoldView.class);
        coin.performClick();
        host.settle();
        logIn();
        String gained = host.app.getString(R.string.star_integral_gain_gold_add, 50);
        RulesTestSupport.waitFor(() -> AppLaunch.texts().contains(gained));
        String shown = AppLaunch.texts();
        assertTrue(shown, shown.contains(host.app.getString(R.string.star_integral_ad_default_text)));
    }

    @Test
    public void aTaskPageGetsItsTaskScriptAndALiveTaskOpensItsPageWithItsScript() throws Exception {
        answers.put("/novel.js", "window.novelTask=1");
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskById(14) != null);
        BridgeWebView center = openTaskCenter();
        shadowOf(center).getWebViewClient().onPageFinished(center, H5UrlConfig.getTaskCenterUrl());
        RulesTestSupport.waitFor(() -> "window.novelTask=1".equals(shadowOf(center).getLastEvaluatedJavascript()));

        call(center, "jsx_onTaskClick", "{\"taskId\":30}");
        logIn();
        call(center, "jsx_onTaskClick", "{\"taskId\":30}");
        Activity live = host.follow();
        assertTrue(String.valueOf(live), live instanceof H5LiveTaskActivity);
        WebView page = (WebView) findView(live.getWindow().getDecorView(), WebView.class);
        assertEquals("http://live.example/room", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://live.example/room");
        assertEquals("window.liveTask=1", shadowOf(page).getLastEvaluatedJavascript());

    }

    @Test
    public void aSearchAndThenAReadPageCountTowardTheirTasksAndTheCoinsAreShown() throws Exception {
        answers.put("/V30/apiTask/finishTask", "{\"status\":1,\"code\":200,\"subCode\":10000,\"data\":{\"taskId\":11,"
                + "\"goldCoin\":20,\"finishedTimes\":1}}");
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskById(11) != null);
        BridgeWebView center = openTaskCenter();
        shadowOf(center).getWebViewClient().onPageFinished(center, H5UrlConfig.getTaskCenterUrl());
        call(center, "jsx_onTaskClick", "{\"taskId\":11}");
        logIn();

        String search = URLUtil.composeSearchUrl("weather",
                SearchEngineManager.getCurrentSearchEngine(host.app).url, "%s");
        ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class).showWeb(search, 1);
        host.settle();
        WebView tab = null;
        for (View each : findViews(browser.getWindow().getDecorView(), WebView.class)) {
            if (search.equals(shadowOf((WebView) each).getLastLoadedUrl())) {
                tab = (WebView) each;
            }
        }
        assertNotNull(tab);
        shadowOf(tab).getWebChromeClient().onReceivedTitle(tab, "weather");
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskById(11).finishedTimes == 1);
        host.settle();
        assertEquals("+20", ShadowToast.getTextOfLatestToast());

        // then a result page opened from the search is read: it counts toward the read task
        answers.put("/V30/apiTask/finishTask", "{\"status\":1,\"code\":200,\"subCode\":10000,\"data\":{\"taskId\":2,"
                + "\"goldCoin\":15,\"finishedTimes\":1}}");
        tab.loadUrl("http://news.example/story");
        shadowOf(tab).getWebViewClient().onPageFinished(tab, "http://news.example/story");
        shadowOf(tab).getWebChromeClient().onReceivedTitle(tab, "story");
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskById(2).finishedTimes == 1);
        host.settle();
        assertEquals("+15", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTaskCenterJumpIntentOpensItsPurposePageInTheBrowser() throws Exception {
        Intent jump = new Intent("com.view.taskCenter").putExtra("task_center_jump", 6)
                .putExtra("task_center_jump_purpose_url", "http://tasks.example/purpose");
        browser.doOnNewIntent(jump);
        host.settle();
        boolean loaded = false;
        for (View root : AppLaunch.windows()) {
            for (View each : findViews(root, WebView.class)) {
                loaded |= "http://tasks.example/purpose".equals(shadowOf((WebView) each).getLastLoadedUrl());
            }
        }
        assertTrue(loaded);

        // the search task's jump, and the user leaves at once: the search guide, due half a second later, is dropped
        browser.doOnNewIntent(new Intent("com.view.taskCenter").putExtra("task_center_jump", 1));
        host.kill();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theReadTimeTaskOpensTheNewsAndItsReadTimeDialogOnce() throws Exception {
        RulesTestSupport.waitFor(() -> StarTaskCenterManager.getInstance().getTaskById(25) != null);
        BridgeWebView center = openTaskCenter();
        shadowOf(center).getWebViewClient().onPageFinished(center, H5UrlConfig.getTaskCenterUrl());
        call(center, "jsx_onTaskClick", "{\"taskId\":25}");
        logIn();
        call(center, "jsx_onTaskClick", "{\"taskId\":25}");
        Intent jump = shadowOf(host.app).getNextStartedActivity();
        assertEquals(4, jump.getIntExtra("task_center_jump", -1));
        browser.doOnNewIntent(jump);
        host.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof StarRewardTaskHelper.ReadTimeDialog && dialog.isShowing());
        String hint = ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString();
        assertEquals(host.app.getString(R.string.star_reward_accumulative_read_hint, "10",
                host.app.getString(R.string.star_reward_plus_bonus, 60), "x2"), hint);
        dialog.cancel();
        browser.doOnNewIntent(jump);
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
    }

    @Test
    public void theGuidePageShowsOverTheHomePageOnceOnTheFirstStart() throws Exception {
        RulesTestSupport.waitFor(() -> pictureAsked.getCount() == 0);
        tapTab(R.string.bottom_bar_home); // the user goes to the home page while the guide's picture loads
        pictureHeld.countDown();
        RulesTestSupport.waitFor(() -> browser.findViewById(R.id.star_guide_page_container) != null
                && browser.findViewById(R.id.star_guide_page_container).isShown());
        assertTrue(PreferenceUtils.getBoolean(host.app, RedPackageDataManager.KEY_STAR_GUIDE_PAGE_OPENED, false));
        assertTrue(host.click(R.id.star_guide_page_delete));
        assertEquals(View.GONE, browser.findViewById(R.id.star_guide_page_container).getVisibility());
        assertFalse(RedPackageDataManager.getInstance().shouldShowStarGuide());
    }

    @Test
    public void theRedPacketShowsOverTheHomePageOnceTheUserTouchesTheScreen() throws Exception {
        RulesTestSupport.waitFor(() -> AdSwitchManager.getFloatWindowSwitch() != null);
        tapTab(R.string.bottom_bar_home);
        pictureHeld.countDown();
        RulesTestSupport.waitFor(() -> StarPicCacheHelper.isPicCached("http://tasks.example/packet.png"));
        host.settle();
        browser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.settle();

        View packet = browser.findViewById(R.id.star_red_package_container);
        assertTrue(packet != null && packet.isShown());
        assertFalse(RedPackageDataManager.getInstance().shouldShowRedPacket());
        assertTrue(host.click(R.id.star_red_package_delete));
        assertEquals(View.GONE, packet.getVisibility());
    }

    @Test
    public void theTaskPagesDrawCallOpensTheDownloadPageWithItsPage() throws Exception {
        BridgeWebView center = openTaskCenter();
        shadowOf(center).getWebViewClient().onPageFinished(center, H5UrlConfig.getTaskCenterUrl());
        call(center, "jsx_goToStarDownload", "{\"mode\":\"h5_draw\",\"jumpUrl\":\"http://tasks.example/draw\","
                + "\"drawableGold\":\"http://tasks.example/app.apk\",\"fromPage\":\"center\"}");
        Activity page = host.follow();
        assertTrue(String.valueOf(page), page instanceof StarDownloadActivity);
        assertEquals(host.app.getString(R.string.download_star_app_my_money),
                ((TextView) page.findViewById(R.id.tv_star_title)).getText().toString());
        WebView pageView = AppLaunch.webView(page);
        assertEquals("http://tasks.example/draw", shadowOf(pageView).getLastLoadedUrl());

        // the page asks for its app's progress, then starts the download: it hears the progress
        StarUnionFragment.StarDownloadJs js = (StarUnionFragment.StarDownloadJs) shadowOf(pageView)
                .getJavascriptInterface(StarUnionFragment.STAR_DOWNLOAD_BRIDGE);
        String app = "{\"url\":\"http://tasks.example/app.apk\",\"type\":1,\"title\":\"App\",\"fileName\":\"com.example.app\"}";
        assertEquals(0, new JSONObject(js.getProgressText(app)).getInt("status")); // not started
        js.refreshTask(app);
        host.settle();
        assertTrue(host.runService(DownloadService.class));
        String answer = "updateDownloadProgress(";
        RulesTestSupport.waitFor(() -> {
            host.settle();
            String heard = shadowOf(pageView).getLastEvaluatedJavascript();
            return heard != null && heard.startsWith(answer) && new JSONObject((String) JSON.parse(
                    heard.substring(answer.length(), heard.length() - 1))).getInt("status") == 9; // downloaded
        });
    }

    /** Opens the task-center tab as the app's own intent does and returns its page's WebView. */
    private BridgeWebView openTaskCenter() throws Exception {
        browser.doOnNewIntent(new Intent("com.view.toTaskCenter"));
        host.settle();
        TaskCenterWebFragment page = null;
        for (Fragment each : browser.getSupportFragmentManager().getFragments()) {
            if (each instanceof TaskCenterWebFragment && each.isVisible()) {
                page = (TaskCenterWebFragment) each;
            }
        }
        assertNotNull(page);
        BridgeWebView webView = webViewOf(page);
        assertEquals(H5UrlConfig.getTaskCenterUrl(), shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    /** The user signs in with a bound phone through the user centre that the app asked for. */
    static void logIn() throws Exception {
        LoginCallBack asked = UserCenterSDK.getInstance().getLoginCallback();
        assertNotNull(asked);
        User user = new User();
        user.setUid("u1");
        user.setId(7);
        user.setUsername("reader");
        user.setPhone("13800000000");
        Method onSuccess = LoginCallBack.class.getDeclaredMethod("onSuccess", String.class, User.class, int.class);
        onSuccess.setAccessible(true);
        onSuccess.invoke(asked, "xxpass1", user, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountManager.getInstance().hasBoundPhone());
    }

    /** Taps the bottom bar's item with this label (the item, not its label, takes the tap). */
    private void tapTab(int label) {
        String text = host.app.getString(label);
        for (View each : findViews(browser.getWindow().getDecorView(), BottomNavBarItemView.class)) {
            for (View child : findViews(each, TextView.class)) {
                if (text.contentEquals(((TextView) child).getText())) {
                    each.performClick();
                    host.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no tab " + text);
    }

    static View findView(View view, Class<?> type) {
        List<View> found = findViews(view, type);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<View> findViews(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findViews(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static BridgeWebView webViewOf(Object fragment) throws Exception {
        for (Class<?> type = fragment.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("webView");
                field.setAccessible(true);
                return (BridgeWebView) field.get(fragment);
            } catch (NoSuchFieldException e) {
                // the superclass holds it
            }
        }
        throw new AssertionError("no webView");
    }

    private static JSONObject data(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        assertEquals(answer, 200, json.getInt("code"));
        return json.getJSONObject("data");
    }

    /** Calls the app as the page's bridge script does (jsCallJavaAllInOne) and returns the answer sent back to the page. */
    static String call(BridgeWebView webView, String method, String params) throws Exception {
        JSONObject data = new JSONObject().put("method", method).put("params", params);
        JSONObject message = new JSONObject().put("handlerName", "jsCallJavaAllInOne")
                .put("data", data.toString()).put("callbackId", "cb_" + System.nanoTime());
        Object nativeBridge = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        nativeBridge.getClass().getMethod("postMessage", String.class).invoke(nativeBridge, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
        return lastAnswer(webView);
    }

    /** The answer the app last sent back to the page. */
    private static String lastAnswer(BridgeWebView webView) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString()).getString("responseData");
    }
}
