package com.veltetor.download.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.qqstore.model.QQAppBodyBO;
import com.veltetor.widget.CustomDialog;

/**
 * The prompt before a download from a page or an app card: the file's name and size, then the
 * download on "download".
 */
public class AppDownloader {
    private final Activity activity;
    private final QQAppBodyBO.QQAppInfoBO info;
    private final String url;
    private final long size;
    private final String contentDisposition;
    private final String mimeType;
    private final boolean replaceExisting;
    private final String fileName;

    public AppDownloader(Activity activity, QQAppBodyBO.QQAppInfoBO info, String url, long size,
                         String contentDisposition, String mimeType, boolean replaceExisting, String betterFileName) {
        this.activity = activity;
        this.info = info;
        this.url = info != null && !TextUtils.isEmpty(info.apkUrl) ? info.apkUrl : url;
        this.size = size;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.replaceExisting = replaceExisting;
        if (!TextUtils.isEmpty(betterFileName)) {
            fileName = betterFileName;
        } else if (info != null) {
            fileName = DownloadHelpers.resolveApkFileName(this.url, info.appName);
        } else {
            fileName = UrlUtils.guessFileName(this.url, contentDisposition, mimeType);
        }
    }

    public void start() {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        String sizeText = size > 0 ? Formatter.formatFileSize(activity, size)
                : activity.getString(R.string.download_progress_unknown);
        dialog.setMessage(activity.getString(R.string.download_prompt_message, fileName, sizeText));
        dialog.setOkText(activity.getString(R.string.download_prompt_ok));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DownloadHelpers.replaceExisting = replaceExisting;
                DownloadHelpers.startDownloadIfNeeded(activity, url, size, contentDisposition, mimeType, fileName,
                        info == null ? null : JSON.toJSONString(info));
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
