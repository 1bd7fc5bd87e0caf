package com.veltetor.browser.bookmark.syncbookmark.model;

/**
 * A folder of the cloud bookmark JSON: {"type":"folder","cid":..,"name":..,"children":[..]}; the
 * children stay JSON text, parsed in turn.
 */
public class Folder {
    private String cid;
    private String name;
    private String children;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }
}
