// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

/** Changes or cancels the download of an advertised app. */
public interface TTObDownloadStatusController {

    void changeDownloadStatus();

    void cancelDownload();
}
