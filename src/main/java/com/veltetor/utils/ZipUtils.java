package com.veltetor.utils;

import android.text.TextUtils;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.compats.CompatBrowser;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import network.http.request.DownloadRequest;

public class ZipUtils {
    private static final String TAG = "ZipUtils";

    public interface UnzipListener {
        void onSuccess(String path);

        void onError(String errorCode);

        String ERROR_CODE_1 = "_1"; // 下载失败
        String ERROR_CODE_2 = "_2"; // md5错误
        String ERROR_CODE_3 = "_3"; // 解压失败
        String ERROR_CODE_4 = "_4";
        String ERROR_CODE_5 = "_5"; // 参数错误
    }

    /**
     * 判断文件是否存在
     *
     * @param fullFileName
     * @return
     */
    public static boolean fileExists(String fullFileName) {
        File file = new File(fullFileName);
        return file.exists();
    }

    /**
     * Returns the path of the subdirectory in the file directory for your app.
     * If the directory does not already exist, it will automatically create the directory before returning the path.
     *
     * @param subDir
     * @return returning the full path to the directory.
     */
    public static String getFilesSubDir(String subDir) {
        File file = new File(CompatBrowser.getApplication().getFilesDir().getPath() + File.separator + subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * @param subDir   Local directory
     * @param md5      MD5
     * @param url      Online download URL
     * @param fullPath Unzipped folder path, should be under /subDir/ directory
     * @param callback Download and unzip callback
     */
    private static void downloadAndUnzip(String url, String md5, String subDir, String fullPath, UnzipListener callback) {
        // check params.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            if (callback != null) {
                callback.onError(UnzipListener.ERROR_CODE_5);
            }
            return;
        }

        // check network
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            if (callback != null) {
                callback.onError(UnzipListener.ERROR_CODE_5);
            }
            return;
        }

