package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Books of the novel bookshelf; a deleted book stays marked until the server has dropped it
public class NovelsBookshelfEntityDao extends AbstractDao<NovelsBookshelfEntity, Long> {

    public static final String TABLENAME = "NOVELS_BOOKSHELF_ENTITY";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "BOOK_ID");
        public final static Property Order = new Property(2, int.class, "order", false, "READ_ORDER");
        public final static Property RecommendFlag = new Property(3, int.class, "recommendFlag", false, "RECOMMEND_FLAG");
        public final static Property AccessTime = new Property(4, long.class, "accessTime", false, "ACCESS_TIME");
        public final static Property Deleted = new Property(5, boolean.class, "deleted", false, "DELETED");
    }

    public NovelsBookshelfEntityDao(DaoConfig config) {
        super(config);
    }

    public NovelsBookshelfEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"NOVELS_BOOKSHELF_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," // 0: _id
                + "\"BOOK_ID\" TEXT," // 1: id
                + "\"READ_ORDER\" INTEGER NOT NULL," // 2: order
                + "\"RECOMMEND_FLAG\" INTEGER NOT NULL," // 3: recommendFlag
                + "\"ACCESS_TIME\" INTEGER NOT NULL," // 4: accessTime
                + "\"DELETED\" INTEGER NOT NULL);"); // 5: deleted
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVELS_BOOKSHELF_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NovelsBookshelfEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.id;
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        stmt.bindLong(3, entity.order);
        stmt.bindLong(4, entity.recommendFlag);
        stmt.bindLong(5, entity.accessTime);
        stmt.bindLong(6, entity.deleted ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NovelsBookshelfEntity entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.id;
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        stmt.bindLong(3, entity.order);
        stmt.bindLong(4, entity.recommendFlag);
        stmt.bindLong(5, entity.accessTime);
        stmt.bindLong(6, entity.deleted ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NovelsBookshelfEntity readEntity(Cursor cursor, int offset) {
        NovelsBookshelfEntity entity = new NovelsBookshelfEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NovelsBookshelfEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.order = cursor.getInt(offset + 2);
        entity.recommendFlag = cursor.getInt(offset + 3);
        entity.accessTime = cursor.getLong(offset + 4);
        entity.deleted = cursor.getShort(offset + 5) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(NovelsBookshelfEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NovelsBookshelfEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NovelsBookshelfEntity entity) {
        return entity._id != null;
    }

}
