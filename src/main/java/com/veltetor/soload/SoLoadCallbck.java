package com.veltetor.soload;

/** Told when a loader's libraries are ready, or why they are not (1 request, 2 download or md5, 3 unzip). */
public interface SoLoadCallbck {
    void onCompile();

    void onFail(int errorCode);
}
