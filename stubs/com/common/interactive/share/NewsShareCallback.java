// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.share;

/** Hears how a share from the news pages went. */
public interface NewsShareCallback {
    void onStart(NewsShareMedia media);

    void onSuccess(NewsShareMedia media);

    void onFail(NewsShareMedia media);

    void onCancel(NewsShareMedia media);
}
