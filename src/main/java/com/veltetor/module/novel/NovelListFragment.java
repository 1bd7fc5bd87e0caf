/*
 * Shows the novel home page as a pull-to-refresh list: it resolves a home URL and a gender type,
 * paints cached home blocks from the database, then requests fresh data and stores it back.
 * Bookshelf data moves between the local database, a local-storage provider and server requests
 * through static callback classes that hold the fragment weakly and check it is still attached
 * before touching it. Several callbacks chain into one another: a successful delete asks the
 * server for the shelf, a local-storage read leads to an upload, and a TOKEN_INVALID reply leads
 * to a token refresh and then syncBookshelf. The paths share homeBean, the adapter and the flags
 * listInitialized, shelfLoaded, pullStarted and shouldReportPullRefresh. refreshPage needs the
 * view to exist, so the visibility and lifecycle entry points check rootView first.
 */
package com.veltetor.module.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.NovelDbManager;
import com.veltetor.module.news.customvideo.BaseListFragment;
import com.veltetor.module.novel.adapter.NovelHomeRecyclerViewAdapter;
import com.veltetor.module.novel.adapter.NovelHomeRecyclerViewHolder;
import com.veltetor.module.novel.request.NovelsRequest;
import com.veltetor.module.novel.event.NovelTypeEvent;
import com.veltetor.module.novel.model.NovelHomeBean;
import com.veltetor.module.novel.model.NovelHomeBlockModel;
import com.veltetor.module.novel.model.NovelsBookshelfDeleteResult;
import com.veltetor.module.novel.model.NovelsBookshelfModel;
import com.veltetor.module.novel.model.NovelsLocalStorageShelfModel;
import com.veltetor.module.novel.model.NovelsLoginUpdateBookshelfBean;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.widget.CustomToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lzy.okgo.model.Response;
import com.squareup.otto.Subscribe;
import com.usercenter2345.library1.model.User;

import java.lang.ref.WeakReference;
import java.util.List;

import network.http.request.callback.BaseJsonCallback;

/**
 * Implements the click, refresh, pull-event and handler-message listener interfaces, so the
 * fragment itself is handed as listener to the adapter, the refresh view and the message handler.
 */
