/*
 * Shows the short-video tab: a search bar that shows hot words, above an embedded news container
 * fragment obtained from SdkNewsHelper. onCreateView inflates the layout, registers with the event
 * bus, binds views, picks the initial hot word and then attaches the container. Hot-word bus
 * events later refresh the search bar hint and send show statistics. Night-mode colours are
 * reapplied on every resume and on each setNightMode call. The autoPlay flag is handed to the
 * container at most once: either on creation or as soon as the container exists.
 */
package com.veltetor.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.HomeTabChannelManager;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.search.HotSearchConfig;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.utils.eventmodel.HotWordsEvent;
import com.veltetor.view.NavigationBarHome;
import com.squareup.otto.Subscribe;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;

public class NewsSDKShortVideoFragment extends BaseFragment {
    private View rootView;
    private ContainerFragment newsContainer;
    private NavigationBarHome searchBar;
    private ImageView speechIcon;
    private ImageView qrScanIcon;
    private LinearLayout bgLayout;
    private View divider;
    private LinearLayout hotSearchLayout;
    private static final String ARG_HOT_WORD_ID = "arg_video_search_hot_word_id";
    /**
     * Sentinel id: applyHotWord maps it to HotWordsManager.getHotWord(0), the same lookup used
     * when the fragment has no arguments.
     */
    public static final Long DEFAULT_HOT_WORD_ID = -999L;
    /**
     * Filled from the arguments in applyHotWord; the comparison with DEFAULT_HOT_WORD_ID unboxes
     * the Long, so -999 takes the index 0 branch.
     */
    private long hotWordId;

    /**
     * 是否要自动播放的flag
     */
    private boolean autoPlay;

