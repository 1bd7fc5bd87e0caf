package com.veltetor.homepages.navsiteutils;

import com.veltetor.homepages.model.NavSite;

/**
 * The adapter of a DragGridView: it moves its items as the dragged tile passes over them.
 */
public interface DragGridAdapterInterface {
    int getColumnCount();

    NavSite getNavSite(int position);

    /**
     * A tile the server locked: nothing is dropped on its place.
     */
    boolean isLockedNavSiteWhenDrop(int position);

    void recordDropItems(int oldPos, int newPos);

    void reorderItems(int originalPosition, int newPosition);
}
