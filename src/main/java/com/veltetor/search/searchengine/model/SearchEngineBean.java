package com.veltetor.search.searchengine.model;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/**
 * 搜索云配置：默认搜索引擎、搜索引擎列表和联想词设置；内置配置（DefaultConfigs）和
 * 搜索云接口返回的都是这个结构。stat 大于 0 时服务端的数据才保存。
 */
public class SearchEngineBean implements INoProGuard {

    public int stat;

    public DefSearchEngineBean defaultSearchEngine;

    public SearchContentBean searchContent;

    public SearchSuggestType searchSuggestType;

    /**
     * 默认搜索引擎：code 对应列表里的一项。
     */
    public static class DefSearchEngineBean implements INoProGuard {
        public String version;
        public String code;
        public long changeTimstamp;
    }

    public static class SearchContentBean implements INoProGuard {
        public String version;
        public List<SearchEngineBO> data;
    }

    /**
     * 联想词来源：type 为模式，url 为联想接口，maxWaitTime 为等待上限（毫秒）。
     */
    public static class SearchSuggestType implements INoProGuard {
        public String version;
        public int type;
        public String url;
        public long maxWaitTime;
    }
}
