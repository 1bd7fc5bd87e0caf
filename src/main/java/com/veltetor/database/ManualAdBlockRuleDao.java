package com.veltetor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetor.database.ManualAdBlockRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Ads the user marked by hand: the page domain, the ad link and the id or class of the element hidden
public class ManualAdBlockRuleDao extends AbstractDao<ManualAdBlockRule, Long> {

    public static final String TABLENAME = "MANUAL_AD_BLOCK_RULE";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Domain = new Property(1, String.class, "domain", false, "DOMAIN");
        public final static Property AdUrl = new Property(2, String.class, "adUrl", false, "AD_URL");
        public final static Property Tag = new Property(3, String.class, "tag", false, "TAG");
    }

    public ManualAdBlockRuleDao(DaoConfig config) {
        super(config);
    }

    public ManualAdBlockRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "\"MANUAL_AD_BLOCK_RULE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," // 0: _id
                + "\"DOMAIN\" TEXT," // 1: domain
                + "\"AD_URL\" TEXT," // 2: adUrl
                + "\"TAG\" TEXT);"); // 3: tag
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANUAL_AD_BLOCK_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ManualAdBlockRule entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String domain = entity.domain;
        if (domain != null) {
            stmt.bindString(2, domain);
        }
        String adUrl = entity.adUrl;
        if (adUrl != null) {
            stmt.bindString(3, adUrl);
        }
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ManualAdBlockRule entity) {
        stmt.clearBindings();
        Long id = entity._id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String domain = entity.domain;
        if (domain != null) {
            stmt.bindString(2, domain);
        }
        String adUrl = entity.adUrl;
        if (adUrl != null) {
            stmt.bindString(3, adUrl);
        }
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ManualAdBlockRule readEntity(Cursor cursor, int offset) {
        ManualAdBlockRule entity = new ManualAdBlockRule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ManualAdBlockRule entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.domain = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.adUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.tag = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(ManualAdBlockRule entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ManualAdBlockRule entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ManualAdBlockRule entity) {
        return entity._id != null;
    }

}
