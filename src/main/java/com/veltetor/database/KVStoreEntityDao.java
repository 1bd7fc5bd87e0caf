/*
 * Maps KVStoreEntity objects to the KVSTORE_ENTITY table, whose rows hold an autoincrement id, a
 * unique KEY and CONTENT and VERSION text columns. greenDAO drives it: createTable and dropTable
 * manage the schema, and bindValues writes an entity into a reused insert or update statement.
 * readKey and the two readEntity methods rebuild ids and entities from cursor rows. The CONTENT
 * column is filled from the entity's value field and VERSION from its extra field.
 */
package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.kvstore.KVStoreEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// 简单的键值对持久化存储
// CREATE TABLE "KVSTORE_ENTITY" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"KEY" TEXT,"CONTENT" TEXT,"VERSION" TEXT);
// CREATE UNIQUE INDEX IDX_KVSTORE_ENTITY_KEY ON "KVSTORE_ENTITY" ("KEY" ASC);
public class KVStoreEntityDao extends AbstractDao<KVStoreEntity, Long> {

    public static final String TABLENAME = "KVSTORE_ENTITY";

    /**
     * Property ordinals follow the column order, and only _id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
    }

    public KVStoreEntityDao(DaoConfig config) {
        super(config);
    }

    public KVStoreEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, both statements skip objects that already exist, so the call is
     * harmless on an existing schema.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"KVSTORE_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"KEY\" TEXT," // 1: key
                + "\"CONTENT\" TEXT," // 2: content
                + "\"VERSION\" TEXT);"); // 3: version
        // The index makes KEY unique, so a plain insert of a second row with an existing key fails
        // with a constraint error; rows with a null key are not blocked, since SQLite treats nulls
        // as distinct in unique indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_KVSTORE_ENTITY_KEY"
                + " ON \"KVSTORE_ENTITY\""
                + " (\"KEY\" ASC);");
    }

    /**
     * Dropping the table in SQLite also removes its KEY index.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KVSTORE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KVStoreEntity entity) {
        // The statement is reused between entities, so bindings are cleared first; a null field is
        // then left unbound and written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Parameter indexes are 1-based and follow the column order id, key, content, version. A
        // null id lets SQLite choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String content = entity.getValue();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String version = entity.getExtra();
        if (version != null) {
            stmt.bindString(4, version);
        }
    }

    /**
     * Same binding as above, for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KVStoreEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String content = entity.getValue();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String version = entity.getExtra();
        if (version != null) {
            stmt.bindString(4, version);
        }
    }

    /**
     * Column offset + 0 is _id; the offset lets the row start after other columns, as in joined
     * queries.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KVStoreEntity readEntity(Cursor cursor, int offset) {
        KVStoreEntity entity = new KVStoreEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // version
        );
        return entity;
    }

    /**
     * Refills an existing object from the row instead of building a new one, using the same column
     * order, so callers holding it see the stored values.
     */
    @Override
    public void readEntity(Cursor cursor, KVStoreEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtra(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Because _id is an INTEGER PRIMARY KEY, the SQLite row id is the _id value; if SQLite assigns
     * row id 7, the entity's id becomes 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(KVStoreEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KVStoreEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity with a null id counts as not yet stored.
     */
    @Override
    public boolean hasKey(KVStoreEntity entity) {
        return entity.getId() != null;
    }

}
