package com.veltetor.search.suggest;

import android.widget.Filter;

/**
 * 联想列表的过滤器：输入变化时把关键词交给 {@link SuggestionUtils} 去取联想，回答到了由它填进列表。
 */
public class SuggestionFilter extends Filter {

    private final SuggestionsAdapter adapter;
    private final SuggestionUtils dataManager;

    public SuggestionFilter(SuggestionsAdapter adapter, SuggestionUtils dataManager) {
        this.adapter = adapter;
        this.dataManager = dataManager;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        results.values = constraint == null ? "" : constraint.toString().trim();
        results.count = 1;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        String keyword = results == null || results.values == null ? "" : (String) results.values;
        adapter.setKeyword(keyword);
        dataManager.query(keyword);
    }
}
