package com.veltetor.js.adblock;

import android.content.Context;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.compats.CompatBrowser;

/**
 * Loads the ad block rules at launch, off the main thread. On the first run the bundled rule
 * files are copied to the app's files first.
 */
public class AdBlockRuleLoader {

    public static void init() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                load(CompatBrowser.getApplication());
            }
        });
    }

    static void load(Context context) {
        if (context == null) {
            return;
        }
        AdBlockManager manager = AdBlockManager.getInstance();
        if (!context.getFileStreamPath(AdBlockManager.RULES_FILE_NAME).exists()) {
            manager.buildBlockRulesFiles(context);
        }
        manager.loadBlockRules();
        manager.loadExtraRules();
        manager.loadWhiteDomainRules();
    }
}
