package com.veltetor.homepages.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.veltetor.jump.JumpBean;
import com.veltetor.utils.BrowserApi;

/**
 * One tile of the home page's nav-site grid, as the server's JSON and the bundled default config
 * give it.
 */
public class NavSite {
    public String id;
    public String title;
    @JSONField(name = "imgUrl")
    public String iconUrl;
    /**
     * Title colour; NavSiteView keeps it as a tag on the title.
     */
    public String color;
    @JSONField(name = "jump")
    public JumpBean jumpBean;
    /**
     * 0: the user may not delete the tile, 1: may.
     */
    public int isDelAbled = 1;
    /**
     * 1 when the user added the site.
     */
    public int addedByUser;
    /**
     * 1 when the server locks the tile in place: it cannot be dragged.
     */
    @JSONField(name = "isLocked")
    public int locked;
    /**
     * Corner badge (see NavSiteView); isScriptShow 1 once the badge has been shown.
     */
    /**
     * Place in the grid, and 1 once the user dragged the tile.
     */
    public int index;
    public int movedByUser;
    public int scriptType;
    public int isScriptShow;
    public String scriptDownUrl;
    public String scriptFileMd5;

    @JSONField(serialize = false)
    public boolean isAddedByUser() {
        return addedByUser == 1;
    }

    @JSONField(serialize = false)
    public boolean isLockedFromRemote() {
        return locked == 1;
    }

    /**
     * The tile that opens the add-site page, shown after the sites when the first page has room.
     */
    public static NavSite createAddMoreLinksSite() {
        NavSite site = new NavSite();
        site.id = ADD_MORE_ID;
        site.title = "添加";
        site.iconUrl = BrowserApi.navSiteIconUrl;
        site.isDelAbled = 0;
        site.locked = 1;
        site.jumpBean = new JumpBean();
        site.jumpBean.url = BrowserApi.addGridUrl;
        return site;
    }

    public static final String ADD_MORE_ID = "add_more_links";
}
