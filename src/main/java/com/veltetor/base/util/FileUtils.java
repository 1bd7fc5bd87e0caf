package com.veltetor.base.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Files of the app's caches: names made from URLs, reading, deleting and fetching.
 */
public class FileUtils {

    /** A file name for the URL that is the same for the same URL: its MD5. */
    public static String urlToFileName(String url) {
        return FileMd5Util.md5(url);
    }

    /** The last segment of the URL's path; its MD5 when the path has none. */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? urlToFileName(url) : name;
    }

    /** The path where the file of the URL lies in the directory; "" when it is not there. */
    public static String getCachedFilePath(String dir, String url) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) {
            return "";
        }
        File file = new File(dir, getFileNameFromUrl(url));
        return file.isFile() ? file.getPath() : "";
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The MIME type that the file's extension gives; null when unknown. */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        return TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /** Deletes the file, or the directory with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return TextUtils.isEmpty(path) || delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** The file's text (UTF-8); null when it can't be read. */
    public static String readFile(File file) {
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The asset's text (UTF-8); null when there is no such asset. */
    public static String readAssetFile(Context context, String name) {
        try {
            return readStream(context.getAssets().open(name));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String readAsset(Context context, String name) {
        return readAssetFile(context, name);
    }

    /**
     * Fetches the URL into the directory, under the name urlToFileName gives, unless it is already
     * there. Blocks; returns the file's path, or "" when the fetch fails.
     */
    public static String downloadToCache(String dir, String url) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) {
            return "";
        }
        File target = new File(dir, urlToFileName(url));
        if (target.isFile()) {
            return target.getPath();
        }
        File tmp = new File(dir, target.getName() + ".tmp");
        try {
            target.getParentFile().mkdirs();
            Response response = OkGo.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return "";
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            return tmp.renameTo(target) ? target.getPath() : "";
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            return "";
        }
    }
}
