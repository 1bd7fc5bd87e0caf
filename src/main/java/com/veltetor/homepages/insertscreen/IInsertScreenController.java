package com.veltetor.homepages.insertscreen;

import android.app.Activity;
import android.view.ViewGroup;

import com.veltetor.starunion.userguide.StarGuideController;

/**
 * The insert-screen overlay as BrowserActivity drives it.
 */
public interface IInsertScreenController {
    void show(Activity activity, ViewGroup container);

    void setPopListener(StarGuideController.StarGuideActivityHelper popListener);

    void showAd();

    /**
     * True while the overlay's view is attached.
     */
    boolean isAdContainerViewExit();

    boolean isAdshowingNow();

    boolean hasAdshowed();

    void unRegisterListener();
}
