/*
 * Drives the download, install and follow-up page of an app task for one view, reading task
 * details through DownloadUnionAppHelper and the download row from DownloadDatabase by task URL.
 * refreshTask sets currentTask and picks an action from the task type; the poll handler,
 * onInstallStarted and refreshProgress then read currentTask, while getProgressText builds a label
 * without setting it. Downloads it enqueues carry category -11, and DownloadManager passes their
 * status changes to onDownloadChange, which installs, cleans up or reports failure and pushes
 * progress text to the view. A handler message polls the row until bytes arrive, repeating on a
 * fixed delay with a bounded retry count.
 */
package com.veltetor.starunion.download;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.DownloadDatabase;
import com.veltetor.downloadprovider.downloads.DownloadInfo;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.DownloadService;
import com.veltetor.downloadprovider.downloads.DownloadStatus;
import com.veltetor.downloadprovider.downloads.Downloads;
import com.veltetor.starunion.download.model.DownloadTaskInfo;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.widget.CustomToast;

import java.io.File;
import java.util.Map;

/**
 * Acts both as the download listener registered by task URL and as the handler callback for its
 * own poll message, so both kinds of event work on the same instance state.
 */
public class StarDownloadPresenter implements DownloadManager.OnDownloadChangeListener, HandlerUtils.OnReceiveMessageListener {
    private static final int MSG_POLL_PROGRESS = 1;
    /**
     * Two minutes, 120000 ms, between polls while the row still shows zero progress.
     */
    private static final int RETRY_DELAY_MS = 2 * 60 * 1000;

    private IStarDownloadView view;
    private String fileName;
    private String source;
    private String extraTag;
    /**
     * Set only by refreshTask and null until then; the poll handler, onInstallStarted and
     * refreshProgress do nothing without it.
     */
    private DownloadTaskInfo currentTask;
    /**
     * Counts down once per rescheduled poll. Starting at 10 it allows 11 delayed polls, about 22
     * minutes at the two-minute delay, before the stall is reported. cancelPolling sets it back to
     * 10.
     */
    private int retryCount = 10;
    /**
     * Delivers messages back to handlerMessage on this presenter.
     */
    private HandlerUtils.MessageHandler handler;

    public StarDownloadPresenter(IStarDownloadView view, String source, String extraTag) {
        this.view = view;
        this.source = source;
        this.extraTag = extraTag;
        handler = new HandlerUtils.MessageHandler(this);
    }

    /**
     * Looks up the task by the given name and acts on the stored download row's status, where -1
     * means no row exists. The parameter, not the query part kept in the field, is what
     * handleNewDownload uses as the download title.
     */
    public void refreshTask(String fileName) {
        currentTask = DownloadUnionAppHelper.findTask(fileName);
        if (currentTask == null) {
            // No task matches, so only a statistics event is sent and currentTask stays null.
            StatisticsReporter2.report(new String[]{});
            return;
        }
        int status = -1;
        String downloadUrl = currentTask.getUrl();
        // Fills the field only when it is empty, so a value set earlier, for example by
        // getProgressText, is kept.
        if (TextUtils.isEmpty(this.fileName)) {
            this.fileName = getQueryPart(currentTask.getUrl());
        }
        // The row is found by the task URL, not by a download id.
        Downloads record = DownloadDatabase.getInstance().queryByUrl(downloadUrl);
        if (record != null) {
            status = record.status;
        }
        // Type 1 restarts the download, 4 installs from the existing row, 5 checks install state;
        // any other type does nothing after the lookup.
        if (currentTask.getType() == 1) {
            handleNewDownload(status, record, fileName);
        } else if (currentTask.getType() == 4) {
            handleDownloadRecord(record);
        } else if (currentTask.getType() == 5) {
            updateTaskState(currentTask, record);
        }
    }

