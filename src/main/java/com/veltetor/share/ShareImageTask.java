/*
 * Prepares an image for sharing, from either a remote URL or a local file path, and then routes it
 * to a share dialog, the system chooser or a specific platform. When given a FragmentActivity, the
 * constructor first asks for share permission, and only on success shows a progress dialog and
 * starts the task; otherwise it starts at once. doInBackground resolves the input to a local path.
 * onPostExecute closes the progress dialog and passes that path to shareImageFile, which decodes
 * it to confirm it is a usable image before picking a share route. Failures after the decode are
 * reported to the optional ShareCallback.
 */
package com.veltetor.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.base.util.FileUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.Constants;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Describe: 下载或读取图片并分享
 */
public class ShareImageTask extends AsyncTask<String, Void, String> {

    /**
     * Held weakly so that a slow download does not keep the activity alive; each use checks for
     * null.
     */
    private final WeakReference<Activity> activityRef;
    private ProgressDialog progressDialog;     //主要提示“正在准备分享”
    /**
     * Reused by shareBitmap if already set, and created there on first need otherwise.
     */
    public ShareDialog dialog;
    private String downloadedPath;
    private ShareCallback callback; //回调
    /**
     * Null or empty means the user picks a platform in ShareDialog; otherwise the name is resolved
     * through ShareDispatcher.
     */
    private String platformName;//选择分享的平台

    public ShareImageTask(Activity activity, String url) {
        this(activity, url, null, null);
    }

    public ShareImageTask(Activity activity, String url, String platform, ShareCallback callback) {
        activityRef = new WeakReference<>(activity);
        // These fields are set before the permission request because its callbacks read callback
        // and, later through shareImageFile, platformName.
        platformName = platform;
        this.callback = callback;

        if(activity instanceof FragmentActivity) {
            CommonPermissionSdkHelper.requestSharePermission((FragmentActivity) activity, new CommonPermissionSdkHelper.PermissionCallback() {
                @Override
                public void onPermissionSuccess() {
                    showProgressAndExecute(url, activity);
                }

                @Override
                public void onPermissionFail() {
                    // A denied permission ends the flow here: no progress dialog is shown, the
                    // task never runs, and only the callback is told.
                    if(ShareImageTask.this.callback != null) {
                        ShareImageTask.this.callback.shareFailed("permission check failed");
                    }
                }
            });
        } else {
            showProgressAndExecute(url, activity);
        }

    }

    private void showProgressAndExecute(String url, Activity activity) {
        progressDialog = ProgressDialog.show(activity, "稍等", "正在准备分享...");
        // execute starts the task right after the progress dialog appears; an AsyncTask can be
        // executed only once, so each ShareImageTask shares one image.
        execute(url);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The field is cleared so that a later call finds nothing to dismiss.
            progressDialog = null;
        }
    }

    private Bitmap decodeBitmap(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(picPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeStream(fis);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc(); //清理内存
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bmp;
    }

    private void shareImageFile(String imagePath) {
        // A lost activity or an empty path fails early without a toast, unlike the decode failure
        // below.
        if (activityRef == null || activityRef.get() == null || TextUtils.isEmpty(imagePath)) {
            if(callback != null) {
                callback.shareFailed("share image failed");
            }
            return;
        }

        // The bitmap is decoded even for routes that only use the path, so an unreadable file is
        // caught before any share UI opens.
        Bitmap bmp = decodeBitmap(imagePath);
        if (bmp == null) {
            CustomToast.show(CompatBrowser.getApplication(), R.string.share_image_fail);
            if(callback != null) {
                callback.shareFailed("image is not available");
            }
        } else {
            if(TextUtils.isEmpty(platformName)) {
                shareBitmap(imagePath, bmp);
            }else{
                //有平台,分享
                if(ShareDispatcher.isDirectShare(platformName)) {
                    // Platforms that ShareDispatcher marks as direct go through the system chooser
                    // with only the file, and the decoded bitmap is not used.
                    ShareHelper.shareImageFile(new File(imagePath));
                } else {
                    // Other named platforms skip the dialog: a page built without one shares
                    // straight to the platform mapped from platformName, passing the caller's
                    // callback.
                    ImageSharePage page = new ImageSharePage.Builder()
                            .setActivity(activityRef.get())
                            .setDialog(null) //分享平台不显示dialog
                            .setSharePath(imagePath)
                            .setShareFrom("")
                            .setShareContent("")
                            .setBitmap(bmp)
                            .setShareUrl(AbsSharePage.baseDir)
                            .build();
                    page.shareToPlatform(ShareDispatcher.toPlatform(platformName), callback);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = strings[0];
        // Input that is not a URL is taken as a local path. It is returned only if it names an
        // existing regular file; otherwise an empty string is returned, which onPostExecute
        // reports as a failure.
        if (!UrlUtils.isUrl(url)) {
            //如果不是url地址，则可能是本地图片路径
            File f = new File(strings[0]);
            if(f.isFile() && f.exists()) {
                return strings[0];
            }
            return "";
        }
        String dir = Constants.Paths.getDownloadDir();
        String fileName = "";
        fileName += url;
        // The URL itself is passed as the file-name argument of the cache download, and the
        // returned path is both stored and returned.
        downloadedPath = FileUtils.downloadToCache(dir, fileName);
        return downloadedPath;
    }

    @Override
    protected void onPostExecute(String savePath) {
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity activity = activityRef == null ? null : activityRef.get();
            // The progress dialog is dismissed only while its activity is still alive and not
            // finishing.
            if(activity != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }
        // TextUtils.isEmpty covers both null and empty, so either outcome from doInBackground ends
        // in the toast and the failure callback.
        if (!TextUtils.isEmpty(savePath)) {
            shareImageFile(savePath);
        } else {
            CustomToast.show(CompatBrowser.getApplication(), R.string.share_image_fail);
            if(callback != null) {
                callback.shareFailed("image is not available");
            }
        }
        super.onPostExecute(savePath);
    }

    private void shareBitmap(String shareImagePath, Bitmap bitmap) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        if(bitmap != null && !TextUtils.isEmpty(shareImagePath)) {
            if(dialog == null) {
                dialog = new ShareDialog(activityRef.get());
            }

            ImageSharePage.Builder builder = new ImageSharePage.Builder();

            ImageSharePage imageSharePage = builder.setActivity(activityRef.get())
                    .setDialog(dialog)
                    .setSharePath(shareImagePath)
                    .setShareFrom("")
                    .setShareContent("")
                    .setBitmap(bitmap)
                    .setShareUrl(AbsSharePage.baseDir)
                    .build();
            // The page is attached to the dialog even on the OEM path below, where the dialog is
            // never shown.
            dialog.setPage(imageSharePage);
            // Nothing happens if the dialog is already showing, so a repeat call does not open a
            // second one.
            if (!dialog.isShowing()) {

                // The two OEM flavors bypass the dialog and hand the file straight to the system
                // chooser.
                if(BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser()){
                    ShareHelper.shareImageFile(new File(shareImagePath));
                } else {
                    dialog.show();
                }

            }
        }

    }

}
