package com.veltetor.webframe;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.browser.BrowserContract;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.provider.BrowserProvider2;
import com.veltetor.search.suggest.model.SuggestItem;

import java.io.ByteArrayOutputStream;

/**
 * Writes what the browser records to BrowserProvider2, off the main thread: the pages visited
 * with their titles, and the pictures of open tabs. Nothing visited is recorded in no-trace mode.
 */
public class DataController {
    private static final Uri HISTORY_URI = BrowserContract.HistoryTable.HISTORY_URI;
    private static DataController instance;

    private DataController() {
    }

    public static synchronized DataController getInstance() {
        if (instance == null) {
            instance = new DataController();
        }
        return instance;
    }

    private static ContentResolver resolver() {
        return CompatBrowser.getApplication().getContentResolver();
    }

    private static boolean recording(String url) {
        return !TextUtils.isEmpty(url) && !BrowserSettings.getInstance().isNoTraceMode();
    }

    /** Counts one more visit of the page, adding it to the history the first time. */
    public void updateVisitedHistory(final String url) {
        if (!recording(url)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                writeVisit(url, null, true, false);
            }
        });
    }

    /** Records the page with its title as visited now. */
    public void saveHistory(final String url, final String title) {
        if (!recording(url)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                writeVisit(url, title, false, false);
            }
        });
    }

    /** Gives every history row of the page the title. */
    public void saveTitle(final String url, final String title) {
        if (!recording(url) || title == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put(BrowserContract.HistoryTable.TITLE, title);
                resolver().update(HISTORY_URI, values, "url = ?", new String[]{url});
            }
        });
    }

    /** Records an address typed in the address bar as entered by the user, the typed text its title. */
    public void addItem(SuggestItem item) {
        if (item == null || !recording(item.url)) {
            return;
        }
        final String url = item.url;
        final String title = item.title;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                writeVisit(url, title, false, true);
            }
        });
    }

    /** One write at a time: the visit and the title of one page, written at once, would each find no row and add one. */
    private synchronized void writeVisit(String url, String title, boolean countVisit, boolean userEntered) {
        ContentResolver resolver = resolver();
        long now = System.currentTimeMillis();
        Cursor cursor = resolver.query(HISTORY_URI, new String[]{"_id", BrowserContract.HistoryTable.VISITS},
                "url = ?", new String[]{url}, null);
        try {
            ContentValues values = new ContentValues();
            values.put(BrowserContract.HistoryTable.DATE_LAST_VISITED, now);
            if (title != null) {
                values.put(BrowserContract.HistoryTable.TITLE, title);
            }
            if (userEntered) {
                values.put(BrowserContract.HistoryTable.USER_ENTERED, 1);
            }
            if (cursor != null && cursor.moveToFirst()) {
                if (countVisit) {
                    values.put(BrowserContract.HistoryTable.VISITS, cursor.getInt(1) + 1);
                }
                resolver.update(ContentUris.withAppendedId(HISTORY_URI, cursor.getLong(0)), values, null, null);
            } else {
                values.put(BrowserContract.HistoryTable.URL, url);
                values.put(BrowserContract.HistoryTable.DATE_CREATED, now);
                values.put(BrowserContract.HistoryTable.VISITS, countVisit ? 1 : 0);
                resolver.insert(HISTORY_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Stores the tab's picture under its id, for the tab switcher after a restart. */
    public void saveThumbnail(final Tab tab) {
        final Bitmap screenshot = tab.getScreenshot();
        if (screenshot == null || screenshot.isRecycled()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        final ContentValues values = new ContentValues();
        values.put(BrowserProvider2.Thumbnails._ID, tab.getId());
        values.put(BrowserProvider2.Thumbnails.THUMBNAIL, out.toByteArray());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                resolver().insert(BrowserProvider2.Thumbnails.CONTENT_URI, values);
            }
        });
    }

    /** Gives the tab back the picture stored under its id. */
    public void loadThumbnail(final Tab tab) {
        final long id = tab.getId();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = resolver().query(ContentUris.withAppendedId(BrowserProvider2.Thumbnails.CONTENT_URI, id),
                        new String[]{BrowserProvider2.Thumbnails.THUMBNAIL}, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        tab.restoreScreenshot(cursor.getBlob(0));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    public void deleteThumbnail(final Tab tab) {
        final long id = tab.getId();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                resolver().delete(ContentUris.withAppendedId(BrowserProvider2.Thumbnails.CONTENT_URI, id), null, null);
            }
        });
    }
}
