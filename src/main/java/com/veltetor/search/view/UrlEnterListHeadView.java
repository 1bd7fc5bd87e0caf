/*
 * Builds the header shown above the URL-entry list: a clipboard-URL row, an optional hot-search
 * entry, and a list of recommended hot words. Construction inflates and binds the layout, then
 * refreshClipboardUrl fills the clipboard row and triggers refreshHotWords, and the full
 * constructor then applies night colors, which replace text colors set earlier. Tapping the
 * clipboard row or confirming its delete menu stores the current clipboard text in preferences
 * through saveClipboardUrl; tapping also opens the URL through the home-control service and hides
 * the search page. Hot words come from HotWordsManager, are capped at six, and each shown word is
 * recorded.
 */
package com.veltetor.search.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.util.ActivityHelper;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwordloader.HomepageRefresher;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.search.BrowserUrlEnterFragment;
import com.veltetor.search.HotSearchConfig;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.utils.ClipboardHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UrlEnterListHeadView extends RelativeLayout implements View.OnClickListener, DeletePopupWindow.IDeleteAction {

    private Activity activity;
    private View rootView;
    private DeletePopupWindow deletePopupWindow;

    @BindView(R.id.rv_search_hot_word_list) RecyclerView mRvSearchHotWordList;
    @BindView(R.id.urlenter_list_divider) View divider;
    @BindView(R.id.view_hot_word_list_divider) View mViewHotWordListDivider;
    @BindView(R.id.head_url_clipboard_container) RelativeLayout mClipUrlContainer;
    @BindView(R.id.head_url_hot_search_container) RelativeLayout mHotSearchContaioner;
    @BindView(R.id.recommend_search_container) LinearLayout mRecommendContainer;
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.tv_hot_search_open) TextView mHotSearchOpen;
    @BindView(R.id.tv_hot_search_update) TextView mHotSearchUpdate;
    @BindView(R.id.desc) TextView mDescView;
    @BindView(R.id.tv_hot_search) TextView mHotSearch;
    @BindView(R.id.applabel) TextView mTvAppLabel;
    @BindView(R.id.icon2) ImageView mRightIcon;
    @BindView(R.id.icon1) ImageView mLeftIcon;

    private WeakReference<BrowserUrlEnterFragment> fragmentRef;

    /**
     * When a top word exists, up to this many side words follow it, so the list reaches at most
     * one plus five, which equals hotWordLimit.
     */
    private final int sideHotWordLimit = 5;
    /**
     * Upper bound on shown hot words: refreshHotWords trims any longer list to this size, and
     * getHotWordsFromDB queries this many when no top word is found.
     */
    private final int hotWordLimit = 6;

    private SearchHotWordAdapter hotWordAdapter;

    /**
     * Id of the word to place first; the attribute-set constructor leaves it at zero.
     */
    private long hotWordId;
    /**
     * Read by initView when it creates the adapter, so the full constructor must assign it before
     * calling initView.
     */
    private boolean nightMode;

    public UrlEnterListHeadView(WeakReference<BrowserUrlEnterFragment> fragmentRef,
                                Context context, long hotWordId, boolean nightMode) {
        super(context);
        this.hotWordId = hotWordId;
        this.nightMode = nightMode;
        this.fragmentRef = fragmentRef;

        // initView must run first because refreshClipboardUrl and setNightMode write to the views
        // it binds.
        initView(context);
        refreshClipboardUrl();
        // Applied last so the night text colors replace the day colors refreshClipboardUrl just
        // set on the title and description.
        setNightMode(nightMode);
    }

    /**
     * Inflation constructor: hotWordId stays zero, nightMode false and fragmentRef null, and
     * setNightMode is never called, so the layout's own colors remain.
     */
    public UrlEnterListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        refreshClipboardUrl();
    }

    private void initView(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; later casts to
        // FragmentActivity need that narrower subtype as well.
        activity = (Activity) context;
        // Inflates with this view as the parent and attaches it, so the returned root is this
        // layout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.head_url_list_layout, this);
        ButterKnife.bind(this, rootView);

        // The popup gets this view as its delete callback, so confirming a deletion reaches
        // doDeleteRecord.
        deletePopupWindow = new DeletePopupWindow(activity, this);
        mClipUrlContainer.setOnTouchListener(deletePopupWindow.touchListener); //设置触摸事件
        mClipUrlContainer.setOnClickListener(this);
        mClipUrlContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //打开Menu
                showDeleteMenu();
                return false;
            }
        });

        // Visibility and the show statistics are decided once, at construction; a later change in
        // HotSearchConfig does not affect an existing header.
        if (HotSearchConfig.isHotSearchShown()) {
            mHotSearchContaioner.setVisibility(VISIBLE);
            mHotSearchContaioner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Navigation is skipped when the activity is no longer alive, but the
                        // version sync and click statistics below still run.
                        if (ActivityUtils.isAlive(activity)) {
                            IHomeControlService homeControlService = ServiceManager.getInstance()
                                    .getService("BrowserActivity_Homepage", IHomeControlService.class);
                            if (homeControlService != null) {
                                homeControlService.showWeb(HotSearchConfig.getHotSearchUrl(), 0);
                            }
                            ISearchPageService searchPageService = ServiceManager.getInstance()
                                    .getService("BrowserActivity_Search", ISearchPageService.class);
                            if (searchPageService != null) {
                                searchPageService.hideBrowserUrlPage((FragmentActivity) activity);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here, including a failed FragmentActivity cast, is only
                        // printed, so the version sync and click reports still happen.
                        e.printStackTrace();
                    }
                    HotSearchConfig.syncHotSearchVersion();
                    StatisticsReporter2.onEvent(new String[]{"hotboard_click_searchpage"});
                    StatisticsReporter.report(PropEvent.ofEventId("click")
                            .type("search")
                            .pageName("hotboard")
                            .position("entry"));
                }
            });

            StatisticsReporter2.onEvent(new String[]{"hotboard_show_searchpage"});
            StatisticsReporter.report(PropEvent.ofEventId("show")
                    .type("search")
                    .pageName("hotboard")
                    .position("entry"));

        } else {
            mHotSearchContaioner.setVisibility(GONE);
        }

        hotWordAdapter = new SearchHotWordAdapter(getContext(), nightMode, new SearchHotWordAdapter.OnHotWordClickListener() {
            @Override
            public void onClickHotWord(HotWordsEntity hotWord, int position) {
                // Null entries are ignored; any other word is recorded with HotWordsManager before
                // HomepageRefresher handles it.
                if (hotWord == null) {
                    return;
                }
                HotWordsManager.recordClick(hotWord);
                HomepageRefresher.handleHotWord(activity, hotWord, 3);
            }
        });
        mRvSearchHotWordList.setAdapter(hotWordAdapter);
    }

    /**
     * 显示Menu
     */
    private void showDeleteMenu() {
        // Recreated only if absent; initView normally has created it already.
        if (deletePopupWindow == null) {
            deletePopupWindow = new DeletePopupWindow(activity, this);
        }
        // The row has no list position, so a fixed id is passed; doDeleteRecord ignores the item
        // it receives.
        deletePopupWindow.setItemId("-1");
        deletePopupWindow.showAt(mClipUrlContainer);
    }

    private void refreshClipboardUrl() {
        // The same preference key is passed here and written by saveClipboardUrl, so reading and
        // saving share one stored value.
        String url = ClipboardHelper.getQuickBarClipboardUrl(CompatBrowser.getApplication(), "clipboard_url_in_url_input");
        // An empty result hides the whole row; otherwise the title shows the URL, the description
        // shows the hint, and the app label is hidden.
        if (!TextUtils.isEmpty(url)) {
            mClipUrlContainer.setVisibility(VISIBLE);

            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(url);
            mTitleView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A01));

            mDescView.setVisibility(VISIBLE);
            mDescView.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.clipboard_hint));
            mDescView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C030));

            mLeftIcon.setImageResource(R.drawable.list_copy);
            mRightIcon.setImageResource(R.drawable.list_leave_blue);
            mTvAppLabel.setVisibility(GONE);
        } else {
            mClipUrlContainer.setVisibility(GONE);
        }

        // Hot words refresh on every call, whether or not the clipboard row is shown.
        refreshHotWords();
    }

    private void refreshHotWords() {
        // Guards against running before the views are bound.
        if (mRecommendContainer == null) {
            return;
        }

        List<HotWordsEntity> hotWords = getHotWordsFromDB();
        // A null or empty list hides the recommendation container, and the adapter keeps whatever
        // data it had before.
        if (hotWords != null && !hotWords.isEmpty()) {
            mRecommendContainer.setVisibility(VISIBLE);

            // Example: a top word plus seven side words gives eight entries, cut to the top word
            // and the first five side words; a top word plus five side words gives six and is left
            // as is.
            if (hotWords.size() > hotWordLimit) {
                // subList returns a view backed by the original list, so the adapter and the
                // statistics both receive that view.
                hotWords = hotWords.subList(0, hotWordLimit);
            }
            if (hotWordAdapter != null) {
                hotWordAdapter.setData(hotWords);
            }
            recordHotWordShow(hotWords);
        } else {
            mRecommendContainer.setVisibility(GONE);
        }
    }

    /**
     * A top word found by id always comes first, followed by the side words in query order. With
     * no top word the result is a plain query for hotWordLimit entries, which may be null;
     * refreshHotWords handles null.
     */
    private List<HotWordsEntity> getHotWordsFromDB() {
        List<HotWordsEntity> result = new ArrayList<>();

        HotWordsEntity topHotWord = HotWordsManager.queryById(hotWordId);
        if (topHotWord != null) {
            result.add(topHotWord);

            List<HotWordsEntity> sideList = HotWordsManager.queryList(0, sideHotWordLimit);
            if (sideList != null && !sideList.isEmpty()) {
                result.addAll(sideList);
            }
        } else {
            result = HotWordsManager.queryList(0, hotWordLimit);
        }
        return result;
    }

    /**
     * Every non-null word is passed to HotWordsManager.recordShow; the show report keyed by title
     * is sent only when getDisplay() is zero and isStatistics equals one.
     */
    private void recordHotWordShow(List<HotWordsEntity> hotWords) {
        if (CollectionUtils.isEmpty(hotWords)) {
            return;
        }
        for (HotWordsEntity hotWord : hotWords) {
            if (hotWord == null) continue;
            if (hotWord.getDisplay() == 0) {
                StatisticsReporter2.onEventGroup(new String[]{});
                if (hotWord.isStatistics == 1) {
                    StatisticsReporter2.onEventGroup(new String[]{});
                    StatisticsReporter2.onEventGroup(new String[]{});

                    StatisticsReporter.report(PropEvent.ofEventId("show")
                            .type("search")
                            .pageName("hotword")
                            .position("box")
                            .picId(hotWord.title));
                }
            }
            HotWordsManager.recordShow(hotWord);
        }
    }

    /**
     * Only a night branch exists, so passing false changes nothing and does not restore day
     * colors. The clipboard and hot-search containers are null-checked; the other bound views are
     * used directly.
     */
    private void setNightMode(boolean isNightMode) {
        if (isNightMode) {
            if (mClipUrlContainer != null) {
                mClipUrlContainer.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            }
            if (mHotSearchContaioner != null) {
                mHotSearchContaioner.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_2b2640));
            }
            mRecommendContainer.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_2b2640));
            mTitleView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
            mDescView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C031));
            mRightIcon.setImageDrawable(ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.list_leave_night));

            divider.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B041));
            mHotSearchOpen.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
            mHotSearchUpdate.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C021));
            mHotSearch.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
            mRvSearchHotWordList.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_2b2640));
            mViewHotWordListDivider.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_322d47));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the clipboard row is handled; any other id results in no action.
        switch (view.getId()) {
            case R.id.head_url_clipboard_container:
                // The URL is read before saveClipboardUrl writes the preference key that this call
                // also receives.
                String url = ClipboardHelper.getQuickBarClipboardUrl(CompatBrowser.getApplication(), "clipboard_url_in_url_input");
                saveClipboardUrl();
                openUrl(url);
                break;
        }
    }

    @Override
    public void doDeleteRecord(String item) {
        saveClipboardUrl();
        mClipUrlContainer.setVisibility(GONE);
    }

    /**
     * Returns early when the activity is missing or the keyword is empty, so a click with no
     * clipboard URL does nothing. Otherwise it hides the keyboard, asks the home-control service
     * to show the page, and hides the search page; either service is skipped when absent.
     */
    private void openUrl(String keyword) {
        if (activity == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        ActivityHelper.hideSoftInput(activity);

        IHomeControlService homeControlService = ServiceManager.getInstance()
                .getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (homeControlService != null) {
            homeControlService.showWeb(keyword, 3);
        }
        ISearchPageService searchPageService = ServiceManager.getInstance()
                .getService("BrowserActivity_Search", ISearchPageService.class);
        if (searchPageService != null) {
            searchPageService.hideBrowserUrlPage((FragmentActivity) activity);
        }
    }

    /**
     * 保存剪切板中的Url
     */
    public void saveClipboardUrl() {
        // Reads the raw clipboard text, not the filtered URL, and stores it only when non-empty;
        // an empty clipboard leaves the value stored earlier in place.
        CharSequence foregroundText = ClipboardHelper.readClipboardText(CompatBrowser.getApplication(), null);
        if (foregroundText != null && foregroundText.length() > 0) {
            PreferenceUtils.putString(CompatBrowser.getApplication(), "clipboard_url_in_url_input",
                    foregroundText.toString());
        }
    }
}
