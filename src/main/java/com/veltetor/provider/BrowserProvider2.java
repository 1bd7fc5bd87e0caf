package com.veltetor.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.browser.BrowserContract;

/**
 * The browser's own provider (authority BrowserContract.authority): the bookmarks and their
 * folders, the browsing history, the searches typed, and the pictures of open tabs that the tab
 * switcher shows.
 */
public class BrowserProvider2 extends ContentProvider {
    static final String DATABASE_NAME = "browser2.db";
    private static final int DATABASE_VERSION = 2;

    static final String TABLE_HISTORY = "history";
    static final String TABLE_SEARCHES = "searches";
    static final String TABLE_THUMBNAILS = "thumbnails";
    static final String TABLE_BOOKMARKS = "bookmarks";

    private static final int HISTORY = 1;
    private static final int HISTORY_ID = 2;
    private static final int SEARCHES = 3;
    private static final int THUMBNAILS = 4;
    private static final int THUMBNAILS_ID = 5;
    private static final int BOOKMARKS = 6;
    private static final int BOOKMARKS_ID = 7;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(BrowserContract.authority, TABLE_HISTORY, HISTORY);
        MATCHER.addURI(BrowserContract.authority, TABLE_HISTORY + "/#", HISTORY_ID);
        MATCHER.addURI(BrowserContract.authority, TABLE_SEARCHES, SEARCHES);
        MATCHER.addURI(BrowserContract.authority, TABLE_THUMBNAILS, THUMBNAILS);
        MATCHER.addURI(BrowserContract.authority, TABLE_THUMBNAILS + "/#", THUMBNAILS_ID);
        MATCHER.addURI(BrowserContract.authority, TABLE_BOOKMARKS, BOOKMARKS);
        MATCHER.addURI(BrowserContract.authority, TABLE_BOOKMARKS + "/#", BOOKMARKS_ID);
    }

    /** Pictures of open tabs, one row a tab, keyed by the tab's id. */
    public static final class Thumbnails {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BrowserContract.AUTHORITY_URI, TABLE_THUMBNAILS);
        public static final String _ID = "_id";
        public static final String THUMBNAIL = "thumbnail";

        private Thumbnails() {
        }
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String tableOf(int match) {
        switch (match) {
            case HISTORY:
            case HISTORY_ID:
                return TABLE_HISTORY;
            case SEARCHES:
                return TABLE_SEARCHES;
            case THUMBNAILS:
            case THUMBNAILS_ID:
                return TABLE_THUMBNAILS;
            case BOOKMARKS:
            case BOOKMARKS_ID:
                return TABLE_BOOKMARKS;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    /** For a row's URI, the caller's selection narrowed to that row. */
    private static String selectionOf(Uri uri, int match, String selection, String[] args, String[][] argsOut) {
        argsOut[0] = args;
        if (match != HISTORY_ID && match != THUMBNAILS_ID && match != BOOKMARKS_ID) {
            return selection;
        }
        String[] withId = new String[(args == null ? 0 : args.length) + 1];
        if (args != null) {
            System.arraycopy(args, 0, withId, 0, args.length);
        }
        withId[withId.length - 1] = Long.toString(ContentUris.parseId(uri));
        argsOut[0] = withId;
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        String[][] args = new String[1][];
        String where = selectionOf(uri, match, selection, selectionArgs, args);
        Cursor cursor = helper.getReadableDatabase().query(tableOf(match), projection, where, args[0], null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case HISTORY:
                return BrowserContract.HistoryTable.CONTENT_TYPE_DIR;
            case HISTORY_ID:
                return BrowserContract.HistoryTable.CONTENT_TYPE_ITEM;
            case SEARCHES:
                return BrowserContract.SearchesTable.CONTENT_TYPE_DIR;
            case BOOKMARKS:
                return BrowserContract.BookmarksTable.CONTENT_TYPE_DIR;
            case BOOKMARKS_ID:
                return BrowserContract.BookmarksTable.CONTENT_TYPE_ITEM;
            default:
                return null;
        }
    }

    /** A thumbnail row replaces the tab's earlier one. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = match == THUMBNAILS
                ? db.insertWithOnConflict(TABLE_THUMBNAILS, null, values, SQLiteDatabase.CONFLICT_REPLACE)
                : db.insert(tableOf(match), null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String[][] args = new String[1][];
        String where = selectionOf(uri, match, selection, selectionArgs, args);
        int count = helper.getWritableDatabase().delete(tableOf(match), where, args[0]);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String[][] args = new String[1][];
        String where = selectionOf(uri, match, selection, selectionArgs, args);
        int count = helper.getWritableDatabase().update(tableOf(match), values, where, args[0]);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
                    + " title TEXT, created INTEGER, date INTEGER, visits INTEGER NOT NULL DEFAULT 0,"
                    + " user_entered INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_SEARCHES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, search TEXT, date INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_THUMBNAILS + " (_id INTEGER PRIMARY KEY, thumbnail BLOB NOT NULL)");
            createBookmarks(db);
        }

        /** The columns the bookmark pages and the cloud sync read and write. */
        private static void createBookmarks(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " url TEXT, folder INTEGER NOT NULL DEFAULT 0, parent TEXT, position INTEGER NOT NULL DEFAULT 0,"
                    + " favicon TEXT, thumbnail TEXT, touch_icon TEXT, sourceid TEXT, created TEXT, modified TEXT,"
                    + " deleted INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0, account_name TEXT,"
                    + " account_type TEXT, category TEXT, sync5 TEXT, sort TEXT, to_index TEXT, news_sdk_data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                createBookmarks(db);
            }
        }
    }
}
