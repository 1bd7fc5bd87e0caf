package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.js.appwhite.AppJumpUserRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Table of AppJumpUserRule rows
public class AppJumpUserRuleDao extends AbstractDao<AppJumpUserRule, Long> {

    public static final String TABLENAME = "APP_JUMP_USER_RULE";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public AppJumpUserRuleDao(DaoConfig config) {
        super(config);
    }

    public AppJumpUserRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"APP_JUMP_USER_RULE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: _id
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_JUMP_USER_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppJumpUserRule entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppJumpUserRule entity) {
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
    public AppJumpUserRule readEntity(Cursor cursor, int offset) {
        AppJumpUserRule entity = new AppJumpUserRule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppJumpUserRule entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AppJumpUserRule entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AppJumpUserRule entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppJumpUserRule entity) {
        return entity._id != null;
    }

}
