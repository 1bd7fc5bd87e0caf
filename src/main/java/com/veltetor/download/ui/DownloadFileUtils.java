/*
 * Turns download records into display strings and carries out actions on downloaded files. The
 * formatting helpers build date, size, progress and speed text from a DownloadInfo's byte counts
 * and timestamps. setThumbnail and openFile both use getFileType's extension lists, together with
 * the record's MIME type, to choose an icon or an intent type. Delete, rescan and re-download go
 * through DownloadHelpers and DownloadManager. openFile first checks that the file can be read
 * through a URI, and falls back to the re-download dialog when it cannot.
 */
package com.veltetor.download.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.IntentHelper;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.downloadprovider.downloads.DownloadInfo;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.CustomToast;
import com.veltetor.utils.AppHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description 下载文件操作帮助类
 */

public class DownloadFileUtils {

    /**
     * One shared formatter is used for every call, so formatDate writes only the day part of a
     * timestamp and drops the time of day.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    static final String EMPTY_STRING = "";

    // 文件类型定义
    public static final int TYPE_APK = 1;

    public static final int TYPE_IMAGE = 2;

    public static final int TYPE_VIDEO = 3;

    public static final int TYPE_AUDIO = 4;

    public static final int TYPE_DOCUMENT = 5;

    public static final int TYPE_OTHER = 6;

    // 图片文件后缀名
    public static final String IMAGE_EXTENSIONS = ".bmp/.jpg/.jpeg/.png/.gif/.tif/.tiff/.psd";

    // 音频文件后缀名
    public static final String AUDIO_EXTENSIONS = ".mp3/.wma/.aac/.ac3/.ogg/.flac/.ape/.m4a/.amr/.wav/.pcm/.midi/.mid/.mka/.mpc/.cda/.voc/.aif/.svx/.snd/.vqf";

    // 文档后缀名
    public static final String DOCUMENT_EXTENSIONS = ".txt/.doc/.docx/.ppt/.pptx/.xls/.xlsx/.csv/.pdf";

    // 视频文件后缀名
    public static final String VIDEO_EXTENSIONS = ".avi/.rmvb/.rm/.asf/.divx/.mpg/.mpeg/.mpe/.wmv/.mp4/.mkv/.vob/.mov";

    /**
     * 获取下载时间的String
     */
    public static String formatDate(DownloadInfo item) {
        if (item != null) {
            Date date = new Date(item.createTime);
            return DATE_FORMAT.format(date);
        }

        // A null record gives an empty string rather than null, so callers can put the result
        // straight into text views.
        return EMPTY_STRING;
    }

    /**
     * 获取文件大小
     */
    public static String formatSize(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo == null || context == null)
            return "-- B";

        // Sizes are tried in order: the declared total, then the bytes received so far, then the
        // length of the file on disk, and finally the "-- B" placeholder.
        if (downloadInfo.totalBytes > 0) {
            return Formatter.formatFileSize(context, downloadInfo.totalBytes);
        }

        if (downloadInfo.downloadedBytes > 0) {
            return Formatter.formatFileSize(context, downloadInfo.downloadedBytes);
        }

