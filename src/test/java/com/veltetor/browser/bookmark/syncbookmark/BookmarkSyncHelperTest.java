package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.veltetor.browser.BrowserContract;
import com.veltetor.browser.bookmark.syncbookmark.model.BookmarkItem;
import com.veltetor.provider.BrowserProvider2;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BookmarkSyncHelperTest {

    @Test
    public void localChangesAreSortedForTheCloudAndLeaveOnceSent() {
        Robolectric.setupContentProvider(BrowserProvider2.class, BrowserContract.authority);
        RulesTestSupport.setApplication();
        Context context = RuntimeEnvironment.getApplication();
        BookmarkSyncHelper2.addBookmark(context, "http://example.test/new", "New", "1", "root");
        BookmarkSyncHelper2.addBookmark(context, "http://example.test/known", "Known", "2", "root");
        BookmarkSyncHelper2.addBookmark(context, "http://example.test/gone", "Gone", "3", "root");
        ContentValues known = new ContentValues();
        known.put("sourceid", "9");
        context.getContentResolver().update(BrowserContract.BookmarksTable.BOOKMARKS_URI, known,
                "url<>?", new String[]{"http://example.test/new"});
        BookmarkSyncHelper2.removeBookmark(context, "http://example.test/gone");

        HashMap<String, ArrayList<BookmarkItem>> changes = BookmarkSyncHelper.getChanges(context);
        assertEquals("http://example.test/new", changes.get("add").get(0).url);
        assertEquals("http://example.test/known", changes.get("edit").get(0).url);
        assertEquals(1, changes.get("edit").size());
        BookmarkItem deleted = changes.get("del").get(0);
        assertEquals("9", deleted.sourceId);

        BookmarkSyncHelper.markSynced(deleted.id);
        BookmarkSyncHelper.markSynced(changes.get("edit").get(0).id);
        changes = BookmarkSyncHelper.getChanges(context);
        assertEquals(1, changes.get("add").size());
        assertEquals(0, changes.get("edit").size());
        assertEquals(0, changes.get("del").size());
        assertEquals(2, BookmarkSyncHelper.getBookmarkUrls(context).size());

        BookmarkSyncHelper.resetLocalSyncState(context);
        assertEquals(0, BookmarkSyncHelper.getChanges(context).get("add").size());
    }
}