        String fileName = md5 + ".zip";
        ((DownloadRequest) null).download(url, new FileCallback(fullPath, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                File downLoadFile = response.body();
                if (downLoadFile == null) {
                    onError(response);
                    return;
                }
                if (isFileIntact(downLoadFile, md5)) {
                    try {
                        unzipFile(downLoadFile, getFilesSubDir(subDir), md5, fullPath, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(response);
                    }
                } else {
                    deleteFile(downLoadFile);
                    // remove local cache dir.
                    FileUtils.delete(fullPath);
                    if (callback != null) {
                        callback.onError(UnzipListener.ERROR_CODE_2);
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                File downLoadFile = response.body();
                if (callback != null) {
                    callback.onError(UnzipListener.ERROR_CODE_1);
                }

                if (downLoadFile == null) {
                    return;
                }
                // failed to download
                FileUtils.delete(fullPath);
            }
        });
    }

    /**
     * get a specified index path.
     * format : /files/subDir/name_0
     *
     * @param subDir Local directory
     * @param name
     * @param index
     * @return
     */
    public static String getIndexedPath(String subDir, String name, int index) {
        return CompatBrowser.getApplication().getFilesDir().getPath() + File.separator + subDir + File.separator +
                name + "_" + index;
    }


    /**
     * Download and unzip, unless already unzipped.
     *
     * @param subDir   Local directory
     * @param url      Online download URL
     * @param md5      MD5
     * @param fullPath Unzipped folder path, should be under /subDir/ directory
     * @param callback Download and unzip callback
     */
    public static void unzip(final String subDir, final String url, final String md5, final String fullPath, final UnzipListener callback) {
        // check params.
        if (TextUtils.isEmpty(subDir) || TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            if (callback != null) {
                callback.onError(UnzipListener.ERROR_CODE_5);
            }
            return;
        }

        // Check if decompressed
        if (!fileExists(fullPath)) {
            // If not decompressed, download online zip package
            downloadAndUnzip(url, md5, subDir, fullPath, callback);
        } else {
            if (callback != null) {
                callback.onSuccess(fullPath);
            }
        }
    }

    /**
     * Unzip file
     *
     * @param downLoadFile
     * @param subDirPath
     * @param name
     * @param fullPath
     * @param callback
     * @throws FileNotFoundException
     */
    private static void unzipFile(File downLoadFile, String subDirPath, String name, String fullPath,
                                  UnzipListener callback) throws FileNotFoundException {
        InputStream inputStream = new FileInputStream(downLoadFile);
        unzipAsync(inputStream, subDirPath, name, fullPath, callback);
    }

    /**
     * Verifies whether a file is complete by comparing its MD5.
     *
     * @param file
     * @param md5
     * @return true: complete file, false: file damaged
     */
    private static boolean isFileIntact(File file, String md5) {
        if (file == null || !file.exists() || TextUtils.isEmpty(md5)) {
            return false;
        }

        String fileMd5 = FileMd5Util.getFileMd5(file);
        return TextUtils.equals(fileMd5, md5);
    }

    /**
     * Determine if the specified zip resource file has been decompressed
     *
     * @param subDirPath local directory
     * @param name       Zip file without suffix
     * @return true: unzipped, false: not unzipped
     */
    public static boolean isUnzipped(String subDirPath, String name) {
        String path = getFilesSubDir(subDirPath);
        return new File(path + File.separator + name).exists();
    }

    /**
     * @param file Single file resource
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            boolean result = file.delete();
            LogUtil.log(TAG, "deletResFile file  = " + file.getName() + "result = " + result);
        }
    }

    /**
     * Unzip asynchronously
     *
     * @param inputStream  Stream to unzip
     * @param subDirPath   local directory
     * @param name         Zip file name without suffix
     * @param fullPath     Unzipped folder, /files/subDirPath/name
     * @param unzipListener Callback
     */
    public static void unzipAsync(final InputStream inputStream, final String subDirPath, final String name, final String fullPath, final UnzipListener unzipListener) {
        BackgroundExecutor.execute(new UnzipTask(inputStream, subDirPath, name, fullPath, unzipListener));
    }

    static class UnzipTask implements Runnable {
        private InputStream inputStream;
        private String subDirPath;
        private String name;
        private String fullPath;
        private UnzipListener unzipListener;

        public UnzipTask(InputStream inputStream, String subDirPath, String name, String fullPath, UnzipListener unzipListener) {
            this.inputStream = inputStream;
            this.unzipListener = unzipListener;
            this.subDirPath = subDirPath;
            this.name = name;
            this.fullPath = fullPath;
        }

        @Override
        public void run() {
            try {
                // Unzipped directory
                String toPath = this.subDirPath + File.separator + this.name;
                boolean result = unzipStream(inputStream, fullPath);
                if (result) {
                    if (unzipListener != null) {
                        unzipListener.onSuccess(this.fullPath);
                        // Delete zip file after unzipping
                        deleteFile(new File(toPath + ".zip"));
                    }
                } else {
                    if (unzipListener != null) {
                        unzipListener.onError(UnzipListener.ERROR_CODE_3);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (unzipListener != null) {
                    unzipListener.onError(UnzipListener.ERROR_CODE_3);
                }
            }
        }
    }


    /**
     * Unzips the stream into the given directory.
     *
     * @param toFilePath target directory
     */
    public static boolean unzipStream(InputStream inputStream, String toFilePath) {
        if (inputStream == null || TextUtils.isEmpty(toFilePath)) {
            return false;
        }
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(inputStream);
            File targetDir = new File(toFilePath);
            ZipEntry zipEntry = null;

            byte[] temp = null;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (TextUtils.isEmpty(entryName)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    // create empty folder
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File file = new File(toFilePath + File.separator + entryName);
                    if (!isInsideDir(file, targetDir)) {
                        continue;
                    }
                    file.mkdirs();
                } else {
                    File file = new File(toFilePath + File.separator + entryName);
                    if (!isInsideDir(file, targetDir)) {
                        continue;
                    }
                    if (!file.exists() && file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    temp = new byte[1024];
                    int length = 0;
                    while ((length = zipInputStream.read(temp)) != -1) {
                        fileOutputStream.write(temp, 0, length);
                        fileOutputStream.flush();
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isInsideDir(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }
}
