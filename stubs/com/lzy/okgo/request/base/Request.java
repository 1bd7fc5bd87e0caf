// Stand-in for OkGo's base Request (com.lzy.okgo.request.base), which no registry serves: URL,
// params, headers, tag and timeout of one call, sent over the OkHttpClient that OkGo holds. A call
// that times out is tried again up to OkGo's retry count; a cancelled call reports nothing.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;
    protected long timeoutMillis;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        params.put(map);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Connect, read and write timeout of this call alone; 0 keeps the client's. */
    @SuppressWarnings("unchecked")
    public R timeout(long millis) {
        this.timeoutMillis = millis;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public HttpParams getParams() {
        return params;
    }

    /** Sets the URL and method of the request from url and params. */
    protected abstract void generateRequest(okhttp3.Request.Builder builder);

    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(Request.this);
                }
            });
        }
        OkHttpClient client = okGo.getOkHttpClient();
        if (timeoutMillis > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build();
        }
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            HttpHeaders all = new HttpHeaders();
            all.put(okGo.getCommonHeaders());
            all.put(headers);
            for (Map.Entry<String, String> header : all.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            generateRequest(builder);
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(e, null, null));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (e instanceof SocketTimeoutException && retries < okGo.getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(e, call, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliver(callback, Response.<T>error(new HttpException(code, response.message()), call, response));
                    return;
                }
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    deliver(callback, Response.success(callback.convertResponse(response), call, response));
                } catch (Throwable t) {
                    response.close();
                    deliver(callback, Response.<T>error(t, call, response));
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }
}
