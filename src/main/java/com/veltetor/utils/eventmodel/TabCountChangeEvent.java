package com.veltetor.utils.eventmodel;

/**
 * 窗口（标签页）数量变化（otto）。
 */
public class TabCountChangeEvent {
}
