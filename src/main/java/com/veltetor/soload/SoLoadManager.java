package com.veltetor.soload;

import android.text.TextUtils;

import com.veltetor.base.executor.BackgroundExecutor;

/** At the browser's start, removes a speech plugin left by another version, so the current one is fetched when used. */
public class SoLoadManager {

    private static final SoLoadManager INSTANCE = new SoLoadManager();

    public static SoLoadManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SpeechLoader loader = SpeechLoader.getSpeechLoader();
                String installed = loader.getInstalledVersion();
                if (installed != null && !TextUtils.equals(installed, SpeechLoader.SPEECH_SO_VERSION)) {
                    loader.removeOldPlugin();
                }
            }
        });
    }
}
