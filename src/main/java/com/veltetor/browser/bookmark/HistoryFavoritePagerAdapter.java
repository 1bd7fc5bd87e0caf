package com.veltetor.browser.bookmark;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltetor.R;
import com.veltetor.browser.history.BrowserHistoryPage;
import com.veltetor.compats.CompatBrowser;

/**
 * The two pages of the bookmarks and history screen: bookmarks first, history second.
 */
public class HistoryFavoritePagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;

    public HistoryFavoritePagerAdapter(FragmentManager fm, Fragment bookmarks, BrowserHistoryPage history) {
        super(fm);
        pages = new Fragment[]{bookmarks, history};
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CompatBrowser.getApplication().getString(position == 0 ? R.string.bah_title : R.string.history_page_title);
    }
}
