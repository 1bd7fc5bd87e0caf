package com.veltetor.downloadprovider.downloads;

/**
 * A change of one download, handed from the download thread to the main thread.
 */
public class DownloadUpdate {
    private final DownloadInfo payload;

    public DownloadUpdate(DownloadInfo payload) {
        this.payload = payload;
    }

    public DownloadInfo getPayload() {
        return payload;
    }
}
