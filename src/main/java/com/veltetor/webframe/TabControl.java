package com.veltetor.webframe;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of open tabs, the current one, their ids, and the saving and restoring of them all.
 * At most MAX_TABS tabs are open at once.
 */
public class TabControl {
    /** The most tabs that may be open; the controller warns the user when one more is asked for. */
    public static final int MAX_TABS = 10;

    private static final String POSITIONS = "positions";
    private static final String CURRENT = "current";

    private final IWebViewController controller;
    private final List<ITab> tabs = new ArrayList<>();
    private int currentIndex = -1;
    private long nextTabId = 1;
    private OnThumbnailUpdatedListener onThumbnailUpdatedListener;

    public interface OnThumbnailUpdatedListener {
        void onThumbnailUpdated(ITab tab);
    }

    public TabControl(IWebViewController controller) {
        this.controller = controller;
    }

    long getNextTabId() {
        return nextTabId++;
    }

    public boolean canCreateNewTab() {
        return tabs.size() < MAX_TABS;
    }

    /** A new tab at the end of the list, or null at the limit. It is not made current. */
    public ITab createNewTab() {
        return createNewTab(null);
    }

    private ITab createNewTab(Bundle state) {
        if (!canCreateNewTab()) {
            return null;
        }
        Tab tab = new Tab(controller.getTabOperListener(), state);
        tabs.add(tab);
        controller.onTabCountChanged();
        return tab;
    }

    /** Adds a tab made elsewhere, unless it is in the list already. */
    public void addTab(ITab tab) {
        if (tab == null || tabs.contains(tab)) {
            return;
        }
        tabs.add(tab);
        controller.onTabCountChanged();
    }

    /**
     * Closes the tab: it leaves the list and its WebView is destroyed. When it was the current
     * tab, no tab is current afterwards. Returns false for a tab that is not in the list.
     */
    public boolean removeTab(ITab tab) {
        if (tab == null || !tabs.contains(tab)) {
            return false;
        }
        ITab current = getCurrentTab();
        tabs.remove(tab);
        if (current == tab) {
            tab.putInBackground();
            currentIndex = -1;
        } else {
            currentIndex = tabs.indexOf(current);
        }
        tab.destroy();
        controller.onTabCountChanged();
        return true;
    }

    /** Makes the tab current, putting the one before it in the background. */
    public boolean setCurrentTab(ITab tab) {
        if (tab == null) {
            return false;
        }
        ITab current = getCurrentTab();
        if (current == tab) {
            tab.putInForeground();
            return true;
        }
        int index = tabs.indexOf(tab);
        if (index < 0) {
            return false;
        }
        if (current != null) {
            current.putInBackground();
        }
        currentIndex = index;
        tab.putInForeground();
        return true;
    }

    public ITab getCurrentTab() {
        return getTab(currentIndex);
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    public ITab getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public List<ITab> getTabs() {
        return new ArrayList<>(tabs);
    }

    /** True when one tab is open and it shows the home page. */
    public boolean isOnlyHomeTab() {
        return tabs.size() == 1 && tabs.get(0).isHomePageShow();
    }

    public void stopAllLoading() {
        for (ITab tab : tabs) {
            tab.stopLoading();
        }
    }

    public void destroy() {
        for (ITab tab : tabs) {
            tab.destroy();
        }
        tabs.clear();
        currentIndex = -1;
    }

    public OnThumbnailUpdatedListener getOnThumbnailUpdatedListener() {
        return onThumbnailUpdatedListener;
    }

    public void setOnThumbnailUpdatedListener(OnThumbnailUpdatedListener listener) {
        onThumbnailUpdatedListener = listener;
    }

    /** Saves each tab's state under its id, the ids in order, and the current tab's id. */
    public void saveState(Bundle outState) {
        if (tabs.isEmpty()) {
            return;
        }
        long[] ids = new long[tabs.size()];
        int i = 0;
        for (ITab tab : tabs) {
            Bundle tabState = tab.saveState();
            if (tabState != null) {
                ids[i++] = tab.getId();
                outState.putBundle(Long.toString(tab.getId()), tabState);
            }
        }
        if (i == 0) {
            return;
        }
        long[] saved = new long[i];
        System.arraycopy(ids, 0, saved, 0, i);
        outState.putLongArray(POSITIONS, saved);
        ITab current = getCurrentTab();
        outState.putLong(CURRENT, current != null ? current.getId() : -1);
    }

    /**
     * The id of the tab to make current after restoring inState, or -1 when inState holds no tabs
     * or restoring is not wanted.
     */
    public long canRestoreState(Bundle inState, boolean needsRestore) {
        if (inState == null || !needsRestore) {
            return -1;
        }
        long[] ids = inState.getLongArray(POSITIONS);
        if (ids == null || ids.length == 0) {
            return -1;
        }
        long current = inState.getLong(CURRENT, -1);
        for (long id : ids) {
            if (id == current) {
                return current;
            }
        }
        return ids[0];
    }

    /**
     * Opens a tab for each saved state, in the saved order, and makes the one with currentId
     * current. Ids of restored tabs are kept, so later tabs get higher ids.
     */
    public void restoreState(Bundle inState, long currentId, boolean fromHistory, boolean restoreAll) {
        if (inState == null) {
            return;
        }
        long[] ids = inState.getLongArray(POSITIONS);
        if (ids == null) {
            return;
        }
        ITab current = null;
        for (long id : ids) {
            if (id >= nextTabId) {
                nextTabId = id + 1;
            }
            if (!restoreAll && id != currentId) {
                continue;
            }
            Bundle state = inState.getBundle(Long.toString(id));
            if (state == null || TextUtils.isEmpty(state.getString(Tab.KEY_CURRENT_URL))) {
                continue;
            }
            ITab tab = createNewTab(state);
            if (tab == null) {
                break;
            }
            if (id == currentId) {
                current = tab;
            }
        }
        if (current == null && !tabs.isEmpty()) {
            current = tabs.get(0);
        }
        if (current != null) {
            setCurrentTab(current);
        }
    }
}
