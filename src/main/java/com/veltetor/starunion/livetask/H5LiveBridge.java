package com.veltetor.starunion.livetask;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The live task page's script interface ("h5LiveBridge"): which task the page is for.
 */
public class H5LiveBridge {

    private final int taskId;

    public H5LiveBridge(Activity activity, WebView webView, int taskId) {
        this.taskId = taskId;
    }

    @JavascriptInterface
    public int getTaskId() {
        return taskId;
    }
}