    @Override
    public void handlerMessage(Message message) {
        // A poll chain ends as soon as the row shows any progress, because returning skips the
        // reschedule. Example: with 0 of 5000000 bytes the percent is 0, so another poll is queued
        // two minutes later and retryCount drops by one.
        if (message.what == MSG_POLL_PROGRESS) {
            if (currentTask != null) {
                Downloads downloadInfo = DownloadDatabase.getInstance().queryByUrl(currentTask.getUrl());
                if (downloadInfo != null) {
                    int percent = DownloadUnionAppHelper.percent(downloadInfo.current_bytes, downloadInfo.total_bytes);
                    if (percent != 0) {
                        return;
                    }
                    // Once the count has gone below zero, the stall is reported instead of polling
                    // again.
                    if (retryCount < 0) {
                        StatisticsReporter2.report(new String[]{});
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS, RETRY_DELAY_MS);
                        retryCount--;
                    }
                } else {
                    // The row no longer exists, so pending messages are dropped and the count is
                    // reset.
                    cancelPolling();
                }
            } else {
                cancelPolling();
            }
        } else {
            cancelPolling();
        }
    }


    @Override
    public void onDownloadChange(DownloadInfo download) {
        if (download == null) {
            return;
        }
        // only downloads enqueued by this presenter carry category -11
        if (download.tag != -11) {
            return;
        }
        String progressText;
        // Success first tries to install. installOrRedownload deletes a missing or invalid APK, so
        // the reports below fire only when the file survived that check.
        if (download.status == DownloadStatus.STATUS_SUCCESS) {
            installOrRedownload(download.filePath, download.downloadId);

            if (fileExists(download.filePath)) {
                if (TextUtils.equals(source, "h5_draw")) {
                    StatisticsReporter2.report(new String[]{});
                    if (!TextUtils.isEmpty(extraTag)) {
                        StatisticsReporter2.report(new String[]{});
                    }
                } else if (TextUtils.equals(source, "h5_invite")) {
                    StatisticsReporter2.report(new String[]{});
                }
            }
        } else if (download.status == DownloadStatus.STATUS_PAUSED
                || download.status == DownloadStatus.STATUS_HTTP_EXCEPTION
                || download.status == 400
                || download.status == 491
                || download.status == DownloadStatus.STATUS_HTTP_DATA_ERROR) {
            // Paused, HTTP and data error states, plus raw codes 400 and 491, delete the file and
            // row and show the failed label. Returning skips the progress update at the end.
            handleDownloadError(download);
            return;
        } else if (download.status == DownloadStatus.STATUS_RUNNING) {
            // A row marked running counts only if the download service holds an active entry for
            // its id; otherwise the download is handled as failed.
            Map<Long, DownloadInfo> mDownloadsMap = DownloadService.mDownloadsMap;
            if (mDownloadsMap == null || !mDownloadsMap.containsKey(download.downloadId)
                    || DownloadService.mDownloadsMap.get(download.downloadId) == null
                    || !DownloadService.mDownloadsMap.get(download.downloadId).isActive()) {
                handleDownloadError(download);
                return;
            }
        } else if (download.status == 492
                || download.status == 498) {
            // Codes 492 and 498 show the space-full message and a zero progress label, then fall
            // through to the final update, which replaces that label with one built from the
            // download itself.
            reportDownloadError(download);
            removeDownloadFile(download.downloadId, download.filePath);
            if (view != null) {
                view.showNetError(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.tips_union_app_space_full_fail));
                DownloadTaskInfo task = DownloadUnionAppHelper.findTask(download.extra);
                progressText = DownloadUnionAppHelper.formatProgress(task, 0, 1, 0);
                view.updateDownloadProgress(progressText);
            }
        } else {
            // Any other status is reported as unhandled before the failure path runs.
            reportDownloadError(download);
            handleDownloadError(download);
            return;
        }
        // Reached by success, by a running download with an active service entry, and by the 492
        // and 498 case.
        progressText = DownloadUnionAppHelper.formatProgress(download);
        if (view != null) {
            view.updateDownloadProgress(progressText);
        }
    }

    /**
     * Returns false for a null or empty path without building a File.
     */
    private boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Uses download.extra as the task key to find the title and name for the failure label.
     */
    private void handleDownloadError(DownloadInfo download) {
        if (download == null) {
            return;
        }
        removeDownloadFile(download.downloadId, download.filePath);
        DownloadTaskInfo task = DownloadUnionAppHelper.findTask(download.extra);
        showDownloadFailed(task);
    }


    /**
     * Takes the name of the package whose install began; only the current task's name counts. It
     * shows status 10 at 100, then removes the downloaded APK and its row, so a later refresh
     * finds no row for the URL.
     */
    public void onInstallStarted(String fileName) {
        if (currentTask == null) {
            return;
        }
        if (TextUtils.equals(fileName, currentTask.getFileName())) {
            String progress = DownloadUnionAppHelper.formatProgress(currentTask.getTitle(), 10, 100, currentTask.getFileName(), 1);
            if (view != null) {
                view.updateDownloadProgress(progress);
            }
            if (TextUtils.equals(source, "h5_invite")) {
                StatisticsReporter2.report(new String[]{});
            } else if (TextUtils.equals(source, "h5_draw")) {
                StatisticsReporter2.report(new String[]{});
                if (!TextUtils.isEmpty(extraTag)) {
                    StatisticsReporter2.report(new String[]{});
                }
            }

            Downloads downloadInfo = DownloadDatabase.getInstance().queryByUrl(currentTask.getUrl());
            if (downloadInfo != null) {
                removeDownloadFile(downloadInfo._id, downloadInfo._data);
            }
        }
    }

    /**
     * For type 5: an installed package opens the withdraw page. Otherwise a successful row shows
     * status 9 at 100, and a missing or unsuccessful row shows failure; an unsuccessful row is
     * also deleted.
     */
    private void updateTaskState(DownloadTaskInfo task, Downloads record) {
        if (task == null) {
            return;
        }
        if (AppInfoUtils.isAppInstalled(CompatBrowser.getApplication(), task.getFileName())) {
            openWithdrawPage();
        } else {
            if (record == null) {
                showDownloadFailed(task);
            } else {
                if (DownloadStatus.isSuccessStatus(record.status)) {
                    String progressText = DownloadUnionAppHelper.formatProgress(task.getTitle(), 9, 100, task.getFileName(), 1);
                    view.updateDownloadProgress(progressText);
                } else {
                    showDownloadFailed(task);
                    removeDownloadFile(record._id, record._data);
                }
            }
        }
    }

    /**
     * Builds the label for a task parsed from the given string. It leaves currentTask as it is but
     * overwrites the fileName field. An installed package gives status 10; otherwise status and
     * percent come from the row, and both stay 0 when there is no row.
     */
    public String getProgressText(String fileName) {
        DownloadTaskInfo task = DownloadUnionAppHelper.parseTask(fileName);
        String progressText = "";
        if (task == null) {
            return progressText;
        }
        this.fileName = getQueryPart(task.getUrl());
        if (AppInfoUtils.isAppInstalled(CompatBrowser.getApplication(), task.getFileName())) {
            progressText = DownloadUnionAppHelper.formatProgress(task, 10, 1, 100);
        } else {
            Downloads downloadInfo = DownloadDatabase.getInstance().queryByUrl(task.getUrl());
            int status = 0;
            int percent = 0;
            if (downloadInfo != null) {
                if (downloadInfo.status == DownloadStatus.STATUS_RUNNING) {
                    Map<Long, DownloadInfo> mDownloadsMap = DownloadService.mDownloadsMap;
                    // A running row without an active service entry is stale, so it is deleted and
                    // a reset label is returned at once.
                    if (mDownloadsMap == null || !mDownloadsMap.containsKey(downloadInfo._id) || DownloadService.mDownloadsMap.get(downloadInfo._id) == null || !DownloadService.mDownloadsMap.get(downloadInfo._id).isActive()) {
                        removeDownloadFile(downloadInfo._id, downloadInfo._data);
                        progressText = DownloadUnionAppHelper.formatProgress(task.getTitle(), 0, 0, task.getFileName(), 1);
                        return progressText;
                    }
                }
                int downloadStatus = DownloadUnionAppHelper.statusFor(downloadInfo._id, downloadInfo.status, task.getFileName());
                percent = DownloadUnionAppHelper.percent(downloadInfo.current_bytes, downloadInfo.total_bytes);

                // A success row whose file has vanished is deleted and shown with status 0 at 0
                // percent, so the task reads as not downloaded.
                if (DownloadStatus.isSuccessStatus(downloadInfo.status) && !fileExists(downloadInfo._data)) {
                    removeDownloadFile(downloadInfo._id, downloadInfo._data);
                    percent = 0;
                } else {
                    status = downloadStatus;
                    // Status 2 registers this presenter for further changes on the row's URI, so
                    // later events keep updating the view.
                    if (status != 9) {
                        if (status == 2) {
                            DownloadManager.getInstance().addListener(downloadInfo.uri, this);
                        }
                    }
                }
            }
            progressText = DownloadUnionAppHelper.formatProgress(task, status, 1, percent);
        }
        return progressText;
    }

    /**
     * Only the h5_draw source looks up a withdraw deeplink. Every other source, and a missing
     * league info or empty link, ends in the start-error toast.
     */
    private void openWithdrawPage() {
        String withdrawLink = "";
        if (TextUtils.equals(source, "h5_draw")) {
            if (StarTaskCenterManager.getInstance().getStarLeagueInfo() != null) {
                withdrawLink = StarTaskCenterManager.getInstance().getStarLeagueInfo().withdrawDeeplink;
            }
        }
        if (!TextUtils.isEmpty(withdrawLink)) {
            DeeplinkHelper.openDeeplinkOrToast(withdrawLink);
        } else {
            showStartError();
        }
    }

    /**
     * Removes every pending message on the handler, not just polls, and restores the retry budget.
     */
    private void cancelPolling() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        retryCount = 10;
    }

    /**
     * A null row leaves nothing to install, so a file-not-found error and a reset label are shown.
     */
    private void handleDownloadRecord(Downloads record) {
        if (record == null) {
            String error = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.tips_union_app_file_not_found);
            view.showNetError(error);
            String progressText = DownloadUnionAppHelper.formatProgress(currentTask.getTitle(), 0, 0, currentTask.getFileName(), 1);
            view.updateDownloadProgress(progressText);
        } else {
            installOrRedownload(record._data, record._id);

        }
    }


    /**
     * Any existing row is deleted first, so the new enqueue does not meet an old record for the
     * same URL. Without network the failure label is shown instead; statistics are sent in both
     * cases.
     */
    private void handleNewDownload(int status, Downloads downloadInfo, String fileName) {
        if (status != -1 && downloadInfo != null) {
            removeDownloadFile(downloadInfo._id, downloadInfo._data);
        }
        if (NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            startDownload(fileName);
        } else {
            showDownloadFailed(currentTask);
        }

        reportDrawStatistics();
    }

    /**
     * Adds the listener before enqueueing, so the first status change reaches onDownloadChange.
     * The file is saved as the task's file name plus .apk, titled with the given name and tagged
     * with category -11. An empty name or a null currentTask enqueues nothing and starts no poll.
     * Polling is reset, then restarted with an immediate message.
     */
    private void startDownload(String fileName) {
        if (currentTask == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        DownloadManager.getInstance().addListener(currentTask.getUrl(), this);
        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(Uri.parse(currentTask.getUrl()));
        request.setFileName(currentTask.getFileName() + ".apk");
        request.setTitle((CharSequence) fileName);
        request.setCategory(-11);
        DownloadManager.getInstance().enqueue(request);
        cancelPolling();
        handler.sendEmptyMessage(MSG_POLL_PROGRESS);
    }

    private void reportDrawStatistics() {
        if (TextUtils.equals(source, "h5_draw")) {
            StatisticsReporter2.report(new String[]{});
            StatisticsReporter2.report(new String[]{});
        } else if (TextUtils.equals(source, "h5_invite")) {
            StatisticsReporter2.report(new String[]{});
        }
    }

    private void showStartError() {
        CustomToast.show(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_task_center_start_error));
    }

    private void showDownloadFailed(DownloadTaskInfo task) {
        if (view != null) {
            String error = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.tips_union_app_download_fail);
            view.showNetError(error);
            if (task != null) {
                String progressTextFailed = DownloadUnionAppHelper.formatProgress(task.getTitle(), 0, 0, task.getFileName(), 1);
                view.updateDownloadProgress(progressTextFailed);
            }
        }
    }

    /**
     * A missing or invalid APK is removed together with its row instead of being installed. A
     * valid one goes to the system installer through the app's FileProvider authority with the APK
     * MIME type.
     */
    private void installOrRedownload(String file, long downloadId) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        if (!fileExists(file) || !AppInfoUtils.isApkValid(CompatBrowser.getApplication(), file)) {
            removeDownloadFile(downloadId, file);
        } else {
            AppInfoUtils.installApk(CompatBrowser.getApplication(), AppHelper.getFileProviderAuthority(), file, "application/vnd.android.package-archive");

        }
    }

    /**
     * Sends the status and the computed percent, or a fixed text when the download is null, under
     * the tag_star_app_exception event.
     */
    private void reportDownloadError(DownloadInfo download) {
        StringBuffer info = new StringBuffer("未处理的错误的下载类型- ");
        if (download != null) {
            info.append(download.status);
            info.append("");
            info.append(DownloadUnionAppHelper.percent(download.currentBytes, download.totalBytes));
        } else {
            info.append("下载信息为空");
        }
        StatisticsReporter2.reportEvent("tag_star_app_exception", info.toString());
    }

    /**
     * The row is deleted by id even when the path is empty or the file is already gone.
     */
    private void removeDownloadFile(long id, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
        DownloadDatabase.getInstance().deleteDownload(id);

    }

    /**
     * Returns the text after the last question mark in the URL, or an empty string. Examples:
     * a.apk?x=1 gives x=1, a?b?c gives c, and a? gives an empty string, because split drops
     * trailing empty pieces and leaves one element.
     */
    public String getQueryPart(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String[] param = url.split("[?]");
        if (param != null && param.length > 1) {
            return param[param.length - 1];
        } else {
            return "";
        }
    }

    /**
     * Re-reads state for currentTask. An installed package shows 10 at 100, and a success row with
     * its file present shows 9 at 100. A missing row, a vanished file or a stale running row shows
     * a reset label; the last two also delete the row. Other statuses leave the view unchanged.
     */
    public void refreshProgress() {
        if (currentTask == null || TextUtils.isEmpty(currentTask.getFileName()) || view == null) {
            return;
        }
        if (AppInfoUtils.isAppInstalled(CompatBrowser.getApplication(), currentTask.getFileName())) {
            String progressText = DownloadUnionAppHelper.formatProgress(currentTask.getTitle(), 10, 100, currentTask.getFileName(), 1);
            view.updateDownloadProgress(progressText);
        } else {
            Downloads downloadInfo = DownloadDatabase.getInstance().queryByUrl(currentTask.getUrl());
            if (downloadInfo != null) {
                if (downloadInfo.status == DownloadStatus.STATUS_SUCCESS) {
                    if (fileExists(downloadInfo._data)) {
                        String progressText = DownloadUnionAppHelper.formatProgress(currentTask.getTitle(), 9, 100, currentTask.getFileName(), 1);
                        view.updateDownloadProgress(progressText);
                    } else {
                        removeDownloadFile(downloadInfo._id, downloadInfo._data);
                        String progressText = DownloadUnionAppHelper.formatProgress(currentTask.getTitle(), 0, 0, currentTask.getFileName(), 1);
                        view.updateDownloadProgress(progressText);
                    }
                } else if (downloadInfo.status == DownloadStatus.STATUS_RUNNING) {
                    Map<Long, DownloadInfo> mDownloadsMap = DownloadService.mDownloadsMap;
                    if (mDownloadsMap == null || !mDownloadsMap.containsKey(downloadInfo._id) || DownloadService.mDownloadsMap.get(downloadInfo._id) == null || !DownloadService.mDownloadsMap.get(downloadInfo._id).isActive()) {
                        removeDownloadFile(downloadInfo._id, downloadInfo._data);
                        String progressText = DownloadUnionAppHelper.formatProgress(currentTask.getTitle(), 0, 0, currentTask.getFileName(), 1);
                        view.updateDownloadProgress(progressText);
                    }
                }
            } else {
                String progressText = DownloadUnionAppHelper.formatProgress(currentTask.getTitle(), 0, 0, currentTask.getFileName(), 1);
                view.updateDownloadProgress(progressText);
            }
        }
    }


    /**
     * Receives the formatted progress labels and error texts that the presenter builds.
     */
    public interface IStarDownloadView {
        void updateDownloadProgress(String progressText);

        void showNetError(String error);
    }
}
