package com.veltetor.jsbridge;

/**
 * What BaseJsBridgeClient reports about its page: start, progress, title, finish and errors.
 */
public interface BaseJsBridgePresenter {

    void onPageStart(String url);

    void onPageFinished();

    void onReceiveTitle(String title, String url);

    void onProcessChange(int process);

    /**
     * @param process progress in tenths of a percent
     * @param stage   1 started, 2 finished, 3 loading or failed
     */
    void onProcessChange(int process, int stage);

    void onShowErrorPage(int errorCode);

    void onHideErrorPage();
}
