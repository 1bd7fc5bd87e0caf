package com.veltetor.net;

/**
 * {@link JsonEntityCallback} 的结果回调，在主线程调用。
 */
public interface IEntityCallback<T> {

    /**
     * code 为 200 时，data 解析出的实体。
     */
    void success(T entity);

    /**
     * 服务端 code 不是 200、请求失败或解析失败（-10000）。
     */
    void onError(int code, String message);
}
