package com.veltetor.module.novel.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Addresses of the novel site's pages. */
public class NovelUrlHelper {

    static final String SEARCH_URL = "http://m.zhuishushenqi.com/search?keyword=";

    /** The novel site's result page for the words searched. */
    public static String encode(String query) {
        try {
            return SEARCH_URL + URLEncoder.encode(query == null ? "" : query.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return SEARCH_URL;
        }
    }
}
