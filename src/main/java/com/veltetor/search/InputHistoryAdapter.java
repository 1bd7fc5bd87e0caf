package com.veltetor.search;

import android.app.Activity;

import com.veltetor.search.suggest.SuggestionsAdapter;

/**
 * 输入记录页的列表：与联想列表同样的条目，但全部列出，不受联想行数的限制。
 */
public class InputHistoryAdapter extends SuggestionsAdapter {

    public InputHistoryAdapter(Activity activity, BrowserUrlEnterFragment browserFragment) {
        super(activity, browserFragment);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
