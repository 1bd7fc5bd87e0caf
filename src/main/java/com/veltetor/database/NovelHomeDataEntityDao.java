package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.module.novel.model.db.NovelHomeDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// The blocks of the novel home page per reader gender, kept to show before the network answers
public class NovelHomeDataEntityDao extends AbstractDao<NovelHomeDataEntity, Long> {

    public static final String TABLENAME = "NOVEL_HOME_DATA_ENTITY";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property GenderType = new Property(1, String.class, "genderType", false, "GENDER_TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public NovelHomeDataEntityDao(DaoConfig config) {
        super(config);
    }

    public NovelHomeDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"NOVEL_HOME_DATA_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," // 0: _id
                + "\"GENDER_TYPE\" TEXT," // 1: genderType
                + "\"CONTENT\" TEXT);"); // 2: content
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVEL_HOME_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NovelHomeDataEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String genderType = entity.genderType;
        if (genderType != null) {
            stmt.bindString(2, genderType);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NovelHomeDataEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String genderType = entity.genderType;
        if (genderType != null) {
            stmt.bindString(2, genderType);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NovelHomeDataEntity readEntity(Cursor cursor, int offset) {
        NovelHomeDataEntity entity = new NovelHomeDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NovelHomeDataEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.genderType = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(NovelHomeDataEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NovelHomeDataEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NovelHomeDataEntity entity) {
        return entity._id != null;
    }

}
