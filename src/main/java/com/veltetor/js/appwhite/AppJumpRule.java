package com.veltetor.js.appwhite;

// A row of the browser database (see com.veltetor.database.DaoSession).
public class AppJumpRule {
    public Long _id;
}
