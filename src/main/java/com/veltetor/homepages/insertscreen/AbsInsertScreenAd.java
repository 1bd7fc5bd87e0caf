package com.veltetor.homepages.insertscreen;

import android.app.Activity;
import android.view.ViewGroup;

import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.userguide.StarGuideController;

/**
 * Base of the insert-screen overlays: keeps the activity and the container the overlay goes in.
 */
public abstract class AbsInsertScreenAd implements IInsertScreenController {
    protected Activity activity;
    protected ViewGroup adParent;
    protected StarGuideController.StarGuideActivityHelper popListener;

    @Override
    public void show(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.adParent = container;
        showAd();
    }

    @Override
    public void setPopListener(StarGuideController.StarGuideActivityHelper popListener) {
        this.popListener = popListener;
    }

    /**
     * The overlay is gone: the guides waiting for it may show.
     */
    protected void onAdClosed() {
        StarSwitchManager.getInstance().notifyObservers();
    }
}
