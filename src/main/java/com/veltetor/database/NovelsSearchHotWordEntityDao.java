package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.module.novel.model.db.NovelsSearchHotWordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// The hot words of the novel search, in the order the server gave them
public class NovelsSearchHotWordEntityDao extends AbstractDao<NovelsSearchHotWordEntity, Long> {

    public static final String TABLENAME = "NOVELS_SEARCH_HOT_WORD_ENTITY";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
    }

    public NovelsSearchHotWordEntityDao(DaoConfig config) {
        super(config);
    }

    public NovelsSearchHotWordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"NOVELS_SEARCH_HOT_WORD_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," // 0: _id
                + "\"KEYWORD\" TEXT);"); // 1: keyword
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVELS_SEARCH_HOT_WORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NovelsSearchHotWordEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.keyword;
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NovelsSearchHotWordEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.keyword;
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NovelsSearchHotWordEntity readEntity(Cursor cursor, int offset) {
        NovelsSearchHotWordEntity entity = new NovelsSearchHotWordEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NovelsSearchHotWordEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.keyword = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(NovelsSearchHotWordEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NovelsSearchHotWordEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NovelsSearchHotWordEntity entity) {
        return entity._id != null;
    }

}
