/*
 * Implements the novel search screen: a search box with live suggestions, a hot-words section, and
 * a search history list, all leading to a search page opened in the browser. Every way of picking
 * a query (typed text, a suggestion, a hot word or a history row) goes through performSearch and
 * then saveHistory. Hot words are shown first from the local database and then replaced in storage
 * by a network request. History is read from and written to the same database. Autocomplete and
 * hot-word responses come back through static callbacks that hold the activity weakly and drop
 * results once the activity is gone or the typed text has changed.
 */
package com.veltetor.module.novel;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.widget.LabelLayout;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.NovelDbManager;
import com.veltetor.module.novel.helper.NovelUrlHelper;
import com.veltetor.module.novel.adapter.NovelsSearchAutoAdapter;
import com.veltetor.module.novel.adapter.NovelsSearchHistoryAdapter;
import com.veltetor.module.novel.adapter.NovelsSearchHotAdapter;
import com.veltetor.module.novel.model.NovelsSearchAutoCompleteBean;
import com.veltetor.module.novel.model.NovelsSearchHotWordsBean;
import com.veltetor.module.novel.model.db.NovelsSearchHistoryEntity;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.UrlUtils;
import com.lzy.okgo.model.Response;
import network.http.request.DownloadRequest;
import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelSearchActivity extends BaseActivity {
    Unbinder unbinder;
    @BindView(R.id.rel_search_bg)
    RelativeLayout mRootContainer;
    @BindView(R.id.et_novels_search)
    EditText mEtSearch;
    @BindView(R.id.img_novels_search_clear)
    ImageView mImgClear;
    @BindView(R.id.tv_novels_search_cancel)
    TextView mTvSearchCancel;
    @BindView(R.id.recycler_novels_search_history)
    RecyclerView mRecyclerHistory;
    @BindView(R.id.recycler_novels_search_auto)
    RecyclerView mRecyclerSearchAuto;
    @BindView(R.id.ll_search_bar)
    LinearLayout mLinearSearchBarContainer;
    @BindView(R.id.linear_novels_search_history)
    LinearLayout mLinearHistoryContainer;
    @BindView(R.id.tv_novels_delete_history)
    TextView mTvDeleteHistory;
    @BindView(R.id.linear_novels_page_container)
    LinearLayout mLinearNovelsPageContainer;
    @BindView(R.id.linear_novels_hot_search_change)
    LinearLayout mLinearHotSearchChange;
    @BindView(R.id.rel_novels_hot_search)
    RelativeLayout mRelHotSearch;
    @BindView(R.id.img_novels_hot_search_change)
    ImageView mImgHotSearchChange;
    @BindView(R.id.label_novels_hot_search)
    LabelLayout mLabelHotSearch;
    @BindView(R.id.rel_search_bar)
    RelativeLayout mSearchBar;
    @BindView(R.id.news_shadow)
    View mShadow;
    @BindView(R.id.tv_hot_search)
    TextView mTvHotSearch;
    @BindView(R.id.tv_novels_hot_search_change)
    TextView mTvHotSearchChange;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.tv_search_record)
    TextView mTvSearchRecord;
    /**
     * Tag values stored on mTvSearchCancel to choose what its click does. afterTextChanged
     * switches between them. For example, typing "abc" sets modeSearch so a click searches, and
     * clearing the box sets modeBack so a click leaves the screen.
     */
    private final int modeBack = 0;
    private final int modeSearch = 1;
    private NovelsSearchHistoryAdapter historyAdapter;
    /**
     * Rows last read from the database by loadSearchHistory, replaced on each reload.
     */
    private List<NovelsSearchHistoryEntity> historyList;
    private NovelsSearchAutoAdapter autoAdapter;
    private NovelsSearchHotAdapter hotAdapter;
    /**
     * Points at this activity so the anonymous TextWatcher, where `this` means the watcher, can
     * hand the activity to AutoCompleteCallback.
     */
    private NovelSearchActivity thisActivity;
    /**
     * Starts false in the constructor and is set from getIsModeNight in onCreate. Here it only
     * drives applyNightMode, while the adapters read the base class's mIsModeNight.
     */
    private boolean nightMode;

    public NovelSearchActivity() {
        thisActivity = this;
        nightMode = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novels_search);
        // With the window background removed, the background comes from mRootContainer, which
        // applyNightMode paints.
        getWindow().setBackgroundDrawable(null);
        // Must run before any view field is touched, so everything after this line depends on it.
        unbinder = ButterKnife.bind(this);
        createMask();

        nightMode = getIsModeNight();

        applyNightMode(nightMode);

        // Starts in back mode, so a click before any typing acts as back. afterTextChanged only
        // changes the tag on later edits.
        mTvSearchCancel.setTag(modeBack);

        setupAutoAdapter();

        setupHotWords();

        // setupHistoryAdapter has to run before loadSearchHistory, which calls
        // historyAdapter.setData and would hit a null adapter otherwise.
        setupHistoryAdapter();

        loadSearchHistory();

        setupListeners();

        StatisticsReporter2.report(new String[]{});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-time measurement that onResume starts, so the two calls stay paired across
        // each visit.
        StatisticsReporter.onPageEnd(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.reportStart(this, "novel_module_show_time");
    }

    /**
     * Hides the whole history block when the database returns zero rows. It runs at startup and
     * again after a clear, so the block disappears as soon as the history is emptied.
     */
    private void loadSearchHistory() {
        historyList = NovelDbManager.getInstance().getHistory();
        mLinearHistoryContainer.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
        historyAdapter.setData(historyList);
    }

    /**
     * Called by HotWordsCallback with fresh keywords. The keywords are always saved, so the next
     * setupHotWords finds them locally. They are only shown when show is true, which happens when
     * nothing was cached. With a cache, the old words stay on screen until the screen is opened
     * again.
     */
    public void updateHotWord(List<String> keywords, boolean show) {
        NovelDbManager.getInstance().saveHotWords(keywords);
        if (show) {
            mRelHotSearch.setVisibility(View.VISIBLE);
            // A new adapter replaces any earlier one, so "change" refreshes act on the latest
            // list. The click handler matches the one in setupHotWords.
            hotAdapter = new NovelsSearchHotAdapter(keywords);
            hotAdapter.setNightMode(mIsModeNight);
            hotAdapter.setOnItemClickListener(new NovelsSearchHotAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String item) {
                    if (item == null) {
                        return;
                    }
                    StatisticsReporter2.report(new String[]{});
                    performSearch(item);
                    saveHistory(item); //保存历史记录
                }
            });
            mLabelHotSearch.setAdapter(hotAdapter);
        }
    }

    private void setupListeners() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            // A box that is empty after trim, such as "   ", counts as empty: back mode, the main
            // page is shown and the suggestion list is hidden. Any other text switches to search
            // mode, shows the suggestion list and starts a suggestion request.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() == 0) {
                    mTvSearchCancel.setText(getString(R.string.novel_search_cancel));
                    mTvSearchCancel.setTag(modeBack);
                    mLinearNovelsPageContainer.setVisibility(View.VISIBLE);
                    mRecyclerSearchAuto.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.GONE);
                } else {
                    mRecyclerSearchAuto.setVisibility(View.VISIBLE);
                    mLinearNovelsPageContainer.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);
                    mTvSearchCancel.setText(getString(R.string.novel_search_search));
                    mTvSearchCancel.setTag(modeSearch);
                    // The null list is sent with the new text right away, before the network
                    // answers. Each edit starts its own request, and showAutoComplete drops
                    // answers whose text no longer matches the box.
                    autoAdapter.showAutoComplete(null, editable.toString());
                    Map<String, String> params = new HashMap<>();
                    params.put("query", editable.toString());
                    DownloadRequest.get("", params,
                            new AutoCompleteCallback(thisActivity, editable.toString()));
                }
            }
        });

        mImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon and resets the
                // button to back mode.
                mEtSearch.setText("");
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action searches, and blank text is skipped. Returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(mEtSearch.getText())) {
                        performSearch(mEtSearch.getText().toString());
                        saveHistory(mEtSearch.getText().toString());
                    }
                }
                return false;
            }
        });

        mTvSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter2.report(new String[]{});
                // The tag is a boxed Integer set in onCreate or afterTextChanged. It is cast back
                // to compare with the mode constants.
                int code = (Integer) mTvSearchCancel.getTag();
                if (code == modeBack) {
                    onBackPressed();
                } else if (code == modeSearch) {
                    // The button only carries modeSearch while the trimmed text is non-empty. The
                    // query is still passed untrimmed.
                    performSearch(mEtSearch.getText().toString());
                    saveHistory(mEtSearch.getText().toString());
                }
            }
        });

        mLinearHotSearchChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(
                        CompatBrowser.getApplication(), R.anim.download_recommend_change);
                mImgHotSearchChange.startAnimation(anim);
                StatisticsReporter2.report(new String[]{});
                // hotAdapter is null when nothing was cached and the hot-words request has not yet
                // returned. In that case only the icon animates.
                if (hotAdapter != null) {
                    hotAdapter.refresh();
                }
            }
        });

        mTvDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter2.report(new String[]{});
                // The reload after clearing empties the list and hides the history block.
                NovelDbManager.getInstance().clearHistory();
                loadSearchHistory();
            }
        });
    }

    /**
     * Builds the vertical suggestion list and its clicks. onAutoItemClick copies a suggestion into
     * the box and puts the cursor at the end. That edit fires afterTextChanged and starts a new
     * suggestion request. onItemClick searches the suggestion directly.
     */
    private void setupAutoAdapter() {
        autoAdapter = new NovelsSearchAutoAdapter();
        autoAdapter.setNightMode(mIsModeNight);
        LinearLayoutManager autoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        mRecyclerSearchAuto.setLayoutManager(autoLayoutManager);
        mRecyclerSearchAuto.setAdapter(autoAdapter);
        autoAdapter.setOnItemClickListener(new NovelsSearchAutoAdapter.OnItemClickListener() {
            @Override
            public void onAutoItemClick(int position, List<String> suggestions) {
                if (suggestions != null && suggestions.get(position) != null) {
                    mEtSearch.setText(suggestions.get(position));
                    mEtSearch.setSelection(mEtSearch.length());
                }
            }

            @Override
            public void onItemClick(int position, List<String> suggestions) {
                // Guards against a null or empty list before indexing by position.
                if (suggestions != null && suggestions.size() > 0) {
                    performSearch(suggestions.get(position));
                    saveHistory(suggestions.get(position));
                }
            }
        });
    }

    /**
     * If cached hot words exist, they are shown at once and the request is sent with show=false,
     * only refreshing the cache. Otherwise, the section stays as laid out and the request is sent
     * with show=true, so updateHotWord reveals it when the answer arrives.
     */
    private void setupHotWords() {
        List<String> localHotWords = NovelDbManager.getInstance().getHotWords();
        if (localHotWords != null && localHotWords.size() > 0) {
            hotAdapter = new NovelsSearchHotAdapter(localHotWords);
            hotAdapter.setNightMode(mIsModeNight);
            mLabelHotSearch.setAdapter(hotAdapter);
            mRelHotSearch.setVisibility(View.VISIBLE);
            hotAdapter.setOnItemClickListener(new NovelsSearchHotAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String item) {
                    if (item == null) {
                        return;
                    }
                    StatisticsReporter2.report(new String[]{});
                    performSearch(item);
                    saveHistory(item); //保存历史记录
                }
            });
            DownloadRequest.get("",
                    new HotWordsCallback(this, false));
        } else {
            DownloadRequest.get("",
                    new HotWordsCallback(this, true));
        }
    }

    /**
     * Both branches set the same views, using the night or day resource for each. setSelected on
     * the search bar and shadow lets selector drawables pick their state, and the cancel button
     * gets a color state list instead of a single color.
     */
    private void applyNightMode(boolean isNightMode) {
        if (isNightMode) {
            mRootContainer.setBackgroundResource(R.color.B031);
            mLinearSearchBarContainer.setBackgroundResource(R.color.B011);
            mSearchBar.setSelected(true);
            mEtSearch.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C011));
            mEtSearch.setHintTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C031));
            mEtSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.urlbar_search_night), null, null, null);
            mImgClear.setImageResource(R.drawable.public_delete_night);
            mTvSearchCancel.setTextColor(ContextCompat.getColorStateList(CompatBrowser.getApplication(),
                    R.color.btn_browser_go_empty_color_night));
            mShadow.setSelected(true);
            mTvHotSearch.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C031));
            mTvHotSearchChange.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C031));
            mImgHotSearchChange.setImageResource(R.drawable.download_change_night);
            mTvSearchRecord.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C031));
            mDivider.setBackgroundResource(R.color.B041);
            mTvDeleteHistory.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C021));
            mTvDeleteHistory.setBackgroundResource(R.drawable.btn_delete_search_history_night);
        } else {
            mRootContainer.setBackgroundResource(R.color.B030);
            mLinearSearchBarContainer.setBackgroundResource(R.color.B010);
            mSearchBar.setSelected(false);
            mEtSearch.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C010));
            mEtSearch.setHintTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C030));
            mEtSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.urlbar_search), null, null, null);
            mImgClear.setImageResource(R.drawable.public_delete);
            mTvSearchCancel.setTextColor(ContextCompat.getColorStateList(CompatBrowser.getApplication(),
                    R.color.btn_browser_go_empty_color));
            mShadow.setSelected(false);
            mTvHotSearch.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C030));
            mTvHotSearchChange.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C030));
            mImgHotSearchChange.setImageResource(R.drawable.download_change);
            mTvSearchRecord.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C030));
            mDivider.setBackgroundResource(R.color.B040);
            mTvDeleteHistory.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.C020));
            mTvDeleteHistory.setBackgroundResource(R.drawable.btn_delete_search_history);
        }
    }

    /**
     * Encodes the query into a search URL with NovelUrlHelper, appends channelName and promoterId
     * as URL parameters, and opens the result in the browser. It does not record history, so every
     * caller follows it with saveHistory.
     */
    private void performSearch(String query) {
        StatisticsReporter2.report(new String[]{});
        String encodeUri = NovelUrlHelper.encode(query);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("channelName", "defaultchannel");
        headers.put("promoterId", "");
        DeeplinkHelper.openBrowserUrl(this, UrlUtils.appendParams(encodeUri, headers));
    }

    private void setupHistoryAdapter() {
        historyAdapter = new NovelsSearchHistoryAdapter();
        historyAdapter.setNightMode(mIsModeNight);
        mRecyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new NovelsSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<NovelsSearchHistoryEntity> histories) {
                StatisticsReporter2.report(new String[]{});
                // The entity's stored keyword is searched again and saved again, which passes a
                // repeat to addHistory.
                performSearch(histories.get(position).getHistory());
                saveHistory(histories.get(position).getHistory());
            }
        });
    }

    /**
     * Drops stale answers by comparing the current text with the text the request was made for.
     * For example, after typing "ab" then "abc", the "ab" answer arrives while the box says "abc",
     * so equals is false and it is ignored.
     */
    private void showAutoComplete(List<String> keywords, String old) {
        if (TextUtils.equals(mEtSearch.getText().toString(), old)) {
            autoAdapter.showAutoComplete(keywords, old);
        }
    }

    /**
     * In the browser's private mode, searches still run, but nothing is written to history.
     */
    private void saveHistory(String keyword) {
        if (!BrowserSettings.getInstance().isPrivateMode()) {
            NovelDbManager.getInstance().addHistory(keyword);
        }
    }

    /**
     * Static with a WeakReference, so a pending request does not keep a finished activity in
     * memory. keyword keeps the text as it was when the request was sent.
     */
    public static class AutoCompleteCallback extends BaseJsonCallback<NovelsSearchAutoCompleteBean> {
        private WeakReference<NovelSearchActivity> activityRef;
        private String keyword;

        public AutoCompleteCallback(NovelSearchActivity activity, String query) {
            activityRef = new WeakReference<>(activity);
            keyword = query;
        }

        @Override
        public void onSuccess(Response<NovelsSearchAutoCompleteBean> response) {
            super.onSuccess(response);
            // A missing body or a response whose ok flag is false is dropped before the activity
            // is looked up.
            if (response.body() == null || !response.body().ok) {
                return;
            }
            NovelSearchActivity activity = activityRef.get();
            // Returns if the activity was collected or ActivityUtils reports it is no longer
            // alive, so views of a finished screen are never updated.
            if (activity == null || !ActivityUtils.isAlive(activity)) {
                return;
            }
            activity.showAutoComplete(response.body().keywords, keyword);
        }
    }

    /**
     * Carries the show flag chosen in setupHotWords through to updateHotWord, and holds the
     * activity weakly in the same way as AutoCompleteCallback.
     */
    public static class HotWordsCallback extends BaseJsonCallback<NovelsSearchHotWordsBean> {
        private WeakReference<NovelSearchActivity> activityRef;
        private boolean showHotSection;

        public HotWordsCallback(NovelSearchActivity activity, boolean show) {
            activityRef = new WeakReference<>(activity);
            showHotSection = show;
        }

        @Override
        public void onSuccess(Response<NovelsSearchHotWordsBean> response) {
            super.onSuccess(response);
            // Failed or not-ok responses leave both the stored hot words and the screen unchanged.
            if (response.body() == null || !response.body().ok) {
                return;
            }
            NovelSearchActivity activity = activityRef.get();
            if (activity == null || !ActivityUtils.isAlive(activity)) {
                return;
            }
            // The network keywords reach updateHotWord, which saves them even when they are not
            // displayed.
            activity.updateHotWord(response.body().hotWords, showHotSection);
        }
    }
}
