// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.model;

import com.we.interfaces.OnMInteractiveListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes requests of ad pages to the host and the host's answers back. */
public class InteractiveModel {

    private static final List<OnMInteractiveListener> listeners = new CopyOnWriteArrayList<>();
    private static InteractiveParams interactiveInfo;

    public static void registerInteractiveListener(OnMInteractiveListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterInteractiveListener(OnMInteractiveListener listener) {
        listeners.remove(listener);
    }

    /** The host's answer; no ad page is open here to read it. */
    public static void setInteractiveInfo(InteractiveParams params) {
        interactiveInfo = params;
    }
}
