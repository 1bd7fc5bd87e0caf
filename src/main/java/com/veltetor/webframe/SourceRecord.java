package com.veltetor.webframe;

/**
 * Where a tab was opened from: the home page's bottom tab and its state, and the page of that
 * tab, so that going back from the web returns to the same place.
 */
public class SourceRecord {
    private int sourceType;
    private int homeBottomBarStyle;
    private int homePageStatus;
    private String url;
    private String title;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getHomeBottomBarStyle() {
        return homeBottomBarStyle;
    }

    public void setHomeBottomBarStyle(int homeBottomBarStyle) {
        this.homeBottomBarStyle = homeBottomBarStyle;
    }

    public int getHomePageStatus() {
        return homePageStatus;
    }

    public void setHomePageStatus(int homePageStatus) {
        this.homePageStatus = homePageStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
