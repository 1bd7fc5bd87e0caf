package com.veltetor.browser.bookmark.syncbookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the bookmarks have been synced with the cloud since the start; the bookmark page
 * listens, to offer a sync by hand once the first one is done.
 */
public class SyncStateUtil {

    public interface OnSyncChangeListener {
        void onSyncChange(boolean isSyncing);
    }

    private static final SyncStateUtil INSTANCE = new SyncStateUtil();

    private final List<OnSyncChangeListener> listeners = new ArrayList<>();
    private volatile boolean synced;

    public static SyncStateUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(OnSyncChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnSyncChangeListener listener) {
        listeners.remove(listener);
    }

    /** True once a sync with the cloud has finished. */
    public boolean isSyncing() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
        List<OnSyncChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (OnSyncChangeListener listener : copy) {
            listener.onSyncChange(synced);
        }
    }
}
