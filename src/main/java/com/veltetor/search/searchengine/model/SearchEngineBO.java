package com.veltetor.search.searchengine.model;

import com.veltetor.base.model.INoProGuard;

/**
 * 一个搜索引擎：code 标识，url 为带 %s 的搜索地址模板，img 为图标地址；
 * changeTimstamp 为用户选它的时间（秒）。
 */
public class SearchEngineBO implements INoProGuard {

    public String code;

    public String name;

    public String img;

    public String url;

    public long changeTimstamp;
}
