/*
 * Requests hot words from the server. When the reply has stat 1 and a non-null data object, it
 * stores the data's version in preferences under HOT_WORDS_VERSION_KEY, saves the words through
 * HotWordsManager and posts a SearchHintEvent. Those three steps run in that order on
 * BackgroundExecutor. A null response, a null body, any other stat or missing data leaves the
 * stored words as they were.
 */
package com.veltetor.homepages.hotwordloader;

import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwords.model.HotWordsBean;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.eventmodel.SearchHintEvent;
import com.lzy.okgo.model.Response;

import network.http.request.callback.BaseJsonCallback;

public class HotWordsLoader {

    public static final String HOT_WORDS_VERSION_KEY = "hot_words_version";

    public static void load() {
        BrowserApi.requestHotWords(new HotWordsCallback());
    }

    private static class HotWordsCallback extends BaseJsonCallback<HotWordsBean> {

        public HotWordsCallback() {
        }

        @Override
        public void onSuccess(final Response<HotWordsBean> response) {
            if (response == null) {
                return;
            }

            final HotWordsBean bean = response.body();
            if (bean != null && bean.stat == 1 && bean.data != null) {
                // The version write, the word save and the event post all leave the callback
                // thread. The event is posted only after the first two calls return.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtils.put(CompatBrowser.getApplication(), HOT_WORDS_VERSION_KEY, bean.data.version);
                        HotWordsManager.saveHotWords(bean.data);
                        BusProvider.getInstance().post(new SearchHintEvent());
                    }
                });
            }
        }
    }
}
