package com.veltetor.browser;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class for the browser's private content provider.
 */
@SuppressWarnings("nls")
public class BrowserContract {

    public static final String authority = "com.veltetor_js_phone";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + authority);

    public static final String headersKey = "com.android.browser.headers";
    public static final String applicationIdKey = "com.android.browser.application_id";
    public static final String createNewTabKey = "create_new_tab";
    public static final String initialZoomLevelKey = "browser.initialZoomLevel";
    public static final String limitKey = "limit";

    /**
     * Allows inserting searches into the searches table.
     * @param resolver Application's content resolver.
     * @param search The string to insert into the searches table.
     */
    public static final void insertSearch(final ContentResolver resolver,
            final String search) {
        if (resolver != null ) {
            ContentValues values = new ContentValues();
            values.put(SearchesTable.SEARCH, search);
            values.put(SearchesTable.DATE, System.currentTimeMillis());
            resolver.insert(SearchesTable.SEARCHES_URI, values);
        }
    }

    /**
     * Base sync columns of the bookmarks table.
     */
    interface BaseSyncColumns {
        /**
         * The category of the item.
         */
        public static final String CATEGORY = "category";

        /**
         * Generic sync column 1.
         */
        public static final String SYNC1 = "sync1";

        /**
         * Generic sync column 2.
         */
        public static final String SYNC2 = "sync2";

        /**
         * Generic sync column 3.
         */
        public static final String SYNC3 = "sync3";

        /**
         * Generic sync column 4.
         */
        public static final String SYNC4 = "sync4";

        /**
         * Generic sync column 5.
         */
        public static final String SYNC5 = "sync5";
    }

    interface SyncColumns extends BaseSyncColumns {
        /**
         * The source id of the item.
         */
        public static final String SOURCE_ID = "sourceid";

        /**
         * Whether the item is dirty.
         */
        public static final String DIRTY = "dirty";

        /**
         * The version of the item.
         */
        public static final String VERSION = "version";

        /**
         * The date that the item was last modified.
         */
        public static final String DATE_MODIFIED = "modified";

        /**
         * The name of the account that this item is related to.
         */
        public static final String ACCOUNT_NAME = "account_name";

        /**
         * The type of account that the name above describes.
         */
        public static final String ACCOUNT_TYPE = "account_type";

    }


    /**
     * Columns used by tables that represent bookmarks.
     */
    interface CommonColumns {
        /**
         * The unique ID for a row.
         */
        public static final String _ID = "";

        /**
         * The URL of the bookmark.
         */
        public static final String URL = "url";

        /**
         * The user visible title of the bookmark.
         */
        public static final String TITLE = "title";

        /**
         * The time/date the bookmark was created.
         */
        public static final String DATE_CREATED = "created";
    }

    /**
     * Columns used by tables that keeps history information.
     */
    interface HistoryColumns {
        /**
         * Date when the site was visited last.
         */
        public static final String DATE_LAST_VISITED = "date";

        /**
         * Whether or not the site was visited by manually typing the URL.
         */
        public static final String USER_ENTERED = "user_entered";

        /**
         * Indicates how many times this site was visited.
         */
        public static final String VISITS = "visits";
    }

    /**
     * Columns used by tables that keep site icons.
     */
    interface ImageColumns {
        /**
         * Image for favicon.
         */
        public static final String FAVICON = "favicon";

        /**
         * Image for thumbnail.
         */
        public static final String THUMBNAIL = "thumbnail";

        /**
         * Image for touch icon.
         */
        public static final String TOUCH_ICON = "touch_icon";

    }

    /**
     * Column names of bookmark and history rows.
     */
    public static class BookmarkColumns implements BaseColumns {
        public static final String URL = "url";
        public static final String VISITS = "visits";
        public static final String BOOKMARK = "bookmark";
        public static final String DATE = "date";
        public static final String TITLE = "title";
        public static final String CREATED = "created";
        public static final String FAVICON = "favicon";
        public static final String THUMBNAIL = "thumbnail";
        public static final String USER_ENTERED = "user_entered";
        public static final String TOUCH_ICON = "touch_icon";
    }

    public static final class BookmarkSyncFolders {

        private BookmarkSyncFolders() {
        }

        public static final String SYNC3 = "sync3";
        /**
         * The Chrome Browser's Bookmarks folder
         */
        public static final String GOOGLE_CHROME = "google_chrome";
        /**
         * The phone's own Bookmarks folder
         */
        public static final String PHONE_BOOKMARKS = "2345_browser_phone_bookmarks";
        /**
         * The Bookmarks Bar folder
         */
        public static final String BOOKMARK_BAR = "bookmark_bar";
        /**
         * The Bookmarks Other folder.
         */
        public static final String OTHER_BOOKMARKS = "other_bookmarks";
        public static final String SYNC4 = "sync4";

    }

    /**
     * The table contains the user's bookmarks and folders.
     */
    public static final class BookmarksTable implements CommonColumns,
            ImageColumns, SyncColumns {

        private BookmarksTable() {
        }

        /**
         * The parent id of a bookmark.
         */
        public static final String PARENT = "parent";

        /**
         * The parent source id of the bookmark.
         */
        public static final String PARENT_SOURCE = "parent_source";

        /**
         * The position inside the parent folder.
         */
        public static final String POSITION = "position";

        /**
         * The source id of the item we want to insert after.
         */
        public static final String INSERT_AFTER = "insert_after";

        /**
         * The source id of the item we want to insert after, used when moving.
         */
        public static final String INSERT_AFTER_SOURCE = "insert_after_source";

        /**
         * Whether or not a bookmark is a folder.
         */
        public static final String FOLDER = "folder";

        /**
         * Account type used by the client.
         */
        public static final String ACCT_TYPE = "acct_type";

        /**
         * Account name used by the client.
         */
        public static final String ACCT_NAME = "acct_name";

        /**
         * Tells us if an item is deleted.
         */
        public static final String DELETED = "deleted";

        /**
         * News SDK data of the item.
         */
        public static final String NEWS_SDK_DATA = "news_sdk_data";

        /**
         * The index to move the item to.
         */
        public static final String TO_INDEX = "to_index";
        /**
         * The sort order of the item.
         */
        public static final String SORT = "sort";

        /**
         * Whether deleted items are shown.
         */
        public static final String SHOW_DELETED = "show_deleted";

        /**
         * The category of the item.
         */
        public static final String CATEGORY = "category";

        /**
         * String value for retrieving only bookmarks.
         */
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/bookmark";

        /**
         * String value for retrieving a single bookmark.
         */
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/bookmark";

        /**
         * The content:// style URI for this table.
         */
        public static final Uri BOOKMARKS_URI = Uri.withAppendedPath(
                BrowserContract.AUTHORITY_URI, "bookmarks");

        /**
         * The content:// style URI for the folders of this table.
         */
        public static final Uri FOLDER_URI = Uri.withAppendedPath(BOOKMARKS_URI, FOLDER);

        /**
         * The content:// style URI for a given folder.
         *
         * @param id The row id.
         * @return The Uri to query for.
         */
        public static final Uri folderUriForId(long id) {
            return ContentUris.withAppendedId(FOLDER_URI, id);
        }
    }

    /**
     * This table contains recent search terms.
     */
    public static final class SearchesTable {

        /**
         * This utility class cannot be instantiated
         */
        private SearchesTable() {
        }

        /**
         * The user search term.
         */
        public static final String SEARCH = "search";

        /**
         * The time the search term was added, in milliseconds of epoch time.
         */
        public static final String DATE = "date";

        /**
         * String value for retrieving only previous searches.
         */
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/searches";

        /**
         * String value for retrieving a single previous search.
         */
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/searches";

        /**
         * The content:// style URL for this table
         */
        public static final Uri SEARCHES_URI = Uri.withAppendedPath(
                BrowserContract.AUTHORITY_URI, "searches");

        /**
         * Empty string.
         */
        public static final String EMPTY = "";
    }

    /**
     * This table contains browsing history.
     */
    public static final class HistoryTable implements CommonColumns, HistoryColumns, ImageColumns {

        /**
         * This utility class cannot be instantiated
         */
        private HistoryTable() {
        }

        /**
         * String value for retrieving only history items.
         */
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/browser-history";

        /**
         * String value for retrieving a single history item.
         */
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/browser-history";

        /**
         * The content:// style URL for this table
         */
        public static final Uri HISTORY_URI = Uri.withAppendedPath(
                BrowserContract.AUTHORITY_URI, "history");
    }

    /**
     * Table that contains images.
     */
    public static final class ImagesTable implements ImageColumns {

        /**
         * This utility class cannot be instantiated
         */
        private ImagesTable() {}

        /**
         * The URL key of the image.
         */
        public static final String URL_KEY = "url_key";

        /**
         * The content:// style URL for this table
         */
        public static final Uri IMAGES_URI = Uri.withAppendedPath(BrowserContract.AUTHORITY_URI,
                "images");
    }

    /**
     * This table contains account information.
     */
    public static final class AccountsTable {

        /**
         * The account type for the root content.
         */
        public static final String ACCOUNT_TYPE = SyncColumns.ACCOUNT_TYPE;

        /**
         * The account name for the root content.
         */
        public static final String ACCOUNT_NAME = SyncColumns.ACCOUNT_NAME;

        /**
         * The id of the root for this account.
         */
        public static final String ROOT_ID = "root_id";

        /**
         * The content:// style URL for this table
         */
        public static final Uri ACCOUNTS_URI =
            AUTHORITY_URI.buildUpon().appendPath("accounts").build();

    }

    /**
     * This table contains settings information, each of which is a key/value pair.
     */
    public static final class SettingsTable {

        /**
         * This utility class cannot be instantiated
         */
        private SettingsTable() {}

        /**
         * The setting's key.
         */
        public static final String KEY = "key";

        /**
         * The setting's value.
         */
        public static final String VALUE = "value";

        /**
         * Indicates whether syncing is enabled.
         */
        public static final String SYNC_ENABLED = "sync_enabled";

        /**
         * The content:// style URL for this table
         */
        public static final Uri SETTINGS_URI =
                Uri.withAppendedPath(BrowserContract.AUTHORITY_URI, "settings");

    }

    /**
     * Combined history/bookmark items of browser.
     */
    public static final class CombinedTable implements
            CommonColumns, HistoryColumns, ImageColumns {

        /**
         * The content:// style URL for this table
         */
        public static final Uri COMBINED_URI = Uri.withAppendedPath(
                BrowserContract.AUTHORITY_URI, "combined");

        /**
         * Whether this item is a bookmark.
         */
        public static final String BOOKMARK = "bookmark";

        /**
         * This class cannot be instantiated
         */
        private CombinedTable() {
        }
    }
}
