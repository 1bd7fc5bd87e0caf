/*
 * Static helpers for the download flow: they look up a URL in DownloadDatabase and, depending on
 * its stored status, show a toast, show an "already exists" dialog, or build a DownloadManager
 * request or an AppDownloader. Before an app download starts, createTargetFile checks free space
 * and creates the category directory under external storage (or fallbackDirectory).
 * resolveSavePath later joins that directory with a cleaned, length-limited and unused file name.
 * The static replaceExisting flag is set by the existing-file dialogs and read by
 * startDownloadTask, which then removes the old record by URL before enqueueing. On a non-Wi-Fi
 * network, startDownloadTask prompts unless the "download_yes" preference is set, and can enqueue
 * now or queue the request to wait for Wi-Fi.
 */
package com.veltetor.downloadprovider.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.StorageUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.database.DownloadDatabase;
import com.veltetor.download.ui.AppDownloader;
import com.veltetor.download.ui.DownloadFileUtils;
import com.veltetor.download.ui.DownLoadPagerActivity;
import com.veltetor.qqstore.model.QQAppBodyBO;
import com.veltetor.utils.AppHelper;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.ClickableToast;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.CustomToast;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.greendao.query.WhereCondition;

public class DownloadHelpers {
    private static final String TAG = "DownloadHelpers";
    /**
     * Parent directory used by createTargetFile when external storage is not mounted; it stays
     * null until some caller assigns it.
     */
    public static File fallbackDirectory;
    public static final String MIME_APK = "application/vnd.android.package-archive";
    /**
     * One-shot flag: the existing-file dialogs set it to true on OK, and each enqueue path in
     * startDownloadTask removes the earlier record for the URL and resets it to false, so it
     * affects only the next enqueue that runs.
     */
    public static boolean replaceExisting = false;
    /**
     * max length of an acceptable filename
     */
    static final int MAX_FILE_NAME_LENGTH = 255;
    /**
     * for generating a unique filename when a file already exists
     */
    public static Random random = new Random(SystemClock.uptimeMillis());
    public static TextView textView = null;
    public static TextView extraTextView = null;
    /**
     * Guards the background chmod in createTargetFile: a new chmod thread is started only while
     * this is false, the thread sets it to true, and runShellCommand clears it in its finally
     * block.
     */
    private static boolean chmodRunning = false;
    /**
     * Thrown when no save path can be generated for a download.
     */
    public static class GenerateSaveFileError extends Exception {
        private static final long serialVersionUID = 4293675292408637112L;
        
        /**
         * Status code passed by the thrower, such as 498 from the free-space check or 492 from
         * directory or name failures in this class.
         */
        int mStatus;
        String mMessage;

        public GenerateSaveFileError(int status, String message) {
            mStatus = status;
            mMessage = message;
        }
    }
    

    private DownloadHelpers() {
    }
    
    /**
     * Public entry for the final save path; callers must handle GenerateSaveFileError, thrown when
     * space, directory creation or a unique name cannot be obtained.
     */
    public static String resolveSavePath(Context context, String url, String mimeType, long totalBytes,
            String fileName, long downloadId) throws GenerateSaveFileError {
        return resolveExistingOrNewPath(context, url, mimeType, totalBytes, fileName, downloadId);
    }

    private static String resolveExistingOrNewPath(Context context, String url, String mimeType, long totalBytes,
            String fileName, long downloadId) throws GenerateSaveFileError {
        // reuse the path already stored for this download
        Downloads download = DownloadDatabase.getInstance().queryById(downloadId);
        // A download row that already has a path keeps that path, so a resumed or repeated
        // download writes to the same file instead of a freshly numbered one.
        if (download != null) {
            String path = download._data;
            if (!TextUtils.isEmpty(path)) {
                int lastSlash = path.lastIndexOf("/");
                // The slash must be past index 0 so that the parent directory is non-empty; for
                // "/sdcard/Download/a.apk" the parent is "/sdcard/Download", which is recreated if
                // it was deleted.
                if (lastSlash > 0) {
                    File dir = new File(path.substring(0, lastSlash));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    return path;
                }
            }
        }
        // No stored path: createDownloadFile returns the category directory (and creates it), then
        // buildTargetFilePath adds the cleaned, unique file name inside it.
        return buildTargetFilePath(createDownloadFile(context, url, mimeType, totalBytes, fileName).getPath(),
                url, mimeType, totalBytes, fileName);
    }
    
    /**
     * Returns null for an empty path, the download cache directory or external storage root when
     * the path starts with one of them, and throws IllegalArgumentException for any other path.
     */
    public static File getFilesystemRoot(String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        File cacheFile = Environment.getDownloadCacheDirectory();
        // The cache directory is checked first, so a path under both roots resolves to the cache
        // directory.
        if (cacheFile != null && path.startsWith(cacheFile.getPath())) {
            return cacheFile;
        }
        File externalFile = Environment.getExternalStorageDirectory();
        if (externalFile != null && path.startsWith(externalFile.getPath())) {
            return externalFile;
        }
        throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
    }
    
