package com.veltetor.commwebsite;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A site of the home page's grid as the app keeps it locally (CommWebsiteCache): the server's
 * sites, the sites the user added, and the server's sites the user deleted, which stay so that a
 * new server list does not bring them back.
 */
public class CommWebsite {
    public String id;
    public String title;
    public String url;
    public String icon;
    public String color;
    /**
     * 1: deleted by the user.
     */
    public int type;
    /**
     * 1: shown in the home page's grid.
     */
    public int indexFlag = 1;
    public int isDelAbled = 1;
    public int addedByUser;
    public int locked;
    public int jumpType;
    /**
     * 1 once the user dragged the site to another place.
     */
    public int movedByUser;
    public int scriptType;
    public int isScriptShow;
    public String scriptDownUrl;
    public String scriptFileMd5;

    public CommWebsite() {
    }

    public CommWebsite(String title, String url, String icon) {
        this.title = title;
        this.url = url;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @JSONField(serialize = false)
    public boolean isDeleted() {
        return type == 1;
    }

    @JSONField(serialize = false)
    public boolean isIndex() {
        return indexFlag == 1;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Two entries are the same site when their ids match, or, without ids, their urls.
     */
    public boolean isSameSite(CommWebsite other) {
        if (other == null) {
            return false;
        }
        if (id != null && id.length() > 0 || other.id != null && other.id.length() > 0) {
            return id != null && id.equals(other.id);
        }
        return url != null && url.equals(other.url);
    }
}
