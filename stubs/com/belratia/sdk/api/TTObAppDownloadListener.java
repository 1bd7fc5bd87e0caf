// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

/** Progress of the download of an advertised app. */
public interface TTObAppDownloadListener {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
