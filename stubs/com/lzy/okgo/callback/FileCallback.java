// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback), which no registry serves: writes the
// response body to destFileName in destFileDir (made when missing) and hands on the file. Without a
// name the last segment of the URL is used. The body is written to a part file of its own and moved
// onto the name once whole, so a file handed on is complete even when two downloads share a name.
package com.lzy.okgo.callback;

import android.text.TextUtils;

import com.lzy.okgo.exception.StorageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        try {
            String fileName = destFileName;
            if (TextUtils.isEmpty(fileName)) {
                List<String> segments = response.request().url().pathSegments();
                fileName = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            }
            if (TextUtils.isEmpty(destFileDir) || TextUtils.isEmpty(fileName)) {
                throw new StorageException("no folder or file name for " + response.request().url());
            }
            File dir = new File(destFileDir);
            if (!dir.mkdirs() && !dir.isDirectory()) { // two downloads may make the folder at once
                throw new StorageException("cannot create folder " + destFileDir);
            }
            File file = new File(dir, fileName);
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            File part = File.createTempFile("download", ".part", dir);
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                part.delete();
                throw e;
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new StorageException("cannot replace " + file);
            }
            return file;
        } finally {
            response.close();
        }
    }
}
