package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veltetor.browser.BrowserContract;

/**
 * The local side of the bookmark store: adds, finds and removes bookmarks in the bookmark table.
 * A change is marked dirty, so that the cloud sync (BookmarkSyncHelper3) sends it on.
 */
public class BookmarkSyncHelper2 {

    /** The parent of a top-level bookmark. */
    public static final String TOP_LEVEL = "10000";

    private static final String WHERE_BOOKMARK = "url=? AND parent=? AND category=? AND deleted=0 AND folder=0";

    public static boolean isBookmarkExist(Context context, String url, String parent, String category) {
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                new String[]{"_id"}, WHERE_BOOKMARK, new String[]{url, parent, category}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Whether any bookmark of this category is kept. */
    public static boolean hasCategory(Context context, String category) {
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                new String[]{"_id"}, "category=? AND deleted=0", new String[]{category}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public static boolean isBookmarked(Context context, String url, String parent, String category) {
        return isBookmarkExist(context, url, parent, category);
    }

    /** Adds a top-level bookmark of this category. */
    public static boolean addBookmark(Context context, String url, String title, String modifiedTime, String category) {
        return insert(context, url, title, modifiedTime, category, null);
    }

    /** Adds a top-level bookmark of a news article, keeping the article's id. */
    public static boolean addBookmark(Context context, String url, String newsId, String time, String category, String title) {
        return insert(context, url, title, time, category, newsId);
    }

    private static boolean insert(Context context, String url, String title, String time, String category, String newsData) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("folder", 0);
        values.put("parent", TOP_LEVEL);
        values.put("created", time);
        values.put("modified", time);
        values.put("deleted", 0);
        values.put("dirty", 1);
        values.put("category", category);
        values.put("news_sdk_data", newsData);
        return context.getContentResolver().insert(BrowserContract.BookmarksTable.BOOKMARKS_URI, values) != null;
    }

    /**
     * Removes the bookmarks of this url: one never synced is deleted, one with a cloud copy is
     * marked deleted and dirty until the sync deletes the cloud copy.
     */
    public static void removeBookmark(Context context, String url) {
        context.getContentResolver().delete(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                "url=? AND sourceid IS NULL", new String[]{url});
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("dirty", 1);
        values.put("modified", Long.toString(System.currentTimeMillis()));
        context.getContentResolver().update(BrowserContract.BookmarksTable.BOOKMARKS_URI, values,
                "url=? AND sourceid IS NOT NULL", new String[]{url});
    }
}
