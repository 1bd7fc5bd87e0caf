// Stand-in for FileDownloader of the HTTP wrapper library that no registry serves: a file download
// through DownloadRequest.
package network.file.download;

import com.lzy.okgo.callback.FileCallback;

import network.http.request.DownloadRequest;

public class FileDownloader {

    public static void download(String url, FileCallback callback) {
        DownloadRequest.download(url, callback);
    }
}
