// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.bean;

import android.app.Activity;
import android.view.View;

import java.util.List;

/** A news-feed ad as the ad server sends it. */
public class DataEntity {

    private String title;
    private String source;
    private String url;
    private boolean download;
    private List<String> minnimg;
    private List<String> lbimg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public List<String> getMinnimg() {
        return minnimg;
    }

    public void setMinnimg(List<String> minnimg) {
        this.minnimg = minnimg;
    }

    public List<String> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<String> lbimg) {
        this.lbimg = lbimg;
    }

    /** Reports the show to the ad server; there is none here, so nothing is sent. */
    public void handleShow(View view) {
    }

    /** Reports the click to the ad server and opens the ad; there is none here. */
    public void handleClick(Activity activity, View view) {
    }
}
