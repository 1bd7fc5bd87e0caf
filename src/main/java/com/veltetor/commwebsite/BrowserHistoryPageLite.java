package com.veltetor.commwebsite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.browser.BrowserContract;

/**
 * The history tab of the add-site page: the visited pages, latest first; a click picks one.
 */
public class BrowserHistoryPageLite extends QuickLinksBaseFrament {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return sites(inflater, BrowserContract.HistoryTable.HISTORY_URI, BrowserContract.HistoryTable.TITLE,
                BrowserContract.HistoryTable.URL, null, BrowserContract.HistoryTable.DATE_LAST_VISITED + " DESC");
    }
}
