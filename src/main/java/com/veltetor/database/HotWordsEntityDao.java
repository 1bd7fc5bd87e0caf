package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.homepages.hotwords.db.HotWordsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Hot words shown as the search hint and in the hot word lists
public class HotWordsEntityDao extends AbstractDao<HotWordsEntity, Long> {

    public static final String TABLENAME = "HOT_WORDS_ENTITY";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property JumpUrl = new Property(2, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property Display = new Property(3, int.class, "display", false, "DISPLAY");
        public final static Property IsStatistics = new Property(4, int.class, "isStatistics", false, "IS_STATISTICS");
    }

    public HotWordsEntityDao(DaoConfig config) {
        super(config);
    }

    public HotWordsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"HOT_WORDS_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," // 0: _id
                + "\"TITLE\" TEXT," // 1: title
                + "\"JUMP_URL\" TEXT," // 2: jumpUrl
                + "\"DISPLAY\" INTEGER NOT NULL," // 3: display
                + "\"IS_STATISTICS\" INTEGER NOT NULL);"); // 4: isStatistics
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_WORDS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HotWordsEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }
        String jumpUrl = entity.jumpUrl;
        if (jumpUrl != null) {
            stmt.bindString(3, jumpUrl);
        }
        stmt.bindLong(4, entity.display);
        stmt.bindLong(5, entity.isStatistics);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotWordsEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }
        String jumpUrl = entity.jumpUrl;
        if (jumpUrl != null) {
            stmt.bindString(3, jumpUrl);
        }
        stmt.bindLong(4, entity.display);
        stmt.bindLong(5, entity.isStatistics);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HotWordsEntity readEntity(Cursor cursor, int offset) {
        HotWordsEntity entity = new HotWordsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HotWordsEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.jumpUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.display = cursor.getInt(offset + 3);
        entity.isStatistics = cursor.getInt(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(HotWordsEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(HotWordsEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HotWordsEntity entity) {
        return entity._id != null;
    }

}
