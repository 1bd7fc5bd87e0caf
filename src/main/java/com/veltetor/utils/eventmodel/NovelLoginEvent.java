package com.veltetor.utils.eventmodel;

/**
 * 小说账号登录后同步书架（otto）。
 */
public class NovelLoginEvent {
}
