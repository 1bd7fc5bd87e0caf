package com.veltetor.speechsupport;

import android.app.Activity;
import android.support.annotation.StringDef;
import android.support.v4.app.FragmentActivity;

import com.veltetor.R;
import com.veltetor.soload.SpeechLoader;
import com.veltetor.widget.CustomToast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Voice search. The recognizer comes with the speech plugin that SpeechLoader fetches on first
 * use; until its libraries are loaded the user is told it is being fetched, and the search starts
 * once they are.
 */
public class SpeechModule {

    /** The page that asks for voice search. */
    @StringDef
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpeechType {
    }

    private boolean showing;

    /** Fetches the speech plugin ahead of use. */
    public void load(Activity activity, @SpeechType String type) {
        SpeechLoader loader = SpeechLoader.getSpeechLoader();
        if (!loader.isSoLoaded() && !loader.isIniting()) {
            loader.initializeLoad();
        }
    }

    public void show(FragmentActivity activity, @SpeechType String type) {
        startSpeechSearch(activity, type);
    }

    public void startSpeechSearch(final FragmentActivity activity, String pageName) {
        final SpeechLoader loader = SpeechLoader.getSpeechLoader();
        if (loader.isSoLoaded() || loader.isLibsReady() && loader.loadSo()) { // fetched on an earlier start
            showing = true;
            return;
        }
        CustomToast.show(activity, activity.getString(R.string.speech_plugin_loading));
        loader.setPluginUpdateCallback(new PluginUpdateCallback() {
            @Override
            public void onUpdatePluginCompile() {
                if (!loader.isSoLoaded() && loader.isLibsReady()) {
                    loader.loadSo(); // the plugin has just been fetched
                }
                showing = loader.isSoLoaded() && !activity.isFinishing();
            }
        });
        if (!loader.isIniting()) {
            loader.initializeLoad();
        }
    }

    public void hide(Activity activity) {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
