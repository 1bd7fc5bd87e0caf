/*
 * An OkGo string callback that parses the response body in convertResponse and reports the outcome
 * to an IEntityCallback. Both outcomes are posted through OkGo's delivery. A body counts as
 * success only when its "code" field is 200; its "data" field is then deserialized into
 * entityClass. Other codes, parse failures and transport errors all go to the wrapped callback's
 * onError, and -10000 with an empty message marks a failure that has no usable code.
 */
package com.veltetor.net;

import com.veltetor.utils.JsonUtils;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

public class JsonEntityCallback<T> extends StringCallback {
    private Class<T> entityClass;
    private IEntityCallback<T> callback;

    /**
     * Unused no-arg form; with it, entityClass and callback would stay null, and every
     * notification is skipped when callback is null.
     */
    private JsonEntityCallback() {
    }

    public JsonEntityCallback(Class<T> entityClass, IEntityCallback<T> callback) {
        this.entityClass = entityClass;
        this.callback = callback;
    }

    public void notifySuccess(final T entity) {
        if (callback != null) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.success(entity);
                }
            });
        }
    }

    public void notifyError(final int code, final String message) {
        if (callback != null) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, message);
                }
            });
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        // 结果已在 convertResponse 中回调
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        try {
            notifyError(response.code(), response.getException().getMessage());
        } catch (Exception e) {
            // Reached when getException returns null or getMessage throws, so the caller still
            // gets a -10000 error.
            notifyError(-10000, "");
        }

    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        final ResponseBody body = response.body();
        // With no body, the stream is closed and null is returned without notifying the callback.
        if (body == null) {
            response.close();
            return null;
        }
        String responseStr = body.string();
        try {
            JsonObject jsonObject = JsonUtils.fromJson(responseStr, JsonObject.class);
            if (jsonObject != null) {
                // For example, {"code":200,"data":{...}} deserializes "data" into entityClass,
                // while {"code":401} reports error 401. A missing or non-numeric "code" throws and
                // falls into the catch, which reports -10000.
                if (jsonObject.get("code").getAsInt() == ApiCodes.Status.SUCCESS) {
                    notifySuccess(JsonUtils.fromJson(jsonObject.get("data").toString(), entityClass));
                } else {
                    notifyError(jsonObject.get("code").getAsInt(), "");
                }
            } else {
                notifyError(-10000, "");
            }
        } catch (Exception e) {
            notifyError(-10000, "");
        }
        // The raw string is returned so OkGo can hand it on to onSuccess, which ignores it.
        response.close();
        return responseStr;

    }
}
