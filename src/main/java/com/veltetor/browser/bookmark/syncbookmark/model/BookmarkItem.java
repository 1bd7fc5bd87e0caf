package com.veltetor.browser.bookmark.syncbookmark.model;

/**
 * A bookmark or folder as the sync code moves it between the bookmark table and the cloud. Every
 * value is kept as the text the table and the server give.
 */
public class BookmarkItem {
    public String id;
    public String title;
    public String url;
    /** "1" for a folder, "0" for a link. */
    public String folder;
    /** The local id of the parent folder. */
    public String parent;
    /** The cloud id of the parent folder ("10000" top level, "10001" the root folder). */
    public String parentId;
    public String parentTitle;
    /** The cloud id. */
    public String sourceId;
    public String created;
    public String modified;
    public String deleted;
    public String favicon;
    public String thumbnail;
    public String sort;
    public String sync5;
    public String index;
    public String toIndex;
    public String oldUrl;
    public String oldTitle;

    @Override
    public String toString() {
        return "BookmarkItem{id=" + id + ", title=" + title + ", url=" + url + ", folder=" + folder
                + ", parentId=" + parentId + ", sourceId=" + sourceId + "}";
    }
}
