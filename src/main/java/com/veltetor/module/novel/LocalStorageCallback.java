package com.veltetor.module.novel;

import java.lang.ref.WeakReference;

/** BaseLocalStorageCallback under the name the bookshelf screen and the JS bridge use, its owner as activityReference. */
public class LocalStorageCallback<T> extends BaseLocalStorageCallback<T> {

    protected WeakReference<T> activityReference;

    public LocalStorageCallback(T owner) {
        super(owner);
        activityReference = fragmentRef;
    }
}
