package com.veltetor.downloadprovider.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.DownloadDatabase;
import com.veltetor.database.DownloadsDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues downloads: each request becomes a row of the download table and a {@link DownloadInfo}
 * that {@link DownloadService} fetches; listeners of a url hear each change on the main thread.
 */
public class DownloadManager {

    public interface OnDownloadChangeListener {
        void onDownloadChange(DownloadInfo download);
    }

    public static class DownloadRequest {
        private final Uri uri;
        private String fileName;
        private String mimeType;
        private String title;
        private String description;
        private int category;
        private int networkType;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequest setTitle(CharSequence title) {
            this.title = title == null ? null : title.toString();
            return this;
        }

        public DownloadRequest setDescription(CharSequence description) {
            this.description = description == null ? null : description.toString();
            return this;
        }

        public DownloadRequest setCategory(int category) {
            this.category = category;
            return this;
        }

        /** The network types the download may use. */
        public DownloadRequest setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public DownloadRequest addRequestHeader(String header, String value) {
            headers.put(header, value);
            return this;
        }
    }

    private static volatile DownloadManager instance;

    private final Map<String, List<OnDownloadChangeListener>> listeners = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownloadUpdate update = (DownloadUpdate) msg.obj;
            if (DownloadHelpers.hasPayload(update)) {
                dispatch(update.getPayload());
            }
        }
    };

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(String url, OnDownloadChangeListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        List<OnDownloadChangeListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Removes the listener from every url it was added for. */
    public synchronized void removeListener(OnDownloadChangeListener listener) {
        for (Iterator<List<OnDownloadChangeListener>> it = listeners.values().iterator(); it.hasNext(); ) {
            List<OnDownloadChangeListener> list = it.next();
            list.remove(listener);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    private void dispatch(DownloadInfo info) {
        List<OnDownloadChangeListener> list;
        synchronized (this) {
            List<OnDownloadChangeListener> found = listeners.get(info.url);
            list = found == null ? null : new ArrayList<>(found);
        }
        if (list != null) {
            for (OnDownloadChangeListener listener : list) {
                listener.onDownloadChange(info);
            }
        }
    }

    /** Queues the request; returns its id, or -1 when no file can be made for it. */
    public long enqueue(DownloadRequest request) {
        return enqueue(request, DownloadStatus.STATUS_PENDING);
    }

    /** Queues the request to start once the device is on wifi. */
    public long enqueueWaitingForWifi(DownloadRequest request) {
        return enqueue(request, DownloadStatus.STATUS_QUEUED_FOR_WIFI);
    }

    private long enqueue(DownloadRequest request, int status) {
        if (request == null || request.uri == null) {
            return -1;
        }
        Context context = CompatBrowser.getApplication();
        String url = request.uri.toString();
        Downloads row = new Downloads();
        row.uri = url;
        row.status = status;
        row.flag = request.category;
        try {
            row._data = DownloadHelpers.resolveSavePath(context, url, request.mimeType, 0, request.fileName, -1);
        } catch (DownloadHelpers.GenerateSaveFileError e) {
            return -1;
        }
        long id = DownloadDatabase.getInstance().insert(row);
        DownloadInfo info = new DownloadInfo();
        info.setId(id);
        info.url = url;
        info.title = TextUtils.isEmpty(request.fileName) ? new File(row._data).getName() : request.fileName;
        info.mimeType = request.mimeType;
        // what the download's listeners know it by: its description, else its title
        info.extra = request.description == null ? request.title : request.description;
        info.tag = request.category;
        info.status = status;
        info.setPath(row._data);
        info.createTime = System.currentTimeMillis();
        info.headers.putAll(request.headers);
        DownloadService.mDownloadsMap.put(id, info);
        if (status == DownloadStatus.STATUS_PENDING) {
            DownloadService.start(context, id);
        }
        return id;
    }

    /** The running state of a download, or one rebuilt from its row. */
    public DownloadInfo getDownloadInfo(long id) {
        DownloadInfo info = DownloadService.mDownloadsMap.get(id);
        if (info != null) {
            return info;
        }
        Downloads row = DownloadDatabase.getInstance().queryById(id);
        if (row == null) {
            return null;
        }
        info = new DownloadInfo();
        info.setId(id);
        info.url = row.uri;
        info.status = row.status;
        info.tag = row.flag;
        info.setPath(row._data);
        info.title = row._data == null ? null : new File(row._data).getName();
        info.setProgress(row.current_bytes, row.total_bytes);
        info.createTime = row._data == null ? 0 : new File(row._data).lastModified();
        DownloadService.mDownloadsMap.put(id, info);
        return info;
    }

    /** Continues a paused or failed download where its file ends. */
    public void resume(long id) {
        start(id, false);
    }

    /** Starts a download again from its first byte. */
    public void restart(long id) {
        start(id, true);
    }

    public void restartDownload(long id) {
        restart(id);
    }

    private void start(long id, boolean fromScratch) {
        DownloadInfo info = getDownloadInfo(id);
        if (info == null || info.isActive()) {
            return;
        }
        if (fromScratch) {
            DownloadHelpers.deleteDownloadedFile(info.localPath);
            info.setProgress(0, 0);
        }
        info.cancelled = false;
        info.starts++;
        update(info, DownloadStatus.STATUS_PENDING);
        DownloadService.start(CompatBrowser.getApplication(), id);
    }

    public void pause(long id) {
        DownloadInfo info = DownloadService.mDownloadsMap.get(id);
        if (info != null && info.isActive()) {
            info.cancelled = true;
            update(info, DownloadStatus.STATUS_PAUSED);
        }
    }

    /** Starts the downloads that wait for wifi. */
    public void startWaitingForWifi() {
        for (Downloads row : DownloadDatabase.getInstance().query(
                DownloadsDao.Properties.Status.eq(DownloadStatus.STATUS_QUEUED_FOR_WIFI))) {
            start(row._id, false);
        }
    }

    /** Stops and forgets every download of this url, and deletes their files. */
    public void removeByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (Downloads row : DownloadDatabase.getInstance().query(DownloadsDao.Properties.Uri.eq(url))) {
            remove(row._id, true);
        }
    }

    public void remove(long id, boolean deleteFile) {
        DownloadInfo info = DownloadService.mDownloadsMap.remove(id);
        Downloads row = DownloadDatabase.getInstance().queryById(id);
        if (info != null) {
            info.cancelled = true;
        }
        if (deleteFile && row != null) {
            DownloadHelpers.deleteDownloadedFile(row._data);
        }
        DownloadDatabase.getInstance().deleteDownload(id);
    }

    /** Gives a download's file a new name in its folder; false when the name is empty or taken. */
    public boolean rename(long id, String newName) {
        DownloadInfo info = getDownloadInfo(id);
        if (info == null || TextUtils.isEmpty(newName) || newName.contains("/") || info.localPath == null) {
            return false;
        }
        File from = new File(info.localPath);
        File to = new File(from.getParentFile(), newName);
        if (to.exists() || (from.exists() && !from.renameTo(to))) {
            return false;
        }
        info.setPath(to.getPath());
        info.title = newName;
        update(info, info.status);
        return true;
    }

    /** Stores the new status and progress and tells the url's listeners. */
    void update(DownloadInfo info, int status) {
        info.status = status;
        Downloads row = DownloadDatabase.getInstance().queryById(info.id);
        if (row != null) {
            row.status = status;
            row.current_bytes = info.downloadedBytes;
            row.total_bytes = info.totalBytes;
            row._data = info.localPath;
            DownloadDatabase.getInstance().update(row);
        }
        handler.obtainMessage(0, new DownloadUpdate(info)).sendToTarget();
    }
}
