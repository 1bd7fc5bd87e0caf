package com.veltetor.browser.bookmark.syncbookmark.model;

/**
 * The cloud's answer to a bookmark download: {"status":"true","version":..,"fav":[..]}; the
 * bookmark tree stays JSON text.
 */
public class FavSyncBean {
    private String status;
    private String version;
    private String fav;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
