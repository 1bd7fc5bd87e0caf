package com.veltetor.base.structure;

/**
 * The outcome of a load, such as an image that ImageLoader fetches into a view.
 */
public interface Callback {
    void onSuccess();

    void onError();
}
