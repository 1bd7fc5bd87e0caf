package com.veltetor.starunion.livetask;

import android.webkit.WebView;

/**
 * A page that shows a task's web page: what its web view's loading tells it.
 */
public interface IH5LiveTaskView {

    void closeActivity();

    void handlerOverrideUrlLoading(WebView view, String url, boolean fromUserGesture);

    void hideErrorPage();

    /**
     * @param processCtrl  progress, 0 to 1000
     * @param processState 1 started, 2 finished, 3 loading
     */
    void onProcessChange(int processCtrl, int processState);

    void onReceiveTitle(String title, String url);

    void showErrorPage();
}
