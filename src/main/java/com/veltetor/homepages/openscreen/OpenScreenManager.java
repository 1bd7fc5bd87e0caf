package com.veltetor.homepages.openscreen;

import com.veltetor.homepages.insertscreen.OperationADNetData;
import com.veltetor.homepages.insertscreen.OperationAdDataPersistenceManager;
import com.veltetor.utils.Constants;

/**
 * Picks the cold-start open screen: the operation picture when one is ready, else the business
 * (SDK) splash; none when the rules do not let one show now.
 */
public class OpenScreenManager {
    private static final OpenScreenManager instance = new OpenScreenManager();

    public static OpenScreenManager getInstance() {
        return instance;
    }

    public IOpenScreenController createController() {
        OperationADNetData data = OperationAdDataPersistenceManager.getInstance().loadAdRuleData();
        OperationADNetData.RulesBean rules = data == null || data.kaiping == null ? null : data.kaiping.rules;
        if (!OpenScreenAdRules.canShow(rules)) {
            return null;
        }
        OpenScreenAd ad = OpenScreenAd.create(data == null ? null : data.kaiping,
                Constants.AdCacheDir.getOpenScreenDir(), OpenScreenAdRules.SHOW_TIME_KEY, OpenScreenAdRules.COUNT_KEY);
        if (ad != null) {
            return ad;
        }
        return new BusinessOpenScreen();
    }
}
