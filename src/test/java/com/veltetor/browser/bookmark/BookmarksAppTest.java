package com.veltetor.browser.bookmark;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarksAppTest {

    @Test
    public void aPageAddedFromTheMenuUnderAnEditedTitleAndUrlIsListedThenDeleted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(AppLaunch.NOT_FOUND);
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        browser.mHomeController.showWeb("http://example.test/page", 0);
        host.settle();

        assertTrue(host.click(R.id.web_nav_menu));
        assertTrue(host.click(R.id.menu_add_favorite));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.add_select_title_img).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.modify_name)).setText("Edited page");
        ((EditText) editor.findViewById(R.id.modify_url)).setText("http://example.test/edited");
        editor.findViewById(R.id.confirm).performClick();
        sheet.findViewById(R.id.add_select_url).performClick();
        host.settle();
        assertTrue(BookmarkSyncHelper2.isBookmarkExist(browser, "http://example.test/edited", "10000", "root"));

        assertTrue(host.click(R.id.web_nav_menu));
        assertTrue(host.click(R.id.menu_bookmarks));
        assertTrue(host.follow() instanceof HistoryAndFavoriteActivity);
        assertTrue(AppLaunch.texts().contains("Edited page"));
        host.click(R.id.activity_hf_manage);
        host.click("Edited page");
        host.click(R.id.activity_hf_delete);
        assertFalse(AppLaunch.texts().contains("Edited page"));
        assertFalse(BookmarkSyncHelper2.isBookmarkExist(browser, "http://example.test/edited", "10000", "root"));
        server.shutdown();
    }
}
