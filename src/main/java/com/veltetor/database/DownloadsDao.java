package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.downloadprovider.downloads.Downloads;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// One row per download; the column names are the ones the download code queries by
public class DownloadsDao extends AbstractDao<Downloads, Long> {

    public static final String TABLENAME = "downloads";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Uri = new Property(1, String.class, "uri", false, "uri");
        public final static Property _data = new Property(2, String.class, "_data", false, "_data");
        public final static Property Status = new Property(3, int.class, "status", false, "status");
        public final static Property Current_bytes = new Property(4, long.class, "current_bytes", false, "current_bytes");
        public final static Property Total_bytes = new Property(5, long.class, "total_bytes", false, "total_bytes");
        public final static Property Flag = new Property(6, int.class, "flag", false, "flag");
        public final static Property Referer = new Property(7, String.class, "referer", false, "referer");
    }

    public DownloadsDao(DaoConfig config) {
        super(config);
    }

    public DownloadsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"downloads\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," // 0: _id
                + "\"uri\" TEXT," // 1: uri
                + "\"_data\" TEXT," // 2: _data
                + "\"status\" INTEGER NOT NULL," // 3: status
                + "\"current_bytes\" INTEGER NOT NULL," // 4: current_bytes
                + "\"total_bytes\" INTEGER NOT NULL," // 5: total_bytes
                + "\"flag\" INTEGER NOT NULL," // 6: flag
                + "\"referer\" TEXT);"); // 7: referer
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"downloads\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Downloads entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uri = entity.uri;
        if (uri != null) {
            stmt.bindString(2, uri);
        }
        String data = entity._data;
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.status);
        stmt.bindLong(5, entity.current_bytes);
        stmt.bindLong(6, entity.total_bytes);
        stmt.bindLong(7, entity.flag);
        String referer = entity.referer;
        if (referer != null) {
            stmt.bindString(8, referer);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Downloads entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uri = entity.uri;
        if (uri != null) {
            stmt.bindString(2, uri);
        }
        String data = entity._data;
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.status);
        stmt.bindLong(5, entity.current_bytes);
        stmt.bindLong(6, entity.total_bytes);
        stmt.bindLong(7, entity.flag);
        String referer = entity.referer;
        if (referer != null) {
            stmt.bindString(8, referer);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Downloads readEntity(Cursor cursor, int offset) {
        Downloads entity = new Downloads();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Downloads entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.uri = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity._data = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.status = cursor.getInt(offset + 3);
        entity.current_bytes = cursor.getLong(offset + 4);
        entity.total_bytes = cursor.getLong(offset + 5);
        entity.flag = cursor.getInt(offset + 6);
        entity.referer = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(Downloads entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Downloads entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Downloads entity) {
        return entity._id != null;
    }

}
