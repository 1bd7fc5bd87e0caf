package com.veltetor.browser.bookmark;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.browser.BrowserContract;
import com.veltetor.commwebsite.QuickLinksBaseFrament;

/**
 * The bookmarks tab of the add-site page: the bookmarked links, latest first; a click picks one.
 */
public class BookmarksPageLiteFragment extends QuickLinksBaseFrament {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return sites(inflater, BrowserContract.BookmarksTable.BOOKMARKS_URI, "title", "url", "folder=0 AND deleted=0", "_id DESC");
    }
}
