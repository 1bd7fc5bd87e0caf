// Stand-in for RequestHelper of the HTTP wrapper library that no registry serves: a POST through
// DownloadRequest.
package network.http.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

public class RequestHelper {

    public static void post(String url, HttpParams params, AbsCallback callback) {
        DownloadRequest.post(url, params, callback);
    }
}
