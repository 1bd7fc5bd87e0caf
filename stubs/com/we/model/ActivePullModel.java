// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.model;

import android.content.Context;

/** Marks the pages where the ad SDK may pull the user back with an ad. */
public class ActivePullModel {

    private static volatile ActivePullModel instance;

    private String positionPageMark;

    public static ActivePullModel getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivePullModel.class) {
                if (instance == null) {
                    instance = new ActivePullModel();
                }
            }
        }
        return instance;
    }

    public void addPositionPageMark(String mark) {
        positionPageMark = mark;
    }
}
