package com.veltetor.browser.bookmark.syncbookmark.model;

/**
 * A link of the cloud bookmark JSON: {"type":"link","id":..,"title":..,"url":..,"addtime":..,"remark":..}.
 */
public class Fav {
    private String id;
    private String type;
    private String title;
    private String url;
    private String addtime;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
