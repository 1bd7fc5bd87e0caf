package com.veltetor.soload;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Readies the unzipping that the other loaders need before they fetch their zips; waiting loaders
 * are told on the main thread. The unzip is java.util.zip's, so it is ready at once.
 */
public class ZipLoader {

    private static final ZipLoader INSTANCE = new ZipLoader();

    private final List<SoLoadCallbck> callbckList = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;

    public static ZipLoader getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addSoLoacCallBack(SoLoadCallbck callbck) {
        if (callbck != null && !callbckList.contains(callbck)) {
            callbckList.add(callbck);
        }
    }

    public void initializeLoad() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                for (SoLoadCallbck callbck : callbckList) {
                    callbckList.remove(callbck);
                    callbck.onCompile();
                }
            }
        });
    }
}
