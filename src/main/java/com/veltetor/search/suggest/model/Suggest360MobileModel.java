package com.veltetor.search.suggest.model;

import com.veltetor.base.model.INoProGuard;

import java.util.ArrayList;
import java.util.List;

/** 360 移动端联想：query 为查询词，data.sug 为联想词。 */
public class Suggest360MobileModel implements ISuggestModel, INoProGuard {
    public String query;
    public Data data;

    public static class Data implements INoProGuard {
        public List<Sug> sug;
    }

    public static class Sug implements INoProGuard {
        public String word;
    }

    @Override
    public String getQueryWord() {
        return query;
    }

    @Override
    public List<String> getSuggestWords() {
        List<String> words = new ArrayList<>();
        if (data != null && data.sug != null) {
            for (Sug sug : data.sug) {
                if (sug != null) {
                    words.add(sug.word);
                }
            }
        }
        return words;
    }
}
