package com.veltetor.bottomnav;

import com.veltetor.bottomnav.model.BottomBarModel;

/**
 * Posted on the bus when a bottom item's superscript (badge or red point) changes; the item view
 * of the same jump type shows the new data.
 */
public class BottomBarScriptEvent {
    public final int type;
    public final BottomBarModel.BottomItemData newBottomBarItemData;

    public BottomBarScriptEvent(int type, BottomBarModel.BottomItemData newBottomBarItemData) {
        this.type = type;
        this.newBottomBarItemData = newBottomBarItemData;
    }
}
