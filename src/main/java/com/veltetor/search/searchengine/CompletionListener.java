package com.veltetor.search.searchengine;

import com.veltetor.search.suggest.model.SuggestItem;

/**
 * 联想列表的回调：选中一项、把一项的文字放进输入框再搜、点一项的按钮。
 */
public interface CompletionListener {

    void onSelect(SuggestItem item);

    void onSearch(String keyword);

    void onClickConfirmBtn(SuggestItem item);
}
