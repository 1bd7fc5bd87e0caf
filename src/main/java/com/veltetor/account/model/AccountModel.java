package com.veltetor.account.model;

/** The logged-in user as the pages ask for it; the user fields are set only when logged in. */
public class AccountModel {
    public boolean isLogined;
    public String uid;
    public String nickname;
    public String username;
    public String passid;
    public String userpic;
}
