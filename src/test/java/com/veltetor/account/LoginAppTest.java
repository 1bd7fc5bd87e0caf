package com.veltetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.usercenter2345.LoginCallBack;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.library1.model.User;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.account.session.AccountLoginTask;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Log in from the page menu: the sign-in SDK is asked, its answer is saved and the menu shows the
 * user; the account page logs out; an expired session (code 600) logs out too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginAppTest {

    private static void openMenu(AppLaunch host, BrowserActivity browser) {
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.settle();
    }

    /** Taps the menu's account row and answers the sign-in SDK's screen with a user, as the SDK would. */
    private static void logInFromMenu(AppLaunch host, BrowserActivity browser) throws Exception {
        openMenu(host, browser);
        assertTrue(AppLaunch.texts().contains(host.app.getString(R.string.login_withbookmark)));
        browser.findViewById(R.id.menu_login_layout).performClick();
        host.settle();
        User user = new User();
        user.setUid("u1");
        user.setId(7);
        user.setUsername("reader");
        user.setPhone("13800000000");
        Method onSuccess = LoginCallBack.class.getDeclaredMethod("onSuccess", String.class, User.class, int.class);
        onSuccess.setAccessible(true);
        onSuccess.invoke(UserCenterSDK.getInstance().getLoginCallback(), "xxpass1", user, 1);
        host.settle();
        assertTrue(AccountManager.getInstance().hasCredentials());
        assertEquals("reader", AccountManager.getInstance().getUser());
        // the statistics carry the user's id and phone
        assertEquals("7", StatisticsReporter.getClientInfo().getString("uid"));
        assertEquals("13800000000", StatisticsReporter.getClientInfo().getString("phone"));
    }

    @Test
    public void aLoginFromTheMenuIsSavedAndShownTheAccountPageLogsOutAnExpiredSessionToo() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/clientapi/login") ? "{\"code\":600}" : "{}");
            }
        });
        server.start();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(server.url("/news").toString())));
        BrowserActivity browser = (BrowserActivity) host.follow();

        logInFromMenu(host, browser);
        openMenu(host, browser);
        assertTrue(AppLaunch.texts().contains("reader"));
        browser.findViewById(R.id.menu_login_layout).performClick();
        host.follow();
        assertTrue(host.click(host.app.getString(R.string.exit_account)));
        assertTrue(host.click(host.app.getString(R.string.exit)));
        assertFalse(AccountManager.getInstance().hasCredentials());

        logInFromMenu(host, browser);
        new AccountLoginTask().start();
        RulesTestSupport.waitFor(() -> !AccountManager.getInstance().hasCredentials());
        server.shutdown();
    }
}
