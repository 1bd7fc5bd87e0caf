package com.veltetor.downloadprovider.downloads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the queued downloads into their files, a few at a time, resuming a partial file with a
 * range request.
 */
public class DownloadService extends Service {

    private static final String EXTRA_ID = "download_id";
    private static final String EXTRA_START = "download_start";
    private static final long PROGRESS_INTERVAL_MS = 500;

    /** The downloads this process knows, by id. */
    public static Map<Long, DownloadInfo> mDownloadsMap = new ConcurrentHashMap<>();

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    static void start(Context context, long id) {
        DownloadInfo info = mDownloadsMap.get(id);
        context.startService(new Intent(context, DownloadService.class).putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_START, info == null ? 0 : info.starts));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final DownloadInfo info = intent == null ? null : mDownloadsMap.get(intent.getLongExtra(EXTRA_ID, -1));
        if (info != null && info.status == DownloadStatus.STATUS_PENDING) {
            final int start = intent.getIntExtra(EXTRA_START, info.starts);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (info) {
                        download(info, start);
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }

    static void download(DownloadInfo info, int start) {
        DownloadManager manager = DownloadManager.getInstance();
        File file = new File(info.localPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        long existing = file.isFile() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(info.url);
        for (Map.Entry<String, String> header : info.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        if (info.cancelled || info.starts != start) {
            return;
        }
        manager.update(info, DownloadStatus.STATUS_RUNNING);
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                manager.update(info, response.code() >= 400 && response.code() < 600
                        ? response.code() : DownloadStatus.STATUS_HTTP_EXCEPTION);
                return;
            }
            boolean append = existing > 0 && response.code() == 206;
            long done = append ? existing : 0;
            ResponseBody body = response.body();
            long length = body.contentLength();
            long total = length < 0 ? -1 : done + length;
            info.setProgress(done, Math.max(total, 0));
            if (info.mimeType == null && body.contentType() != null) {
                info.mimeType = body.contentType().type() + "/" + body.contentType().subtype();
            }
            long lastReport = SystemClock.uptimeMillis();
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (info.cancelled || info.starts != start) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    info.setProgress(done, total < 0 ? done : total);
                    if (SystemClock.uptimeMillis() - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = SystemClock.uptimeMillis();
                        manager.update(info, DownloadStatus.STATUS_RUNNING);
                    }
                }
            }
            info.setProgress(done, done);
            manager.update(info, DownloadStatus.STATUS_SUCCESS);
        } catch (IOException e) {
            if (!info.cancelled && info.starts == start) {
                manager.update(info, DownloadStatus.STATUS_HTTP_DATA_ERROR);
            }
        }
    }
}
