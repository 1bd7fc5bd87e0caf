package com.veltetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.search.suggest.model.SuggestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user entered in the address bar: searched words and typed addresses, the latest
 * first. Entering the same text again moves its record to the front.
 */
public class InputHistoryManager {
    private static final String DB_NAME = "input_history.db";
    private static final String TABLE = "input_history";

    private static volatile InputHistoryManager instance;

    private final SQLiteOpenHelper helper;

    private InputHistoryManager(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " type INTEGER, title TEXT, url TEXT, tag TEXT, date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static InputHistoryManager getInstance() {
        if (instance == null) {
            synchronized (InputHistoryManager.class) {
                if (instance == null) {
                    instance = new InputHistoryManager(CompatBrowser.getApplication());
                }
            }
        }
        return instance;
    }

    public void addRecord(SuggestItem item) {
        if (item == null || TextUtils.isEmpty(item.title)) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "title = ?", new String[]{item.title});
        ContentValues values = new ContentValues();
        values.put("type", item.type);
        values.put("title", item.title);
        values.put("url", item.url);
        values.put("tag", item.tag);
        values.put("date", System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }

    /** The records, the latest first; each carries its row id as its id. */
    public List<SuggestItem> queryRecords() {
        List<SuggestItem> records = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"_id", "type", "title", "url", "tag"}, null, null, null, null, "date DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                SuggestItem item = new SuggestItem();
                item.id = String.valueOf(cursor.getLong(0));
                item.type = cursor.getInt(1);
                item.title = cursor.getString(2);
                item.url = cursor.getString(3);
                item.tag = cursor.getString(4);
                records.add(item);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public int size() {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Keeps the latest records up to the count, drops the older ones. */
    public void trimTo(int count) {
        helper.getWritableDatabase().delete(TABLE, "_id NOT IN (SELECT _id FROM " + TABLE
                + " ORDER BY date DESC, _id DESC LIMIT ?)", new String[]{String.valueOf(count)});
    }

    public void deleteRecord(String id) {
        helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{id});
    }

    public void clearRecords() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
