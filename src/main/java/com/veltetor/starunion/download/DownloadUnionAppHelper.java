package com.veltetor.starunion.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.downloadprovider.downloads.DownloadInfo;
import com.veltetor.starunion.download.model.DownloadTaskInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The apps the download page has asked for, and the progress the page is told: JSON with the
 * app's name, the step (0 not started or failed, 1 waiting, 2 downloading, 3 paused, 9 downloaded,
 * 10 installed), the percent, the package and the kind of page.
 */
class DownloadUnionAppHelper {

    private static final Map<String, DownloadTaskInfo> tasks = new HashMap<>();

    /** The page's description of an app (JSON), kept under it and under the package name. */
    static synchronized DownloadTaskInfo parseTask(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        DownloadTaskInfo task;
        try {
            task = JSON.parseObject(data, DownloadTaskInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (task == null || TextUtils.isEmpty(task.getUrl())) {
            return null;
        }
        tasks.put(data, task);
        if (!TextUtils.isEmpty(task.getFileName())) {
            tasks.put(task.getFileName(), task);
        }
        return task;
    }

    static synchronized DownloadTaskInfo findTask(String key) {
        return key == null ? null : tasks.get(key);
    }

    static int percent(long current, long total) {
        if (total <= 0 || current <= 0) {
            return 0;
        }
        return (int) Math.min(100, current * 100 / total);
    }

    /** The page's step for a download's status. */
    static int statusFor(long downloadId, int status, String packageName) {
        switch (status) {
            case 190:
                return 1;
            case 192:
                return 2;
            case 193:
                return 3;
            case 200:
                return 9;
            default:
                return 0;
        }
    }

    static String formatProgress(String title, int status, int percent, String packageName, int type) {
        JSONObject object = new JSONObject();
        object.put("title", title == null ? "" : title);
        object.put("status", status);
        object.put("progress", percent);
        object.put("packageName", packageName == null ? "" : packageName);
        object.put("type", type);
        return object.toJSONString();
    }

    static String formatProgress(DownloadTaskInfo task, int status, int type, int percent) {
        if (task == null) {
            return "";
        }
        return formatProgress(task.getTitle(), status, percent, task.getFileName(), type);
    }

    static String formatProgress(DownloadInfo download) {
        DownloadTaskInfo task = findTask(download.extra);
        if (task == null) {
            return "";
        }
        int status = statusFor(download.downloadId, download.status, task.getFileName());
        return formatProgress(task, status, 1, percent(download.currentBytes, download.totalBytes));
    }
}
