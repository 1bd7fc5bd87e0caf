// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

/** Listener for the download of an advertised app. */
public interface u {

    void a();

    void a(long totalBytes, long currBytes, String fileName, String appName);

    void b(long totalBytes, long currBytes, String fileName, String appName);

    void c(long totalBytes, long currBytes, String fileName, String appName);

    void a(long totalBytes, String fileName, String appName);

    void a(String fileName, String appName);
}
