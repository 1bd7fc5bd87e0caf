package com.veltetor.homepages.openscreenhot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.veltetor.BrowserActivity;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.insertscreen.OperationADNetData;
import com.veltetor.homepages.insertscreen.OperationAdDataPersistenceManager;
import com.veltetor.homepages.openscreen.OpenScreenAd;
import com.veltetor.utils.Constants;

/**
 * The hot-start open screen: when the app comes back to BrowserActivity from the background, the
 * hot-start picture shows if its rules allow.
 */
public class OpenScreenHotHelper implements Application.ActivityLifecycleCallbacks {
    private static OpenScreenHotHelper instance;
    private int startedCount;
    private long backgroundSince;

    public static synchronized void init() {
        if (instance == null) {
            instance = new OpenScreenHotHelper();
            CompatBrowser.getApplication().registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && backgroundSince > 0 && activity instanceof BrowserActivity) {
            long away = System.currentTimeMillis() - backgroundSince;
            backgroundSince = 0;
            showIfAllowed(activity, away);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(startedCount - 1, 0);
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            backgroundSince = System.currentTimeMillis();
        }
    }

    private void showIfAllowed(Activity activity, long away) {
        OperationADNetData data = OperationAdDataPersistenceManager.getInstance().loadAdRuleData();
        if (data == null || data.kaipingHot == null || !HotOpenScreenAdRules.canShow(data.kaipingHot.rules, away)) {
            return;
        }
        OpenScreenAd ad = OpenScreenAd.create(data.kaipingHot, Constants.AdCacheDir.getHotOpenScreenDir(),
                HotOpenScreenAdRules.SHOW_TIME_KEY, HotOpenScreenAdRules.COUNT_KEY);
        if (ad != null) {
            ad.show(activity, (ViewGroup) activity.findViewById(android.R.id.content));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
