/*
 * Builds search-suggestion results for the current keyword from the association server, from local
 * data and from one third-party suggestion provider, then tells a listener when they are ready.
 * fetchAssociationData posts the keyword and also arms a main-thread timeout, and
 * AssociationCallback runs handleResult once per request on success, error or timeout.
 * handleResult wipes the old state, loads local results, unpacks the server model into
 * per-category KeywordResults, and merges any third-party words that arrived earlier through
 * requestThirdWords. Each KeywordResults records the keyword it was built for, and callbacks
 * compare against the current keyword so answers for an older keyword are dropped. collectResults
 * snapshots the categories under the lock and concatenates them in a fixed order.
 */
package com.veltetor.search.suggest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.qqstore.QQAppDownloadManager;
import com.veltetor.search.suggest.model.AssociationItem;
import com.veltetor.search.suggest.model.AssociationModel;
import com.veltetor.search.suggest.model.AssociationNewsItemModel;
import com.veltetor.search.suggest.model.AssociationNewsShowModel;
import com.veltetor.search.suggest.model.AssociationUrl;
import com.veltetor.search.suggest.model.AssociationVideoShowModel;
import com.veltetor.search.suggest.model.ISuggestModel;
import com.veltetor.search.suggest.model.RecomItemModel;
import com.veltetor.search.suggest.model.Suggest360MobileModel;
import com.veltetor.search.suggest.model.Suggest360PCModel;
import com.veltetor.search.suggest.model.SuggestBaiduModel;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.ReadedUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import network.http.request.DownloadRequest;
import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssociationDataProcessor {
    private static final String TAG = "AssociationDataProcessor";
    /**
     * Request tag for the third-party providers; every request* method cancels this tag before
     * sending, so a new third-party request replaces any earlier one still in flight.
     */
    private static final String THIRD_WORDS = "ThirdWords";
    /**
     * Request tag for the association server call, cancelled at the start of each
     * fetchAssociationData and in release.
     */
    private static final String ALL_ASSOCIATION = "AllAssociation";

    private static final String QUERY = "query";

    private static final String WORD = "word";
    private static final String ENCODE_OUT = "encodeout";
    private static final String ENCODE_IN = "encodein";
    private static final String OUT_FMT = "outfmt";
    private static final String FORMAT = "format";
    private static final String IE = "ie";
    private static final String UTF8 = "utf-8";
    private static final String FORMAT_JSON = "json";
    private static final String OPENSEARCH = "opensearch";
    private static final String WD = "wd";
    private static final String ACTION = "action";

    /**
     * Each category field is replaced as a whole object rather than changed in place; writers and
     * collectResults take the lock, and volatile lets the lock-free reads in mergeThirdWords and
     * the callbacks see the latest reference.
     */
    private volatile KeywordResults<RecomItemModel> appResults;
    /**
     * The two local categories are filled by AssociationDataProcessorHelper.store; they are always
     * assigned together and both are set even when empty.
     */
    private volatile KeywordResults<RecomItemModel> primaryLocalResults;
    private volatile KeywordResults<RecomItemModel> secondaryLocalResults;
    private volatile KeywordResults<RecomItemModel> siteResults;
    /**
     * Holds the server's suggestion words (type 13), or the pending third-party words when the
     * server gave none for this keyword.
     */
    private volatile KeywordResults<RecomItemModel> thirdWordResults;
    private volatile KeywordResults<RecomItemModel> newsShowResults;
    /**
     * Full list of titled news items behind the news rows; newsShowResults holds only the
     * first-page rows built from the same items.
     */
    private volatile KeywordResults<AssociationNewsItemModel> newsItems;
    private volatile KeywordResults<RecomItemModel> videoShowResults;
    /**
     * Server extra data; only getSdkInfo reads it.
     */
    private volatile AssociationModel.Data.Extra extra;
    private volatile KeywordResults<AssociationNewsItemModel> videoItems;
    /** Third-party suggestions waiting to be merged into the third word results. */
    private volatile KeywordResults<RecomItemModel> pendingThirdWords;
    /**
     * The keyword every callback compares against; results are applied only when setKeyword has
     * set the same text that the request was made for.
     */
    private String keyword;
    /**
     * Passed to AssociationDataProcessorHelper.store as the count for local results.
     */
    private int localCount;
    private DataProcessListener listener;
    private final Object lock = new Object();
    /**
     * Main-looper handler that runs the association timeout; release removes its callbacks and
     * sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface DataProcessListener {

        /**
         * Called after each handleResult for the current keyword, including the case where nothing
         * matched and all categories were cleared.
         */
        void onCompleted();
    }

    /**
     * Pairs a result list with its keyword; items is never null, and a null or empty input list
     * leaves it empty.
     */
    protected static class KeywordResults<T> {

        ArrayList<T> items = new ArrayList<>();
        CharSequence keyword;

        /**
         * 关键词与返回结果
         */
        public KeywordResults(CharSequence keyword, List<T> list) {
            this.keyword = keyword;
            if (list != null && !list.isEmpty()) {
                this.items.addAll(list);
            }
        }
    }

    /**
     * Baidu answers as plain text, which parseBaiduSuggest turns into a SuggestBaiduModel; its
     * words are stored with item type 4.
     */
    private static class BaiduCallback extends StringCallback {

        WeakReference<AssociationDataProcessor> processorRef;

        BaiduCallback(AssociationDataProcessor processor) {
            this.processorRef = new WeakReference<>(processor);
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            String str = "";
            String string = str;
            if (response != null) {
                try {
                    // Any failure while reading the request URL is printed and the failure report
                    // is still sent with the link left as initialized.
                    string = response.getRawCall().request().url().url().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StatisticsReporter.report(PropEvent.ofEventId("requestfail").type("search").pageName("assoc").position("third").adsource("baidu").presentLink(string).column1(response != null ? response.code() + str : str));
        }

        @Override
        public void onSuccess(Response<String> response) {
            String body = response.body();
            if (this.processorRef != null && !TextUtils.isEmpty(body)) {
                AssociationDataProcessor processor = this.processorRef.get();
                if (processor != null) {
                    // saveThirdWords returns true only when it kept at least one word for the
                    // current keyword, so the show events are reported only then.
                    if (processor.saveThirdWords(processor.parseBaiduSuggest(body), 4)) {
                        StatisticsReporter2.onEvent(new String[]{"searchhot_appear_baidu"});
                        StatisticsReporter.report(PropEvent.ofEventId("show").type("search").pageName("assoc").adsource("baidu").picId("hotword"));
                    }
                }
            }
        }
    }

    /**
     * 360 mobile answers are parsed to Suggest360MobileModel by the JSON callback; its words are
     * stored with item type 10.
     */
    private static class Mobile360Callback extends BaseJsonCallback<Suggest360MobileModel> {

        WeakReference<AssociationDataProcessor> processorRef;

        Mobile360Callback(AssociationDataProcessor processor) {
            this.processorRef = new WeakReference<>(processor);
        }

        @Override
        public void onError(Response<Suggest360MobileModel> response) {
            super.onError(response);
            String str = "";
            String string = str;
            if (response != null) {
                try {
                    string = response.getRawCall().request().url().url().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StatisticsReporter.report(PropEvent.ofEventId("requestfail").type("search").pageName("assoc").position("third").adsource("mobile360").presentLink(string).column1(response != null ? response.code() + str : str));
        }

        @Override
        public void onSuccess(Response<Suggest360MobileModel> response) {
            super.onSuccess(response);
            Suggest360MobileModel body = response.body();
            if (this.processorRef != null && body != null) {
                AssociationDataProcessor processor = this.processorRef.get();
                if (processor != null) {
                    if (processor.saveThirdWords(body, 10)) {
                        StatisticsReporter2.onEvent(new String[]{"searchhot_appear_360mobile"});
                        StatisticsReporter.report(PropEvent.ofEventId("show").type("search").pageName("assoc").adsource("mobile360").picId("hotword"));
                    }
                }
            }
        }
    }

    /**
     * 360 PC answers are parsed to Suggest360PCModel; its words are stored with item type 9.
     */
    private static class Pc360Callback extends BaseJsonCallback<Suggest360PCModel> {

        WeakReference<AssociationDataProcessor> processorRef;

        Pc360Callback(AssociationDataProcessor processor) {
            this.processorRef = new WeakReference<>(processor);
        }

        @Override
        public void onError(Response<Suggest360PCModel> response) {
            super.onError(response);
            String str = "";
            String string = str;
            if (response != null) {
                try {
                    string = response.getRawCall().request().url().url().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StatisticsReporter.report(PropEvent.ofEventId("requestfail").type("search").pageName("assoc").position("third").adsource("pc360").presentLink(string).column1(response != null ? response.code() + str : str));
        }

        @Override
        public void onSuccess(Response<Suggest360PCModel> response) {
            super.onSuccess(response);
            Suggest360PCModel body = response.body();
            if (this.processorRef != null && body != null) {
                AssociationDataProcessor processor = this.processorRef.get();
                if (processor != null) {
                    if (processor.saveThirdWords(body, 9)) {
                        StatisticsReporter2.onEvent(new String[]{"searchhot_appear_360pc"});
                        StatisticsReporter.report(PropEvent.ofEventId("show").type("search").pageName("assoc").adsource("pc360").picId("hotword"));
                    }
                }
            }
        }
    }

    /**
     * Treats a null holder and an empty item list alike, so callers need one check for both.
     */
    private static boolean isEmptyResult(KeywordResults keywordResults) {
        return keywordResults == null || CollectionUtils.isEmpty(keywordResults.items);
    }

    public KeywordResults<AssociationNewsItemModel> getNewsItems() {
        return this.newsItems;
    }

    public KeywordResults<AssociationNewsItemModel> getVideoItems() {
        return this.videoItems;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns an empty string when no extra was received; otherwise whatever sdkInfo the server
     * sent.
     */
    public String getSdkInfo() {
        return this.extra == null ? "" : this.extra.sdkInfo;
    }

    /**
     * One instance per fetchAssociationData call, bound to the keyword it was sent for. The
     * finished and timedOut flags coordinate the network result with the main-thread timeout: a
     * timeout before onFinish runs handleResult with null and marks timedOut, after which
     * onSuccess discards its body and onError skips handleResult.
     */
    private static class AssociationCallback extends BaseJsonCallback<AssociationModel> {

        private long startTime;
        private boolean finished;
        private boolean timedOut;
        private String keyword;
        private WeakReference<AssociationDataProcessor> processorRef;

        AssociationCallback(String keyword, AssociationDataProcessor processor) {
            this.keyword = keyword;
            this.processorRef = new WeakReference<>(processor);
        }

        /**
         * The order matters: clear drops the previous keyword's data, local results load next,
         * then the server model, and mergeThirdWords comes last because it adopts pending words
         * only when the server produced no suggestions. A null model still runs local loading and
         * the merge, so local and third-party words show without the server.
         */
        private void handleResult(AssociationModel model) {
            if (this.processorRef != null) {
                AssociationDataProcessor processor = this.processorRef.get();
                // A callback for an older keyword does nothing at all; for example an answer for
                // "ab" arriving after the keyword became "abc" neither changes results nor
                // notifies the listener.
                if (processor != null && TextUtils.equals(this.keyword, processor.keyword)) {
                    processor.clear();
                    processor.loadLocalResults(this.keyword);
                    processor.handleAssociationResult(model, this.keyword);
                    processor.mergeThirdWords(this.keyword);
                    // When no displayed category holds items for this keyword, everything is
                    // cleared again so the listener sees an empty state rather than partial
                    // leftovers.
                    if (!processor.hasResults(this.keyword)) {
                        processor.clear();
                    }
                    if (processor.listener != null) {
                        processor.listener.onCompleted();
                    }
                    // With no server model, reports whether third-party words were available to
                    // stand in for it.
                    if (model == null) {
                        if (isEmptyResult(processor.thirdWordResults) || !TextUtils.equals(this.keyword, processor.thirdWordResults.keyword)) {
                            StatisticsReporter2.onEvent(new String[]{"search_think_no_third_words_cache"});
                        } else {
                            StatisticsReporter2.onEvent(new String[]{"search_think_has_third_words_cache"});
                        }
                    }
                }
            }
        }

        /**
         * Not a library callback; it is run by the handler runnable that fetchAssociationData
         * posts after SuggestSettings.getTimeout() milliseconds, and it does nothing once onFinish
         * has marked the request done.
         */
        public void onTimeout() {
            if (!this.finished) {
                LogUtil.i(TAG, "AssociationCallback.onTimeout: " + (System.currentTimeMillis() - this.startTime) + ", keyword = " + this.keyword);
                LogUtil.d(TAG, "AssociationCallback.onTimeout: mFinished = " + this.finished + ", mTimeout = " + this.timedOut);
                this.timedOut = true;
                // Setting timedOut before handleResult makes a later onSuccess discard its body
                // and a later onError skip handleResult.
                handleResult(null);
                StatisticsReporter2.onEvent(new String[]{"search_think_outTime"});
            }
        }

        @Override
        public void onError(Response<AssociationModel> response) {
            super.onError(response);
            LogUtil.i(TAG, "AssociationCallback.onError: " + (System.currentTimeMillis() - this.startTime) + ", keyword = " + this.keyword + ", response = " + JSON.toJSONString(response));
            // If the timeout already ran handleResult, the error only adds analytics.
            if (!this.timedOut) {
                handleResult(null);
            }
            StatisticsReporter2.onEvent(new String[]{"search_think_fail"});
            // A parsed body with an error code adds a code-specific failure event.
            if (!(response == null || response.body() == null)) {
                StatisticsReporter2.onEvent(new String[]{String.format("search_think_fail_%s", response.body().code)});
            }
            String str = "";
            String string = str;
            if (response != null) {
                try {
                    string = response.getRawCall().request().url().url().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StatisticsReporter.report(PropEvent.ofEventId("requestfail").type("search").pageName("assoc").position("server").presentLink(string).column1(response != null ? response.code() + str : str));
        }

        /**
         * Marking the request finished makes a timeout runnable that fires afterwards a no-op.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            this.finished = true;
        }

        /**
         * Resets the timing and both flags at the start of each request.
         */
        @Override
        public void onStart(Request<AssociationModel, ? extends Request> request) {
            super.onStart(request);
            this.startTime = System.currentTimeMillis();
            this.finished = false;
            this.timedOut = false;
            StatisticsReporter2.onEvent(new String[]{"search_think_request"});
        }

        @Override
        public void onSuccess(Response<AssociationModel> response) {
            super.onSuccess(response);
            LogUtil.i(TAG, "AssociationCallback.onSuccess: " + (System.currentTimeMillis() - this.startTime) + ", keyword = " + this.keyword);
            AssociationModel body = response == null ? null : response.body();
            reportResultStatus(body);
            // The timeout already showed results without the server, so this late body is only
            // logged.
            if (this.timedOut) {
                LogUtil.d(TAG, "AssociationCallback.onSuccess: timeout, throw this result, keyword = " + this.keyword);
            } else if (body == null || body.status != 1 || body.data == null) {
                handleResult(null);
            } else {
                LogUtil.d(TAG, "AssociationCallback.onSuccess: will handleAssociationResult, keyword = " + this.keyword);
                handleResult(body);
            }
        }

        /**
         * Exactly one branch runs per failure level; for a valid body each empty section is
         * reported on its own, so several empty events can fire for one response.
         */
        private void reportResultStatus(AssociationModel model) {
            if (model == null) {
                StatisticsReporter2.onEvent(new String[]{"search_think_fail"});
                StatisticsReporter2.onEvent(new String[]{"search_think_empty_all"});
            } else if (model.status != 1) {
                StatisticsReporter2.onEvent(new String[]{"search_think_fail"});
                StatisticsReporter2.onEvent(new String[]{String.format("search_think_fail_%s", model.code)});
            } else if (model.data == null) {
                StatisticsReporter2.onEvent(new String[]{"search_think_fail"});
                StatisticsReporter2.onEvent(new String[]{"search_think_empty_data"});
            } else {
                if (TextUtils.isEmpty(model.data.searchWord)) {
                    StatisticsReporter2.onEvent(new String[]{"search_think_empty_search_word"});
                }
                if (model.data.news == null || CollectionUtils.isEmpty(model.data.news.more)) {
                    StatisticsReporter2.onEvent(new String[]{"search_think_empty_news"});
                }
                if (model.data.video == null || CollectionUtils.isEmpty(model.data.video.more)) {
                    StatisticsReporter2.onEvent(new String[]{"search_think_empty_video"});
                }
                if (CollectionUtils.isEmpty(model.data.suggestion)) {
                    StatisticsReporter2.onEvent(new String[]{"search_think_empty_third_words"});
                }
            }
        }
    }

    /**
     * Returns false for an empty keyword or one that is not current, and true as soon as any
     * displayed category is non-empty and tagged with it; newsItems and videoItems are not
     * checked.
     */
    private boolean hasResults(String str) {
        if (TextUtils.isEmpty(str) || !TextUtils.equals(str, this.keyword)) {
            return false;
        }
        synchronized (this.lock) {
            if (!isEmptyResult(this.appResults) && TextUtils.equals(str, this.appResults.keyword)) {
                return true;
            }
            if (!isEmptyResult(this.newsShowResults) && TextUtils.equals(str, this.newsShowResults.keyword)) {
                return true;
            }
            if (!isEmptyResult(this.videoShowResults) && TextUtils.equals(str, this.videoShowResults.keyword)) {
                return true;
            }
            if (!isEmptyResult(this.siteResults) && TextUtils.equals(str, this.siteResults.keyword)) {
                return true;
            }
            if (!isEmptyResult(this.thirdWordResults) && TextUtils.equals(str, this.thirdWordResults.keyword)) {
                return true;
            }
            if (!isEmptyResult(this.primaryLocalResults) && TextUtils.equals(str, this.primaryLocalResults.keyword)) {
                return true;
            }
            if (!isEmptyResult(this.secondaryLocalResults) && TextUtils.equals(str, this.secondaryLocalResults.keyword)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Pending words are adopted only when their keyword matches and the server supplied no
     * suggestions, and they are dropped either way, so they are used by at most one handleResult.
     * For example pending words for "abc" with an empty server suggestion list for "abc" become
     * thirdWordResults; pending words for "ab" are discarded.
     */
    private void mergeThirdWords(String str) {
        if (this.pendingThirdWords != null) {
            if (TextUtils.equals(str, this.pendingThirdWords.keyword) && isEmptyResult(this.thirdWordResults)) {
                this.thirdWordResults = this.pendingThirdWords;
            }
            this.pendingThirdWords = null;
        }
    }

    /**
     * Hands two empty lists to the helper to fill, then stores both under the keyword even if they
     * stay empty.
     */
    private void loadLocalResults(String str) {
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        AssociationDataProcessorHelper.store(str, this.localCount, arrayList, arrayList2);
        synchronized (this.lock) {
            this.primaryLocalResults = new KeywordResults<>(str, arrayList);
            this.secondaryLocalResults = new KeywordResults<>(str, arrayList2);
        }
    }

    /**
     * Expects a JSON array whose element 0 is the query and element 1 an array of suggestion
     * strings; for example ["ab",["abc","abd"]] gives q "ab" and words abc and abd. Fewer than two
     * elements, or any parse error, returns null, and empty strings are skipped.
     */
    private SuggestBaiduModel parseBaiduSuggest(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String str2 = "";
        List<String> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(str);
            if (jSONArray.length() < 2) {
                return null;
            }
            if (!(jSONArray.get(0) == null || jSONArray.get(1) == null)) {
                str2 = jSONArray.get(0).toString();
                // Element 1 is re-parsed from its string form, so a value that is not an array
                // throws and ends in the catch.
                JSONArray jSONArray2 = new JSONArray(jSONArray.get(1).toString());
                int i = 0;
                while (i < jSONArray2.length()) {
                    if (jSONArray2.get(i) != null) {
                        String obj = jSONArray2.get(i).toString();
                        if (!TextUtils.isEmpty(obj)) {
                            arrayList.add(obj);
                        }
                    }
                    i++;
                }
                SuggestBaiduModel baiduModel = new SuggestBaiduModel();
                baiduModel.q = str2;
                baiduModel.s = arrayList;
                return baiduModel;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The int is the item type for the source: 4 for Baidu, 10 for 360 mobile and 9 for 360 PC.
     * Words are only parked in pendingThirdWords; they reach thirdWordResults through
     * mergeThirdWords in the next handleResult. Returns false for a null model, no words, only
     * empty words, or a query word that differs from the current keyword; for example keyword "ab"
     * with a response query "a" stores nothing.
     */
    private boolean saveThirdWords(ISuggestModel suggestModel, int i) {
        if (suggestModel == null) {
            return false;
        }
        String queryWord = suggestModel.getQueryWord();
        List<String> suggestWords = suggestModel.getSuggestWords();
        if (suggestWords == null || suggestWords.isEmpty()) {
            return false;
        }
        List arrayList = new ArrayList();
        for (String str : suggestWords) {
            if (!TextUtils.isEmpty(str)) {
                arrayList.add(new RecomItemModel(str, null, i));
            }
        }
        if (arrayList.size() > 0 && TextUtils.equals(queryWord, this.keyword)) {
            synchronized (this.lock) {
                this.pendingThirdWords = new KeywordResults<>(queryWord, arrayList);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns without change for an invalid model or when searchWord differs from the requested
     * keyword. Each category is assigned only when it has items, so after the clear that precedes
     * this call an empty category stays null.
     */
    private void handleAssociationResult(AssociationModel model, String str) {
        if (model == null || model.status != 1 || model.data == null) {
            return;
        }
        List<RecomItemModel> appList = new ArrayList<>();
        List<RecomItemModel> newsList = new ArrayList<>();
        List<RecomItemModel> videoList = new ArrayList<>();
        List<RecomItemModel> siteList = new ArrayList<>();
        List<RecomItemModel> suggestionList = new ArrayList<>();
        String searchWord = model.data.searchWord;
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        if (!TextUtils.equals(searchWord, str)) {
            return;
        }
        if (!CollectionUtils.isEmpty(model.data.app)) {
            StatisticsReporter2.onEvent(new String[]{"search_all_appear"});
            // Only valid items are kept and each emits appearance events; download-rule items
            // report their open rule, and the continue skips the jump-type event for them.
            for (AssociationItem item : model.data.app) {
                if (item != null && item.isValid()) {
                    appList.add(new RecomItemModel(item));
                    StatisticsReporter2.onEvent(new String[]{"search_cate_appear", item.recomType});
                    StatisticsReporter2.onEvent(new String[]{"search_id_appear", String.valueOf(item.id)});
                    StatisticsReporter2.onOperateEvent(new String[]{"search_show_operate"});
                    if (item.itemOpenRuleIsDownload()) {
                        StatisticsReporter2.onOperateEvent(new String[]{"search_show_operate_" + item.title + "_" + item.itemOpenRule});
                        continue;
                    }
                    if (item.itemJump != null) {
                        StatisticsReporter2.onOperateEvent(new String[]{"search_show_operate_" + item.title + "_" + item.itemJump.type});
                    }
                }
            }
        }
        if (!CollectionUtils.isEmpty(appList)) {
            synchronized (this.lock) {
                this.appResults = new KeywordResults<>(searchWord, appList);
            }
        }
        AssociationModel.Data.AssociationNews news = model.data.news;
        // Read ids from ReadedUtils mark items as read in place on the server model.
        ArrayList<String> readNewsIds = ReadedUtils.getReadedIds();
        boolean hasReadNews = !CollectionUtils.isEmpty(readNewsIds);
        if (news != null && !CollectionUtils.isEmpty(news.more)) {
            StatisticsReporter2.onEvent(new String[]{"search_getNews"});
            // More news exists when the list is longer than the first page; this is computed
            // before null or untitled items are removed.
            boolean showMoreNews = news.firstPageNum < news.more.size();
            // Removes null or untitled items from news.more in place, so newsItems later holds
            // only titled items, and wraps the first firstPageNum valid items as display rows.
            // Example: firstPageNum 2 and five valid items give two rows, the first with atFirst
            // true and both with showMore true, while all five go to newsItems.
            Iterator<AssociationNewsItemModel> iterator = news.more.iterator();
            while (iterator.hasNext()) {
                AssociationNewsItemModel newsItem = iterator.next();
                if (newsItem != null && !TextUtils.isEmpty(newsItem.title)) {
                    if (hasReadNews && readNewsIds.contains(newsItem.newsId)) {
                        newsItem.readed = true;
                    }
                    // Only the first page of news is shown directly
                    if (newsList.size() == news.firstPageNum) {
                        continue;
                    }
                    AssociationNewsShowModel newsShowModel = new AssociationNewsShowModel();
                    newsShowModel.showMore = showMoreNews;
                    newsShowModel.atFirst = newsList.isEmpty();
                    newsShowModel.basicShowItem = newsItem;
                    newsList.add(new RecomItemModel(newsShowModel));
                    continue;
                }
                iterator.remove();
            }
            // newsShowResults and newsItems are set only when at least one row was built, so with
            // no rows both stay null.
            if (!CollectionUtils.isEmpty(newsList)) {
                if (showMoreNews) {
                    StatisticsReporter2.onEvent(new String[]{"search_moreNews_show"});
                }
                synchronized (this.lock) {
                    this.newsShowResults = new KeywordResults<>(searchWord, newsList);
                    this.newsItems = new KeywordResults<>(searchWord, news.more);
                }
            }
        }
        AssociationModel.Data.AssociationNews video = model.data.video;
        // Videos are filtered and marked read the same way as news, but all of them go into a
        // single display row.
        ArrayList<String> readVideoIds = ReadedUtils.getReadedIds();
        boolean hasReadVideos = !CollectionUtils.isEmpty(readVideoIds);
        if (video != null && !CollectionUtils.isEmpty(video.more)) {
            StatisticsReporter2.onEvent(new String[]{"search_getShortVideo"});
            Iterator<AssociationNewsItemModel> iterator = video.more.iterator();
            while (iterator.hasNext()) {
                AssociationNewsItemModel videoItem = iterator.next();
                if (videoItem != null && !TextUtils.isEmpty(videoItem.title)) {
                    if (hasReadVideos && readVideoIds.contains(videoItem.newsId)) {
                        videoItem.readed = true;
                    }
                    continue;
                }
                iterator.remove();
            }
            // The row carries the first min(firstPageNum, size) videos; for example firstPageNum 3
            // with two valid videos gives count 2 and showMore false. The row is added whenever
            // firstPageNum is positive, even if filtering left the list empty.
            if (video.firstPageNum > 0) {
                AssociationVideoShowModel videoShowModel = new AssociationVideoShowModel();
                int size = video.more.size();
                videoShowModel.showMore = size > video.firstPageNum;
                int firstPageNum = video.firstPageNum;
                int count = firstPageNum > size ? size : firstPageNum;
                // subList is a view backed by video.more, not a copy.
                videoShowModel.basicShowList = video.more.subList(0, count);
                videoList.add(new RecomItemModel(videoShowModel));
                if (videoShowModel.showMore) {
                    StatisticsReporter2.onEvent(new String[]{"search_moreShortVideo_show"});
                }
            }
            if (!CollectionUtils.isEmpty(videoList)) {
                synchronized (this.lock) {
                    this.videoShowResults = new KeywordResults<>(searchWord, videoList);
                    this.videoItems = new KeywordResults<>(searchWord, video.more);
                }
            }
        }
        if (!CollectionUtils.isEmpty(model.data.sites)) {
            for (AssociationUrl url : model.data.sites) {
                if (url != null && !TextUtils.isEmpty(url.title) && !TextUtils.isEmpty(url.url)) {
                    // Sites need both a title and a URL and are stored with item type 6.
                    siteList.add(new RecomItemModel(url.title, url.url, 6));
                }
            }
        }
        if (!CollectionUtils.isEmpty(siteList)) {
            synchronized (this.lock) {
                this.siteResults = new KeywordResults<>(searchWord, siteList);
            }
        }
        if (!CollectionUtils.isEmpty(model.data.suggestion)) {
            StatisticsReporter2.onEvent(new String[]{"searchhot_appear"});
            for (String suggestion : model.data.suggestion) {
                if (!TextUtils.isEmpty(suggestion)) {
                    // Server suggestions use item type 13, which isThirdWordItem groups with the
                    // provider types.
                    suggestionList.add(new RecomItemModel(suggestion, null, 13));
                }
            }
        }
        if (!CollectionUtils.isEmpty(suggestionList)) {
            synchronized (this.lock) {
                this.thirdWordResults = new KeywordResults<>(searchWord, suggestionList);
            }
        }
        if (model.data.extra != null) {
            synchronized (this.lock) {
                this.extra = model.data.extra;
            }
        }
    }

    /**
     * Cancels any earlier association request, puts the keyword into an encrypted JSON "data"
     * parameter (left out when empty), adds the QQAppDownloadManager parameters, posts with the
     * configured timeout and arms the matching main-thread timeout. Exceptions are printed and
     * swallowed, in which case no callback runs and the listener is not notified.
     */
    protected void fetchAssociationData(String str) {
        try {
            DownloadRequest.cancel(ALL_ASSOCIATION);
            HttpParams params = BrowserApi.commonParams();
            JSONObject jSONObject = new JSONObject();
            if (!TextUtils.isEmpty(str)) {
                jSONObject.put(QUERY, str);
            }
            params.put("data", BrowserApi.encryptParams(jSONObject), new boolean[0]);
            params.put(QQAppDownloadManager.getSearchSuggestParams(str));
            LogUtil.d(TAG, "fetchAssociationData, keyword: " + str);
            final AssociationCallback callback = new AssociationCallback(str, this);
            DownloadRequest.post(BrowserApi.associationUrl, params, callback, ALL_ASSOCIATION, SuggestSettings.getTimeout());
            // The same delay is used as the request timeout. Runnables from earlier fetches are
            // not removed here; they pass through the keyword check in handleResult like any other
            // result.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            }, SuggestSettings.getTimeout());
            StatisticsReporter.report(PropEvent.ofEventId("request").type("search").pageName("assoc").position("server"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument is the endpoint URL and the second the keyword, sent as wd together with
     * action and ie.
     */
    private void requestBaidu(String str, String str2) {
        DownloadRequest.cancel(THIRD_WORDS);
        final HttpParams httpParams = new HttpParams();
        httpParams.put(WD, str2, new boolean[0]);
        httpParams.put(ACTION, OPENSEARCH, new boolean[0]);
        httpParams.put(IE, UTF8, new boolean[0]);
        DownloadRequest.get(THIRD_WORDS, str, httpParams, new BaiduCallback(this));
        StatisticsReporter2.onEvent(new String[]{"searchhot_request_baidu"});
        StatisticsReporter.report(PropEvent.ofEventId("request").type("search").pageName("assoc").position("third").adsource("baidu"));
    }

    /**
     * Sends the keyword as word and asks for UTF-8 in and out with JSON output.
     */
    private void request360Pc(String str, String str2) {
        DownloadRequest.cancel(THIRD_WORDS);
        final HttpParams httpParams = new HttpParams();
        httpParams.put(WORD, str2, new boolean[0]);
        httpParams.put(ENCODE_IN, UTF8, new boolean[0]);
        httpParams.put(ENCODE_OUT, UTF8, new boolean[0]);
        httpParams.put(OUT_FMT, FORMAT_JSON, new boolean[0]);
        httpParams.put(FORMAT, FORMAT_JSON, new boolean[0]);
        DownloadRequest.get(THIRD_WORDS, str, httpParams, new Pc360Callback(this));
        StatisticsReporter2.onEvent(new String[]{"searchhot_request_360pc"});
        StatisticsReporter.report(PropEvent.ofEventId("request").type("search").pageName("assoc").position("third").adsource("pc360"));
    }

    /**
     * Sends only the keyword as word.
     */
    private void request360Mobile(String str, String str2) {
        DownloadRequest.cancel(THIRD_WORDS);
        final HttpParams httpParams = new HttpParams();
        httpParams.put(WORD, str2, new boolean[0]);
        DownloadRequest.get(THIRD_WORDS, str, httpParams, new Mobile360Callback(this));
        StatisticsReporter2.onEvent(new String[]{"searchhot_request_360mobile"});
        StatisticsReporter.report(PropEvent.ofEventId("request").type("search").pageName("assoc").position("third").adsource("mobile360"));
    }

    /**
     * SuggestSettings.getMode picks the provider, and SuggestSettings.getKeyword supplies the
     * endpoint URL for modes 1 to 3; any other mode falls back to the Baidu format at
     * BrowserApi.suUrl.
     */
    protected void requestThirdWords(String str) {
        int mode = SuggestSettings.getMode();
        String url = SuggestSettings.getKeyword();
        switch (mode) {
            case 1:
                requestBaidu(url, str);
                return;
            case 2:
                request360Mobile(url, str);
                return;
            case 3:
                request360Pc(url, str);
                return;
            default:
                requestBaidu(BrowserApi.suUrl, str);
                return;
        }
    }

    /**
     * The seven references are read together under the lock so one call sees a consistent set,
     * then items are appended outside it in the order app, news rows, video row, primary local,
     * sites, secondary local, third words.
     */
    public SuggestionUtils.SuggestResult collectResults(String str) {
        SuggestionUtils.SuggestResult suggestResult = new SuggestionUtils.SuggestResult();
        KeywordResults<RecomItemModel> keywordResults;
        KeywordResults<RecomItemModel> keywordResults2;
        KeywordResults<RecomItemModel> keywordResults3;
        KeywordResults<RecomItemModel> keywordResults4;
        KeywordResults<RecomItemModel> keywordResults5;
        KeywordResults<RecomItemModel> keywordResults6;
        KeywordResults<RecomItemModel> keywordResults7;
        synchronized (this.lock) {
            keywordResults = this.appResults;
            keywordResults2 = this.newsShowResults;
            keywordResults3 = this.videoShowResults;
            keywordResults4 = this.primaryLocalResults;
            keywordResults5 = this.siteResults;
            keywordResults6 = this.secondaryLocalResults;
            keywordResults7 = this.thirdWordResults;
        }
        addResults(keywordResults, str, suggestResult);
        addResults(keywordResults2, str, suggestResult);
        addResults(keywordResults3, str, suggestResult);
        addResults(keywordResults4, str, suggestResult);
        addResults(keywordResults5, str, suggestResult);
        addResults(keywordResults6, str, suggestResult);
        addResults(keywordResults7, str, suggestResult);
        return suggestResult;
    }

    /**
     * Null or empty holders add nothing; the keyword argument is not compared against the holder's
     * keyword.
     */
    private void addResults(KeywordResults<RecomItemModel> keywordResults, String str, SuggestionUtils.SuggestResult suggestResult) {
        if (keywordResults != null && !CollectionUtils.isEmpty(keywordResults.items) && suggestResult != null) {
            Iterator<RecomItemModel> it = keywordResults.items.iterator();
            while (it.hasNext()) {
                suggestResult.add(it.next());
            }
        }
    }

    public void setDataProcessListener(DataProcessListener dataProcessListener) {
        this.listener = dataProcessListener;
    }

    /**
     * Cancels both request tags and removes pending timeout runnables before dropping the handler.
     */
    public void release() {
        DownloadRequest.cancel(ALL_ASSOCIATION);
        DownloadRequest.cancel(THIRD_WORDS);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
    }

    /**
     * Resets every displayed and backing category plus extra; pendingThirdWords is kept so words
     * from a provider can still be merged by the next handleResult.
     */
    public void clear() {
        synchronized (this.lock) {
            this.primaryLocalResults = null;
            this.secondaryLocalResults = null;
            this.thirdWordResults = null;
            this.appResults = null;
            this.siteResults = null;
            this.newsShowResults = null;
            this.newsItems = null;
            this.videoShowResults = null;
            this.videoItems = null;
            this.extra = null;
        }
    }

    public void setLocalCount(int i) {
        this.localCount = i;
    }

    /**
     * True for server suggestions (13) and for provider words from Baidu (4), 360 mobile (10) and
     * 360 PC (9); false for null.
     */
    public static boolean isThirdWordItem(RecomItemModel recomItemModel) {
        if (recomItemModel == null) {
            return false;
        }
        int i = recomItemModel.type;
        return 13 == i || 4 == i || 10 == i || 9 == i;
    }
}
