package com.veltetor.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.veltetor.browser.BrowserContract;

@RunWith(RobolectricTestRunner.class)
public class BrowserProvider2Test {

    private static void putThumbnail(ContentResolver resolver, long tabId, byte value) {
        ContentValues values = new ContentValues();
        values.put(BrowserProvider2.Thumbnails._ID, tabId);
        values.put(BrowserProvider2.Thumbnails.THUMBNAIL, new byte[]{value});
        resolver.insert(BrowserProvider2.Thumbnails.CONTENT_URI, values);
    }

    @Test
    public void aTabKeepsOneThumbnailAndClosedTabsLoseTheirs() {
        Robolectric.setupContentProvider(BrowserProvider2.class, BrowserContract.authority);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        putThumbnail(resolver, 1, (byte) 1);
        putThumbnail(resolver, 2, (byte) 2);
        putThumbnail(resolver, 1, (byte) 3);
        putThumbnail(resolver, 3, (byte) 4);

        // What the controller runs after restoring tabs 1 and 3.
        resolver.delete(BrowserProvider2.Thumbnails.CONTENT_URI, "_id not in (1,3)", null);

        Cursor cursor = resolver.query(BrowserProvider2.Thumbnails.CONTENT_URI, null, null, null, "_id");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(3, cursor.getBlob(cursor.getColumnIndex(BrowserProvider2.Thumbnails.THUMBNAIL))[0]);
        cursor.moveToNext();
        assertEquals(3, cursor.getLong(0));
        cursor.close();
    }
}
