package com.veltetor.account.model;

/** The novel service's answer to a login: its token, when it expires, and its user. */
public class NovelsAccountModel {
    public String token;
    public String expire;
    public boolean ok;
    public NovelAccountUserModel user;
}
