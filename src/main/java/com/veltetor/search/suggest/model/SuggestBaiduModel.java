package com.veltetor.search.suggest.model;

import java.util.List;

/** 百度联想：q 为查询词，s 为联想词。 */
public class SuggestBaiduModel implements ISuggestModel {
    public String q;
    public List<String> s;

    @Override
    public String getQueryWord() {
        return q;
    }

    @Override
    public List<String> getSuggestWords() {
        return s;
    }
}
