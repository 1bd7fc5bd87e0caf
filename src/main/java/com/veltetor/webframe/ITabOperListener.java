package com.veltetor.webframe;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.veltetor.webframe.base.ITab;

/**
 * What a tab asks of its controller: the activity, new ids, history, downloads, file choosers,
 * focus, keys and URL overriding.
 */
public interface ITabOperListener {
    void doUpdateVisitedHistory(ITab tab, boolean isReload);

    Activity getActivity();

    long getTabNextId();

    void onCaptureFinished(ITab tab);

    void onDownloadStart(ITab tab, String url, String userAgent, String contentDisposition,
            String mimetype, String referer, long contentLength);

    void onRequestFocus(ITab tab);

    void onShowFileChooser(ValueCallback<Uri[]> uriCallback, String acceptType, String capture);

    boolean onUnhandledKeyEvent(KeyEvent event);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    boolean shouldOverrideUrlLoading(ITab tab, WebView view, String url);
}
