package com.veltetor.utils.eventmodel;

/**
 * 用户信息已更新（otto）。
 */
public class UserInfoEvent {
}
