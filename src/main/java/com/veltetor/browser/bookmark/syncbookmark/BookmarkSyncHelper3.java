/*
 * Pushes locally changed bookmarks to the cloud account and writes the server's results back into
 * the local bookmarks table. Each public operation first checks credentials and network. It can
 * optionally flush older dirty rows through syncDirtyLinks, then issues one BookmarkSync request
 * whose callback updates or deletes local rows and records the returned version through
 * setBookmarkVersion. The blocking variants wait on a one-count CountDownLatch for up to
 * SYNC_TIMEOUT_SECONDS and learn the outcome from a SuccessHolder set inside the callback; the
 * Async-style variants start the request and return at once. syncDirtyLinks walks dirty rows
 * oldest first and hands each one to add, delete, edit or move.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.browser.BrowserContract;
import com.veltetor.browser.bookmark.syncbookmark.model.BookmarkItem;
import com.veltetor.compats.CompatBrowser;
import com.lzy.okgo.model.Response;

import network.http.request.callback.JsonCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BookmarkSyncHelper3 {

    public static final String EMPTY = "";
    private static final int BATCH_SIZE = 16;
    /**
     * Upper bound each blocking call waits for its callback, so the calling thread is held at most
     * this long per request; a reply arriving after that no longer affects the returned value.
     */
    private static final long SYNC_TIMEOUT_SECONDS = 2;//同步网络超时时间
    /**
     * Column list for both queries in this class. Rows are read by position (indices 0 through
     * 16), so the order of these 17 entries must match the getString calls in deleteLinksForSync
     * and syncDirtyLinks.
     */
    public static final String[] PROJECTION = new String[]{EMPTY, EMPTY,
            EMPTY, EMPTY, EMPTY, EMPTY,
            EMPTY, EMPTY, EMPTY, EMPTY,
            EMPTY, EMPTY, EMPTY, EMPTY,
            EMPTY, EMPTY, EMPTY,};

    /**
     * 添加书签到云端，成功后回写 sourceid.
     */
    public static boolean addLinkForSync(Context context, BookmarkItem bookmarkItem, boolean syncDirty, final String time) {
        // Returns false without sending anything when logged out, offline, or given a null item or
        // context.
        if (!AccountManager.getInstance().hasCredentials() || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false) || bookmarkItem == null || context == null) {
            Log.d("BookmarkSyncOrSave", "add,not login,just return!");
            return false;
        }

        boolean result = true;
        // With syncDirty, dirty rows modified before time are pushed first, so the server sees
        // earlier changes before this add; any failure there aborts the add.
        if (syncDirty) {
            result = syncDirtyLinks(context, time);
        }

        if (!result) {
            Log.d("BookmarkSyncOrSave", "add,sync failed,just return!");
            return false;
        }

        // One count is enough because every path through the callback counts down exactly once: in
        // onError, in the finally of the parsed branch, or when the body is null.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        SuccessHolder successHolder = new SuccessHolder();
        // Final alias so the anonymous callback can set the flag that is read after await.
        final SuccessHolder successHolder1 = successHolder;
        final BookmarkItem item = bookmarkItem;
        final Context c = context;
        BookmarkSync.addLink(context, item, new JsonCallback() {
            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.d("BookmarkSyncOrSave", "add,onFailure,content:" + (response == null ? "" : response.message()));
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                super.onSuccess(response);
                JSONObject body = response.body();
                if (body != null) {
                    try {
                        // Only a status of exactly "true" counts; any other status leaves success
                        // false while still releasing the latch.
                        if ("true".equals(body.getString("status"))) {
                            setBookmarkVersion(body);
                            String sourceId = body.getString("data");
                            Log.d("BookmarkSyncOrSave", "add,url and fid is:" + item.url + "," + sourceId);
                            ContentValues values = new ContentValues();
                            values.put("sourceid", sourceId);
                            values.put("dirty", "0");
                            // Writes the server id into every local row with this url that has no
                            // sourceid yet and is not deleted, and clears its dirty flag, so
                            // syncDirtyLinks will not send it again.
                            c.getContentResolver().update(
                                    BrowserContract.BookmarksTable.BOOKMARKS_URI, values,
                                    "url=? and sourceid is NULL and deleted=?", new String[]{item.url, "0"});
                            // Success is recorded before the follow-up move, so the move's outcome
                            // does not change this method's result.
                            successHolder1.success = true;
                            // A non-null time also positions the new bookmark. toIndex and
                            // sourceId on the item are blanked and the move is sent with time plus
                            // one, e.g. "1000" becomes "1001", which is also the modified value
                            // the move callback matches locally. A non-numeric time throws here
                            // and is caught below.
                            if(time!=null){
                                item.toIndex = "";
                                item.sourceId = "";
                                String t = Long.parseLong(time) + 1+"";
                                moveLinkAfterAddRemoteSync(c, item, t, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        countDownLatch.countDown();
                    }
                } else {
                    countDownLatch.countDown();
                }
            }
        });

        boolean success = false;
        try {
            // await returns false on timeout; in that case, or on interrupt, the method reports
            // failure even if the request later succeeds.
            if (countDownLatch.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                if (successHolder.success) {
                    success = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Same checks, optional flush and row updates as addLinkForSync, but the request is only
     * started: the method returns before any reply and gives the caller no result, and local rows
     * change only if the reply reports success.
     */
    public static void addLinkForSyncAsync(Context context, BookmarkItem bookmarkItem, boolean syncDirty, final String time) {
        if (!AccountManager.getInstance().hasCredentials() || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false) || bookmarkItem == null || context == null) {
            Log.d("BookmarkSyncOrSave", "add,not login,just return!");
            return;
        }

        boolean result = true;
        if (syncDirty) {
            result = syncDirtyLinks(context, time);
        }

        if (!result) {
            Log.d("BookmarkSyncOrSave", "add,sync failed,just return!");
            return;
        }
        final BookmarkItem item = bookmarkItem;
        final Context c = context;
        BookmarkSync.addLink(context, item, new JsonCallback() {
            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.d("BookmarkSyncOrSave", "add,onFailure,content:" + (response == null ? "" : response.message()));
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                super.onSuccess(response);
                JSONObject body = response.body();
                if (body != null) {
                    try {
                        if ("true".equals(body.getString("status"))) {
                            setBookmarkVersion(body);
                            String sourceId = body.getString("data");
                            Log.d("BookmarkSyncOrSave", "add,url and fid is:" + item.url + "," + sourceId);
                            ContentValues values = new ContentValues();
                            values.put("sourceid", sourceId);
                            values.put("dirty", "0");
                            c.getContentResolver().update(
                                    BrowserContract.BookmarksTable.BOOKMARKS_URI, values,
                                    "url=? and sourceid is NULL and deleted=?", new String[]{item.url, "0"});
                            if(time!=null){
                                item.toIndex = "";
                                item.sourceId = "";
                                String t = Long.parseLong(time) + 1+"";
                                moveLinkAfterAddRemoteSync(c, item, t, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 删除云端对应的书签数据（本地已标记删除且修改时间等于 modifyDateBefore 的书签）.
     *
     * @return true 标识删除或执行成功 其余返回 false.
     */
    public static boolean deleteLinksForSync(Context context, String modifyDateBefore, boolean syncDirty) {
        // A null context returns false before the account and network checks.
        if (context == null) {
            return false;
        }
        if (!AccountManager.getInstance().hasCredentials() || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
            Log.d("BookmarkSyncOrSave", "delLinksForSync,not login,just return!");
            return false;
        }
        boolean result = true;

        if (syncDirty) {
            // Flushes every dirty row modified before the current time first, so pending adds and
            // edits reach the server ahead of these deletions.
            result = syncDirtyLinks(context, System.currentTimeMillis() + "");
        }

        if (!result) {
            Log.d("BookmarkSyncOrSave", "add,sync failed,just return!");
            return false;
        }

        // Picks rows that are deleted locally, already known to the server and still dirty, and
        // whose modified value is exactly equal to modifyDateBefore.
        String selection = "deleted=? and sourceid IS NOT NULL and dirty=? and modified=?";
        String[] selectionArgs = new String[]{"1", "1", modifyDateBefore};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    BrowserContract.BookmarksTable.BOOKMARKS_URI, PROJECTION,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean success = true;
                cursor.moveToFirst();
                // Each row is deleted remotely in turn, blocking up to the timeout per row. The
                // first failure returns false, and the finally still closes the cursor. An empty
                // result returns true.
                while (!cursor.isAfterLast()) {
                    BookmarkItem bookmarkItem = new BookmarkItem();
                    bookmarkItem.thumbnail = cursor.getString(8);
                    bookmarkItem.favicon = cursor.getString(12);
                    bookmarkItem.url = cursor.getString(1);
                    bookmarkItem.title = cursor.getString(2);
                    bookmarkItem.sourceId = cursor.getString(9);
                    success = delRemoteLinkForSync(context, bookmarkItem);
                    if (!success) {
                        return false;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Blocking move request for one bookmark. On success, local rows with this url whose modified
     * value equals updateTime are updated, so updateTime must be the row's stored modified value
     * or nothing changes locally.
     */
    public static boolean moveRemoteLinkForSync(Context context, BookmarkItem item, final String updateTime, boolean syncDirty) {
        if (!AccountManager.getInstance().hasCredentials() || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false) || item == null || context == null) {
            Log.d("BookmarkSyncOrSave", "moveRemoteLinkForSync,not login,just return!");
            return false;
        }
        boolean result = true;

        if (syncDirty) {
            // updateTime doubles as the cutoff: only dirty rows modified earlier than it are
            // flushed first.
            result = syncDirtyLinks(context, updateTime);
        }

        if (!result) {
            Log.d("BookmarkSyncOrSave", "move,sync failed,just return!");
            return false;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Read after await; assigned only once, so the callback may capture it without a final
        // alias.
        SuccessHolder successHolder = new SuccessHolder();
        Log.d("BookmarkSyncOrSave", "move start!");
        final BookmarkItem bookmarkItem = item;
        final Context c = context;
        BookmarkSync.moveBookmark(context, bookmarkItem, new JsonCallback() {
            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.d("BookmarkSyncOrSave", "moveRemoteLinkForSync,onFailure1:" + (response == null ? "" : response.message()));
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                super.onSuccess(response);
                JSONObject body = response.body();
                if (body != null) {
                    try {
                        if ("true".equals(body.getString("status"))) {
                            setBookmarkVersion(body);
                            Log.d("BookmarkSyncOrSave", "moveRemoteLinkForSync,url and index is:" + bookmarkItem.url + "," + bookmarkItem.toIndex);
                            ContentValues contentValues = new ContentValues();
                            // Clearing to_index means syncDirtyLinks no longer treats the row as a
                            // pending move, and dirty is reset alongside it.
                            contentValues.putNull("to_index");
                            contentValues.put("dirty", "0");
                            c.getContentResolver().update(
                                    BrowserContract.BookmarksTable.BOOKMARKS_URI, contentValues,
                                    "url = ? and modified = ?",
                                    new String[]{bookmarkItem.url, updateTime});
                            successHolder.success = true;
                            Log.d("BookmarkSyncOrSave", "move server end,and updatetime is:" + updateTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        countDownLatch.countDown();
                    }
                } else {
                    countDownLatch.countDown();
                }
            }
        });

        boolean success = false;
        try {
            if (countDownLatch.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                if (successHolder.success) {
                    success = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Stores the server's version string as both the sync version and the bookmark version in
     * BookmarkCodec. A missing version leaves both as they were, and any exception is only logged.
     * Each callback calls this before its local write, so the version is recorded even if that
     * write throws.
     */
    private static void setBookmarkVersion(JSONObject body) {
        if (body == null) {
            return;
        }

        try {
            String ver = body.getString("version");
            if (ver != null) {
                Log.d("BookmarkSyncOrSave", "setBookmarkVer,ver is:" + ver);
                BookmarkCodec.setSyncVersion(ver);
                BookmarkCodec.setBookmarkVersion(ver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking remote delete of one bookmark through BookmarkSync.modifyBookmark. Unlike the other
     * public operations, it checks neither login nor network and never flushes dirty rows itself.
     */
    public static boolean delRemoteLinkForSync(Context context, BookmarkItem item) {
        if (item == null || context == null) {
            return false;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        SuccessHolder successHolder = new SuccessHolder();
        final BookmarkItem bookmarkItem = item;
        final Context c = context;
        BookmarkSync.modifyBookmark(item, new JsonCallback() {
            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.d("BookmarkSyncOrSave", "delRemoteLinkForSync,onFailure,content:" + (response == null ? "" : response.message()));
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                super.onSuccess(response);
                JSONObject body = response.body();
                if (body != null) {
                    try {
                        if (TextUtils.equals(body.getString("status"), "true")) {
                            setBookmarkVersion(body);
                            Log.d("BookmarkSyncOrSave", "delRemoteLinkForSync,url is:" + bookmarkItem.url);
                            // On success, removes every local row with this url that is still
                            // flagged deleted, not only the row that was sent.
                            c.getContentResolver().delete(
                                    BrowserContract.BookmarksTable.BOOKMARKS_URI,
                                    "url=? and deleted=?", new String[]{bookmarkItem.url, "1"});
                            successHolder.success = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        countDownLatch.countDown();
                    }
                } else {
                    countDownLatch.countDown();
                }
            }
        });

        boolean success = false;
        try {
            if (countDownLatch.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                if (successHolder.success) {
                    success = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Blocking update of one bookmark; the item's own modified value is the cutoff for flushing
     * older dirty rows first.
     */
    public static boolean editLinkForSync(Context context, BookmarkItem bookmarkItem, boolean syncDirty) {
        if (!AccountManager.getInstance().hasCredentials() || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false) || bookmarkItem == null || context == null) {
            Log.d("BookmarkSyncOrSave", "editLink,not login,just return!");
            return false;
        }
        boolean result = true;

        if (syncDirty) {
            result = syncDirtyLinks(context, bookmarkItem.modified);
        }

        if (!result) {
            Log.d("BookmarkSyncOrSave", "add,sync failed,just return!");
            return false;
        }


        final CountDownLatch countDownLatch = new CountDownLatch(1);
        SuccessHolder successHolder = new SuccessHolder();
        final BookmarkItem item = bookmarkItem;
        final Context c = context;
        BookmarkSync.updateBookmark(context, bookmarkItem, new JsonCallback() {
            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.d("BookmarkSyncOrSave", "onFailure:" + (response == null ? "" : response.message()));
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                super.onSuccess(response);
                JSONObject body = response.body();
                if (body != null) {
                    try {
                        if (TextUtils.equals(body.getString("status"), "true")) {
                            setBookmarkVersion(body);
                            Log.d("BookmarkSyncOrSave", "editRemoteLinkForSync,url is:" + item.url);
                            // The only local change on success: the row with this _id is removed
                            // when its sourceid is -1; other rows are left untouched.
                            c.getContentResolver().delete(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                                    "_id=? and sourceid = -1",
                                    new String[]{item.id});
                            successHolder.success = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        countDownLatch.countDown();
                    }
                } else {
                    countDownLatch.countDown();
                }
            }
        });

        boolean success = false;
        try {
            if (countDownLatch.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                if (successHolder.success) {
                    success = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Non-blocking form of moveRemoteLinkForSync, called from both add callbacks with syncDirty
     * false. It returns before the reply, and the row update happens in the callback only when
     * status is "true".
     */
    public static void moveLinkAfterAddRemoteSync(Context context, BookmarkItem item, final String updateTime, boolean syncDirty) {
        if (!AccountManager.getInstance().hasCredentials() || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false) || item == null || context == null) {
            Log.d("BookmarkSyncOrSave", "moveLinkAfterAddRemoteSync,not login,just return!");
            return;
        }
        boolean result = true;

        if (syncDirty) {
            result = syncDirtyLinks(context, updateTime);
        }

        if (!result) {
            Log.d("BookmarkSyncOrSave", "move,sync failed,just return!");
            return;
        }

        Log.d("BookmarkSyncOrSave", "move start!");
        final BookmarkItem bookmarkItem = item;
        final Context c = context;
        BookmarkSync.moveBookmark(context, bookmarkItem, new JsonCallback() {
            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.d("BookmarkSyncOrSave", "moveLinkAfterAddRemoteSync,onFailure1:" + (response == null ? "" : response.message()));
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                super.onSuccess(response);
                JSONObject body = response.body();
                if (body != null) {
                    try {
                        if (TextUtils.equals(body.getString("status"), "true")) {
                            setBookmarkVersion(body);
                            Log.d("BookmarkSyncOrSave", "moveLinkAfterAddRemoteSync,url and index is:" + bookmarkItem.url + "," + bookmarkItem.toIndex);
                            ContentValues contentValues = new ContentValues();
                            contentValues.putNull("to_index");
                            contentValues.put("dirty", "0");
                            c.getContentResolver().update(
                                    BrowserContract.BookmarksTable.BOOKMARKS_URI, contentValues,
                                    "url = ? and modified = ?",
                                    new String[]{bookmarkItem.url, updateTime});
                            Log.d("BookmarkSyncOrSave", "move server end,and updatetime is:" + updateTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Mutable flag shared between a callback and the waiting thread, with a new holder for each
     * call. The write becomes visible to the waiter because a countDown happens-before a
     * successful await returns.
     */
    static class SuccessHolder {
        boolean success = false;
    }

    /**
     * Pushes every dirty bookmark modified before excludeTimeStamp, oldest first, one blocking
     * request at a time; a null context falls back to the application context.
     */
    public static boolean syncDirtyLinks(Context context, String excludeTimeStamp) {
        if (context == null) {
            context = CompatBrowser.getApplication();
        }
        // Leaves out the row with _id 10000, rows in the news_collect category and rows with
        // folder 1. excludeTimeStamp is placed directly into the SQL text, so it is expected to be
        // a number such as 1000.
        String selection = "dirty=? and _id != 10000 and (category !=? or category is null) and folder !=1 and modified < " + excludeTimeStamp;
        String[] selectionArgs = new String[]{"1", "news_collect"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                    PROJECTION,
                    selection, selectionArgs, "modified");
            // No cursor or no matching rows means there is nothing to push, which counts as
            // success.
            if (cursor == null) {
                return true;
            }
            if (cursor.getCount() <= 0) {
                Log.d("BookmarkSyncOrSave", "No need sync,just return!");
                return true;
            }

            cursor.moveToFirst();

            boolean success = false;
            while (!cursor.isAfterLast()) {
                BookmarkItem bookmarkItem = new BookmarkItem();
                // Fields are filled by column position: 0 to id, 1 to url, 2 to title, 8 to
                // thumbnail, 9 to sourceId, 12 to favicon, 13 to folder, 14 to deleted, 15 to
                // modified and 16 to toIndex.
                bookmarkItem.id = cursor.getString(0);
                bookmarkItem.thumbnail = cursor.getString(8);
                bookmarkItem.favicon = cursor.getString(12);
                bookmarkItem.title = cursor.getString(2);
                bookmarkItem.url = cursor.getString(1);
                bookmarkItem.folder = cursor.getString(13);
                bookmarkItem.deleted = cursor.getString(14);
                bookmarkItem.sourceId = cursor.getString(9);
                bookmarkItem.toIndex = cursor.getString(16);
                bookmarkItem.modified = cursor.getString(15);

                // The first matching case wins. A row that is deleted and was never uploaded is
                // removed locally only. A deleted row with a server id is deleted remotely. A row
                // with no server id is added. Otherwise an edit is sent when folder or deleted is
                // set, else a move when toIndex is set. For example, sourceid null with deleted
                // "0" goes to addLinkForSync.
                if (bookmarkItem.sourceId == null && TextUtils.equals(bookmarkItem.deleted, "1")) {
                    context.getContentResolver().delete(BrowserContract.BookmarksTable.BOOKMARKS_URI, "_id=?", new String[]{bookmarkItem.id});
                    success = true;
                } else if (TextUtils.equals(bookmarkItem.deleted, "1") && bookmarkItem.sourceId != null) {
                    success = delRemoteLinkForSync(context, bookmarkItem);
                } else if (bookmarkItem.sourceId == null) {
                    // syncDirty false keeps addLinkForSync from calling back into this method, and
                    // the null time means no follow-up move is sent.
                    success = addLinkForSync(context, bookmarkItem, false, null);
                } else {
                    if (bookmarkItem.folder != null || bookmarkItem.deleted != null) {
                        success = editLinkForSync(context, bookmarkItem, false);
                    } else if (bookmarkItem.toIndex != null) {
                        // 传原修改时间，不加1
                        success = moveRemoteLinkForSync(context, bookmarkItem, bookmarkItem.modified, false);
                    }
                }
                // The first failed row stops the pass and returns false, leaving later rows dirty
                // for the next run. An exception is logged, and the method then returns true after
                // the cursor is closed.
                if (!success) {
                    return false;
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }
}
