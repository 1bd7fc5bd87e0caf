/*
 * Converts bookmarks between the cloud sync JSON format and the local bookmarks content provider.
 * A download response goes into handleFavSyncResponse. It walks the nested tree through
 * parseBookmarkItems, addFolderEntry and addLinkEntry, which collect rows into the shared static
 * pendingBookmarks list. That list then goes to applyBookmarkOperations, which deletes non-dirty
 * local rows and inserts the new ones in batches. In the other direction, exportLocalBookmarks
 * reads top-level local links and wraps them in one folder object for upload. Version strings and
 * the last sync time live in the default SharedPreferences.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.util.DateFormatUtil;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.LogUtil;
import com.veltetor.browser.BrowserContract;
import com.veltetor.browser.bookmark.BookmarkNode;
import com.veltetor.browser.bookmark.syncbookmark.model.BookmarkItem;
import com.veltetor.browser.bookmark.syncbookmark.model.Fav;
import com.veltetor.browser.bookmark.syncbookmark.model.FavSyncBean;
import com.veltetor.browser.bookmark.syncbookmark.model.Folder;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.webframe.BrowserSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkCodec {
    private static String logTag = "BookmarkSyncUtil";
    /**
     * Top-level items carry rootParentId as their parent. The synthetic root folder sits at that
     * level and its sourceid is rootFolderId.
     */
    public static final String rootParentId = "10000";
    public static final String rootFolderId = "10001";

    /**
     * Positions in projection. COL_NONE points at the empty placeholder entry, and index 7
     * (position) has no constant.
     */
    public static final int COL_NONE = 0;
    public static final int COL_URL = 1;
    public static final int COL_TITLE = 2;
    public static final int COL_FAVICON = 3;
    public static final int COL_THUMBNAIL = 4;
    public static final int COL_TOUCH_ICON = 5;
    public static final int COL_FOLDER = 6;
    public static final int COL_PARENT = 8;
    public static final int COL_SOURCE_ID = 9;
    public static final int COL_CREATED = 10;

    /**
     * Entry i must stay at the index whose COL_ constant equals i, because exportLocalBookmarks
     * reads cursor columns by those constants.
     */
    public static final String[] projection = new String[]{
            "", // 0
            "url", // 1
            "title", // 2
            "favicon", //3
            "thumbnail", //4
            "touch_icon", //5
            "folder", //6
            "position", //7
            "parent", //8
            "sourceid", // 9
            "created" // 10
    };

    public static final String EMPTY = "";

    /**
     * Both keys read back as "0" when unset. Download and callback paths usually write the same
     * server version to both.
     */
    public static final String versionKey = "BookmarkVersion";
    public static final String syncVersionKey = "BookmarkVersionS";

    //批量操作时的数据限制
    public static final int BATCH_SIZE = 250;

    /**
     * 通过ContentProvider 批量同步书签数据
     */
    public static void applyBookmarkOperations(ArrayList<BookmarkItem> gets, String account, Handler postHandler) {
        // A null or empty list does nothing, so no delete runs and the local rows stay as they
        // are.
        if (gets != null && !gets.isEmpty()) {
            LogUtil.log(logTag, "addOperationToBookmark : data size : " + gets.size());

            // Each inner list becomes one applyBatch call. The first list holds only the two
            // deletes, so old rows are removed before any insert runs.
            ArrayList<ArrayList<ContentProviderOperation>> batchList = new ArrayList<>();

            // Removes rows whose dirty is 0: non-folder rows of this account, then folder rows of
            // any account. Rows with any other dirty value are kept.
            ArrayList<ContentProviderOperation> initOps = new ArrayList<>();
            //~folder&dirty&account
            initOps.add(ContentProviderOperation
                    .newDelete(BrowserContract.BookmarksTable.BOOKMARKS_URI)
                    .withSelection("folder=? and dirty=? and account_name=?",
                            new String[]{"0", "0", account}).build());

            //folder & dirty
            initOps.add(ContentProviderOperation
                    .newDelete(BrowserContract.BookmarksTable.BOOKMARKS_URI)
                    .withSelection("folder=? and dirty=?",
                            new String[]{"1", "0"}).build());

            batchList.add(initOps);

            ArrayList<ContentProviderOperation> itemOps = null;

            // Items without a sort value get decreasing negative values in list order: the first
            // gets -1, the next -2, and so on. Items that already have a sort keep it.
            int offset = -1;

            for (BookmarkItem bm : gets) {
                //sorted if null
                if (bm.sort == null) {
                    bm.sort = "" + offset;
                    offset--;
                }

                // Fields are turned into strings with "" + value, so a null field is stored as the
                // text "null" and not as SQL NULL.
                ContentValues values = new ContentValues();

                values.put("title", "" + bm.title);
                values.put("url", "" + bm.url);
                values.put("folder", "" + bm.folder);
                values.put("parent", "" + bm.parent);

                values.put("sourceid", "" + bm.sourceId);
                values.put("created", "" + bm.created);
                // modified is the time of this write, not a server time.
                values.put("modified", "" + System.currentTimeMillis());

                values.put("deleted", "0");

                values.put("account_name", account);
                values.put("account_type", "");

                values.put("sync5", bm.sync5);
                values.put("sort", bm.sort);

                // itemOps is created lazily, and both branches add the same insert operation.
                if (itemOps == null) {
                    itemOps = new ArrayList<>();
                    itemOps.add(ContentProviderOperation
                            .newInsert(BrowserContract.BookmarksTable.BOOKMARKS_URI)
                            .withValues(values)
                            .build());
                } else {
                    itemOps.add(ContentProviderOperation
                            .newInsert(BrowserContract.BookmarksTable.BOOKMARKS_URI)
                            .withValues(values)
                            .build());
                }

                // Splits the inserts into chunks. With 600 items they go out as batches of 250,
                // 250 and 100 after the delete batch, which makes four applyBatch calls.
                if (itemOps.size() >= BATCH_SIZE) {//分批批量写入
                    batchList.add(itemOps);
                    itemOps = new ArrayList<>();
                }
            }

            // Adds the remainder smaller than BATCH_SIZE. When the count is an exact multiple,
            // itemOps is empty here and nothing is added.
            if (itemOps != null && !itemOps.isEmpty()) {
                batchList.add(itemOps);
            }

            LogUtil.log(logTag, "addOperationToBookmark : ContentProviderOperation counts : " + batchList.size());

            try {
                // Batches run in order as separate applyBatch calls. An exception ends the loop,
                // so earlier batches stay applied and later ones never run.
                for (ArrayList<ContentProviderOperation> op : batchList) {
                    ContentProviderResult[] result = CompatBrowser.getApplication().getContentResolver().applyBatch("com.veltetor_js_phone", op);

                    LogUtil.log(logTag, "addOperationToBookmark : item ContentProviderOperation size : " + op.size() + " result : " + result.length);
                    //批量写入有结果时，更新本地的同步时间
                    if (result.length > 0) {
                        // Each batch that returns results refreshes both the sync time and a
                        // minute-resolution display string, so the stored values reflect the last
                        // batch written.
                        BrowserSettings.getInstance().setSyncTime(System.currentTimeMillis());
                        String dateStr = DateFormatUtil.format(new Date(), "yyyy-MM-dd HH:mm");
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
                        preferences.edit().putString("bookmarksynctime", dateStr).commit();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the title on rows with this url whose parent is '2'. Returns true only if at least one
     * row changed; no match or any exception gives false.
     */
    public static boolean updateBookmarkTitle(String url, String realTitle) {
        try {
            ContentValues values = new ContentValues();
            values.put("title", realTitle);
            String where = "url== ? and parent == '2'";
            String[] sels = new String[]{url};

            int ret = CompatBrowser.getApplication().getContentResolver().update(BrowserContract.BookmarksTable.BOOKMARKS_URI, values, where, sels);
            if (ret > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getSyncVersion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
        return preferences.getString(syncVersionKey, "0");
    }

    public static String getBookmarkVersion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
        return preferences.getString(versionKey, "0");
    }

    /**
     * commit writes synchronously, so the new value is on disk before the caller continues.
     */
    public static void setBookmarkVersion(String version) {
        PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).edit().putString(versionKey, version).commit();
    }

    public static void setSyncVersion(String version) {
        PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).edit().putString(syncVersionKey, version).commit();
    }

    /**
     * Builds the synthetic folder row under rootParentId. Top-level downloaded folders use its
     * sourceid, rootFolderId, as their parent.
     */
    private static BookmarkItem createRootFolder() {
        BookmarkItem newFolder = new BookmarkItem();
        newFolder.sourceId = rootFolderId;
        newFolder.title = EMPTY;
        newFolder.url = EMPTY;
        newFolder.created = "" + System.currentTimeMillis();
        newFolder.folder = "1";
        newFolder.parent = rootParentId;//add newFolder as root folder,then other bookmark items can be added
        newFolder.sort = EMPTY;

        return newFolder;
    }

    /**
     * Static, so the recursive parse methods can reach it without a parameter.
     * handleFavSyncResponse creates a new list on each call and sets it to null after the write.
     */
    public static ArrayList<BookmarkItem> pendingBookmarks;

    /**
     * 下载书签数据解析
     */
    public static void handleFavSyncResponse(String msg, String account, Handler postHandler) {
        // An empty message returns before pendingBookmarks is replaced.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        pendingBookmarks = new ArrayList<>();

        try {
            // Only bodies containing "code" are first parsed as an object. A code of 500 ends
            // processing with nothing written.
            if (msg.contains("code")) {

                JSONObject jsonObject = JSON.parseObject(msg);
                int code = jsonObject.getIntValue("code");
                if (code == 500) {
                    //服务器内部错误
                    return;
                }
            }

            FavSyncBean data = JSON.parseObject(msg, FavSyncBean.class);

            if (data == null) {
                return;
            }

            String status = data.getStatus();
            // Only a status of exactly "true" is applied. Any other status leaves local rows and
            // stored versions unchanged.
            if ("true".equals(status)) {
                String version = data.getVersion();

                // Both versions are stored before the data is written, so they stay updated even
                // if the batch write later fails and is only logged.
                BookmarkCodec.setBookmarkVersion(version);

                setSyncVersion(version);

                //书签数据
                String favData = data.getFav();
                //add root folder for bookmark parsing
                BookmarkItem rootItem = BookmarkCodec.createRootFolder();
                // The root folder goes first, so it is inserted in the first insert batch ahead of
                // every parsed item.
                pendingBookmarks.add(0, rootItem);

                // With EMPTY as the enclosing name, top-level links get parent rootParentId, while
                // top-level folders get rootFolderId.
                parseBookmarkItems(favData, rootFolderId, EMPTY);//根路径转换id=10001，名称为空
                //标记已同步
                SyncStateUtil.getInstance().setSynced(true);
                //批量写入数据库
                BookmarkCodec.applyBookmarkOperations(pendingBookmarks, account, postHandler);

                pendingBookmarks = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including malformed JSON, still marks the state as synced.
            SyncStateUtil.getInstance().setSynced(true);
        }
    }

    //解析解构转换，子项书签数据格式
    private static void parseBookmarkItems(String str, String pid, String createdData) {
        // Recursive. str is a JSON array of entries, pid is the parent id given to them, and
        // createdData is the enclosing folder's name (empty at top level). Input that is
        // unparseable or null adds nothing.
        JSONArray array = null;
        try {
            array = JSON.parseArray(str);
        } catch (Exception exception) {
            return;
        }
        if (array == null) {
            return;
        }

        for (Object o : array) {
            String type = null;
            try {
                // Each element must be a JSON object with a string "type"; any other shape throws,
                // and the outer catch logs it and moves on. Types other than link and folder are
                // ignored. An error in one entry skips only that entry.
                type = (String) ((JSONObject) o).get("type");
                String vo = JSON.toJSONString(o);
                if (type == null) {
                    continue;
                } else if (TextUtils.equals(type, "link")) {
                    try {
                        addLinkEntry(pid, createdData, vo);
                    } catch (Exception e) {
                        continue;
                    }
                }

                if (TextUtils.equals(type, "folder")) {
                    try {
                        addFolderEntry(pid, vo);
                    } catch (Exception e) {
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    // add folder entry to Bookmark
    private static void addFolderEntry(String pid, String vo) throws Exception {
        // Children are parsed before the folder itself is added, so descendants come before their
        // folder in pendingBookmarks. Each child gets the folder's cid as parent and its name as
        // the enclosing name. A folder with an empty name is dropped, but its children are still
        // added.
        Folder folder = JSON.parseObject(vo, Folder.class);

        if (folder != null) {
            String childStr = folder.getChildren();
            BookmarkItem bookmarkItem = new BookmarkItem();
            bookmarkItem.sourceId = folder.getCid();
            bookmarkItem.title = folder.getName();
            bookmarkItem.folder = "1";
            bookmarkItem.parent = pid;

            parseBookmarkItems(childStr, folder.getCid(), folder.getName());

            if (!EMPTY.equals(bookmarkItem.title)) {
                pendingBookmarks.add(bookmarkItem);
            }
        }
    }

    /**
     * ctime is the enclosing folder's name. If it is empty, the link goes to rootParentId with an
     * empty sync5. Otherwise it goes under pid with sync5 set to that name; for example, a link
     * inside folder "Work" with cid 42 gets parent 42 and sync5 "Work".
     */
    private static void addLinkEntry(String pid, String ctime, String str) throws Exception {
        Fav fav = JSON.parseObject(str, Fav.class);
        if (fav != null) {
            BookmarkItem bookmarkItem = new BookmarkItem();
            bookmarkItem.sourceId = fav.getId();
            bookmarkItem.title = fav.getTitle();
            bookmarkItem.url = fav.getUrl();
            bookmarkItem.created = fav.getAddtime();
            bookmarkItem.folder = "0";
            if (EMPTY.equals(ctime)) {
                bookmarkItem.parent = rootParentId;
                bookmarkItem.sync5 = EMPTY;
            } else {
                bookmarkItem.parent = pid;
                bookmarkItem.sync5 = ctime;
            }
            pendingBookmarks.add(bookmarkItem);
        }
    }

    /**
     * token,云端书签加密，已废弃
     */
    @Deprecated
    public static String encodeBookmarkSimple(String token) {
        // Same as encodeBookmark with no password and no URL encoding.
        return encodeBookmark(token, null,false);
    }

    /**
     * Returns null for an empty token. Each byte of token.getBytes() is XORed with the character
     * of the key string at index i modulo the key length. The key is the FileMd5Util.md5 result of
     * the password, or of EMPTY_TEXT when the password is null. The result is Base64-encoded
     * without line breaks and, if encode is set, URL-encoded as UTF-8.
     */
    public static String encodeBookmark(String token, String passwode, boolean encode) {
        if (TextUtils.isEmpty(token)) return null;

        String key_md5 = "";
        if (passwode == null) key_md5 = FileMd5Util.md5(EMPTY_TEXT);
        else key_md5 = FileMd5Util.md5(passwode);

        byte[] bs = token.getBytes();
        byte[] re = new byte[bs.length];
        int keysize = TextUtils.isEmpty(key_md5) ? 0 : key_md5.length();
        int length = bs.length;
        for (int i = 0; i < length; i++) {
            re[i] = (byte) (bs[i] ^ key_md5.charAt(i % keysize));
        }
        try {
            String encodeStr = new String(Base64.encode(re, Base64.NO_WRAP), "UTF-8");
            return encode ? URLEncoder.encode(encodeStr, "UTF-8") : encodeStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String EMPTY_TEXT = "";

    //插入根路径书签
    public static void prependRootFolder(List<BookmarkNode> list) {
        // Adds nothing when the account has no credentials.
        if (!AccountManager.getInstance().hasCredentials()) return;

        if (list != null && list.size() > 0) {
            BookmarkNode item = list.get(0);
            // Inserts the placeholder only when the first node is top-level (parent rootParentId)
            // and has a non-empty name. The placeholder itself has an empty name, so calling this
            // again on the same list adds nothing more.
            if (item != null && TextUtils.equals(item.getParentId(), rootParentId)
                    && !TextUtils.equals(EMPTY, item.getName())) {
                list.add(0, createDefaultFolder());
            }
        }
    }

    /**
     * Display-only counterpart of createRootFolder: local id "1", sourceid rootFolderId and an
     * empty name.
     */
    private static BookmarkNode createDefaultFolder() {
        BookmarkNode item = new BookmarkNode();
        item.setId("1");
        item.setFolder("1");
        item.setParentId(rootParentId);//10000顶级
        item.setName(EMPTY);
        item.setSourceId(rootFolderId);//根目录path id
        item.setCreated(EMPTY);

        return item;
    }

    /**
     * 本地书签数据查询导出
     */
    public static String exportLocalBookmarks(Context context) {
        // A null context falls back to the application context.
        if (context == null) context = CompatBrowser.getApplication();

        Cursor cursor = null;

        String[] arg = new String[]{"10000", "news_collect", "0", "0"};
        // Selects top-level, non-folder, not-deleted rows that have no sourceid and do have an
        // account name. The category is NULL or not news_collect; the explicit IS NULL is needed
        // because != alone never matches NULL in SQL.
        String where = "parent = ? and (category !=? or category is null) and folder = ? and sourceid IS NULL and deleted =? and account_name is not null";
        String SORT_ORDER = null;
        String rootStr = null;

        try {
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.BOOKMARKS_URI,
                    projection, where, arg, SORT_ORDER);
            if (cursor != null && cursor.getCount() > 0) {
                String pid = BrowserSettings.getInstance().getRootFolderId();
                String pname = BrowserSettings.getInstance().getRootFolderName();
                StringBuilder sb = new StringBuilder();
                // Rows are exported only when the configured root folder id is something other
                // than 10000. Otherwise the method returns null.
                if (!TextUtils.equals(pid, "10000")) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Fav fav = new Fav();
                        fav.setId(EMPTY);
                        fav.setRemark(EMPTY);
                        fav.setType("link");
                        fav.setTitle(cursor.getString(COL_TITLE));
                        fav.setUrl(cursor.getString(COL_URL));
                        fav.setAddtime(cursor.getString(COL_CREATED));

                        // A comma follows every entry. The substring below drops the last one, and
                        // getCount() > 0 guarantees there is at least one entry.
                        sb.append(JSON.toJSONString(fav)).append(",");
                        cursor.moveToNext();
                    }
                    String str = sb.substring(0, sb.length() - 1);

                    StringBuilder sb1 = new StringBuilder();

                    // Builds [{"id":pid,"name":pname,"children":[fav,...],"addtime":now}] by hand
                    // around the serialized favs.
                    sb1.append("[{\"id\":\"").append(pid).append("\",");
                    sb1.append("\"name\":\"").append(pname).append("\",");
                    sb1.append("\"children\":[")
                            .append(str)
                            .append("],"); //fav list

                    sb1.append("\"addtime\":\"")
                            .append(System.currentTimeMillis())
                            .append("\"");

                    sb1.append("}");
                    sb1.append("]");

                    rootStr = sb1.toString();
                }
            }
        } catch (Exception e) {
            // rootStr is set only after the whole string is built, so any exception returns null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rootStr;
    }
}
