package com.veltetor.download.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.downloadprovider.downloads.DownloadInfo;
import com.veltetor.downloadprovider.downloads.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download list, newest first. Folded, the list shows the first FOLDED_COUNT
 * downloads; the footer's load-more entry switches to TYPE_RECOMMEND_MORE, which shows them all.
 */
public class DownloadListAdapter extends BaseAdapter {
    public static final int MODE_NORMAL = 0;
    public static final int TYPE_FOLDED = 0;
    public static final int TYPE_RECOMMEND_MORE = 1;
    /**
     * getContentHeight is the height the folded list hides; the load-more entry shows only while
     * that is above this value.
     */
    public static final int MIN_FOOTER_HEIGHT = 0;
    static final int FOLDED_COUNT = 10;
    /** Height of one item_download row, in dp. */
    private static final int ROW_HEIGHT = 64;

    private final Activity activity;
    private final List<DownloadInfo> downloads = new ArrayList<>();
    private final int mode = MODE_NORMAL;
    private int type = TYPE_FOLDED;
    private boolean isolateContent;

    public DownloadListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setDownloads(List<DownloadInfo> list) {
        downloads.clear();
        downloads.addAll(list);
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    public boolean isIsolateContent() {
        return isolateContent;
    }

    /** Height in dp of the rows that the folded list does not show; zero once it shows them all. */
    public int getContentHeight() {
        return (downloads.size() - getCount()) * ROW_HEIGHT;
    }

    public void switchType(int type, boolean isIsolateContent) {
        this.type = type;
        this.isolateContent = isIsolateContent;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return type == TYPE_RECOMMEND_MORE ? downloads.size() : Math.min(downloads.size(), FOLDED_COUNT);
    }

    @Override
    public DownloadInfo getItem(int position) {
        return downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_download, parent, false);
        DownloadInfo info = getItem(position);
        ((TextView) row.findViewById(R.id.download_title)).setText(DownloadFileUtils.getFileName(info));
        ((TextView) row.findViewById(R.id.download_state)).setText(stateOf(info));
        DownloadFileUtils.setThumbnail(activity, (ImageView) row.findViewById(R.id.download_icon),
                DownloadFileUtils.getFileType(info.localPath), info);
        return row;
    }

    private String stateOf(DownloadInfo info) {
        if (DownloadStatus.isSuccessStatus(info.status)) {
            return DownloadFileUtils.formatSize(activity, info);
        }
        if (info.isActive()) {
            return DownloadFileUtils.formatProgressSize(activity, info) + " " + DownloadFileUtils.getProgress(info) + "%";
        }
        if (info.status == DownloadStatus.STATUS_PAUSED || info.status == DownloadStatus.STATUS_QUEUED_FOR_WIFI) {
            return activity.getString(R.string.download_paused) + " " + DownloadFileUtils.formatProgressSize(activity, info);
        }
        return DownloadFileUtils.getErrorMessage(info);
    }
}
