package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veltetor.browser.BrowserContract;
import com.veltetor.browser.bookmark.syncbookmark.model.BookmarkItem;
import com.veltetor.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bookmark store as the cloud sync sees it: the local changes still to send ("add" for rows
 * the cloud doesn't know, "edit" for changed rows it knows, "del" for rows deleted here), and
 * marking them sent.
 */
public class BookmarkSyncHelper {

    private static final String[] COLUMNS = {"_id", "title", "url", "folder", "parent", "sourceid", "created", "modified"};

    /** The urls of all bookmarks. */
    public static List<String> getBookmarkUrls(Context context) {
        List<String> urls = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                new String[]{"url"}, "folder=0 AND deleted=0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                urls.add(cursor.getString(0));
            }
            cursor.close();
        }
        return urls;
    }

    public static HashMap<String, ArrayList<BookmarkItem>> getChanges(Context context) {
        HashMap<String, ArrayList<BookmarkItem>> changes = new HashMap<>();
        changes.put("add", query(context, "dirty=1 AND deleted=0 AND sourceid IS NULL"));
        changes.put("edit", query(context, "dirty=1 AND deleted=0 AND sourceid IS NOT NULL"));
        changes.put("del", query(context, "deleted=1 AND sourceid IS NOT NULL"));
        return changes;
    }

    private static ArrayList<BookmarkItem> query(Context context, String where) {
        ArrayList<BookmarkItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                COLUMNS, where, null, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BookmarkItem item = new BookmarkItem();
                item.id = cursor.getString(0);
                item.title = cursor.getString(1);
                item.url = cursor.getString(2);
                item.folder = cursor.getString(3);
                item.parentId = cursor.getString(4);
                item.parent = item.parentId;
                item.sourceId = cursor.getString(5);
                item.created = cursor.getString(6);
                item.modified = cursor.getString(7);
                items.add(item);
            }
            cursor.close();
        }
        return items;
    }

    /** The cloud has the change of this row: it is clean now, and gone if it was deleted. */
    public static void markSynced(String id) {
        Context context = CompatBrowser.getApplication();
        context.getContentResolver().delete(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                "_id=? AND deleted=1", new String[]{id});
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        context.getContentResolver().update(BrowserContract.BookmarksTable.BOOKMARKS_URI, values,
                "_id=?", new String[]{id});
    }

    /** The whole store was sent to the cloud: every row is clean, the deleted ones go. */
    public static void resetLocalSyncState(Context context) {
        context.getContentResolver().delete(BrowserContract.BookmarksTable.BOOKMARKS_URI, "deleted=1", null);
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        context.getContentResolver().update(BrowserContract.BookmarksTable.BOOKMARKS_URI, values, null, null);
    }
}
