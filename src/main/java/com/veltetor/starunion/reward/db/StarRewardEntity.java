package com.veltetor.starunion.reward.db;

// A row of the browser database (see com.veltetor.database.DaoSession).
public class StarRewardEntity {
    public Long _id;
}