public class NovelListFragment extends BaseListFragment implements NovelHomeRecyclerViewHolder.NovelHomeListItemClickListener, PullToRefreshBase.OnRefreshListener2, PullToRefreshBase.OnPullEventListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Argument read in onCreateView; when true, the status bar height is applied to the immersion
     * stub view. It is false when absent.
     */
    public static final String HAS_IMMER_ARG_KEY = "arg_key_has_immer";

    /**
     * arg key是否显示back按钮
     */
    public static final String HAS_BACK_BTN_ARG_KEY = "arg_key_has_back_btn";

    /**
     * url前缀
     */
    public static final String BOOK_URL_PREFIX = "http://m.zhuishushenqi.com/book/";

    /**
     * 小说列表即首页Fragment传入的PutExtra key
     */
    public static final String NOVEL_HOME_URL_KEY = "novel_home_url";

    public static final int STATE_NORMAL = 0;
    public static final int STATE_ALTERNATE = 1;
    private static final int DEFAULT_STATE = STATE_NORMAL;
    public static final int STATE_EXTRA = 3;

    /**
     * Delay before ReloadRunnable runs when refreshPage finds no home data held yet.
     */
    private static final int REFRESH_DELAY_MS = 200;
    /**
     * Delay before the gender selection block is scrolled away, used after reloadHomeData and by
     * refreshPage when data is already held.
     */
    public static final int HIDE_GENDER_DELAY_MS = 500;
    public static final int MAX_GENDER_TYPE = 2;

    /**
     * Query appended to book links by onHomeBookClick, unless the link already contains it.
     */
    public static final String PROMOTER_QUERY = "promoterId=YOUR_PROMOTER_ID&channelName=examplebrowser";

    public static final String NOVEL_SOURCE_TOKEN = "YOUR_NOVEL_SOURCE_TOKEN";
    // View
    private View rootView;

    /**
     * Title bar views looked up in onCreateView; applyTheme and setNightMode recolor them.
     */
    private ImageView backButton;
    private RelativeLayout titleLayout;
    private TextView titleText;

    // Field
    private Context appContext;
    /**
     * Created in onCreate from the host activity and released in onDestroyView. The bookshelf
     * callbacks read and write the shelf through it, and the NovelsHelper login and update calls
     * are handed it.
     */
    private LocalStorageProvider localStorageProvider;

    /**
     * Created in onCreate with this fragment as receiver. It carries message 0 from onLoadMore,
     * the result of loadLocalHomeData and the delayed gender-block hide.
     */
    private HandlerUtils.MessageHandler handler;
    /**
     * Built in initRecyclerView and only released in onDestroyView; a recreated view gets a new
     * one because listInitialized is reset there.
     */
    private NovelHomeRecyclerViewAdapter adapter;
    /**
     * Gives hideGenderSelectionBlock the first and last visible positions.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set once in onCreate, from the intent extra or the BrowserApi default.
     */
    private String homeUrl;
    /**
     * Last home data applied, whether from the database or the network. It survives view
     * recreation, so initRecyclerView can give it to a new adapter, and refreshPage uses its
     * presence to choose between a redraw and a full reload.
     */
    private NovelHomeBean homeBean = null;

    /**
     * 是否正在下拉或者上拉
     */
    private boolean pullStarted = false;
    /**
     * True once initRecyclerView has wired the list; reset in onDestroyView so the next view gets
     * a fresh adapter.
     */
    private boolean listInitialized = false;
    /**
     * Cleared by onLoadMore. While it is false, onPullEvent skips the pull-refresh report, then
     * sets it back to true on any state change, so at most one report is suppressed.
     */
    private boolean shouldReportPullRefresh = true;
    /**
     * Lets refreshPage read the shelf from the database only on its first call for this instance;
     * it is never reset, not even on view recreation.
     */
    private boolean shelfLoaded = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        Intent intent = null;
        String url = null;
        if (activity != null && ActivityUtils.isActivityAlive(activity)) {
            intent = activity.getIntent();
            if (intent != null) {
                url = intent.getStringExtra(NOVEL_HOME_URL_KEY);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            homeUrl = url;
        } else {
            homeUrl = BrowserApi.novelInfoUrl;
        }
        handler = new HandlerUtils.MessageHandler(this);
        BusProvider.getInstance().register(this);

        localStorageProvider = new LocalStorageProvider(getActivity());
    }

    /**
     * 获取性别类型
     *
     * @return 性别类型
     */
    private String getGenderType() {
        // A stored genderType preference wins; the selector type decides only when the key is
        // absent. Any result other than female, including default, becomes male. Examples: stored
        // default gives male; an absent key with selector 1 gives female.
        boolean hasSetGenderType = PreferenceUtils.contains(CompatBrowser.getApplication(), "genderType");
        boolean isFemale;
        if (hasSetGenderType) {
            final String genderType = PreferenceUtils.getString(CompatBrowser.getApplication(), "genderType", "default");
            isFemale = TextUtils.equals("female", genderType);
        } else {
            final String selectorType = getGenderSelectorType();
            isFemale = TextUtils.equals("female", selectorType);
        }
        return isFemale ? "female" : "male";
    }

    /**
     * 根据用户选择器类型换算性别类型：1、2为女生，3为男生，其余为默认
     */
    private String getGenderSelectorType() {
        // The read falls back to 0 when the key is unset, which maps to default.
        int selectorType = PreferenceUtils.getInt(CompatBrowser.getApplication(), "live_user_selector_type", 0);
        return selectorType != 1 && selectorType != 2 ? selectorType != 3 ? "default" : "male" : "female";
    }


    /**
     * Inflates only once per view lifetime: rootView is cached and returned as is on later calls
     * until onDestroyView clears it.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_novel_list, container, false);
            ButterKnife.bind(this, rootView);
            // The refresh view is found by tag, not id. refreshView and recyclerView are
            // base-class fields used throughout the fragment.
            refreshView = (PullToRefreshRecyclerView) rootView.findViewWithTag("novel_pulltorefreshview");
            titleLayout = rootView.findViewById(R.id.title_layout);
            backButton = rootView.findViewById(R.id.img_back);
            titleText = rootView.findViewById(R.id.tv_title);
            recyclerView = refreshView.getRefreshableView();
            // listInitialized is false after onDestroyView, so a recreated view gets a new adapter
            // wired to the new list.
            if (!listInitialized) {
                initRecyclerView();
            }

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        getActivity().finish();
                    }
                }
            });

            // Without arguments, immersion is not applied and the back button keeps its layout
            // visibility; newInstance sets both keys.
            if (getArguments() != null) {
                final Bundle argument = getArguments();
                final boolean hasImmersive = argument.getBoolean(HAS_IMMER_ARG_KEY, false);
                // The back button is visible when the key is absent.
                final boolean hasBackButton = argument.getBoolean(HAS_BACK_BTN_ARG_KEY, true);

                if (hasImmersive) {
                    StatusBarUtils.setStatusBarHeightById(rootView, R.id.immersion_bar_stub);
                }

                backButton.setVisibility(hasBackButton ? View.VISIBLE : View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Puts the refresh view into its refreshing state; reached through message 0, which onLoadMore
     * sends.
     */
    private void startRefreshing() {
        if (refreshView != null) {
            refreshView.setRefreshing();
        }
    }

    /**
     * Needs refreshView, recyclerView and the title views already looked up, so it only runs once
     * the view exists. refreshPage reaches it only from callers that checked rootView.
     */
    private void initRecyclerView() {
        refreshView.setOnRefreshListener(this);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setOnPullEventListener(this);

        recyclerView.setId(R.id.news_recycleview);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Uses the context stored in onAttach and the base-class night flag.
        adapter = new NovelHomeRecyclerViewAdapter(appContext, this, nightMode);
        // Reapplies home data kept from before a view recreation, so the new list shows it without
        // waiting for a load.
        if (homeBean != null) {
            adapter.setHomeBean(homeBean);
        }
        // Once the adapter reports items, the placeholder background set by updateEmptyBackground
        // is replaced with transparent.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() > 0 && rootView != null) {
                    rootView.setBackgroundColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.transparent));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        applyTheme();
        listInitialized = true;
    }

    /**
     * Makes the same color choices as setNightMode, but reads the base-class nightMode field.
     */
    private void applyTheme() {
        refreshView.setNight(nightMode);
        titleText.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), nightMode ? R.color.text_color_title_night : R.color.text_color_title));
        backButton.setImageResource(nightMode ? R.drawable.actionbar_back_src_night : R.drawable.actionbar_back_src_light);
        titleLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), nightMode ? R.color.B011 : R.color.B010));
    }

    /**
     * 加载本地homepage数据
     */
    private void loadLocalHomeData() {
        // Reads the database on a new thread and posts the result through handler, so adapter and
        // homeBean change only on the handler's thread and only while the fragment is attached.
        // Nothing is posted when no blocks are cached for the current gender type.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String genderType = getGenderType();
                if (adapter != null && NovelDbManager.getInstance().hasHomeData(genderType)) {
                    LogUtil.d("novel_home", "加载本地数据");
                    final NovelHomeBean bean = new NovelHomeBean();
                    bean.data = NovelHomeDataConverter.toDataModel(NovelDbManager.getInstance().queryHomeBlocks(genderType));
                    // The database shelf is attached only when NovelsHelper reports a token;
                    // otherwise bean.data.bookshelf keeps whatever the converter set.
                    if (NovelsHelper.hasToken()) {
                        List<NovelsBookshelfEntity> bookshelf = NovelDbManager.getInstance().queryBookshelf();
                        if (bean.data != null) {
                            bean.data.bookshelf = bookshelf;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                homeBean = bean;
                                adapter.setHomeBean(bean);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows cached data first, then schedules the gender block to scroll away. Callers follow it
     * with fetchHomeData for fresh data.
     */
    private void reloadHomeData() {
        loadLocalHomeData();
        postHideGenderDelayed(HIDE_GENDER_DELAY_MS);
    }

    /**
     * 同步小说登录和未登录的数据
     */
    private void syncLocalShelf() {
        // Reached from BookshelfDeleteCallback after the user shelf is cleared;
        // BookshelfUpdateCallback writes the answer to the database.
        NovelsRequest.syncBookshelf(new BookshelfUpdateCallback(this));
    }

    /**
     * 从数据库刷新书架并同步
     */
    private void refreshShelfFromDb() {
        // Shows the database shelf at once, then starts the server and local-storage sync. An
        // exception is printed and dropped; if the query throws, the shelf stays as it was and the
        // sync is skipped.
        try {
            List<NovelsBookshelfEntity> bookshelf = NovelDbManager.getInstance().queryBookshelf();
            if (adapter != null) {
                adapter.setBookshelf(nightMode, bookshelf);
            }
            syncBookshelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新书架夜间模式
     */
    private void refreshShelfNightMode() {
        // Reloads the adapter shelf from the database only when home data for the current gender
        // is cached and NovelsHelper has a token. The night flag comes from the reader preference,
        // not the fragment's nightMode, and is false if reading it throws.
        String genderType = getGenderType();
        if (adapter != null && NovelDbManager.getInstance().hasHomeData(genderType)) {
            if (NovelsHelper.hasToken()) {
                List<NovelsBookshelfEntity> bookshelf = NovelDbManager.getInstance().queryBookshelf();
                boolean isNightMode = false;
                try {
                    isNightMode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("reader_mode_night_53", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.setBookshelf(isNightMode, bookshelf);
            }
        }
    }


    /**
     * 刷新书架
     */
    private void syncBookshelf() {
        // Hands NovelsHelper the provider and four callbacks, each holding this fragment weakly.
        // They write results to the database and can chain into further requests.
        NovelsHelper.updateBookshelf(localStorageProvider, new BookshelfDeleteCallback(this), new BookshelfUpdateCallback(this), new LocalStorageCallback(this),
                new LocalStorageSyncCallback(this));
    }


    // Request
    private void fetchHomeData() {
        // Without network nothing is requested and no callback runs. Otherwise the request uses
        // homeUrl and the current gender type, and HomeDataCallback handles the answer.
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            LogUtil.e("novel_home", "Fetch homepage data failed, network is unavailable!");
            return;
        }
        String genderType = getGenderType();
        BrowserApi.requestNovelChannel(homeUrl, genderType, new HomeDataCallback(this));
    }


    /**
     * 同步性别设置
     */
    private void syncGenderPreference() {
        // Acts only when genderType is unset or default. It copies the selector type into the
        // preference, and refetches only when that gives a concrete gender different from what
        // getGenderType returned before the write. Example: key absent, selector 1: genderType was
        // male, becomes female, so data is cleared and refetched. Key absent, selector 3: male
        // equals male, so there is no refetch, though the preference now says male.
        boolean hasSetGenderType = PreferenceUtils.contains(CompatBrowser.getApplication(), "genderType");
        if (!hasSetGenderType || TextUtils.equals("default", PreferenceUtils.getString(CompatBrowser.getApplication(), "genderType", "default"))) {
            String genderType = getGenderType();
            String recentlyChosenGenderType = null;
            // With the key unset, the selector value is stored even when it is default, but a
            // default result is then treated as no choice.
            if (!hasSetGenderType) {
                recentlyChosenGenderType = getGenderSelectorType();
                PreferenceUtils.putString(CompatBrowser.getApplication(), "genderType", recentlyChosenGenderType);
                if (TextUtils.equals(recentlyChosenGenderType, "default")) {
                    recentlyChosenGenderType = null;
                }
            } else {
                // With a stored default, the preference is overwritten only by a concrete selector
                // gender.
                final String defaultGender = PreferenceUtils.getString(CompatBrowser.getApplication(), "genderType", "default");
                if (TextUtils.equals("default", defaultGender)) {
                    recentlyChosenGenderType = getGenderSelectorType();
                    if (!TextUtils.equals(recentlyChosenGenderType, "default")) {
                        PreferenceUtils.putString(CompatBrowser.getApplication(), "genderType", recentlyChosenGenderType);
                    } else {
                        recentlyChosenGenderType = null;
                    }
                }
            }
            if (recentlyChosenGenderType != null && !TextUtils.equals(genderType, recentlyChosenGenderType)) {
                // Both the clear and the fetch require the adapter; without one, neither happens.
                if (adapter != null) {
                    adapter.clearData();
                    fetchHomeData();
                }
            }
        }
    }

    /**
     * Runs when the page becomes visible with a view. The first call per instance loads the shelf
     * from the database and starts the sync. With home data held, it only redraws and schedules
     * the gender-block hide. Otherwise ReloadRunnable runs after REFRESH_DELAY_MS on a new
     * Handler, which needs a Looper on the calling thread.
     */
    public void refreshPage() {
        if (!listInitialized) {
            initRecyclerView();
        }
        if (!shelfLoaded) {
            refreshShelfFromDb();
            shelfLoaded = true;
        }
        updateEmptyBackground(nightMode);
        syncGenderPreference();
        if (homeBean != null) {
            adapter.notifyDataSetChanged();
            postHideGenderDelayed(HIDE_GENDER_DELAY_MS);
        } else {
            new Handler().postDelayed(new ReloadRunnable(this), REFRESH_DELAY_MS);
        }
    }

    /**
     * 男生/女生阅读选择区域消失
     */
    public void hideGenderSelectionBlock() {
        // Does nothing before the list is set up or while it is scrolling, so a scroll already in
        // progress is left alone.
        if (layoutManager == null || recyclerView == null) {
            LogUtil.d("novel_home", "mRecyclerViewLinearLayoutManager == null ? " + (layoutManager == null) + ", mRecyclerView == null ? " + (recyclerView == null));
            return;
        }

        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            LogUtil.d("novel_home", "RecyclerView is Scrolling");
            return;
        }

        // 性别选择区域所在的位置
        int n = 1;

        // Position 1 holds the gender block (see n). At or above the first visible position it is
        // already scrolled off; past the last visible one it is off screen below. Neither case
        // scrolls.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        LogUtil.d("novel_home", "hideGenderSelectionBlock, firstItem = " + firstItem + ", lastItem = " + lastItem);

        if (n <= firstItem) {
            LogUtil.d("NovelListFragment", "n <= firstItem");
        } else if (n <= lastItem) {
            // The child index is relative to the first visible item. With firstItem 0 the block is
            // child 1, and scrolling by its top brings it to the list's top edge. A missing child
            // gives 0, so nothing moves.
            int top = recyclerView.getChildAt(n - firstItem) != null ? recyclerView.getChildAt(n - firstItem).getTop() : 0;
            recyclerView.smoothScrollBy(0, top);
        }

    }

    /**
     * Message 0 comes from onLoadMore, 200 ms after it starts scrolling to the top; other codes
     * are ignored.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 0:
                startRefreshing();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the event to the adapter and redraws; a message value of 0 also reloads and syncs the
     * shelf.
     */
    @Subscribe
    public void onAccountLogStautsChanged(NovelAccountEvent accountEvent) {
        if (adapter != null) {
            adapter.onAccountEvent(accountEvent);
            adapter.notifyDataSetChanged();
        }
        if (accountEvent.getMessage() == 0) {
            refreshShelfFromDb();
        }
    }

    /**
     * Covers a fragment that is already visible when its view is ready, since setUserVisibleHint
     * skips refreshPage while rootView is null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && rootView != null) {
            refreshPage();
        }
    }

    /**
     * Any returning activity result scrolls the gender block out of view if it is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideGenderSelectionBlock();
    }

    /**
     * appContext is set here and passed to the adapter in initRecyclerView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Releases provider and adapter and drops rootView, so onCreateView inflates anew. homeBean,
     * handler and the bus registration stay. listInitialized false makes the next view build a new
     * adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localStorageProvider.release();
        if (adapter != null) {
            adapter.release();
            adapter.clearListeners();
        }
        rootView = null;
        listInitialized = false;
    }

    /**
     * Page timing starts on show and ends on hide. onResume and onPause count only while not
     * hidden, so the pairs do not overlap.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {  //show
            hideGenderSelectionBlock();
            refreshShelfFromDb();
            StatisticsReporter.onPageStart(getContext(), "novel_module_show_time");
        } else {//hide
            StatisticsReporter.onPageEnd(getContext(), "novel_module_show_time");
        }
    }

    /**
     * PROMOTER_QUERY is joined with "&" when the URL already has a "?" and with "?" otherwise. For
     * example, x?a=1 becomes x?a=1&promoterId=..., while x becomes x?promoterId=.... Links already
     * containing the query open unchanged.
     */
    @Override
    public void onHomeBookClick(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 添加数据渠道统计
        String newUrl = url;
        if (!newUrl.contains(PROMOTER_QUERY)) {
            if (newUrl.contains("?")) {
                newUrl += "&" + PROMOTER_QUERY;
            } else {
                newUrl += "?" + PROMOTER_QUERY;
            }
        }

        DeeplinkHelper.openBrowserUrl(getContext(), newUrl);
        hideGenderSelectionBlock();
    }

    /**
     * Dispatches by the clicked view's id; for the gender buttons, object is the view holder whose
     * selection is updated.
     */
    @Override
    public void onHomeListItemClick(View view, Object object) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_type_boy:// Boy type in gender selection
                StatisticsReporter2.onEvent(new String[]{"novel_male"});
                // Choosing boy reloads only when the stored preference is female; a stored default
                // or male just hides the block. The toast shows either way. With no network
                // nothing changes except an error toast.
                if (NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                    if (TextUtils.equals("female", PreferenceUtils.getString(CompatBrowser.getApplication(), "genderType", "default"))) {
                        PreferenceUtils.putString(CompatBrowser.getApplication(), "genderType", "male");
                        if (object != null && object instanceof NovelHomeRecyclerViewHolder.GenderSelectionHolder) {
                            ((NovelHomeRecyclerViewHolder.GenderSelectionHolder) object).selectBoy();
                        }
                        // Cached data for the new gender shows at once, and fresh data is
                        // requested after it.
                        reloadHomeData();
                        fetchHomeData();
                    } else {
                        hideGenderSelectionBlock();
                    }
                    CustomToast.show(getActivity(), R.string.novel_change_to_boy);
                } else {
                    CustomToast.show(getActivity(), R.string.base_data_error);
                }
                break;
            case R.id.tv_type_girl:// Girl type in gender selection
                StatisticsReporter2.onEvent(new String[]{"novel_female"});
                if (NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                    // Girl reloads whenever the stored value is not female, so a stored default
                    // also triggers a reload, unlike the boy branch.
                    if (!TextUtils.equals("female", PreferenceUtils.getString(CompatBrowser.getApplication(), "genderType", "default"))) {
                        PreferenceUtils.putString(CompatBrowser.getApplication(), "genderType", "female");
                        if (object != null && object instanceof NovelHomeRecyclerViewHolder.GenderSelectionHolder) {
                            ((NovelHomeRecyclerViewHolder.GenderSelectionHolder) object).selectGirl();
                        }
                        reloadHomeData();
                        fetchHomeData();
                    } else {
                        hideGenderSelectionBlock();
                    }
                    CustomToast.show(getActivity(), R.string.novel_change_to_girl);
                } else {
                    CustomToast.show(getActivity(), R.string.base_data_error);
                }
                break;
            case R.id.btn_notice_cancel: {
                adapter.setNoticeVisible(false);
            }
            break;
            case R.id.btn_more_books: {
                StatisticsReporter2.onEvent(new String[]{"novel_home_bookshelf_more"});
                startActivity(new Intent(getActivity(), NovelBookshelfActivity.class));
            }
            break;
            case R.id.rl_search: {
                StatisticsReporter2.onEvent(new String[]{"novel_home_search"});
                startActivity(new Intent(getActivity(), NovelSearchActivity.class));
            }
            break;
            // Three account paths. With a novels token, the settings page opens. With only
            // credentials, the novel login runs directly. Otherwise the user center login opens
            // and, on success, runs the novel login if the fragment is still alive.
            case R.id.rl_account:
                if (AccountManager.getInstance().hasNovelsToken()) {
                    DeeplinkHelper.openBrowserUrl(getActivity(), "http://m.zhuishushenqi.com/setting");
                    hideGenderSelectionBlock();
                } else if (AccountManager.getInstance().hasCredentials()) {
                    NovelsHelper.loginNovelAccount(localStorageProvider, true, true);
                    hideGenderSelectionBlock();
                } else {//没有登陆
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        // Held weakly, so the pending login callback does not keep a destroyed
                        // fragment in memory.
                        final WeakReference<NovelListFragment> fragmentRef = new WeakReference<>(this);
                        UserCenterManager.getInstance().login(true, new LoginCallback("ld_login_fromNovel") {
                            @Override
                            protected void onLoginSuccess(String message, User user, int code) {
                                if (fragmentRef != null && fragmentRef.get() != null) {
                                    NovelListFragment novelListFragment = fragmentRef.get();
                                    if (ActivityUtils.isFragmentAlive(novelListFragment)) {
                                        NovelsHelper.loginNovelAccount(novelListFragment.localStorageProvider, true, false);
                                    }
                                }
                            }
                        });
                    }

                }
                break;
            default:
                LogUtil.e("novel_home", "onHomeListItemClick(), Unknown item is clicked in novel homepage!");
                break;
        }
    }


    /**
     * Type 1000 clears the database shelf when the account has no novels token;
     * refreshShelfNightMode then reloads the adapter shelf under its own conditions.
     */
    @Subscribe
    public void onNovelHomeEvent(NovelTypeEvent event) {
        if (event != null) {
            if (event.type == 1000) {  //更新小说书架
                boolean loginState = AccountManager.getInstance().hasNovelsToken();
                if (!loginState) {
                    NovelDbManager.getInstance().clearBookshelf();
                    refreshShelfNightMode();
                }
            }
        }
    }


    /**
     * Page timing counts only inside BrowserActivity and while not hidden; onResume starts it
     * under the same conditions.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof BrowserActivity) {
            if (!isHidden()) {
                StatisticsReporter.onPageEnd(getContext(), "novel_module_show_time");
            }
        }
    }


    /**
     * When connected, both home data and shelf are refreshed, and HomeDataCallback finishes the
     * refresh indicator. Otherwise the indicator is ended with an error at once.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        boolean isConnect = NetworkUtils2.isConnected(CompatBrowser.getApplication(), false);
        if (isConnect) {
            LogUtil.d("novel_home", "onPullDownToRefresh");
            // 刷新首页
            fetchHomeData();
            // 刷新书架
            refreshShelfFromDb();
        } else {
            if (this.refreshView != null) {
                this.refreshView.onRefreshError();
            }
            if (getUserVisibleHint()) {
                postToolBarEvent2();
            }
        }
    }

    /**
     * Any pull event marks a pull as started, which blocks onLoadMore until the RESET state clears
     * the flag in onPullEvent(state). Pulling from the end while connected redraws the list. The
     * one-argument overload then handles reset and statistics.
     */
    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        pullStarted = true;
        boolean isConnect = NetworkUtils2.isConnected(CompatBrowser.getApplication(), false);
        if (isConnect && state == PullToRefreshBase.State.PULL_TO_REFRESH && direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            adapter.notifyDataSetChanged();
        }
        onPullEvent(state);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Each resume scrolls the gender block away and reloads and syncs the shelf from the database.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideGenderSelectionBlock();
        refreshShelfFromDb();
        if (getActivity() instanceof BrowserActivity) {
            if (!isHidden()) {
                StatisticsReporter.onPageStart(getContext(), "novel_module_show_time");
            }
        }
    }

    /**
     * Uses the passed flag rather than the field. The refresh view and adapter are updated only if
     * they exist, but the title views are used directly, so onCreateView must have run.
     */
    @Override
    public void setNightMode(Boolean night) {
        super.setNightMode(night);
        if (refreshView != null) {
            refreshView.setNight(night);
        }
        if (adapter != null) {
            adapter.setNightMode(night);
        }

        titleText.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), night ? R.color.text_color_title_night : R.color.text_color_title));
        backButton.setImageResource(night ? R.drawable.actionbar_back_src_night : R.drawable.actionbar_back_src_light);
        titleLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), night ? R.color.B011 : R.color.B010));
    }

    /**
     * Becoming visible with a view records a login statistic when a novels token exists, then
     * refreshes the page. Becoming invisible, or visible without a view, calls postToolBarEvent0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && rootView != null) {
            if (AccountManager.getInstance().hasNovelsToken()){
                StatisticsReporter2.onEvent(new String[]{"novel_user_login"});
            }
            refreshPage();
        } else {
            postToolBarEvent0();
        }
    }

    /**
     * An empty list shows the placeholder drawable, chosen by night mode; a non-empty list gets a
     * transparent background. Nothing happens before the view and adapter exist.
     */
    private void updateEmptyBackground(boolean nightMode) {
        if (rootView != null && adapter != null) {
            if (adapter.getItemCount() == 0) {
                rootView.setBackgroundResource(nightMode ? R.drawable.news_list_placeholder_night : R.drawable.news_list_placeholder);
            } else {
                rootView.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Turns load-more into a top-of-list refresh: it scrolls to position 0, sends message 0 after
     * 200 ms to start refreshing, and clears shouldReportPullRefresh. Skipped while a pull is in
     * progress or a refresh is running; pullStarted stays true until the RESET pull state.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (recyclerView != null && !pullStarted && !refreshView.isRefreshing()) {
            pullStarted = true;
            shouldReportPullRefresh = false;
            recyclerView.smoothScrollToPosition(0);
            handler.sendEmptyMessageDelayed(0, 200);
            postToolBarEvent1();
        }
    }

    @Override
    public View getEmptyView() {
        return recyclerView;
    }


    /**
     * Sets both argument keys, so the defaults in onCreateView apply only to instances created
     * otherwise.
     */
    public static NovelListFragment newInstance(boolean hasImmersive, boolean hasBackButton) {
        final NovelListFragment instance = new NovelListFragment();

        final Bundle args = new Bundle();
        args.putBoolean(HAS_IMMER_ARG_KEY, hasImmersive);
        args.putBoolean(HAS_BACK_BTN_ARG_KEY, hasBackButton);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Mirrors whatever is read from local storage into the database: a non-empty converted list
     * replaces the shelf, an empty or null one clears it, and a parse exception is printed and
     * leaves the database as it was. If the fragment is still attached, the shelf is then uploaded
     * through loginUpdateBookshelf, even when localStorage was null.
     */
    public static class LocalStorageSyncCallback extends BaseLocalStorageCallback<NovelListFragment> {
        LocalStorageSyncCallback(NovelListFragment entity) {
            super(entity);
        }

        @Override
        public void onLocalStorageReceived(String localStorage) {
            super.onLocalStorageReceived(localStorage);
            if (localStorage != null) {
                try {
                    List<NovelsLocalStorageShelfModel> shelfList = JSON.parseArray(localStorage, NovelsLocalStorageShelfModel.class);
                    List<NovelsBookshelfEntity> bookshelfList = NovelsHelper.fromLocalStorageModels(shelfList);
                    if (bookshelfList == null || bookshelfList.size() == 0) {
                        NovelDbManager.getInstance().clearBookshelf();
                    } else {
                        NovelDbManager.getInstance().saveLocalBookshelf(bookshelfList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                NovelsRequest.loginUpdateBookshelf(new BookshelfLoginSyncCallback(fragmentRef.get()));
            }
        }

        @Override
        public void onSetLocalStorageSuccessed() {
            super.onSetLocalStorageSuccessed();
        }
    }


    /**
     * 同步本地书架到服务端后的回调
     */
    public static class BookshelfLoginSyncCallback extends BaseJsonCallback<NovelsLoginUpdateBookshelfBean> {
        /**
         * Weak, so a pending request does not keep the fragment alive.
         */
        WeakReference<NovelListFragment> fragmentRef;

        public BookshelfLoginSyncCallback(NovelListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * TOKEN_INVALID triggers a token refresh and, once that succeeds, syncBookshelf; other
         * failures are ignored. On success the server shelf is merged into the database, the
         * upload flag is cleared and a full shelf update starts with new callbacks. A null shelf
         * list skips all three.
         */
        @Override
        public void onSuccess(Response<NovelsLoginUpdateBookshelfBean> response) {
            super.onSuccess(response);
            if (response.body() != null) {
                if (!response.body().ok && TextUtils.equals("TOKEN_INVALID", response.body().code)) { //如果是token失效，则重新获取token
                    NovelsHelper.refreshToken(new NovelsHelper.GetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                                // 更新书架
                                fragmentRef.get().syncBookshelf();
                            }
                        }
                    });

                } else if (response.body().ok) { //成功返回：更新资源到数据库

                    List<NovelsBookshelfModel> bookShelfList = response.body().bookshelf;
                    if (bookShelfList != null) {
                        List<NovelsBookshelfEntity> updateList = NovelsHelper.fromBookshelfModels(bookShelfList);
                        NovelDbManager.getInstance().mergeBookshelf(updateList);
                        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "sp_key_need_upload", false);
                        if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                            NovelsHelper.updateBookshelf(fragmentRef.get().localStorageProvider, new BookshelfDeleteCallback(fragmentRef.get()), new BookshelfUpdateCallback(fragmentRef.get()), new LocalStorageCallback(fragmentRef.get()), new LocalStorageSyncCallback(fragmentRef.get()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取书架接口的回调
     */
    public static class BookshelfUpdateCallback extends BaseJsonCallback<NovelsLoginUpdateBookshelfBean> {
        /**
         * Weak, so a pending request does not keep the fragment alive.
         */
        private WeakReference<NovelListFragment> fragmentRef;

        public BookshelfUpdateCallback(NovelListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Unlike the login sync callback, it replaces the shelf via updateBookshelf instead of
         * merging and sets no preference. It ends by reloading the adapter shelf, even when the
         * response has no shelf list, instead of starting another sync.
         */
        @Override
        public void onSuccess(Response<NovelsLoginUpdateBookshelfBean> response) {
            super.onSuccess(response);
            if (response.body() != null) {
                if (!response.body().ok && TextUtils.equals("TOKEN_INVALID", response.body().code)) { //如果是token失效，则重新获取token
                    NovelsHelper.refreshToken(new NovelsHelper.GetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                                //  更新书架
                                fragmentRef.get().syncBookshelf();
                            }
                        }
                    });

                } else if (response.body().ok) { //成功返回：更新资源到数据库
                    List<NovelsBookshelfModel> bookShelfList = response.body().bookshelf;
                    if (bookShelfList != null) {
                        List<NovelsBookshelfEntity> updateList = NovelsHelper.fromBookshelfModels(bookShelfList);
                        NovelDbManager.getInstance().updateBookshelf(updateList);
                    }
                    if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                        fragmentRef.get().refreshShelfNightMode();
                    }
                }
            }
        }
    }


    /**
     * 删除书架接口的回调
     */
    public static class BookshelfDeleteCallback extends BaseJsonCallback<NovelsBookshelfDeleteResult> {
        /**
         * Weak, so a pending request does not keep the fragment alive.
         */
        private WeakReference<NovelListFragment> fragmentRef;

        public BookshelfDeleteCallback(NovelListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * A successful delete clears the user's shelf in the database and then, if the fragment is
         * attached, asks the server for the shelf through syncLocalShelf.
         */
        @Override
        public void onSuccess(Response<NovelsBookshelfDeleteResult> response) {
            super.onSuccess(response);
            if (response.body() != null) {
                if (!response.body().ok && TextUtils.equals("TOKEN_INVALID", response.body().code)) { //如果是token失效，则重新获取token
                    NovelsHelper.refreshToken(new NovelsHelper.GetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            if (fragmentRef.get() != null) {
                                //  更新书架
                                fragmentRef.get().syncBookshelf();
                            }
                        }
                    });
                } else if (response.body().ok) { //参数正确：删除该用户本地书架
                    NovelDbManager.getInstance().clearUserBookshelf();
                    if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                        fragmentRef.get().syncLocalShelf();
                    }
                }
            }
        }
    }


    /**
     * 读取与写入本地存储书架的回调
     */
    public static class LocalStorageCallback extends BaseLocalStorageCallback<NovelListFragment> {
        public LocalStorageCallback(NovelListFragment mNovelListFragment) {
            super(mNovelListFragment);
        }

        /**
         * Acts only while the fragment is attached. A non-empty parsed list replaces the database
         * shelf; a null string, a null parse result or an empty list clears it. The adapter shelf
         * is then reloaded. A parse exception is printed and skips the reload.
         */
        @Override
        public void onLocalStorageReceived(String localStorage) {
            super.onLocalStorageReceived(localStorage);
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                try {
                    if (localStorage != null) {
                        List<NovelsLocalStorageShelfModel> shelfList = JSON.parseArray(localStorage, NovelsLocalStorageShelfModel.class);
                        if (shelfList != null && shelfList.size() != 0) {
                            List<NovelsBookshelfEntity> bookshelfList = NovelsHelper.fromLocalStorageModels(shelfList);
                            NovelDbManager.getInstance().saveLocalBookshelf(bookshelfList);
                        } else {
                            NovelDbManager.getInstance().clearBookshelf();
                        }
                    } else {
                        NovelDbManager.getInstance().clearBookshelf();
                    }
                    fragmentRef.get().refreshShelfNightMode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * After a write succeeds, the need-set flag is cleared and the storage is read back with
         * this same callback, so onLocalStorageReceived mirrors the written data into the
         * database.
         */
        @Override
        public void onSetLocalStorageSuccessed() {
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "sp_key_need_set_local_storage", false);
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().localStorageProvider.getLocalStorage(this);
            }
        }
    }

    /**
     * 首页数据请求回调
     */
    public static class HomeDataCallback extends BaseJsonCallback<NovelHomeBean> {
        /**
         * Weak, so a pending request does not keep the fragment alive.
         */
        WeakReference<NovelListFragment> fragmentRef;

        public HomeDataCallback(NovelListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Scrolls the gender block away and ends the refresh in its error state, each only while
         * the fragment is attached.
         */
        @Override
        public void onError(final Response<NovelHomeBean> response) {
            super.onError(response);
            LogUtil.w("novel_home", "onError()");
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().hideGenderSelectionBlock();
            }

            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().finishRefreshWithError();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().postToolBarEvent2();
            }
        }

        /**
         * The shelf is settled into homeBean before the bean is shown, the blocks are saved on a
         * background thread, and the bean is applied only when its gender matches the stored
         * preference or that preference is default.
         */
        @Override
        public void onSuccess(final Response<NovelHomeBean> response) {
            super.onSuccess(response);
            LogUtil.d("novel_home", "onSuccess()");
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                // 隐藏性别选择区域
                fragmentRef.get().hideGenderSelectionBlock();
            }

            if (response != null) {
                if (response.body() != null) {
                    NovelHomeBean bean = response.body();
                    final NovelHomeBean homeBean = bean;
                    // Without a NovelsHelper token, the token is reset. If the account has a
                    // novels token, the shelf is rebuilt from the database and synced. Otherwise
                    // the server shelf is marked with recommendFlag 1 and replaces the cloud shelf
                    // in the database; homeBean then takes the full database shelf, and the shelf
                    // is written to local storage.
                    if (!NovelsHelper.hasToken()) {
                        NovelsHelper.resetToken();
                        if (AccountManager.getInstance().hasNovelsToken()) {
                            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                                fragmentRef.get().refreshShelfFromDb();
                            }
                        } else {
                            if (homeBean.data != null && homeBean.data.bookshelf != null) {
                                List<NovelsBookshelfEntity> cloudShelf = homeBean.data.bookshelf;
                                for (NovelsBookshelfEntity entity : cloudShelf) {
                                    entity.recommendFlag = 1;
                                }
                                NovelDbManager.getInstance().replaceCloudBookshelf(homeBean.data.bookshelf);
                                homeBean.data.bookshelf = NovelDbManager.getInstance().queryBookshelf();
                                if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded() && fragmentRef.get().localStorageProvider != null) {
                                    fragmentRef.get().localStorageProvider.setLocalStorage(new LocalStorageCallback(fragmentRef.get()));
                                }
                            }
                        }
                    } else {
                        // With a token, the database shelf overwrites whatever shelf the response
                        // carried.
                        List<NovelsBookshelfEntity> bookshelf = NovelDbManager.getInstance().queryBookshelf();
                        if (homeBean.data != null) {
                            homeBean.data.bookshelf = bookshelf;
                        }
                    }
                    if (homeBean.data != null) {
                        NovelHomeBlockModel.signNodes(homeBean.data.nodes);
                    }
                    // Saving runs on its own thread, so the database write does not hold up
                    // showing the data.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (homeBean.data != null && homeBean.data.nodes != null) {
                                NovelDbManager.getInstance().saveHomeBlocks(NovelHomeDataConverter.toBlockList(homeBean.data));
                            }
                        }
                    }.start();

                    // A response whose gender differs from a concrete stored gender is dropped, so
                    // an answer for an earlier choice cannot overwrite a newer one. Example:
                    // stored female with a male response shows nothing, while a stored default
                    // accepts any gender.
                    String localGenderType = PreferenceUtils.getString(CompatBrowser.getApplication(), "genderType", "default");
                    String fetchedGenderType = NovelHomeBlockModel.fetchGenderFromNovelHomeNodesModels(homeBean.data);
                    if (TextUtils.equals(localGenderType, fetchedGenderType) || TextUtils.equals(localGenderType, "default")) {//Response gender is current selected
                        if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                            if (fragmentRef.get().adapter != null) {
                                fragmentRef.get().adapter.setHomeBean(homeBean);
                            }
                            fragmentRef.get().homeBean = homeBean;
                            // The success label and canLoadMore are set only when this answer
                            // completes a refresh in progress.
                            if (fragmentRef.get().refreshView != null && fragmentRef.get().refreshView.isRefreshing()) {
                                Context context = CompatBrowser.getApplication();
                                fragmentRef.get().refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(context.getResources().getString(R.string.novel_refresh_success));
                                fragmentRef.get().canLoadMore = true;
                            }
                        }
                    }
                } else {
                    LogUtil.w("novel_home", "response.body() is null");
                }
            } else {
                LogUtil.w("novel_home", "response is null");
            }
            // finishRefresh runs for every success while attached, including null or dropped
            // responses.
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().finishRefresh();
            }
        }

    }

    /**
     * Runs REFRESH_DELAY_MS after refreshPage. The checks skip the work if the fragment was
     * detached or its manager destroyed in the meantime; otherwise it shows cached data and then
     * requests fresh data.
     */
    public static class ReloadRunnable implements Runnable {
        WeakReference<NovelListFragment> fragmentRef;

        public ReloadRunnable(NovelListFragment listFragment) {
            fragmentRef = new WeakReference<>(listFragment);
        }

        @Override
        public void run() {
            if (fragmentRef.get() != null && fragmentRef.get().isAdded() && fragmentRef.get().getFragmentManager() != null && !fragmentRef.get().getFragmentManager().isDestroyed()) {
                fragmentRef.get().reloadHomeData();
                fragmentRef.get().fetchHomeData();
            }
        }
    }

    /**
     * Reached from the three-argument onPullEvent. RESET ends a pull, so onLoadMore may act again.
     * A REFRESHING state is reported unless onLoadMore suppressed it, and the suppression lasts
     * for this one call only.
     */
    @Override
    public void onPullEvent(PullToRefreshBase.State state) {
        if (state == PullToRefreshBase.State.RESET) {
            pullStarted = false;
        }
        if (shouldReportPullRefresh && state == PullToRefreshBase.State.REFRESHING) {
            StatisticsReporter2.onJoinedEvent(new String[]{"type_pullrefresh_", "novel_zhuishu"});
        }
        shouldReportPullRefresh = true;
    }

    /**
     * 延迟收起性别选择区域
     */
    private void postHideGenderDelayed(long delayMs) {
        // Skipped before onCreate creates handler. The posted task checks isAdded because it may
        // run after the fragment is detached.
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    hideGenderSelectionBlock();
                }
            }
        }, delayMs);

    }

    /**
     * Redraws one adapter position; does nothing before the list is set up.
     */
    public void refreshAdapterAt(int position) {
        if (adapter != null) {
            adapter.refreshItem(position);
        }
    }

}
