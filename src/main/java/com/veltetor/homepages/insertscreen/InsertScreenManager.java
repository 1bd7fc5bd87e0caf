package com.veltetor.homepages.insertscreen;

/**
 * Gives BrowserActivity the insert-screen overlay when the operation data has one that the rules
 * let show now.
 */
public class InsertScreenManager {
    private static final InsertScreenManager instance = new InsertScreenManager();

    public static InsertScreenManager getInstance() {
        return instance;
    }

    public IInsertScreenController createController() {
        OperationADNetData data = OperationAdDataPersistenceManager.getInstance().loadAdData();
        if (data == null || data.chaping == null || data.chaping.data == null || data.chaping.data.isEmpty()) {
            return null;
        }
        if (!InsertScreenAdRules.getInstance().canShow(data.chaping.rules)) {
            return null;
        }
        return new InsertScreenAd();
    }
}
