/*
 * Constants for the quick link table behind a content provider: the provider authority and content
 * URI, MIME types for list and single-row results, the database name and the table's column names;
 * the URI is built once and cached.
 */
package com.veltetor.commwebsite;

import android.net.Uri;
import android.provider.BaseColumns;

public class QuickLinksContract {
    private static Uri contentUri;
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/commendtablelist";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/commendtablelist";

    public static Uri getContentUri()
    {
        // Parsed on the first call from the authority and table path; later calls return the
        // cached Uri.
        if (null == contentUri)
        {
            contentUri = Uri.parse("content://" + getAuthority() + "/commendtable");
        }

        return contentUri;
    }
    public static String getAuthority() {
        return "com.veltetor_js.commend.provider";
    }
    // 数据库名称
    public static final String DATABASE_NAME = "DCBrowser_Data_db";
    public QuickLinksContract()
    {
    }
    /**
     * Column names for commendtable; through BaseColumns it also carries _ID and _COUNT next to
     * its own "id" column.
     */
    public static final class QuickLinkColumns implements BaseColumns
    {
        public QuickLinkColumns()
        {
        }
        public static final String TABLE_NAME = "commendtable";
        public static final String ID = "id";
        public static final String LINK = "link";
        public static final String TITLE = "title";//标题
        public static final String ICON = "icon";//icon图标
        public static final String IS_DELETABLE = "isDelAbled";
        public static final String IS_DESKTOP = "isDeskTop";
        public static final String IS_DELETED_BY_USER="isDeledByUser";//被用户删除
        public static final String IS_ADDED_BY_USER="isAddByUser";//用户手动添加
        public static final String SITE_INDEX = "siteIndex";//排列顺序
        public static final String PAGE = "page";//位于第几页。
         public static final String IS_NEW = "isNew";
        public static final String SCRIPT_SHOW_STATE = "script_show_state";//脚本是否已显示过
        public static final String SCRIPT_TYPE = "scriptType";//脚本类型
        public static final String ICON_TYPE = "icon_type";//icon类型
        public static final String SCRIPT_DOWN_URL = "scriptDownUrl";//下载地址
        public static final String SCRIPT_FILE_MD5 = "scriptFileMd5";//脚本文件MD5值
        
        public static final String JUMP_TYPE="jump_type";//跳转类型
        /**
         * An ORDER BY clause rather than a column, sorting by siteIndex from highest to lowest.
         */
        public static final String SITE_INDEX_DESC="siteIndex desc";//倒序
        public static final String MOVED_BY_USER = "moved_by_user";//标记手动移动过
        public static final String JUMP_BACK_URL = "jump_backurl";
        public static final String JUMP_LOGIN_STATUS = "jump_loginstatus";
        public static final String JUMP_CHANNEL = "jump_channel";
        public static final String JUMP_TITLE = "jump_title";
        public static final String JUMP_TOAST = "jump_toast";

    }

}
