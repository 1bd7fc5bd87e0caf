package com.veltetor.browser.bookmark;

import android.os.Bundle;

/**
 * The saved news: the bookmarks of category news_collect, opened from the bookmarks page; the
 * same list, manage mode and delete as the bookmarks page.
 */
public class BrowserNewsBookmarksPageFragment extends BrowserBookmarksPageFragment {

    public static BrowserNewsBookmarksPageFragment newInstance(String title) {
        BrowserNewsBookmarksPageFragment fragment = new BrowserNewsBookmarksPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    boolean newsOnly() {
        return true;
    }

    /** Deletes the selected news. */
    public void delete() {
        deleteSelected(getActivity());
    }
}
