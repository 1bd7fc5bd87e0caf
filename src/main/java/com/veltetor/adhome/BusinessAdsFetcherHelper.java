package com.veltetor.adhome;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltetor.adhome.newsad.NewsAdItem;

import java.util.List;

/**
 * Fetches feed ads of the business ad slots for the reward dialogs. The build has no feed-ad
 * source (the ad SDKs are stand-ins that never fill), so every fetch reports no fill through the
 * listener, on the main thread, as a failed fetch would.
 */
public class BusinessAdsFetcherHelper {

    public interface ADFetchListener {
        void onADFetchFail(Throwable error);

        void onADFetchSuccess(List<NewsAdItem> ads);

        void onADTimeOut();

        void onADNoId();
    }

    public void fetchAds(Context context, String mainId, List<String> subIds, long timeoutMillis, String channel,
                         int count, final ADFetchListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADFetchFail(new IllegalStateException("no ad filled"));
            }
        });
    }
}
