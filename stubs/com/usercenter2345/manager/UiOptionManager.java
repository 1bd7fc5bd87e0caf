// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.manager;

import com.usercenter2345.callback.UiOptionActionCallBack;

import java.util.ArrayList;
import java.util.List;

/** Holds the screens that are open while a sign-in runs. */
public class UiOptionManager {

    private static final UiOptionManager INSTANCE = new UiOptionManager();
    private final List<UiOptionActionCallBack> callbacks = new ArrayList<>();

    public static UiOptionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(UiOptionActionCallBack callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregister(UiOptionActionCallBack callback) {
        callbacks.remove(callback);
    }
}
