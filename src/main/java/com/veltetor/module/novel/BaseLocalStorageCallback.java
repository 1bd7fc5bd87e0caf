package com.veltetor.module.novel;

import java.lang.ref.WeakReference;

/**
 * Hears a local storage read (the stored value, or null) or a finished write. Holds its owner
 * weakly, so a pending page does not keep the owner alive.
 */
public class BaseLocalStorageCallback<T> {

    protected WeakReference<T> fragmentRef;

    public BaseLocalStorageCallback(T owner) {
        fragmentRef = new WeakReference<>(owner);
    }

    public void onLocalStorageReceived(String value) {
    }

    public void onSetLocalStorageSuccessed() {
    }
}
