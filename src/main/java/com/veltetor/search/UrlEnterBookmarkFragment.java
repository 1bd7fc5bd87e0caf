package com.veltetor.search;

import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;

import com.veltetor.browser.BrowserContract;

import java.util.Map;

/**
 * 地址输入页的“书签”页：一层书签和文件夹；点文件夹进去（输入页显示文件夹名和返回），
 * 点书签在浏览器里打开。
 */
public class UrlEnterBookmarkFragment extends UrlEnterHistoryFragment {

    private static final String ROOT = "0";
    private static final String[] PROJECTION = {BaseColumns._ID, KEY_TITLE, KEY_URL, BrowserContract.BookmarksTable.FOLDER};

    private String folderId = ROOT;

    public UrlEnterBookmarkFragment() {
        super();
    }

    public UrlEnterBookmarkFragment(BrowserUrlEnterFragment browserFragment, boolean nightMode) {
        super(browserFragment, nightMode);
    }

    @Override
    protected void reload() {
        load(BrowserContract.BookmarksTable.BOOKMARKS_URI, PROJECTION,
                BrowserContract.BookmarksTable.PARENT + " = ?", new String[]{folderId},
                BrowserContract.BookmarksTable.FOLDER + " DESC, " + BrowserContract.BookmarksTable.POSITION);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> row = rows.get(position);
        if ("1".equals(row.get(BrowserContract.BookmarksTable.FOLDER))) {
            folderId = row.get(BaseColumns._ID);
            BrowserUrlEnterFragment browserFragment = browserFragmentRef.get();
            if (browserFragment != null) {
                browserFragment.openFolder(row.get(KEY_TITLE));
            }
            reload();
            return;
        }
        openUrl(row.get(KEY_URL));
    }

    /** 回到书签的第一层。 */
    public void resetFolder() {
        folderId = ROOT;
        if (listView != null) {
            reload();
        }
    }
}
