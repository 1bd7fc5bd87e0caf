package com.veltetor.search.suggest.model;

import java.util.List;

/**
 * 第三方联想接口的回答：查询词和联想词。
 */
public interface ISuggestModel {

    String getQueryWord();

    List<String> getSuggestWords();
}
