package com.veltetor.bottomnav;

import android.text.TextUtils;

import com.veltetor.bottomnav.model.BottomBarModel;

/**
 * One tab of the home bottom bar: its item from the server (whose jump type is also the tab's id
 * and type) and its selected, visible and clicked state.
 */
public class BottomNavTab {
    public int id;
    public int tabType;
    public BottomBarModel.BottomItemData itemData;
    public boolean selected;
    public boolean visible;
    public boolean tabClicked;

    public static BottomNavTab from(BottomBarModel.BottomItemData data) {
        BottomNavTab tab = new BottomNavTab();
        tab.itemData = data;
        if (data != null) {
            tab.id = data.jumpType;
            tab.tabType = data.jumpType;
        }
        tab.visible = true;
        return tab;
    }

    public static BottomNavTab createViewHolder(BottomBarModel.BottomItemData data) {
        return from(data);
    }

    public BottomBarModel.BottomItemData.SuperScriptBean getSuperScript() {
        return itemData != null ? itemData.superScript : null;
    }

    /** The video channel a short-video tab opens on. */
    public boolean hasChannelId() {
        return itemData != null && !TextUtils.isEmpty(itemData.channelType);
    }

    public String getChannelId() {
        return itemData != null ? itemData.channelType : null;
    }

    public void onClicked() {
        tabClicked = true;
    }
}
