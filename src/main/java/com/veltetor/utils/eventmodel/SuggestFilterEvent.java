package com.veltetor.utils.eventmodel;

/**
 * 联想词列表已过滤，需要上报可见条目（otto）。
 */
public class SuggestFilterEvent {
}