    /**
     * @param id hot word id, DEFAULT_HOT_WORD_ID is treated as 0
     */
    public static NewsSDKShortVideoFragment newInstance(long id) {
        Bundle bundle = new Bundle();
        try {
            bundle.putLong(ARG_HOT_WORD_ID, id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NewsSDKShortVideoFragment fragment = new NewsSDKShortVideoFragment();
        // The id travels in the arguments Bundle, so applyHotWord reads it from there rather than
        // from a constructor field.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_short_video, container, false);
        StatusBarUtils.setStatusBarHeightById(rootView, R.id.immersion_bar_stub_short_video);

        // Enables syncSearchBarTextHint; the matching unregister is in onDestroy.
        BusProvider.getInstance().register(this);
        // initView must run before applyHotWord, because applyHotWord returns early while
        // searchBar is still null.
        initView();
        applyHotWord();
        attachContainer(rootView);

        return rootView;
    }

    /**
     * 根据参数中的热词id决定展示哪个词。
     */
    private void applyHotWord() {
        HotWordsEntity enlityFromID;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, which then looks up hot word id 0
            // directly.
            hotWordId = bundle.getLong(ARG_HOT_WORD_ID);
            if (hotWordId == DEFAULT_HOT_WORD_ID) {
                enlityFromID = HotWordsManager.getHotWord(0);
            } else {

                enlityFromID = HotWordsManager.getHotWord(hotWordId);
            }
        } else {
            enlityFromID = HotWordsManager.getHotWord(0);
        }
        if (enlityFromID == null || searchBar == null) {
            return;
        }
        searchBar.updateTextHint(enlityFromID);
        // Only entries whose display value is 0 are handed to handleHotWord and tracked; the
        // "show" prop event is sent only when isStatistics is also 1.
        if (enlityFromID.getDisplay() == 0) {
            HotWordsManager.handleHotWord(enlityFromID);

            StatisticsReporter2.track(new String[]{});
            if (enlityFromID.isStatistics == 1) { //统计上传到数数
                StatisticsReporter2.track(new String[]{});
                StatisticsReporter2.track(new String[]{});
                StatisticsReporter.reportPropEvent(PropEvent.ofEventId("show")
                        .type("search")
                        .pageName("hotword")
                        .position("box")
                        .picId(enlityFromID.title));
            }
        }
    }

    private void initView() {
        bgLayout = rootView.findViewById(R.id.ll_short_video_bg);
        searchBar = rootView.findViewById(R.id.home_search_address_lay);
        // Tags the shared search bar with the "video" location, so this instance can be told apart
        // from other search bars.
        searchBar.setLocation("video");

        speechIcon = rootView.findViewById(R.id.home_speech_icon);
        qrScanIcon = rootView.findViewById(R.id.qr_scan_img);
        // The speech and QR-scan entries are always hidden on this tab.
        speechIcon.setVisibility(View.GONE);
        qrScanIcon.setVisibility(View.GONE);

        divider = rootView.findViewById(R.id.divider);

        hotSearchLayout = rootView.findViewById(R.id.ll_hot_search);
        // The hot-search icon and its click handler exist only when HotSearchConfig enables it;
        // otherwise the layout is hidden and no listener is set.
        if (HotSearchConfig.isHotSearchVideoShown()) {  //配了这个热搜就在短视频的搜索框显示一个热搜的图标
            StatisticsReporter2.record("hotboard_show_briefvideo");
            hotSearchLayout.setVisibility(View.VISIBLE);
            hotSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeeplinkHelper.openBrowserUrl(getContext(), HotSearchConfig.getHotSearchUrl());
                    StatisticsReporter2.record("hotboard_click_briefvideo");
                }
            });
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 短视频滚动到指定频道
     */
    public void scrollToNewsChannel(String channelId) {
        // Skips the call when the container is missing or unusable, so an early deeplink does
        // nothing rather than failing.
        if (!ActivityUtils.isAvailable(newsContainer)) {
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        newsContainer.scrollToChannel(channelId);
        // Clears the pending target channel after scrolling, so the same request is not replayed
        // later.
        HomeTabChannelManager.Companion.getInstance().invalidateTargetShortVideoChannel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (newsContainer != null) {
            // Passes the hidden state on to the embedded container.
            newsContainer.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the inherited nightMode on each resume, so views created after the last
        // setNightMode call still get the right colours.
        applyNightMode(nightMode);
    }

    /**
     * 监听搜索浏览器更新search bar文字的事件
     *
     * @param event
     */
    @Subscribe
    public void syncSearchBarTextHint(HotWordsEvent event) {
        // Events that arrive while the fragment is not active are dropped entirely, including the
        // handleHotWord call.
        if (event == null || !isFragmentActive()) {
            return;
        }
        if (searchBar != null && event.hotWord != null) {
            searchBar.updateTextHint(event.hotWord);
        }
        if (event.hotWord != null && event.hotWord.getDisplay() == 0) {
            StatisticsReporter2.track(new String[]{});
            if (event.hotWord.isStatistics == 1) {
                StatisticsReporter2.track(new String[]{});
                StatisticsReporter2.track(new String[]{});
                StatisticsReporter.reportPropEvent(PropEvent.ofEventId("show")
                        .type("search")
                        .pageName("hotword")
                        .position("box")
                        .picId(event.hotWord.title));
            }
        }
        // Unlike applyHotWord, this runs for every accepted event, whatever the display value and
        // even when hotWord is null.
        HotWordsManager.handleHotWord(event.hotWord);
    }

    /**
     * 刷新短视频新闻列表
     */
    public void refreshCurrentNewsList() {
        if (newsContainer != null) {
            newsContainer.refreshCurrentNewsList();
        }
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);
        applyNightMode(nightMode);
    }

    /**
     * Every view is null-checked because setNightMode can be called before onCreateView has bound
     * them.
     */
    private void applyNightMode(Boolean nightMode) {
        if (searchBar != null) {
            searchBar.setNightMode(nightMode);
        }
        if (bgLayout != null) {
            // Night mode uses colour B011, day mode uses B010; the divider below follows the same
            // pattern with B051 and B050.
            bgLayout.setBackgroundColor(nightMode ? ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B011) :
                    ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
        }
        if (divider != null) {
            divider.setBackgroundColor(nightMode
                    ? ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B051) :
                    ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B050));
        }
    }

    private void attachContainer(View root) {
        if (root == null) {
            return;
        }
        // The container is fetched only once per fragment instance; a later onCreateView reuses it
        // and replaces it into the new frame.
        if (newsContainer == null) {
            newsContainer = SdkNewsHelper.getNewsFragment();
            // Delivers an autoPlay request that was set before the container existed, then clears
            // it so it is not applied twice.
            if (autoPlay) {//需要自动播放时把这个flag传给sdk
                if (newsContainer != null) {
                    newsContainer.setAutoPlayForShortFragment(true);
                    //保证autoplay在这个fragment中只生效一次
                    autoPlay = false;
                }
            }
        }
        // Child transactions need the fragment to be attached, so attaching stops here when it is
        // not.
        if (!isAdded()) {
            return;
        }
        FrameLayout frameLayout = root.findViewById(R.id.fl_short_video_container);
        if (frameLayout == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_short_video_container, newsContainer);
        // Commits even after the state has been saved; the replace may then be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置这个fragment要自动播放的flag
     */
    public void setAutoPlay(boolean autoPlay) {
        // If the container already exists, the flag is pushed to it at once and cleared; otherwise
        // it is kept until attachContainer runs.
        this.autoPlay = autoPlay;
        if (autoPlay && newsContainer != null) {
            newsContainer.setAutoPlayForShortFragment(true);
            //保证autoplay在这个fragment中只生效一次
            this.autoPlay = false;
        }
    }
}
