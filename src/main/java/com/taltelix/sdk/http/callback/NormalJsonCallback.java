/*
 * Turns OkGo responses into typed objects parsed from JSON and reduces failures to a numeric code
 * for the subclass. convertResponse accepts only a non-null HTTP 200 response with a body and
 * parses it into the subclass's type argument. onSuccess hands the result to onResult, while
 * onError classifies the exception and calls onFailure. onStart records the request and logs its
 * url, headers and params.
 */
package com.taltelix.sdk.http.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.request.base.Request;
import com.taltelix.common.utils.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class NormalJsonCallback<T> extends AbsCallback<T> {

    /**
     * Set in onStart when the request is non-null.
     */
    private Request request;

    public abstract void onFailure(int errorCode, String msg);

    public abstract void onResult(T t);

    @Override
    public T convertResponse(Response response) throws IOException {

        String TAG = "NormalJsonCallback";
        if(response == null) {
            Logger.d(TAG, "");
            throw new IllegalStateException("");
        }
        int httpCode = response.code();
        // Any other status, including other 2xx codes, is rejected with the code as the message;
        // if this IllegalStateException reaches onError it maps to 205.
        if(httpCode!=200) {
            Logger.d(TAG, httpCode + "");
            throw new IllegalStateException(httpCode + "");
        }
        ResponseBody responseBody = response.body();
        if(responseBody == null) {
            Logger.d(TAG, "");
            throw new IllegalStateException("");
        }
        T result = null;

        // Reads T from the direct generic superclass, so a subclass must name a concrete type: new
        // NormalJsonCallback<User>() {...} parses the body as JSON.parseObject(body, User.class),
        // while a subclass that extends the raw type fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if(type != null) {
            // The body can be read only once, so the same string is both logged and parsed.
            String responseBodyString = responseBody.string();
            Logger.d(TAG, responseBodyString);
            result = JSON.parseObject(responseBodyString, type);
        }
        return result;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {

        // Codes: 201 unknown host or refused connection, 202 timeout, 203 HTTP error, 204 JSON
        // parse error, 205 illegal state, 206 storage error, 207 no response at all, 208 any other
        // exception or none.
        int errorCode = 208;
        String errorMsg = "";

        String TAG = "NormalJsonCallback";
        if(response!=null) {
            Throwable error = response.getException();
            if(error != null) {
                if(error instanceof UnknownHostException || error instanceof ConnectException) {
                    errorCode = 201;
                    errorMsg = "";
                } else if(error instanceof SocketTimeoutException) {
                    errorCode = 202;
                    errorMsg = "";
                } else if(error instanceof HttpException) {
                    errorCode = 203;
                    errorMsg = "";
                } else if(error instanceof StorageException) {
                    errorCode = 206;
                    errorMsg = "";
                } else if(error instanceof IllegalStateException) {
                    errorCode = 205;
                    errorMsg = "";
                } else if(error instanceof JSONException) {
                    errorCode = 204;
                    errorMsg = "";
                } else {
                    errorCode = 208;
                    errorMsg = "";
                }
            } else {
                errorCode = 208;
                errorMsg = "";
            }
        } else {
            errorCode = 207;
            errorMsg = "";
        }
        Logger.d(TAG, errorCode + ",message:" + errorMsg);
        onFailure(errorCode, errorMsg);

    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // super.onStart runs only for a non-null request; otherwise nothing is stored or logged.
        if(request!=null) {
            super.onStart(request);
            this.request = request;
            String TAG = "NormalJsonCallback";
            Logger.d(TAG, "url: " + request.getUrl());
            Logger.d(TAG, "headers: " + request.getHeaders().toString());
            Logger.d(TAG, "params: " + request.getParams().toString());
        }
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        // A result that parsed to null goes to onError(null) and is therefore reported as code
        // 207.
        if(response==null||response.body()==null) {
            onError(null);
            return;
        }
        // Exceptions thrown by the subclass's onResult are logged here and never reach onFailure.
        try {
            onResult(response.body());

        } catch (Exception e) {
            e.printStackTrace();
            String TAG = "NormalJsonCallback";
            Logger.e(TAG, "onBaseSuccess has error", e);
        }
    }
}
