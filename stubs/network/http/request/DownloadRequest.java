// Stand-in for DownloadRequest of the HTTP wrapper library that the app builds on and no registry
// serves (it stands under several package names; the callers import this one): GET, POST and file
// downloads on the OkGo stand-in, over the OkHttpClient that OkGo holds. Clients made here keep
// cookies in memory.
package network.http.request;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DownloadRequest {
    private static final int DEFAULT_TIMEOUT_MILLIS = 15 * 1000;
    private static final CookieJar COOKIES = new MemoryCookieJar();

    public static void init(Application application) {
        OkGo.getInstance().init(application).setOkHttpClient(createClient(DEFAULT_TIMEOUT_MILLIS));
    }

    /**
     * A client with these timeouts and the cookie jar, made from the one OkGo holds, so what was
     * set on that (its interceptors, a test's routing to a local server) stays.
     */
    public static OkHttpClient createClient(int timeoutMillis) {
        return OkGo.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .cookieJar(COOKIES)
                .build();
    }

    /** Stores the cookies in the jar of the client that sends the requests. */
    public static void saveCookies(HttpUrl url, List<Cookie> cookies) {
        OkGo.getInstance().getOkHttpClient().cookieJar().saveFromResponse(url, cookies);
    }

    public static void get(String url, AbsCallback callback) {
        get(url, (HttpParams) null, callback);
    }

    public static void get(String url, Map<String, String> params, AbsCallback callback) {
        OkGo.get(url).params(params).execute(callback);
    }

    public static void get(String url, HttpParams params, AbsCallback callback) {
        send(OkGo.get(url), params, callback);
    }

    public static void get(Object tag, String url, HttpParams params, AbsCallback callback) {
        send(OkGo.get(url).tag(tag), params, callback);
    }

    public static void request(String url, HttpParams params, AbsCallback callback) {
        get(url, params, callback);
    }

    public static void download(String url, AbsCallback callback) {
        get(url, (HttpParams) null, callback);
    }

    public static void post(String url, HttpParams params, AbsCallback callback) {
        send(OkGo.post(url), params, callback);
    }

    public static void post(String url, HttpParams params, AbsCallback callback, Object tag, long timeoutMillis) {
        send(OkGo.post(url).tag(tag).timeout(timeoutMillis), params, callback);
    }

    /** A POST whose timestamp and nonce travel as headers, beside the params. */
    public static void postSigned(String url, HttpParams params, AbsCallback callback, String timestamp, String nonce) {
        send(OkGo.post(url).headers("timestamp", timestamp).headers("nonce", nonce), params, callback);
    }

    public static void sendRequest(String url, HttpParams params, AbsCallback callback) {
        post(url, params, callback);
    }

    public static void sendRequestWithTimeout(String url, HttpParams params, AbsCallback callback, long timeoutMillis) {
        send(OkGo.post(url).timeout(timeoutMillis), params, callback);
    }

    public static void cancel(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    private static void send(Request request, HttpParams params, AbsCallback callback) {
        request.params(params).execute(callback);
    }

    private static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                if (cookie == null) {
                    continue;
                }
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }
}
