package com.veltetor.downloadprovider.downloads;

import android.os.Environment;

/**
 * Status codes of a download row and the folders that files are sorted into under the storage root.
 */
public class DownloadStatus {

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_QUEUED_FOR_WIFI = 196;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_HTTP_DATA_ERROR = 495;
    public static final int STATUS_HTTP_EXCEPTION = 496;

    private static final String ROOT = "/" + Environment.DIRECTORY_DOWNLOADS;

    public static boolean isSuccessStatus(int status) {
        return status >= 200 && status < 300;
    }


    public static String getApkDir() {
        return ROOT + "/apk";
    }

    public static String getImageDir() {
        return ROOT + "/image";
    }

    public static String getAudioDir() {
        return ROOT + "/audio";
    }

    public static String getVideoDir() {
        return ROOT + "/video";
    }

    public static String getOtherDir() {
        return ROOT + "/other";
    }
}