        // This is only reached when both byte counters are zero or negative, so the file on disk
        // is the last source of a real size.
        if (!TextUtils.isEmpty(downloadInfo.localPath)) {
            File file = new File(downloadInfo.localPath);
            if (file.exists()) {
                return Formatter.formatFileSize(context, file.length());
            }
        }
        return "-- B";
    }

    /**
     * 获取名称
     */
    public static String getFileName(DownloadInfo downloadInfo) {

        String name = EMPTY_STRING;

        // A non-empty title wins over the URL. A null record gives an empty name.
        if (downloadInfo != null) {
            if (!TextUtils.isEmpty(downloadInfo.title)) {
                name = downloadInfo.title;
            } else {
                name = FileUtils.getFileNameFromUrl(downloadInfo.url);
            }
        }

        return name;
    }

    /**
     * 获取下载进度百分比
     */
    public static int getProgress(DownloadInfo item) {
        if (item == null) {
            return 0;
        }
        // totalBytes is read into downloadedbytes, so the equality test below compares the total
        // with the bytes received. For example, total 240 and received 60 give (100.0*60)/240 =
        // 25. Equal counts above zero give 100. A total of zero or less gives 0.
        long downloadedbytes = item.totalBytes;
        long downloadedBytes = item.downloadedBytes;

        //已下载完
        if (downloadedbytes == downloadedBytes && downloadedbytes > 0) {
            return 100;
        } else if (downloadedbytes > 0) {
            return (int) ((100.0 * downloadedBytes) / downloadedbytes);
        } else {
            return 0;
        }
    }

    /**
     * 文件是否位于外部存储中
     */
    public static boolean isInExternalStorage(DownloadInfo item) {
        if (item != null && item.localPath != null) {
            // The path is turned into a file URI and then compared by prefix with the external
            // storage root. For example, a path under <root>/Download returns true, while an app
            // cache path returns false.
            Uri uri = Uri.fromFile(new File(item.localPath));
            if (!TextUtils.equals(uri.getScheme(), "file"))
                return false;
            String path = uri.getPath();
            return path.startsWith(Environment.getExternalStorageDirectory().getPath());
        }
        return false;
    }

    /**
     * 格式化进度大小，例如 200K/240M
     */
    public static String formatProgressSize(Context context, DownloadInfo item) {
        // A negative downloadedBytes gives an empty string. When the total is still unknown (zero
        // or less), the text reads, for example, "200 KB/-- B".
        if (item != null && item.downloadedBytes >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(Formatter.formatFileSize(context, item.downloadedBytes));
            sb.append("/");
            if (item.totalBytes <= 0) {
                sb.append("-- B");
            } else {
                sb.append(Formatter.formatFileSize(context, item.totalBytes));
            }
            return sb.toString();
        } else {
            return EMPTY_STRING;
        }
    }

    /**
     * 格式化下载速度，例如： Xk/S，如果speed不大于0，则显示进度未知的提示
     */
    public static String formatSpeed(long speed) {
        // A positive speed is formatted by the application-wide Formatter with "/S" added. Zero or
        // a negative value shows the unknown-progress string instead.
        if (speed > 0) {
            return Formatter.formatFileSize(CompatBrowser.getApplication(), speed) + "/S";
        } else {
            return CompatBrowser.getApplication().getString(R.string.download_progress_unknown);
        }
    }

    public static void setThumbnail(Context context, ImageView thumbnailView, int fileType, DownloadInfo downloadInfo) {
        if (thumbnailView == null || downloadInfo == null) return;

        // The view stores the id and status it last showed, so a rebinding with the same download
        // and status returns early and no reload starts. A change of status redraws the icon.
        if (thumbnailView.getTag(R.id.download_id_tag) != null && thumbnailView.getTag(R.id.download_status_tag) != null) {
            long prevId = (Long) thumbnailView.getTag(R.id.download_id_tag);
            int prevStatus = (Integer) thumbnailView.getTag(R.id.download_status_tag);
            if (prevId == downloadInfo.id && prevStatus == downloadInfo.status)
                return;
        }

        // When there is no local path, the file name is used so that the .apk check can still work
        // before the file exists.
        String path = "";
        if (!TextUtils.isEmpty(downloadInfo.localPath)) {
            path = downloadInfo.localPath;
        } else {
            path = getFileName(downloadInfo);
        }

        // The tags are written before the icon is chosen. Because every branch below returns after
        // setting an image, a later call with the same id and status always finds an icon already
        // shown.
        thumbnailView.setTag(R.id.download_id_tag, downloadInfo.id);
        thumbnailView.setTag(R.id.download_status_tag, downloadInfo.status);
        if (!TextUtils.isEmpty(path) && path.toLowerCase().trim().endsWith(".apk")) {
            //加载apk图标
            if (TYPE_APK == fileType) {
                ImageLoader.getInstance(context).displayImage(path, thumbnailView,
                        R.drawable.apk_icon_01, R.drawable.apk_icon_01);
            } else {
                thumbnailView.setImageResource(R.drawable.apk_icon_01);
            }
            return;
        }

        // The fileType argument is replaced here by the type worked out from localPath. Both the
        // MIME prefix and the extension type can select an icon. When mimeType is null, the
        // generic icon is used whatever the extension.
        fileType = getFileType(downloadInfo.localPath);
        String minetype = downloadInfo.mimeType;
        if (minetype != null) {
            minetype = minetype.toLowerCase(Locale.US);
            if (minetype.startsWith("image/") || fileType == DownloadFileUtils.TYPE_IMAGE) {
                thumbnailView.setImageResource(R.drawable.apk_icon_02);
            } else if (minetype.startsWith("audio/") || fileType == DownloadFileUtils.TYPE_AUDIO) {
                thumbnailView.setImageResource(R.drawable.apk_icon_04);
            } else if (minetype.startsWith("video/") || fileType == DownloadFileUtils.TYPE_VIDEO) {
                thumbnailView.setImageResource(R.drawable.apk_icon_03);
            } else if (minetype.startsWith("text/") || minetype.equalsIgnoreCase("application/txt") || fileType == DownloadFileUtils.TYPE_DOCUMENT) {
                thumbnailView.setImageResource(R.drawable.apk_icon_05);
            } else if (minetype.equalsIgnoreCase("application/vnd.android.package-archive")) {
                thumbnailView.setImageResource(R.drawable.apk_icon_01);
            } else {
                thumbnailView.setImageResource(R.drawable.apk_icon_06);
            }
        } else {
            thumbnailView.setImageResource(R.drawable.apk_icon_06);
        }
    }

    /**
     * 根据下载状态获取失败提示
     */
    public static String getErrorMessage(DownloadInfo info) {
        // A null record is treated as status 491, which falls to the default failure message.
        int status = info != null ? info.status : 491;
        switch (status) {
            case 488: {
                // For statuses 488 and 498 the message depends on whether the file lies under
                // external storage. The other listed codes map directly to one string each.
                if (isInExternalStorage(info)) {
                    return CompatBrowser.getApplication().getString(R.string.dialog_file_already_exists);
                } else {
                    return CompatBrowser.getApplication().getString(R.string.dialog_failed_body);
                }
            }
            case 489: {
                return CompatBrowser.getApplication().getString(R.string.dialog_cannot_resume);
            }
            case 499: {
                return CompatBrowser.getApplication().getString(R.string.dialog_media_not_found);
            }
            case 498: {
                if (isInExternalStorage(info)) {
                    return CompatBrowser.getApplication().getString(R.string.dialog_insufficient_space_on_external);
                } else {
                    return CompatBrowser.getApplication().getString(R.string.dialog_insufficient_space_on_cache);
                }
            }
            default:
                return CompatBrowser.getApplication().getString(R.string.dialog_failed_body);
        }
    }

    /**
     * 在主线程之外删除下载文件并刷新媒体库
     */
    public static void deleteFiles(final List<DownloadInfo> downloads, final boolean deleteFile) {
        // A null or empty list returns at once, without starting a thread.
        if (downloads == null || downloads.size() == 0) return;

        // The list is read on the new thread after this method returns, so callers should leave it
        // unchanged.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<>();
                List<String> mimeTypes = new ArrayList<>();
                for (int i = 0; i < downloads.size(); i++) {
                    DownloadInfo downloadInfo = downloads.get(i);

                    // Paths and MIME types are added in pairs, so index i in both lists refers to
                    // the same download when they are passed to the media scan.
                    if (!TextUtils.isEmpty(downloadInfo.localPath)) {
                        paths.add(downloadInfo.localPath);
                        mimeTypes.add(downloadInfo.mimeType);
                    }

                    if (deleteFile)
                        DownloadHelpers.deleteDownloadedFile(downloadInfo.localPath);
                }

                // The media scan runs only when files were deleted. It is given every non-empty
                // path that was collected.
                if (deleteFile)
                    DownloadHelpers.scanMediaFiles(CompatBrowser.getApplication(), paths.toArray(new String[paths.size()]), mimeTypes.toArray(new String[mimeTypes.size()]));
            }
        });
        thread.start();
    }

    public static void openFile(final Activity activity, DownloadInfo item) {
        if (item == null || TextUtils.isEmpty(item.localPath)) return;

        if (activity == null || activity.isFinishing()) return;

        Uri mUri = null;
        // From API 24 a content URI from the FileProvider is used, because the platform rejects
        // file URIs that are passed to other apps there. Older versions use a plain file URI. If
        // either call fails, mUri stays null and the method returns.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                mUri = FileProvider.getUriForFile(activity, AppHelper.getFileProviderAuthority(), new File(item.localPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mUri = Uri.fromFile(new File(item.localPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mUri == null) {
            return;
        }

        String path = mUri.toString();

        // A read-only descriptor is opened only to check that the file can be reached. A
        // FileNotFoundException shows the re-download dialog and stops here. Other exceptions are
        // ignored and the open goes on.
        try {
            ContentResolver cr = activity.getContentResolver();
            ParcelFileDescriptor fd = cr.openFileDescriptor(mUri, "r");
            fd.close();
        } catch (FileNotFoundException e) {
            showRedownloadDialog(activity, item.id, activity.getString(R.string.dialog_file_missing_body));
            return;
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        //安装应用
        if (path.endsWith(".apk")) {
            // APKs go to the installer and never reach the view intent.
            AppInfoUtils.installApk(activity, AppHelper.getFileProviderAuthority(), item.localPath, "application/vnd.android.package-archive");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // .swf, .mmf, .amr and .isf files show the no-application toast without trying to start
        // any activity.
        if (path.endsWith(".swf")) {
            CustomToast.makeText(R.string.download_no_application_title, 1).show();
            return;
        }

        if (path.endsWith(".mmf") || path.endsWith(".amr") || path.endsWith(".isf")) {
            CustomToast.makeText(R.string.download_no_application_title, 1).show();
            return;
        }

        int fileType = getFileType(item.localPath);
        String mimeType = "text/plain";
        if (path.endsWith(".txt") || path.endsWith(".csv")) {
            mimeType = "text/plain";
        } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
            mimeType = "application/msword";
        } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            mimeType = "application/vnd.ms-excel";
        } else if (path.endsWith(".ppt")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (fileType == DownloadFileUtils.TYPE_VIDEO) {
            mimeType = "video/*";
        } else {
            mimeType = TextUtils.isEmpty(item.mimeType) ? FileUtils.getMimeType(item.localPath) : item.mimeType;
        }

        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(item.localPath);

        // IntentHelper sets the data and type and then applies the URI chosen above. The order is
        // kept as written.
        IntentHelper.setIntentDataAndType(activity, intent, mimeType, AppHelper.getFileProviderAuthority(), file, false);

        IntentHelper.applyUri(activity, intent, mUri, false);

        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            CustomToast.makeText(R.string.download_no_application_title, 1).show();
            return;
        }


    }

    /**
     * 展示重新下载对话框
     */
    public static void showRedownloadDialog(final Activity activity, final long downloadId, String content) {
        // This is the same as the delete variant with the flag off, so confirming only restarts
        // the download.
        showRedownloadDialogWithDelete(activity, downloadId, content, false);
    }


    /**
     * 展示重新下载对话框
     *
     * @param deleteFile 点击重新下载后，是否调用 DownloadHelpers.showDownloadPermissionTips
     */
    public static void showRedownloadDialogWithDelete(final Activity activity, final long downloadId, String content, final boolean deleteFile) {
        // An activity that is no longer valid gets no dialog, since a dialog needs a live window.
        if (!ActivityUtils.isActivityValid(activity))
            return;

        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setMessage(content);
        dialog.setConfirmText(R.string.download_again);
        dialog.setCancelText(R.string.no);

        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog, restarts the download by its id and, only when the
                // flag is set, shows the permission tips. Cancelling just closes the dialog.
                dialog.dismiss();
                DownloadManager.getInstance().restartDownload(downloadId);
                if (deleteFile)
                    DownloadHelpers.showDownloadPermissionTips(activity);
            }
        });

        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 根据路径和新的名字去刷新媒体库
     */
    public static void scanRenamedFile(String path, String newFileName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(newFileName)) return;

        // The new path keeps the old directory and swaps in the new name. For example,
        // "/a/b/old.mp3" with "new.mp3" gives "/a/b/new.mp3". The path is expected to contain "/".
        String newPath = path.substring(0, path.lastIndexOf("/")) + "/" + newFileName;

        // Both the old and the new path are scanned, so the media store can drop the old entry and
        // pick up the renamed file. MIME types are passed as null.
        DownloadHelpers.scanMediaFiles(
                CompatBrowser.getApplication(), new String[]{path, newPath}, null);
    }

    /**
     * 获取文件类型
     */
    public static int getFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) return TYPE_OTHER;

        // Each extension string is split on "/" into entries such as ".jpg". The path is
        // lower-cased before every comparison, so "Movie.MP4" matches ".mp4" and returns
        // TYPE_VIDEO.
        String[] image = IMAGE_EXTENSIONS.split("/");
        String[] video = VIDEO_EXTENSIONS.split("/");
        String[] audio = AUDIO_EXTENSIONS.split("/");
        String[] document = DOCUMENT_EXTENSIONS.split("/");

        // The checks run in a fixed order: APK, image, video, audio, document. The first extension
        // that matches decides the type, and a path that matches none gives TYPE_OTHER.
        if (filePath.toLowerCase().endsWith(".apk")) {
            return TYPE_APK;
        }

        for (String string : image) {
            if (filePath.toLowerCase().endsWith(string)) {
                return TYPE_IMAGE;
            }
        }
        for (String string : video) {
            if (filePath.toLowerCase().endsWith(string)) {
                return TYPE_VIDEO;
            }
        }
        for (String string : audio) {
            if (filePath.toLowerCase().endsWith(string)) {
                return TYPE_AUDIO;
            }
        }
        for (String string : document) {
            if (filePath.toLowerCase().endsWith(string)) {
                return TYPE_DOCUMENT;
            }
        }
        return TYPE_OTHER;
    }
}
