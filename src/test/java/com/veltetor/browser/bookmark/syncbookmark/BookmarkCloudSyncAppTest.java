package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkCloudSyncAppTest {

    /** The cloud's bookmarks: the mobile folder with the page sent up, a folder "Work", an item of no type, a folder with no children and a page at the top. */
    private static String cloud() {
        JSONArray fav = new JSONArray();
        fav.add(folder("700", "Mobile", link("81", "Local", "http://example.test/local")));
        fav.add(folder("701", "Work", link("82", "Docs", "http://example.test/docs")));
        fav.add(new JSONObject().fluentPut("id", "84").fluentPut("title", "Typeless"));
        fav.add(new JSONObject().fluentPut("type", "folder").fluentPut("cid", "702").fluentPut("name", "Empty"));
        fav.add(link("83", "Top", "http://example.test/top"));
        return new JSONObject().fluentPut("status", "true").fluentPut("version", "6")
                .fluentPut("fav", fav.toJSONString()).toJSONString();
    }

    private static JSONObject folder(String id, String name, JSONObject child) {
        JSONArray children = new JSONArray();
        children.add(child);
        return new JSONObject().fluentPut("type", "folder").fluentPut("cid", id).fluentPut("name", name)
                .fluentPut("children", children.toJSONString());
    }

    private static JSONObject link(String id, String title, String url) {
        return new JSONObject().fluentPut("type", "link").fluentPut("id", id).fluentPut("title", title)
                .fluentPut("url", url);
    }

    @Test
    public void aLoggedInUsersBookmarkGoesUpAndTheCloudsFolderTreeComesDown() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path);
                String body = "{}";
                if (path.startsWith("/mobilefav/browser/do.php")) {
                    body = "{\"status\":\"true\",\"version\":\"5\"}";
                } else if (path.startsWith("/mobilefav/browser/folder.php")) {
                    body = "{\"status\":\"true\",\"data\":\"700\"}";
                } else if (path.startsWith("/mobilefav/browser/link.php")) {
                    body = "{\"status\":\"true\",\"version\":\"6\"}";
                } else if (path.startsWith("/mobilefav/browser/download.php")) {
                    body = cloud();
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        AppLaunch.routeTo(server);
        final AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        PreferenceManager.getDefaultSharedPreferences(browser).edit().putString("uid", "42")
                .putString("passid", "p42").putString("user_cookie", "I=c42").commit();
        BookmarkSyncHelper2.addBookmark(browser, "http://example.test/local", "Local", "1", "root");

        browser.mHomeController.showWeb("http://example.test/local", 0);
        host.settle();
        host.click(R.id.web_nav_menu);
        host.click(R.id.menu_bookmarks);
        host.follow();
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                host.settle();
                return AppLaunch.texts().contains("Work");
            }
        });
        List<String> sync = new ArrayList<>(); // the app's other start-up requests may come later
        for (String path : asked) {
            if (path.startsWith("/mobilefav/")) {
                sync.add(path);
            }
        }
        assertTrue(sync.toString(), sync.get(sync.size() - 1).startsWith("/mobilefav/browser/download.php"));
        assertEquals(1, count(asked, "/mobilefav/browser/link.php"));
        assertTrue(AppLaunch.texts().contains("Top"));
        assertTrue(AppLaunch.texts().contains("Empty"));

        host.click("Work");
        assertTrue(AppLaunch.texts().contains("Docs"));
        server.shutdown();
    }

    private static int count(List<String> paths, String prefix) {
        int count = 0;
        for (String path : paths) {
            if (path.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }
}
