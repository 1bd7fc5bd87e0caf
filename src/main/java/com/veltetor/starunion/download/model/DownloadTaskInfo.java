package com.veltetor.starunion.download.model;

/**
 * An app that a task asks the user to download: where from, what kind of step it is (1 a new
 * download, 4 install the downloaded file, 5 check the installed app), its name, and its package
 * (the file is saved under the package name).
 */
public class DownloadTaskInfo {

    private String url;
    private int type;
    private String title;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
