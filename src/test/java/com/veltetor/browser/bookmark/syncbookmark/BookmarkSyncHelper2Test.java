package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veltetor.browser.BrowserContract;
import com.veltetor.provider.BrowserProvider2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarkSyncHelper2Test {

    @Test
    public void bookmarksAreKeptPerCategoryAndASyncedOneStaysMarkedDeletedUntilTheCloudForgetsIt() {
        Robolectric.setupContentProvider(BrowserProvider2.class, BrowserContract.authority);
        Context context = RuntimeEnvironment.getApplication();
        String page = "http://example.test/a";
        String news = "http://example.test/news";

        BookmarkSyncHelper2.addBookmark(context, page, "A", "100", "root");
        BookmarkSyncHelper2.addBookmark(context, news, "n1", "200", "news_collect", "News");
        assertTrue(BookmarkSyncHelper2.isBookmarkExist(context, page, "10000", "root"));
        assertFalse(BookmarkSyncHelper2.isBookmarkExist(context, page, "10000", "news_collect"));
        assertTrue(BookmarkSyncHelper2.isBookmarked(context, news, "10000", "news_collect"));

        // the page's bookmark reached the cloud
        ContentValues synced = new ContentValues();
        synced.put("sourceid", "77");
        synced.put("dirty", 0);
        context.getContentResolver().update(BrowserContract.BookmarksTable.BOOKMARKS_URI, synced, "url=?", new String[]{page});

        BookmarkSyncHelper2.removeBookmark(context, page);
        BookmarkSyncHelper2.removeBookmark(context, news);
        assertFalse(BookmarkSyncHelper2.isBookmarkExist(context, page, "10000", "root"));
        assertFalse(BookmarkSyncHelper2.isBookmarked(context, news, "10000", "news_collect"));

        Cursor rows = context.getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                new String[]{"url", "deleted", "dirty"}, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(page, rows.getString(0));
        assertEquals(1, rows.getInt(1));
        assertEquals(1, rows.getInt(2));
        rows.close();
    }
}
