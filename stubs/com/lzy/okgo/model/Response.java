// Stand-in for OkGo's Response (com.lzy.okgo.model), which no registry serves: the outcome handed to
// a callback, the converted body or the exception, with the raw okhttp3 call and response. Written
// as JSON (callers log it so), it leaves out the raw call, whose class the JSON writer can't reach.
package com.lzy.okgo.model;

import com.alibaba.fastjson.annotation.JSONField;

import okhttp3.Call;

public final class Response<T> {
    private T body;
    private Throwable throwable;
    private Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Throwable throwable, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return throwable;
    }

    @JSONField(serialize = false)
    public Call getRawCall() {
        return rawCall;
    }
}
