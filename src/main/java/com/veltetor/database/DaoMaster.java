package com.veltetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the browser database: knows every DAO class of the schema, creates their tables and
 * opens sessions. A DAO added to DaoSession is registered here too, and its table created in
 * createAllTables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of every DAO of the schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppJumpRuleDao.createTable(db, ifNotExists);
        DownloadsDao.createTable(db, ifNotExists);
        AppJumpUserRuleDao.createTable(db, ifNotExists);
        HotWordsEntityDao.createTable(db, ifNotExists);
        StarRewardEntityDao.createTable(db, ifNotExists);
        NovelsBookshelfEntityDao.createTable(db, ifNotExists);
        NovelsSearchHistoryEntityDao.createTable(db, ifNotExists);
        NovelHomeDataEntityDao.createTable(db, ifNotExists);
        NovelsSearchHotWordEntityDao.createTable(db, ifNotExists);
        ManualAdBlockRuleDao.createTable(db, ifNotExists);
        KVStoreEntityDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppJumpRuleDao.class);
        registerDaoClass(DownloadsDao.class);
        registerDaoClass(AppJumpUserRuleDao.class);
        registerDaoClass(HotWordsEntityDao.class);
        registerDaoClass(StarRewardEntityDao.class);
        registerDaoClass(NovelsBookshelfEntityDao.class);
        registerDaoClass(NovelsSearchHistoryEntityDao.class);
        registerDaoClass(NovelHomeDataEntityDao.class);
        registerDaoClass(NovelsSearchHotWordEntityDao.class);
        registerDaoClass(ManualAdBlockRuleDao.class);
        registerDaoClass(KVStoreEntityDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database and creates every table of the schema on first use. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
