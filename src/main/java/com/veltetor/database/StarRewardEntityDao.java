package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.starunion.reward.db.StarRewardEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Table of StarRewardEntity rows
public class StarRewardEntityDao extends AbstractDao<StarRewardEntity, Long> {

    public static final String TABLENAME = "STAR_REWARD_ENTITY";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public StarRewardEntityDao(DaoConfig config) {
        super(config);
    }

    public StarRewardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"STAR_REWARD_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: _id
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAR_REWARD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StarRewardEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StarRewardEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StarRewardEntity readEntity(Cursor cursor, int offset) {
        StarRewardEntity entity = new StarRewardEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StarRewardEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(StarRewardEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(StarRewardEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StarRewardEntity entity) {
        return entity._id != null;
    }

}