    /**
     * Returns 0 both for an empty URL and when no row matches, so 0 means "no download".
     */
    public static long findDownloadId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Downloads download = DownloadDatabase.getInstance().queryByUrl(url);
        return download != null ? download._id : 0;
    }

    /**
     * Returns the stored _data path of the row matching the URL, or "" when the URL is empty or
     * unknown.
     */
    public static String findDownloadPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Downloads download = DownloadDatabase.getInstance().queryByUrl(url);
        return download !=null? download._data : "";
    }

    /**
     * 打开已下载完成的文件，与下载列表中点击一项相同：安装包去安装，其它文件按类型找应用打开
     */
    public static void openDownloadedFile(Activity activity, String filePath, String mimeType) {
        // Only path and mime type are set on the new DownloadInfo; DownloadFileUtils.openFile
        // decides from these how to open it.
        DownloadInfo info = new DownloadInfo();
        info.setPath(filePath);
        info.mimeType = mimeType;
        DownloadFileUtils.openFile(activity, info);
    }

    /**
     * Despite the parameter name, this expects a local path and checks whether it lies under the
     * download cache directory or external storage.
     */
    public static boolean isInDownloadStorage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Collapses the first run of slashes, so "//sdcard/a.jpg" becomes "/sdcard/a.jpg" before
        // the prefix check.
        url = url.replaceFirst("/+", "/");
        return url.startsWith(Environment.getDownloadCacheDirectory().toString()) ||
                url.startsWith(Environment.getExternalStorageDirectory().toString());
    }
    
    /**
     * Returns the stored status of the row for this URL, or -1 when the URL is empty or no row
     * exists; callers treat -1 as "never downloaded".
     */
    public static int getDownloadStatus(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        Downloads download = DownloadDatabase.getInstance().queryByUrl(url);
        return download !=null? download.status : -1;
    }
    
    /**
     * Runs the command and blocks until it ends; returns false only when exec or waitFor throws,
     * and true regardless of the process exit code.
     */
    private static boolean runShellCommand(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return false;
        }
        Process mProcess = null;
		try {
			mProcess = Runtime.getRuntime().exec(cmd);
			mProcess.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			// Clearing the flag here, on success or failure, lets the next createTargetFile call
			// start another chmod thread.
			chmodRunning = false;
			if (mProcess != null) {
				try {
					// exitValue throws if the process has not ended, in which case destroy is
					// skipped and the exception is swallowed.
					mProcess.exitValue();
					mProcess.destroy();
				} catch (Exception e) {
				}
			}
		}
		return true;
    }
    
    /**
     * True only when the external storage state equals MEDIA_MOUNTED; every other state, including
     * read-only mounts, counts as unavailable.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (!TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            Log.d("DownloadManager", "no external storage");
            // External storage is not mounted, cannot download.
            return false;
        }
        return true;
    }
    
    public static void deleteDownloadedFile(String localUriString) {
        if (TextUtils.isEmpty(localUriString)) {
            LogUtil.e(TAG, "NP of localUriString in deleteSingleFile");
            return;
        }
        Uri localUri = Uri.parse(localUriString);
        if ((localUri != null) && (!TextUtils.isEmpty(localUri.getPath()))) {
            File file = new File(localUri.getPath());
            if (file.exists() && file.isFile()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtil.e(TAG, "NP of localUri or localUri.getPath() in deleteSingleFile");
        }
    }
    
    
    /**
     * 静默下载图片
     */
    private static boolean downloadImage(Activity mContext,String url,String filename) {
        // Returns false when it could not try (no URL, no activity or no SD card path) and true in
        // every other case, including an enqueue failure.
        if (TextUtils.isEmpty(url) || null == mContext){
            return false;
        }
        if (StorageUtils.getSdcardPath(mContext) == null) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_sdcard_insert), Toast.LENGTH_SHORT).show();
            return false;
        }
        int downloadStatus = getDownloadStatus(url);
        // Status -1 means no row exists, so a new request is built; with no filename given, the
        // name is taken from the URL and the mime type is fixed to image/jpeg.
        if (downloadStatus == -1) {
            Uri parse = Uri.parse(url);
            DownloadManager.DownloadRequest r = new DownloadManager.DownloadRequest(parse);

            r.setNetworkType(1);
            r.setFileName(TextUtils.isEmpty(filename)?FileUtils.getFileNameFromUrl(url):filename);
            r.setMimeType("image/jpeg");
            
            // A negative id from enqueue means the request was not added, and a failure toast is
            // shown.
            if (DownloadManager.getInstance().enqueue(r) < 0) {
                CustomToast.showToast(mContext, "添加下载失败");
            } else {
                showDownloadPermissionTips(mContext);
            }
        } else {
            // Status 190 or 192 only shows the download tips again; any other stored status shows
            // a toast saying the image was already downloaded and queues nothing.
            if (downloadStatus == 190 || downloadStatus == 192) {
                showDownloadPermissionTips(mContext);
            }else{
                CustomToast.showToast(mContext, "图片已下载");
                return true;
            }
        }
        return true;
    }
    
    /**
     * Builds "<dir>/<base><ext>" from the URL, hint name and mime type, then makeUniqueFileName
     * picks an unused variant of it.
     */
    private static String buildTargetFilePath(String dir, String url, String mimeType,
            long contentLength, String hintFileName) throws GenerateSaveFileError {
        String fileNameExt;
        String fileName;
        
        fileName = buildFileName(url, hintFileName, mimeType);

        /*
         * Split filename between base and extension and adjust base
         * to fit within our filename length limit, using the number
         * of bytes of the extension as computed above.
         */
        int dotindex = fileName.lastIndexOf('.');
        // Length is taken from the full name, extension included, before the name is split.
        int fileNameLength = fileName.length();
        // With no dot, the extension comes from the mime type with a default (".txt" or ".bin");
        // with a dot, everything from the last dot on is kept and the base is what comes before
        // it.
        if (dotindex < 0) {
            fileNameExt = resolveExtension(mimeType, true);
        } else {
            fileNameExt = keepExtension(mimeType, fileName, dotindex);
            fileName = fileName.substring(0, dotindex);
        }
        // Only the base is cut: for a 300-character name ending ".pdf", maxLength is 255 - 4 - 1 =
        // 250, so the base is cut to 250 characters and the extension is kept.
        if (fileNameLength > MAX_FILE_NAME_LENGTH) {
            int maxLength = MAX_FILE_NAME_LENGTH - fileNameExt.length() - 1;
            if ((maxLength < fileName.length()) && (maxLength > 0)) {
                fileName = fileName.substring(0, maxLength);
            }
        }
        
        // a file named "recovery" always gets a sequence number
        boolean isRecovery = "recovery"
            .equalsIgnoreCase(fileName + fileNameExt);

        // The directory is joined with File.separator here, so dir is expected without a trailing
        // separator.
        fileName = dir + File.separator + fileName;
        Log.v("DownloadManager", "target file: " + fileName + fileNameExt);
        return makeUniqueFileName(
                fileName, fileNameExt, isRecovery);
    }
    
    /**
     * True only when the update and its payload are both non-null.
     */
    public static boolean hasPayload(DownloadUpdate update) {
        return (update != null && update.getPayload() != null);
    }
    
    /**
     * Returns true only when startAppDownload reports true, which it does on its early exits and
     * errors; after a download starts, after the in-progress toast, and after the dialog is shown,
     * it returns false.
     */
    public static boolean downloadFile(final Activity activity, String url, long size, String contentDisposition, String mimeType) {
        if(TextUtils.isEmpty(url) || null == activity){
            return false;
        }
        if (StorageUtils.getSdcardPath(activity) == null) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_sdcard_insert), Toast.LENGTH_SHORT).show();
            return false;
        }
        int downloadStatus = getDownloadStatus(url);
        // No row: the download goes through startAppDownload, which checks space and starts an
        // AppDownloader for this URL.
        if (downloadStatus == -1) {
            if(startAppDownload(activity, url, size, contentDisposition, mimeType,null,false,null)){
            	return true;
            }
        } else {
            // Status 190 or 192 shows only the "download exists" toast; any other stored status
            // opens the existing-file dialog so the user can download again.
            if (downloadStatus == 190 || downloadStatus == 192) { 
                CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_download_exist), Toast.LENGTH_SHORT).show();
            }
            else {
                showExistingFileDialog(activity, url, size, contentDisposition, mimeType,null,null,false);
            }
        }
        return false;
    }

    /**
     * The stored status is looked up by info.apkUrl, not by url, while startAppDownload receives
     * both and uses info.apkUrl for its space check.
     */
    public static boolean downloadAppFromInfo(final Activity activity, String url, long size, String contentDisposition, String mimeType, QQAppBodyBO.QQAppInfoBO info) {
        if (info == null || TextUtils.isEmpty(info.apkUrl)||null == activity) {
            return false;
        }

        if (StorageUtils.getSdcardPath(activity) == null) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_sdcard_insert), Toast.LENGTH_SHORT).show();
            return false;
        }
        int downloadStatus = getDownloadStatus(info.apkUrl);
        if (downloadStatus == -1) {
            if (startAppDownload(activity, url, size, contentDisposition, mimeType, info,false, null)){
            	return true;
            }
        } else {
            if (downloadStatus == 190 || downloadStatus == 192) {
                CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_download_exist), Toast.LENGTH_SHORT).show();
            } else {
                // An empty fileSize gives 0, so the dialog and any later request carry no size
                // hint.
                long apkSize = TextUtils.isEmpty(info.fileSize) ? 0 : StringUtils.toLong(info.fileSize).longValue();
                String betterFileName = resolveApkFileName(info.apkUrl, info.appName);
                showExistingFileDialog(activity, url, apkSize, null, MIME_APK,betterFileName, info,false);
            }
        }
        return false;
    }

    /**
     * Unlike downloadAppFromInfo, a new download here goes through downloadApk and
     * DownloadManager, not AppDownloader.
     */
    public static boolean downloadAppInfo(final Activity activity, QQAppBodyBO.QQAppInfoBO info) {
        if (info == null || TextUtils.isEmpty(info.apkUrl)||activity==null) {
            return false;
        }
        if (StorageUtils.getSdcardPath(activity) == null) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_sdcard_insert), Toast.LENGTH_SHORT).show();
            return false;
        }
        int downloadStatus = getDownloadStatus(info.apkUrl);
        long apkSize = TextUtils.isEmpty(info.fileSize) ? 0 : StringUtils.toLong(info.fileSize).longValue();

        if (downloadStatus == -1) {
            // The whole app info is serialized to JSON and travels as the request description
            // through downloadApk, startDownloadIfNeeded and startDownloadTask.
            String fullInfo = JSON.toJSONString(info);
            String betterFileName = resolveApkFileName(info.apkUrl, info.appName);
            if(downloadApk(activity, info.apkUrl, apkSize, MIME_APK, null, betterFileName, fullInfo)){
            	return true;
            }
        } else {
            if (downloadStatus == 190 || downloadStatus == 192) {
                CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_download_exist), Toast.LENGTH_SHORT).show();
            } else {
                String betterFileName = resolveApkFileName(info.apkUrl, info.appName);
                // Passing true as the last argument makes the dialog's OK button call
                // startDownloadTask rather than startAppDownload.
                showExistingFileDialog(activity, info.apkUrl, apkSize, null, MIME_APK, betterFileName, info,true);
            }
        }
        return false;
    }

    /**
     * A given name gets ".apk" added when it lacks that ending, so "Maps" becomes "Maps.apk"; an
     * empty name falls back to a name guessed from the URL for the APK mime type.
     */
    public static String resolveApkFileName(String apkUrl, String betterFileName) {
        if (!TextUtils.isEmpty(betterFileName)) {
            if (!betterFileName.endsWith(".apk")) {
                betterFileName = betterFileName + ".apk";
            }
        } else {
            betterFileName = UrlUtils.guessFileName(apkUrl, null, MIME_APK);
        }
        return betterFileName;
    }

    /**
     * Returns the category directory for the download, not the file itself; context is not used.
     */
    private static File createDownloadFile(Context context, String url, String mimeType, long contentLength, String fileName)
            throws GenerateSaveFileError {
        Log.d("cc","mimeType:"+mimeType);
        return createTargetFile(url, fileName, mimeType, contentLength);
    }

    /**
     * Checks free space, picks a category sub-directory from the mime type, creates it and returns
     * it; throws 498 when space is short and 492 when the directory cannot be created.
     */
    public static File createTargetFile(String url, String fileName, String mimeType, long size) throws GenerateSaveFileError
    {
        File parentFile = null;

        // use fallbackDirectory when external storage isn't mounted
        boolean rc, isRoot = isExternalStorageMounted();
        if (isRoot)
        {
            parentFile = Environment.getExternalStorageDirectory();
        }
        else
        {
            parentFile = fallbackDirectory;
        }

        // A size of 0 or less always passes; with 1000 available blocks of 4096 bytes,
        // getAvailableBytes gives 996 * 4096 = 4,079,616 bytes, so a larger size throws.
        if (getAvailableBytes(parentFile) < size)
        {
            throw new GenerateSaveFileError(498,
                    "insufficient space on external media");
        }

        // take the mime type from the file name's extension, else use the given one
        String fileNameWoString = null;
        // A name with a dot that is neither first nor last, such as "song.mp3", has its extension
        // looked up; a known mapping replaces the given mime type.
        if (!TextUtils.isEmpty(fileName) && fileName.indexOf(".") > 0
                && !fileName.endsWith("."))
        {
            String type = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(type))
            {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
                if (!TextUtils.isEmpty(mime))
                {
                    fileNameWoString = mime;
                }
            }
        }

        if (fileNameWoString == null)
        {
            fileNameWoString = mimeType;
        }

        // compute the external directory for this file
        File targetDirectory = null;
        if (fileNameWoString != null)
        {
            String subDirName = null;

            String category = fileNameWoString.toLowerCase(Locale.US);

            // APK detection also accepts a URL ending in ".apk", so such a URL goes to the APK
            // directory even with an unrelated mime type.
            if (TextUtils.equals(category, MIME_APK)
                    || TextUtils.equals(category, "application/vnd.android.package")
                    || (!TextUtils.isEmpty(url) && url.endsWith(".apk")))
            {
                subDirName = DownloadStatus.getApkDir();
            }
            else
            {
                if (category.startsWith("image/"))
                {
                    subDirName = DownloadStatus.getImageDir();
                }
                else if (category.startsWith("audio/"))
                {
                    subDirName = DownloadStatus.getAudioDir();
                }
                else if (category.startsWith("video/"))
                {
                    subDirName = DownloadStatus.getVideoDir();
                }
                else
                {
                    subDirName = DownloadStatus.getOtherDir();
                }
            }
            // The sub-directory name is appended to the parent path with no separator added here.
            targetDirectory = new File(parentFile.getPath() + subDirName);
        }
        // Reached only when both the file name and the given mime type gave nothing, so unknown
        // downloads go to the "other" directory.
        if (targetDirectory == null)
        {
            targetDirectory = new File(parentFile.getPath() + DownloadStatus.getOtherDir());
        }
        rc = targetDirectory.isDirectory();
        // An existing directory counts as success; otherwise mkdirs must create it, or the method
        // throws 492.
        if (rc == false)
        {
            rc = targetDirectory.mkdirs();
        }
        if (rc == false)
        {
            throw new GenerateSaveFileError(492,
                    "unable to create external downloads directory "
                            + targetDirectory.getPath());
        }
        else
        {
            // The chmod runs on a new thread so this call does not wait on the shell process; the
            // flag keeps a second one from starting while one runs.
            if (!chmodRunning)
            {
                final File root = targetDirectory;
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        chmodRunning = true;
                        runShellCommand("chmod -R 755 " + root.getPath());
                    }
                }).start();
            }
        }

        return targetDirectory;
    }

    /**
     * Returns 0 for a null root or when StatFs throws, so an unreadable root fails any positive
     * size check in createTargetFile.
     */
    public static long getAvailableBytes(File root)
    {
        try
        {
            if (root == null)
            {
                return 0;
            }

            StatFs fs = new StatFs(root.getPath());
            // Four blocks are subtracted from the available count before multiplying by block
            // size, so the result is a bit below the raw free space.
            return ((long) fs.getAvailableBlocks() - 4) * fs.getBlockSize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A given name without a dot gets the mime type's dotted extension, so "photo" with an image
     * type gains that type's extension; "%" becomes "0" and path separators are removed by
     * toSingleSegment.
     */
    public static String buildFileName(String url, String filename, String mimetype) {
    	if(!TextUtils.isEmpty(filename)) {
    		if (!TextUtils.isEmpty(filename) && filename.lastIndexOf(".") < 0) {
    			filename += UrlUtils.getDottedExtension(mimetype);
    		}
    	} else {
    		filename = null;
    	}
        // Both an empty input name and an empty name after the above fall back to a name guessed
        // from the URL and mime type.
        if (TextUtils.isEmpty(filename)) {
            return toSingleSegment(UrlUtils.guessFileName(url, null, mimetype));
        }
        
        return toSingleSegment(filename.replace("%", "0"));
    }

    /**
     * Turns every "/" and "\" into "_" so the name stays in its directory, for example "a/b\c"
     * becomes "a_b_c"; "." and ".." become "_" and "__".
     */
    private static String toSingleSegment(String name) {
        if (name == null) {
            return null;
        }
        name = name.replace('/', '_').replace('\\', '_');
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Returns a dotted extension from the platform mime map; when none is found, text/html gives
     * ".html", and only with needDefault do other text types give ".txt" and other types ".bin",
     * otherwise null.
     */
    private static String resolveExtension(String mimetype, boolean needDefault) {
        String extension = null;
        if (mimetype != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
            if (extension != null) {
                Log.v("DownloadManager", "adding extension from type");
                extension = "." + extension;
            } else {
                Log.v("DownloadManager", "couldn't find extension for " + mimetype);
            }
        }
        if (extension == null) {
            if (mimetype != null && mimetype.toLowerCase().startsWith("text/")) {
                if (mimetype.equalsIgnoreCase("text/html")) {
                    Log.v("DownloadManager", "adding default html extension");
                    extension = ".html";
                } else if (needDefault) {
                    Log.v("DownloadManager", "adding default text extension");
                    extension = ".txt";
                }
            } else if (needDefault) {
                Log.v("DownloadManager", "adding default binary extension");
                extension = ".bin";
            }
        }
        return extension;
    }

    /**
     * The mime type is ignored: the result is the name from dotindex on, so "a.tar.gz" with the
     * last dot gives ".gz", and an empty name gives "".
     */
    private static String keepExtension(String mimetype, String fileName, int dotindex) {
    	if(TextUtils.isEmpty(fileName)) {
    		return "";
    	}
        Log.v("DownloadManager", "keeping extension");
        return fileName.substring(dotindex);
    }

    /**
     * Returns base+extension when that path is free and no sequence is forced; otherwise tries
     * "base-N+extension" names with a growing N.
     */
    private static String makeUniqueFileName(String base, String extension, boolean forceSequence)
    		throws GenerateSaveFileError {
        String path = base + extension;
        File f = new File(path);
        if (!f.exists() && !forceSequence) { // normal, unique case
            return path;
        }
        base += '-';

        // Suffix exists, generate a new unique suffix.
        int sequence = 1;
        // Nine tries for each magnitude 1, 10, ..., 10^8 give at most 81 names; the step is 1 plus
        // a random value below the magnitude, so the first nine tries are N = 1 to 9 and later
        // gaps widen, after which 492 is thrown.
        for (int magnitude = 1; magnitude < 1000000000; magnitude *= 10) {
            for (int iteration = 0; iteration < 9; ++iteration) {
                path = base + sequence + extension;
                f = new File(path);
                if (!f.exists()) {
                    return path;
                }
                Log.v("DownloadManager", "file with sequence number " + sequence + " exists");
                sequence += random.nextInt(magnitude) + 1;
            }
        }
        throw new GenerateSaveFileError(492,
                "failed to generate an unused filename on internal " +
                "download storage");
    }
    /**
     * Generates an unused file path from the given one, adding an extension
     * for the mime type when the path has none.
     * 
     * @param path			the target file path
     * @param mimetype		the file mimetype
     * @return 	"" if the path is null or empty, else an unused file path.
     * @throws GenerateSaveFileError 
     */
    public static String generateUniqueName(String path, String mimetype) throws GenerateSaveFileError {
    	if(TextUtils.isEmpty(path)) {
    		return "";
    	}
    	// A dot counts only when it lies after the last separator: for "/a.b/file" the dot at
    	// index 2 comes before the slash at index 4, so the index is -1 and the extension comes
    	// from the mime type.
    	int indexOf = path.lastIndexOf('.') > path.lastIndexOf(File.separatorChar) ? path.lastIndexOf('.') : -1;
        String extension = "";
        if (indexOf < 0) {
            extension = resolveExtension(mimetype, true);
        } else {
            extension = keepExtension(mimetype, path, indexOf);
            path = path.substring(0, indexOf);
        }
    	return makeUniqueFileName(path, extension, false);
    }
    
    /**
     * Returns true when nothing was started (no activity or URL, or the space check failed);
     * otherwise returns startDownloadIfNeeded's result, which is false once the task is handed on.
     */
    private static boolean downloadApk(Activity activity, String url, long size, String mimetype, String contentDisposition, String apkName, String fullInfo) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return true;
        } 
        try {
            // Called for its checks and side effects: it throws when space is short and creates
            // the APK directory; the returned directory is not used.
            createTargetFile(url, "", mimetype, size);
        } catch (GenerateSaveFileError e) {
            e.printStackTrace();
            CustomToast.makeText((CharSequence) "磁盘空间不足", Toast.LENGTH_LONG).show();
            return true;
        }
        return startDownloadIfNeeded(activity, url, size, contentDisposition, MIME_APK, apkName, fullInfo);
    }

    /**
     * Returns true on every early exit (activity not alive, no URL, space check failed, activity
     * finishing) and false only after downloader.start() has been called.
     */
    private static boolean startAppDownload(Activity activity, String url, long size, String contentDisposition, String mimeType, QQAppBodyBO.QQAppInfoBO info, boolean replaceExisting, String betterFileName) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return true;
        }
        String apkUrl;
        if (info != null && !TextUtils.isEmpty(info.apkUrl)) {
            // the app info's apk url takes priority
            apkUrl = info.apkUrl;
        } else {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            apkUrl = url;
        }
        try {
            // The space check uses the app info's apk URL when present, while the AppDownloader
            // below still receives the original url together with info.
            createTargetFile(apkUrl, "", mimeType, size);
        } catch (GenerateSaveFileError e) {
            e.printStackTrace();
            CustomToast.makeText((CharSequence) "磁盘空间不足", Toast.LENGTH_LONG).show();
            return true;
        }
    	AppDownloader downloader = new AppDownloader(activity, info, url,size,contentDisposition,mimeType,replaceExisting,betterFileName);
    	// The activity can start finishing between the alive check and here, so the downloader is
    	// started only while it is not finishing.
    	if (!activity.isFinishing()) {
    	    downloader.start();
    	    return false;
    	}
    	return true;
    }

    /**
     * Returns true only when the URL has no row, leaving the caller to start the download; every
     * other outcome, including no SD card, returns false.
     */
    public static boolean downloadFileWithPrompt(Activity activity, String url, long size, String contentDisposition, String mimeType, String betterFileName, boolean isApp) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        if (StorageUtils.getSdcardPath(activity) == null) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_sdcard_insert), Toast.LENGTH_SHORT).show();
            return false;
        }
        int downloadStatus = getDownloadStatus(url);
        if (downloadStatus == -1) {
            // no existing download
            return true;
        } else {
            if (downloadStatus == 190 || downloadStatus == 192) {
            	CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.tips_download_exist), Toast.LENGTH_SHORT).show();
            } else {
                // For apps an existing download is started again directly, without asking; other
                // files go through the existing-file dialog.
                if (isApp) {
                    startDownloadTask(activity, url, size, contentDisposition, mimeType, betterFileName, null);
                } else {
                    showExistingFileDialog(activity, url, size, contentDisposition, mimeType, betterFileName, null, false);
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the info or activity is missing, and false once the download task has been
     * requested.
     */
    public static boolean downloadAppWithName(Activity activity, QQAppBodyBO.QQAppInfoBO info, String fullInfo) {
        if ((info == null || TextUtils.isEmpty(info.apkUrl)) || (activity == null)) {
            return true;
        }
        long apkSize = TextUtils.isEmpty(info.fileSize) ? 0 : StringUtils.toLong(info.fileSize).longValue();
        String betterFileName = resolveApkFileName(info.apkUrl, info.appName);
        startDownloadTask(activity, info.apkUrl, apkSize, null, MIME_APK, betterFileName, fullInfo);
        return false;
    }

    /**
     * Builds and enqueues a DownloadManager request with the file name, cookies, description and
     * resolved mime type; silently does nothing for an invalid URL or a dead activity.
     */
    private static void startDownloadTask(final Activity activity, final String url, long size, String contentDisposition, String mimeType, String betterFileName, String fullInfo) {
        if (TextUtils.isEmpty(url) || !UrlUtils.isValidUrl(url)
                || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        String fileName = UrlUtils.guessFileName(url, contentDisposition, mimeType);
        final DownloadManager manager = DownloadManager.getInstance();
        final Uri uri;
        int hasToken = url.lastIndexOf(".");
        int hasSharp = url.lastIndexOf("#");
        String cookies = null;
        // a '#' after the last '.' is cut off the url
        if (hasToken > 0 && hasSharp > 0 && hasSharp > hasToken) {
            String realUrl = url.substring(0, hasSharp);
            uri = Uri.parse(realUrl);
            try {
                // CookieManager can throw a RuntimeException or UnsatisfiedLinkError when the
                // WebView backend cannot load; the request then goes out without a cookie header.
                cookies = CookieManager.getInstance().getCookie(realUrl);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        } else {
            uri = Uri.parse(url);
            try {
                cookies = CookieManager.getInstance().getCookie(url);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        
        final DownloadManager.DownloadRequest r = new DownloadManager.DownloadRequest(uri);

        // A non-null betterFileName replaces the name guessed from the URL and
        // Content-Disposition.
        if (betterFileName != null) {
            fileName = betterFileName;
        }
        r.setFileName(fileName);
        if (!TextUtils.isEmpty(cookies)) {
            r.addRequestHeader("cookie", cookies);
        }
        // The last parameter is stored as the request description; callers pass serialized app
        // info or a file path here.
        if (!TextUtils.isEmpty(fullInfo)) {
            r.setDescription((CharSequence) fullInfo);
        }
        final String realMimeType = UrlUtils.resolveMimeType(mimeType, url, contentDisposition);
        if (!TextUtils.isEmpty(realMimeType)) {
            r.setMimeType(realMimeType);
        }

        // On Wi-Fi the request is enqueued at once; each branch below consumes replaceExisting by
        // removing the old row for this URL before enqueueing.
        if (NetworkUtils2.isWifi(CompatBrowser.getApplication())) {
            if (replaceExisting) {
                DownloadManager.getInstance().removeByUrl(url);
                replaceExisting = false;
            }
            if (!TextUtils.isEmpty(url)) {
                r.setTitle((CharSequence) url);
            }
            manager.enqueue(r);
            showDownloadPermissionTips(activity);
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            // A stored "download_yes" of true skips the mobile-data prompt and enqueues directly.
            if (sp.getBoolean("download_yes", false)) {
                if (replaceExisting) {
                    DownloadManager.getInstance().removeByUrl(url);
                    replaceExisting = false;
                }
                manager.enqueue(r);
                showDownloadPermissionTips(activity);
            } else {
                // With no network at all, a toast is shown and nothing is enqueued.
                if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
                    CustomToast.makeText((CharSequence) "当前无可用网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                final CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_custom_with_checkbox);
				dialog.show();
				String def;
                // A known size is shown in the prompt as a formatted size, so the user sees how
                // much mobile data the download will use.
                if (size > 0) {
                	def = "当前为非wifi网络，下载会耗费" + Formatter.formatFileSize(activity, size) + "流量，确定要下载吗？" ;
                } else {
                	def = "当前为非wifi网络，确定要下载吗？";
                }
				dialog.setMessage(def);

				final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
                checkBox.setText("不再提示");

				dialog.setOkText("下载");
				dialog.setOkListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The checkbox state is saved on both buttons; ticking it stores true, so
						// later calls skip this prompt.
						PreferenceManager.getDefaultSharedPreferences(activity)
						.edit()
						.putBoolean("download_yes", checkBox.isChecked()).commit();

                        // The network type is set only on this path, where the user confirmed a
                        // mobile-data download.
                        r.setNetworkType(1);
                        if (replaceExisting) {
                            DownloadManager.getInstance().removeByUrl(url);
                            replaceExisting = false;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            r.setTitle((CharSequence) url);
                        }
                        manager.enqueue(r);
                        showDownloadPermissionTips(activity);

					}
				});
                dialog.setCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						PreferenceManager.getDefaultSharedPreferences(activity)
						.edit()
						.putBoolean("download_yes", checkBox.isChecked()).commit();
						
                        if (replaceExisting) {
                            DownloadManager.getInstance().removeByUrl(url);
                            replaceExisting = false;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            r.setTitle((CharSequence) url);
                        }
                        // Cancel does not drop the download: the request is queued to wait for
                        // Wi-Fi instead of starting now.
                        manager.enqueueWaitingForWifi(r);
                        showDownloadPermissionTips(activity);
                    }
                });
            }
        }
    }

    /**
     * Shows a clickable toast that opens the download pages, or switches to them when already
     * there; if showing it throws, a plain toast with a related message is shown instead.
     */
    public static void showDownloadPermissionTips(final Activity activity) {
        try {
            ClickableToast.show(activity,
                    ResourceUtils.getString(CompatBrowser.getApplication(), R.string.download_permission_clickable_tips),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = null;
                            if (activity instanceof DownLoadPagerActivity) {
                                ((DownLoadPagerActivity) activity).setCurrentItem(activity);
                            } else {
                                intent = new Intent(activity, DownLoadPagerActivity.class);
                                // NEW_TASK is set on the intent that opens the download pages from
                                // another activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        }
                    });
        } catch (Exception e) {
            CustomToast.showToast(activity, ResourceUtils.getString(CompatBrowser.getApplication(),R.string.download_permission_tips));
            e.printStackTrace();
        }
    }
    
    /**
     * Asks whether to download a file that already has a row; OK sets the static replaceExisting
     * so the next enqueue first removes the old row, and Cancel or Back only dismiss.
     */
    public static void showExistingFileDialog(final Activity activity,
            final String url, final long size,
            final String contentDisposition, final String mimeType,
            final String fileName,final QQAppBodyBO.QQAppInfoBO appInfo,
            final boolean replaceExisting){
    	if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
    	final CustomDialog dialog = new CustomDialog(activity);
    	
    	if (null == activity || activity.isFinishing()) {
    		return;
    	}
    	
    	dialog.show();
    	// Statistics events record that the dialog was shown, confirmed or cancelled.
    	StatisticsReporter2.onEvent(new String[]{"alart_download"});
    	dialog.setMessage(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.dialog_download_file_exist_tip));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StatisticsReporter2.onEvent(new String[]{"alart_download_install"});
                // The class name is needed because the replaceExisting parameter hides the static
                // field of the same name.
                DownloadHelpers.replaceExisting = true;
                // Non-app downloads, and app downloads whose dialog was opened with
                // replaceExisting true, go through startDownloadTask; the rest restart via
                // startAppDownload with replacement on.
                if (replaceExisting || null == appInfo) {
                    startDownloadTask(activity, url, size, contentDisposition, mimeType, fileName, null);
                } else {
                    startAppDownload(activity, url, size, contentDisposition, mimeType, appInfo, true, null);
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	StatisticsReporter2.onEvent(new String[]{"alart_download_cancel"});
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                	StatisticsReporter2.onEvent(new String[]{"alart_download_cancel"});
                	dialog.dismiss();
                }
                // Returning false leaves the key event unconsumed, so the dialog's own Back
                // handling still runs after the dismiss.
                return false;
            }
        });
    }

    /**
     * Same dialog as showExistingFileDialog, except that filePath is passed to startDownloadTask's
     * last parameter, which becomes the request description.
     */
    public static void showExistingFileDialogWithPath(final Activity activity,
            final String url, final long size,
            final String contentDisposition, final String mimeType,
            final String fileName,final QQAppBodyBO.QQAppInfoBO appInfo,
            final boolean replaceExisting,final String filePath){
        
    	final CustomDialog dialog = new CustomDialog(activity);
    	
    	// The dialog object is created before the null and finishing check, and is shown only when
    	// the activity is usable.
    	if (null == activity || activity.isFinishing()) {
    		return;
    	}
    	
    	dialog.show();
    	StatisticsReporter2.onEvent(new String[]{"alart_download"});
    	dialog.setMessage(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.dialog_download_file_exist_tip));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StatisticsReporter2.onEvent(new String[]{"alart_download_install"});
                DownloadHelpers.replaceExisting = true;
                if (replaceExisting || null == appInfo) {
                    startDownloadTask(activity, url, size, contentDisposition, mimeType, fileName, filePath);
                } else {
                    startAppDownload(activity, url, size, contentDisposition, mimeType, appInfo, true, null);
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	StatisticsReporter2.onEvent(new String[]{"alart_download_cancel"});
                dialog.dismiss();
                
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                	StatisticsReporter2.onEvent(new String[]{"alart_download_cancel"});
                	dialog.dismiss();
                }
                return false;
            }
        });
    }
    
    /**
     * 静默下载图片，先申请存储权限
     */
    public static boolean downloadImageChecked(final Activity mContext,final String url,final String filename) {
        if(TextUtils.isEmpty(url) || null == mContext){
            return false;
        }
        // Only a FragmentActivity can host the permission request; any other activity downloads
        // without asking.
        if(mContext instanceof FragmentActivity){
            CommonPermissionSdkHelper.requestSavePermission((FragmentActivity)mContext, new CommonPermissionSdkHelper.PermissionCallback() {
                @Override
                public void onPermissionSuccess() {
                    downloadImage(mContext, url, filename);
                }

                @Override
                public void onPermissionFail() {
                }
            });
        }else{
            downloadImage(mContext, url, filename);
        }
        
        return true;
    }

    /**
     * Starts the download task unless the url is empty or the activity is null.
     * @return true if nothing was started
     */
    public static boolean startDownloadIfNeeded(Activity activity, final String url, final long size, final String contentDisposition,
            final String mimetype, final String filename, final String filePath){
    	if(TextUtils.isEmpty(url) || null == activity) {
    		return true;
    	}
    	
    	final Activity mContext = activity;
    	
    	startDownloadTask(mContext, url, size, contentDisposition, mimetype, filename, filePath);
    	return false;
    }
    
    /**
     * Passes null as the callback, so the caller gets no notice when the scan completes.
     */
    public static void scanMediaFiles(Context context, String[] paths, String[] mimeTypes){
    	MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }

    /**
     * Hands the downloaded file to AppInfoUtils on the main thread, using the
     * mime type of its extension when known, else the given one.
     * @param fileName The name of the file to scan.
     */
    public static void scanDownloadedFile(Context context, String fileName, String defaultMimeType) {
        String mimetype = null;
        if (!TextUtils.isEmpty(fileName)){
            // Same extension rule as createTargetFile: "clip.mp4" is looked up by "mp4", while
            // ".hidden" or "name." are not.
            if (fileName.indexOf(".") > 0 && !fileName.endsWith(".")) {
                String type = fileName.substring(fileName.lastIndexOf(".") + 1);
                mimetype = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(type);
            }
        } else {
            Log.v("DownloadManager", "filename is null or ''");
            return;
        }

        if(TextUtils.isEmpty(mimetype)){
            mimetype = defaultMimeType;
        }

        try {
            // AppInfoUtils.scanFile is always called on the main thread: directly when already
            // there, otherwise posted to the main Looper with the values copied into final locals.
            if (ActivityUtils.isMainThread()) {
                AppInfoUtils.scanFile(context, AppHelper.getScanCallback(), fileName, mimetype);
            } else {
                final Context mC = context;
                final String mP = fileName;
                final String mM = mimetype;
                Handler handle = new Handler(Looper.getMainLooper());
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if( null != mC && !TextUtils.isEmpty(mP)){
                                AppInfoUtils.scanFile(mC, AppHelper.getScanCallback(), mP, mM);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows whose status is 192, 193 or 190 and whose flag is not negative; returns 0 when
     * the query fails or returns null.
     */
    public static int countActiveDownloads() {
        int count = 0;
        try {
            List<Downloads> list = DownloadDatabase.getInstance().query(
                new WhereCondition.StringCondition("status IN (192, 193, 190)" + " AND " + "flag >= 0"));
            if ( null != list){
                count = list.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
