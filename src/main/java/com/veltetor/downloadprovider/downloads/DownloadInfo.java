package com.veltetor.downloadprovider.downloads;

/**
 * A download as it runs: what the request asked for and how far it got. The download list reads
 * it under one set of names (id, localPath, downloadedBytes), the task center under another
 * (downloadId, filePath, currentBytes); the manager keeps both in step.
 */
public class DownloadInfo {
    public long id;
    public long downloadId;
    public String url;
    public String title;
    public String localPath;
    public String filePath;
    public String mimeType;
    /** The request's description: the app info JSON of an app download. */
    public String extra;
    /** The request's category. */
    public int tag;
    public int status;
    public long totalBytes;
    public long downloadedBytes;
    public long currentBytes;
    public long createTime;

    volatile boolean cancelled;
    /** Counts the starts: a task of an earlier start stops, and the next waits for it to end. */
    volatile int starts;
    final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    void setId(long id) {
        this.id = id;
        this.downloadId = id;
    }

    void setPath(String path) {
        this.localPath = path;
        this.filePath = path;
    }

    void setProgress(long current, long total) {
        this.downloadedBytes = current;
        this.currentBytes = current;
        this.totalBytes = total;
    }

    /** Pending or running. */
    public boolean isActive() {
        return status == DownloadStatus.STATUS_PENDING || status == DownloadStatus.STATUS_RUNNING;
    }
}
