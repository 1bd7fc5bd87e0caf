package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.module.novel.model.db.NovelsSearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Words searched in the novel search, with the time of the last search
public class NovelsSearchHistoryEntityDao extends AbstractDao<NovelsSearchHistoryEntity, Long> {

    public static final String TABLENAME = "NOVELS_SEARCH_HISTORY_ENTITY";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property History = new Property(1, String.class, "history", false, "HISTORY");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public NovelsSearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public NovelsSearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"NOVELS_SEARCH_HISTORY_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," // 0: _id
                + "\"HISTORY\" TEXT," // 1: history
                + "\"TIME\" INTEGER NOT NULL);"); // 2: time
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVELS_SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NovelsSearchHistoryEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String history = entity.history;
        if (history != null) {
            stmt.bindString(2, history);
        }
        stmt.bindLong(3, entity.time);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NovelsSearchHistoryEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String history = entity.history;
        if (history != null) {
            stmt.bindString(2, history);
        }
        stmt.bindLong(3, entity.time);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NovelsSearchHistoryEntity readEntity(Cursor cursor, int offset) {
        NovelsSearchHistoryEntity entity = new NovelsSearchHistoryEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NovelsSearchHistoryEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.history = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.time = cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(NovelsSearchHistoryEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NovelsSearchHistoryEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NovelsSearchHistoryEntity entity) {
        return entity._id != null;
    }

}
