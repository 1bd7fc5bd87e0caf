package com.veltetor.search.suggest.model;

import com.veltetor.base.model.INoProGuard;

import java.util.ArrayList;
import java.util.List;

/** 360 PC 端联想：query 为查询词，result 为联想词。 */
public class Suggest360PCModel implements ISuggestModel, INoProGuard {
    public String query;
    public List<Word> result;

    public static class Word implements INoProGuard {
        public String word;
    }

    @Override
    public String getQueryWord() {
        return query;
    }

    @Override
    public List<String> getSuggestWords() {
        List<String> words = new ArrayList<>();
        if (result != null) {
            for (Word word : result) {
                if (word != null) {
                    words.add(word.word);
                }
            }
        }
        return words;
    }
}
