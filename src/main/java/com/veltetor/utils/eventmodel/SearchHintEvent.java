package com.veltetor.utils.eventmodel;

/**
 * 搜索框提示词需要刷新（otto）。
 */
public class SearchHintEvent {
}
