/*
 * Builds one greenDAO session over a given database and exposes a DAO for each of its eleven
 * entity tables. The constructor takes the shared per-DAO configurations and clones each one. It
 * gives each copy an identity scope of the requested type, builds a DAO on that copy, and finally
 * registers every DAO under its entity class. Callers then fetch DAOs through the getters, or use
 * the session's generic entity operations, which find the right DAO through that registration.
 * clearAllIdentityScopes empties the entity caches of all eleven configurations together.
 */
package com.veltetor.database;

import com.veltetor.downloadprovider.downloads.Downloads;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.js.appwhite.AppJumpRule;
import com.veltetor.js.appwhite.AppJumpUserRule;
import com.veltetor.kvstore.KVStoreEntity;
import com.veltetor.module.novel.model.db.NovelHomeDataEntity;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;
import com.veltetor.module.novel.model.db.NovelsSearchHistoryEntity;
import com.veltetor.module.novel.model.db.NovelsSearchHotWordEntity;
import com.veltetor.starunion.reward.db.StarRewardEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of the browser database.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations; each carries the identity scope that caches
     * entities loaded through its DAO in this session.
     */
    private final DaoConfig appJumpRuleDaoConfig;
    private final DaoConfig downloadsDaoConfig;
    private final DaoConfig appJumpUserRuleDaoConfig;
    private final DaoConfig hotWordsEntityDaoConfig;
    private final DaoConfig starRewardEntityDaoConfig;

    /**
     * One DAO per table, each bound to the matching config copy and to this session; all are final
     * and live as long as the session.
     */
    private final AppJumpRuleDao appJumpRuleDao;
    private final DownloadsDao downloadsDao;
    private final AppJumpUserRuleDao appJumpUserRuleDao;
    private final HotWordsEntityDao hotWordsEntityDao;
    private final StarRewardEntityDao starRewardEntityDao;

    /**
     * Same role as the DAOs above, for the remaining six tables.
     */
    private final NovelsBookshelfEntityDao novelsBookshelfEntityDao;
    private final NovelsSearchHistoryEntityDao novelsSearchHistoryEntityDao;
    private final NovelHomeDataEntityDao novelHomeDataEntityDao;
    private final NovelsSearchHotWordEntityDao novelsSearchHotWordEntityDao;
    private final ManualAdBlockRuleDao manualAdBlockRuleDao;
    private final KVStoreEntityDao kvStoreEntityDao;

    /**
     * Config copies for the six DAOs declared just above, built the same way as the first five.
     */
    private final DaoConfig novelsBookshelfEntityDaoConfig;
    private final DaoConfig novelsSearchHistoryEntityDaoConfig;
    private final DaoConfig novelHomeDataEntityDaoConfig;
    private final DaoConfig novelsSearchHotWordEntityDaoConfig;
    private final DaoConfig manualAdBlockRuleDaoConfig;
    private final DaoConfig kvStoreEntityDaoConfig;

    /**
     * Expects daoConfigMap to hold an entry for each of the eleven DAO classes; a missing entry
     * makes get return null and the following clone call throw a NullPointerException. The type
     * argument decides whether the DAOs cache entities by key, as with IdentityScopeType.Session,
     * or keep no cache, as with None.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's entry untouched, so the identity scope created next belongs to
        // this session alone and two sessions built from the same map do not share cached
        // entities.
        appJumpRuleDaoConfig = daoConfigMap.get(AppJumpRuleDao.class).clone();
        appJumpRuleDaoConfig.initIdentityScope(type);

        downloadsDaoConfig = daoConfigMap.get(DownloadsDao.class).clone();
        downloadsDaoConfig.initIdentityScope(type);

        appJumpUserRuleDaoConfig = daoConfigMap.get(AppJumpUserRuleDao.class).clone();
        appJumpUserRuleDaoConfig.initIdentityScope(type);

        hotWordsEntityDaoConfig = daoConfigMap.get(HotWordsEntityDao.class).clone();
        hotWordsEntityDaoConfig.initIdentityScope(type);
        starRewardEntityDaoConfig = daoConfigMap.get(StarRewardEntityDao.class).clone();
        starRewardEntityDaoConfig.initIdentityScope(type);

        novelsBookshelfEntityDaoConfig = daoConfigMap.get(NovelsBookshelfEntityDao.class).clone();
        novelsBookshelfEntityDaoConfig.initIdentityScope(type);

        novelsSearchHistoryEntityDaoConfig = daoConfigMap.get(NovelsSearchHistoryEntityDao.class).clone();
        novelsSearchHistoryEntityDaoConfig.initIdentityScope(type);

        novelHomeDataEntityDaoConfig = daoConfigMap.get(NovelHomeDataEntityDao.class).clone();
        novelHomeDataEntityDaoConfig.initIdentityScope(type);

        novelsSearchHotWordEntityDaoConfig = daoConfigMap.get(NovelsSearchHotWordEntityDao.class).clone();
        novelsSearchHotWordEntityDaoConfig.initIdentityScope(type);

        manualAdBlockRuleDaoConfig = daoConfigMap.get(ManualAdBlockRuleDao.class).clone();
        manualAdBlockRuleDaoConfig.initIdentityScope(type);

        kvStoreEntityDaoConfig = daoConfigMap.get(KVStoreEntityDao.class).clone();
        kvStoreEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its scope from the config it is given.
        downloadsDao = new DownloadsDao(downloadsDaoConfig, this);
        appJumpRuleDao = new AppJumpRuleDao(appJumpRuleDaoConfig, this);
        appJumpUserRuleDao = new AppJumpUserRuleDao(appJumpUserRuleDaoConfig, this);

        hotWordsEntityDao = new HotWordsEntityDao(hotWordsEntityDaoConfig, this);

        starRewardEntityDao = new StarRewardEntityDao(starRewardEntityDaoConfig, this);

        novelsBookshelfEntityDao = new NovelsBookshelfEntityDao(novelsBookshelfEntityDaoConfig, this);
        novelsSearchHistoryEntityDao = new NovelsSearchHistoryEntityDao(novelsSearchHistoryEntityDaoConfig, this);
        novelHomeDataEntityDao = new NovelHomeDataEntityDao(novelHomeDataEntityDaoConfig, this);
        novelsSearchHotWordEntityDao = new NovelsSearchHotWordEntityDao(novelsSearchHotWordEntityDaoConfig, this);
        manualAdBlockRuleDao = new ManualAdBlockRuleDao(manualAdBlockRuleDaoConfig, this);
        kvStoreEntityDao = new KVStoreEntityDao(kvStoreEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, so session-level calls such as insert or
        // load on a KVStoreEntity reach kvStoreEntityDao; an entity class with no entry here is
        // rejected by those calls.
        registerDao(AppJumpRule.class, appJumpRuleDao);
        registerDao(Downloads.class, downloadsDao);
        registerDao(AppJumpUserRule.class, appJumpUserRuleDao);
        registerDao(HotWordsEntity.class, hotWordsEntityDao);
        registerDao(StarRewardEntity.class, starRewardEntityDao);
        registerDao(NovelsBookshelfEntity.class, novelsBookshelfEntityDao);
        registerDao(NovelsSearchHistoryEntity.class, novelsSearchHistoryEntityDao);
        registerDao(NovelHomeDataEntity.class, novelHomeDataEntityDao);
        registerDao(NovelsSearchHotWordEntity.class, novelsSearchHotWordEntityDao);
        registerDao(ManualAdBlockRule.class, manualAdBlockRuleDao);
        registerDao(KVStoreEntity.class, kvStoreEntityDao);
    }

    /**
     * Drops every cached entity in all eleven scopes, so later loads read fresh rows from the
     * database; when rows change outside these DAOs, cached objects otherwise keep their old
     * values. With IdentityScopeType.None there is no scope to clear.
     */
    public void clearAllIdentityScopes() {
        appJumpRuleDaoConfig.clearIdentityScope();
        downloadsDaoConfig.clearIdentityScope();
        appJumpUserRuleDaoConfig.clearIdentityScope();
        hotWordsEntityDaoConfig.clearIdentityScope();
        starRewardEntityDaoConfig.clearIdentityScope();
        novelsBookshelfEntityDaoConfig.clearIdentityScope();
        novelsSearchHistoryEntityDaoConfig.clearIdentityScope();
        novelHomeDataEntityDaoConfig.clearIdentityScope();
        novelsSearchHotWordEntityDaoConfig.clearIdentityScope();
        manualAdBlockRuleDaoConfig.clearIdentityScope();
        kvStoreEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, the same instance on every call.
     */
    public AppJumpRuleDao getAppJumpRuleDao() {
        return appJumpRuleDao;
    }

    public DownloadsDao getDownloadsDao() {
        return downloadsDao;
    }

    public AppJumpUserRuleDao getAppJumpUserRuleDao() {
        return appJumpUserRuleDao;
    }

    public HotWordsEntityDao getHotWordsEntityDao() {
        return hotWordsEntityDao;
    }

    public KVStoreEntityDao getKVStoreEntityDao() {
        return kvStoreEntityDao;
    }

    public ManualAdBlockRuleDao getManualAdBlockRuleDao() {
        return manualAdBlockRuleDao;
    }

    public NovelHomeDataEntityDao getNovelHomeDataEntityDao() {
        return novelHomeDataEntityDao;
    }

    public NovelsSearchHistoryEntityDao getNovelsSearchHistoryEntityDao() {
        return novelsSearchHistoryEntityDao;
    }

    public NovelsBookshelfEntityDao getNovelsBookshelfEntityDao() {
        return novelsBookshelfEntityDao;
    }

    public NovelsSearchHotWordEntityDao getNovelsSearchHotWordEntityDao() {
        return novelsSearchHotWordEntityDao;
    }

    public StarRewardEntityDao getStarRewardEntityDao() {
        return starRewardEntityDao;
    }
}
