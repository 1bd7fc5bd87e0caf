/*
 * Runs the address entry screen: a text box whose contents switch the screen between a three-tab
 * pager (input records, bookmarks, history) and a suggestion list, plus a copy/share bar for the
 * current page and a quick-input bar that follows the soft keyboard. Arguments from newInstance
 * reach loadArguments in onActivityCreated, which puts the current URL into the box through
 * onKeywordSelected. Each text change runs afterTextChanged, which debounces suggestion filtering
 * and calls updateButtonsForText to change the go button, icons and visible panels. A global
 * layout listener measures the visible window to place the quick-input bar, and scrolling and the
 * back key detach it briefly. Chosen suggestions are stored through addSuggestionRecord into input
 * history, which is trimmed once it passes a size limit.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blog.www.guideview.Guide;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AndroidVersion;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.base.widget.LockableViewPager;
import com.veltetor.base.widget.QuickLineBarLayout;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.InputHistoryManager;
import com.veltetor.search.searchengine.CompletionListener;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.search.searchengine.SearchHelper;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.search.suggest.SuggestionsAdapter;
import com.veltetor.search.suggest.model.SuggestItem;
import com.veltetor.search.view.AbsUrlInputView;
import com.veltetor.search.view.CustomListView;
import com.veltetor.search.view.UrlEnterRelativeLayout;
import com.veltetor.search.view.UrlInputView;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.starunion.userguide.StarGuideManager;
import com.veltetor.starunion.view.SearchGuideView2;
import com.veltetor.switchlist.SwitchListCache;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.utils.QuickInputListeners;
import com.veltetor.utils.ReportDataUtils;
import com.veltetor.utils.eventmodel.NewsEvent;
import com.veltetor.utils.eventmodel.SuggestFilterEvent;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.DataController;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;
import com.veltetor.widget.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

/**
 * 地址输入界面
 */
public class BrowserUrlEnterFragment extends AbsBrowserSearchFragment implements
        ViewPager.OnPageChangeListener, AbsUrlInputView.PreImeKeyeventListener, CompletionListener {
    /**
     * Argument keys written by newInstance and read back by loadArguments.
     */
    public static final String ARG_URL = "arg_url";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_IS_PAGE_LOADING = "arg_is_page_loading";
    public static final String ARG_HOT_WORD_ID = "arg_hot_word_id";
    /**
     * Once input history holds more than this many entries after a selection, it is cut to
     * HISTORY_TRIM_SIZE. For example, 81 entries become 40, while exactly 80 are left alone.
     */
    public static final int HISTORY_MAX_SIZE = 80;
    public static final int HISTORY_TRIM_SIZE = 40;

    /**
     * False only between onKeywordSelected calling setText and the afterTextChanged that this call
     * triggers. That one change is treated as programmatic and hides the tabs and pager, and
     * afterTextChanged then sets the flag back to true.
     */
    private boolean textFromUser = true;

    private LockableViewPager urlPager;
    private PagerSlidingTabStrip slidingTabStrip;
    private UrlPagerAdapter pagerAdapter;
    private LinearLayout toolLayout;
    private View slidingTabShadow;
    private UrlEnterRelativeLayout wholeLayout;
    private RelativeLayout folderBackLayout;
    private UrlEnterListFragment listFragment;
    private UrlEnterBookmarkFragment bookmarkFragment;
    private View rootView;
    /**
     * Created lazily in afterTextChanged and used only to debounce suggestion filtering.
     */
    private Handler filterHandler;

    /**
     * Bottom margin in pixels for the quick-input bar, computed as the full layout height minus
     * the visible window height.
     */
    private int keyboardOffset = 0;
    /**
     * Holds the visible height measured on the previous layout pass, not a keyboard height.
     */
    private int lastKeyboardHeight;
    /**
     * checkLayoutHeight copies the layout height into fullHeight only on its first call; the
     * layout listener later overwrites fullHeight on every pass.
     */
    private boolean firstLayout = true;
    private int fullHeight = 0;
    private View slidingTabLayout;
    /**
     * Starts true and is cleared only in the layout listener's first landscape pass, so the
     * landscape hiding of the keyboard and quick bar runs at most once per instance.
     */
    private boolean shouldUpdateToolbar = true;
    private boolean layoutListenerPaused = false;
    /**
     * Set by openFolder and cleared by closeFolder; onPause reads it to close an open bookmark
     * folder.
     */
    private boolean folderOpened = false;
    /**
     * Used for list-visibility reports and by the scroll listener. onPause empties its queue, and
     * onDestroyView empties it and sets it to null, so any later report receives a null handler.
     */
    private Handler handler = new Handler();
    private boolean nightMode;
    /**
     * URL of the page the screen was opened for, and the text the copy button places on the
     * clipboard.
     */
    private String currentUrl;
    /**
     * Passed to the first tab's list fragment as its session time.
     */
    private long hotWordId;
    private Guide searchGuide;

    /**
     * Calls O000000o on the guide, if one exists, and drops the reference so repeated calls do
     * nothing. Text changes, onPause and onDestroyView all call this.
     */
    private void clearGuide() {
        if (searchGuide != null) {
            searchGuide.O000000o();
            searchGuide = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Records the layout height once, then subscribes to the event bus for the @Subscribe
        // handlers below; onDestroyView unsubscribes.
        checkLayoutHeight();
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and binds every view field, many of them inherited. Later lifecycle
        // methods use these fields without null checks, so this method must run first.
        rootView = inflater.inflate(R.layout.activity_browser_enter_url, container, false);
        wholeLayout = (UrlEnterRelativeLayout) rootView.findViewById(R.id.brosersearch_wholelayout);
        folderBackLayout = (RelativeLayout) rootView.findViewById(R.id.url_folder_back);
        urlPager = (LockableViewPager) rootView.findViewById(R.id.url_enter_pager);
        // A limit of 3 keeps every other tab alive from any position, so none of the three tab
        // fragments is torn down when the user switches tabs.
        urlPager.setOffscreenPageLimit(3);
        slidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.url_pager_sliding_tab);
        slidingTabShadow = rootView.findViewById(R.id.url_sliding_tab_shadow);
        mOverlayView = rootView.findViewById(R.id.url_enter_ll);
        mEngineIcon = (ImageView) rootView.findViewById(R.id.search_engine_icon);
        mEnterIconView = rootView.findViewById(R.id.enter_icon_ll);
        mEngineArrow = (ImageView) rootView.findViewById(R.id.search_icon_change);
        mSearchContainer = (LinearLayout) rootView.findViewById(R.id.layout_transparent);
        mGoButton = (Button) rootView.findViewById(R.id.browser_go_btn);
        mSearchIcon = (ImageView) rootView.findViewById(R.id.browser_clear_img);
        mBackIcon = (ImageView) rootView.findViewById(R.id.speech_search_icon);
        mSuggestListView = (CustomListView) rootView.findViewById(R.id.url_tip_listview);
        mUrlInput = (UrlInputView) rootView.findViewById(R.id.url);
        mQuickLineBar = (QuickLineBarLayout) rootView.findViewById(R.id.enter_url_bottom);
        // The quick-input bar writes into the URL box through the listener built by
        // QuickInputListeners.
        mQuickLineBar.setup(mUrlInput, QuickInputListeners.createQuickInputListener());
        mEnterStub = (ViewStub) rootView.findViewById(R.id.searchengine_stub);
        slidingTabLayout = rootView.findViewById(R.id.url_pager_sliding_layout);
        return rootView;
    }

    /**
     * The visible frame is read but only the layout height is kept, and after the first call
     * nothing changes.
     */
    private void checkLayoutHeight() {
        Rect r = new Rect();
        wholeLayout.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom;
        if (firstLayout) {
            firstLayout = false;
            fullHeight = wholeLayout.getHeight();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for focusInput, which shows the soft keyboard through it.
        mInputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // UrlPagerAdapter reads its tab titles from mActivity when it is built, so mActivity must
        // already be set at this point.
        pagerAdapter = new UrlPagerAdapter(getChildFragmentManager());
        urlPager.setAdapter(pagerAdapter);
        slidingTabStrip.setViewPager(urlPager);
        slidingTabStrip.setTextSize(ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.F05));
        slidingTabStrip.setOnPageChangeListener(this);
        // The tab strip reports page changes to this fragment, so settling on a tab hides the
        // keyboard. Tab 0 starts selected.
        slidingTabStrip.setCurrentTab(0, true);
        mEnterIconView.setOnClickListener(mOnClickListener);
        mSearchContainer.setOnClickListener(mOnClickListener);
        loadDefaultSearchEngine();
        mGoButton.setOnClickListener(mOnClickListener);
        mSearchIcon.setOnClickListener(mOnClickListener);
        mBackIcon.setOnClickListener(mOnClickListener);
        mUrlInput.addTextChangedListener(this);
        mUrlInput.setUrlInputListener(this);
        mUrlInput.setPreImeKeyeventListener(this);
        mQuickLineBar.setVisibility(View.VISIBLE);
        mUrlInput.setHint(R.string.default_web_title);
        mUrlInput.setListView(mSuggestListView);
        mSuggestListView.setVisibility(View.GONE);
        // Sets the input type before any text is loaded.
        onSearchDismissed();
        // Runs after the text watcher and the other listeners are attached, so the text loaded
        // from the arguments passes through afterTextChanged like any edit.
        loadArguments();

        // On each layout pass this places the quick-input bar above the keyboard;
        // pauseLayoutListener and the back key detach it for a while.
        wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        mSuggestListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any scroll state change, including settling, detaches the layout listener for
                // 200 ms and hides the keyboard, so the resize caused by closing the keyboard
                // cannot show the quick bar again.
                pauseLayoutListener();
                hideSoftInput();
                // When scrolling stops, the rows now visible are reported. While the list is
                // moving, everything queued on handler is removed, so only the final position gets
                // reported.
                if (scrollState == SCROLL_STATE_IDLE) {
                    ReportDataUtils.reportVisibleList(handler, absListView, "_thinkpage");
                } else if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    private void setupToolLayout() {
        // The stub is inflated once. After inflation it no longer has a parent, so later calls
        // skip it and simply find the inflated layout again.
        ViewStub toolLayoutStub = (ViewStub) rootView.findViewById(R.id.url_tool_layout_stub);
        if (toolLayoutStub != null && toolLayoutStub.getParent() != null) {
            toolLayoutStub.inflate();
        }
        toolLayout = (LinearLayout) rootView.findViewById(R.id.url_tool_layout);
        if (nightMode) {
            toolLayout.setBackgroundResource(R.color.B011);
        } else {
            toolLayout.setBackgroundResource(R.color.B010);
        }
        // The button listeners are set again on every call, replacing the earlier ones.
        setupToolButtons();
    }

    private void setupToolButtons() {
        TextView copyButton = (TextView) rootView.findViewById(R.id.urlenter_copyurl);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter2.reportEvents(new String[]{"toptitlebar_copy"});
                StatisticsReporter.report(PropEvent.ofEventId("click").type("search")
                        .pageName("adbox")
                        .position("copy"));
                // Copies currentUrl, or empty text when none was given, shows a toast, stores the
                // URL through ClipboardHelper and closes the screen. Without a clipboard service
                // nothing happens after the reports.
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clip == null) {
                    return;
                }
                if (currentUrl == null) {
                    currentUrl = "";
                }
                clip.setText(currentUrl);
                CustomToast.showToast(getActivity(), R.string.copy_toast_text);
                ClipboardHelper.saveClipboardUrl(currentUrl);
                hideUrlPage();
            }
        });

        TextView shareButton = (TextView) rootView.findViewById(R.id.urlenter_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl();
                StatisticsReporter2.reportEvents(new String[]{"toptitlebar_share"});
                StatisticsReporter.report(PropEvent.ofEventId("click").type("search")
                        .pageName("adbox")
                        .position("share"));
            }
        });
        View view = rootView.findViewById(R.id.interval_urlenter);
        // Share is disabled when the page was still loading as the screen opened, as read from
        // ARG_IS_PAGE_LOADING.
        shareButton.setEnabled(!mFocusRequested);
        // These are the same colors setNightMode gives these buttons, so both paths leave them
        // matching.
        if(nightMode){
            copyButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(),R.color.urlenter_tool_text_color_n));
            shareButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(),R.color.urlenter_tool_text_color_n));
            copyButton.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            shareButton.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(),R.color.B041));
        }else {

            copyButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_tool_text_color));
            shareButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_tool_text_color));
            copyButton.setBackgroundResource(R.drawable.urlenter_tool_back_color);
            shareButton.setBackgroundResource(R.drawable.urlenter_tool_back_color);
            view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(),R.color.B040));
        }
    }

    private void loadArguments() {
        // Without arguments currentUrl stays null, and onKeywordSelected then returns at once.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentUrl = bundle.getString(ARG_URL);
            mInitialKeyword = bundle.getString(ARG_TITLE);
            mFocusRequested = bundle.getBoolean(ARG_IS_PAGE_LOADING);
            hotWordId = bundle.getLong(ARG_HOT_WORD_ID);
        }
        // onKeywordSelected fills the box, and so runs afterTextChanged, before the initial
        // keyword and the focus flag are handed on.
        onKeywordSelected(currentUrl);
        setInitialKeyword(mInitialKeyword);
        setFocusRequested(mFocusRequested);
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (s == null) {
            return;
        }
        // Any edit removes the guide overlay.
        clearGuide();
        final String text = s.toString().trim();
        // Suggestions are set up once for each run of non-empty text. mSearchEnabled is cleared
        // here and set again only when the text becomes empty, or by onKeywordSelected for search
        // pages. For example, typing "a" and then "ab" sets up once, while clearing the box and
        // typing "c" sets up again.
        if (text.length() > 0 && mSearchEnabled) {
            mUrlInput.setupSuggestions();
            // For text loaded by onKeywordSelected, the tabs and pager are hidden here as well.
            if (!textFromUser) {
                slidingTabLayout.setVisibility(View.GONE);
                urlPager.setVisibility(View.GONE);
            }
            mSearchEnabled = false;
        }
        // Resetting the flag here means only the single change caused by onKeywordSelected counts
        // as programmatic.
        textFromUser = true;
        if (text.length() == 0) {
            mSearchEnabled = true;
        }

        // The copy/share bar is hidden on any edit; onKeywordSelected shows it again after its own
        // setText.
        if (null != toolLayout) {
            toolLayout.setVisibility(View.GONE);
        }

        // Each edit cancels the filter still pending from the previous one. Three keystrokes typed
        // 100 ms apart therefore filter once, 150 ms after the last.
        if (filterHandler == null) {
            filterHandler = new Handler();
        }
        filterHandler.removeCallbacksAndMessages(null);
        filterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mUrlInput) {
                    mUrlInput.onTextChange(s);
                }
            }
        }, 150);
        // Button and panel updates run at once, unlike the debounced filtering, and searchKeyword
        // keeps the trimmed text.
        updateButtonsForText(text);
        searchKeyword = text;
    }

    /**
     * There are two layouts. Non-empty text shows the suggestion list, a clear icon and a go
     * button labelled for visiting or searching. Empty text shows the tabs and pager, a cancel
     * label and, if enabled, the speech icon.
     */
    private void updateButtonsForText(String text) {
        if (text == null) {
            return;
        }
        text = text.trim();
        if (!TextUtils.isEmpty(text)) {  // showclear button
            mGoButton.setText(R.string.url_enter_to_page);
            mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_visit_or_search_color));
            // A search keyword shows the current engine's icon, or loads the default engine when
            // none is set. A URL hides the arrow and shows a generic search icon in the current
            // theme.
            if (UrlUtils.isSearchKeyword(text)) {
                mGoButton.setText(R.string.url_enter_search);
                mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_visit_or_search_color));
                if (null != mSearchEngine) {
                    loadEngineIcon(mSearchEngine.img);
                } else {
                    loadDefaultSearchEngine();
                }
            } else {
                mGoButton.setText(R.string.url_enter_to_page);
                mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_visit_or_search_color));
                setToolIconVisibility(View.GONE);
                if (nightMode) {
                    mEngineIcon.setImageResource(R.drawable.search_icon_small_search_night);
                } else {
                    mEngineIcon.setImageResource(R.drawable.search_icon_small_search);
                }
            }
            // The suggestion popup is dismissed so it cannot cover the list shown below.
            if (null != mSuggestPopup){
                mSuggestPopup.dismiss();
            }

            mSearchIcon.setVisibility(View.VISIBLE);
            mSuggestListView.setVisibility(View.VISIBLE);
            slidingTabLayout.setVisibility(View.GONE);
            urlPager.setVisibility(View.GONE);
            mBackIcon.setVisibility(View.GONE);

        } else {
            mGoButton.setText(R.string.url_enter_cancle);
            if (nightMode) {
                mGoButton.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.btn_browser_go_color_night));
                mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_go_color_night));
            } else {
                mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_go_empty_color));
            }
            if (null != mSearchEngine) {
                loadEngineIcon(mSearchEngine.img);
                // The engine arrow is made visible only for the default search engine; for other
                // engines it keeps its previous visibility.
                if (TextUtils.equals(mSearchEngine.url, SearchEngineManager.getDefaultSearchUrl(CompatBrowser.getApplication()))) {
                    setToolIconVisibility(View.VISIBLE);
                }
            } else {
                loadDefaultSearchEngine();
            }

            mSearchIcon.setVisibility(View.GONE);

            // The speech icon is shown only when the switch list enables it; otherwise this branch
            // leaves its visibility unchanged.
            if (SwitchListCache.isSpeechSearchEnabled()) {
                mBackIcon.setVisibility(View.VISIBLE);
            }

            mSuggestListView.setVisibility(View.GONE);
            //显示TabLayout
            slidingTabLayout.setVisibility(View.VISIBLE);
            urlPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSearchDismissed() {
        // Index 0 gives a plain text keyboard. Any other index adds the URI variation, and falls
        // back to plain text if that field is missing at runtime.
        if (sDefaultIndex == 0) {
            mUrlInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            try {
                mUrlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            } catch (NoSuchFieldError e) {
                LogUtil.logError("AbsBrowserSearchFragment", e.getMessage());
                mUrlInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }

    }

    public void focusInput() {
        if (mUrlInput != null) {
            mUrlInput.requestFocus();
            // The box gets focus now and the keyboard is shown 200 ms later; exceptions from the
            // input method manager are printed and ignored.
            mUrlInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mInputMethodManager != null) {
                        try {
                            mInputMethodManager.showSoftInput(mUrlInput, 0);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }, 200);
        }

        ISearchPageService searchPageService = ServiceManager.getInstance().getService("BrowserActivity_Search",
                ISearchPageService.class);
        // The guide is shown once per request. Both preference flags are set true and the service
        // flag is cleared, so a later focusInput skips the guide unless the service flag is set
        // again.
        if (searchPageService != null && searchPageService.isShowSearchGuide()) {
            StarGuideManager.showGuide(mUrlInput, getActivity(), searchGuide, new SearchGuideView2(R.drawable.star_guide_input_search));

            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "sp_key_search_detail_guide", true);
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_star_search_keyword_from_user_center", true);


            searchPageService.setIsShowSearchGuide(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending posts are dropped and the handler is set to null; the scroll listener checks for
        // null before using it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Unsubscribes before the view is destroyed, matching the register call in onViewCreated.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
        clearGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the mTopSearchVisible flag that onKeywordSelected sets.
        AccountManager.clearInstance();
        mTopSearchVisible = false;
    }

    @SuppressLint("NewApi")
    public void pauseLayoutListener() {
        // removeOnGlobalLayoutListener exists from API 16; older systems use the deprecated name.
        if (AndroidVersion.getSdkInt() < 16) {
            wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        // The quick bar is hidden now, and 200 ms later the listener is added again. Removing it
        // first means repeated pauses within that time do not add it twice.
        mQuickLineBar.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }, 200);
    }

    /**
     * On each layout pass the visible height is the frame's bottom minus its top, less the status
     * bar when the frame starts at the top of an activity window. For example, a frame from 0 to
     * 1920 with a 60 px status bar gives 1860.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (layoutListenerPaused) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            // The height stays 0 when wholeLayout is null.
            int height = 0;
            if (wholeLayout != null) {
                Rect r = new Rect();
                wholeLayout.getWindowVisibleDisplayFrame(r);
                int bottom = r.bottom;
                int top = r.top;
                height = bottom - top;

                //可见区域从顶部开始时减去状态栏高度
                if (top <= 0) {
                    Context context = wholeLayout.getContext();
                    if (context instanceof Activity) {
                        height = height - ScreenUtils.getStatusBarHeight(context);
                    }
                }

                // fullHeight is read again on every pass.
                fullHeight = wholeLayout.getHeight();
            }
            if (fullHeight != 0) {
                // In landscape this block leaves the quick bar as it is.
                if (ResourceUtils.getConfiguration(CompatBrowser.getApplication()).orientation == Configuration.ORIENTATION_LANDSCAPE) {
                } else {
                    // In portrait, a fullHeight of 1800 and a visible height of 1000 give a
                    // keyboardOffset of 800, which puts the bar 800 px above the bottom. A visible
                    // height of 1800 or more means no keyboard, and the bar is hidden.
                    if (height >= fullHeight) {
                        setKeyboardToolVisible(false);
                    } else {
                        keyboardOffset = fullHeight - height;

                        setKeyboardToolVisible(true);

                        if (height < lastKeyboardHeight &&
                                lastKeyboardHeight > 0 &&
                                lastKeyboardHeight < fullHeight) {
                            keyboardOffset = fullHeight - height;
                            setKeyboardToolVisible(true);
                        }
                    }
                }
            }
            // Saved for the comparison on the next pass.
            lastKeyboardHeight = height;

            // In landscape the first pass hides the keyboard and quick bar and clears the flag, so
            // this block never runs again for this instance. In portrait the flag stays true.
            if (shouldUpdateToolbar) {
                if (ResourceUtils.getConfiguration(CompatBrowser.getApplication()).orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    hideSoftInput();
                    mQuickLineBar.setVisibility(View.GONE);
                    shouldUpdateToolbar = false;
                } else {
                    shouldUpdateToolbar = true;
                }
            }
        }
    };


    @Override
    public void onSearch(String keyword) {
        // Hands the keyword picked from the list to onCopySuggestion.
        onCopySuggestion(keyword);
    }

    @Subscribe
    public void refreshReadedData(NewsEvent nodeId) {
        // Events are ignored once the activity is no longer alive, and the read-state update goes
        // only to a SuggestionsAdapter.
        if (ActivityUtils.isActivityAlive(this)) {
            if (mSuggestListView != null && mSuggestListView.getAdapter() instanceof SuggestionsAdapter) {
                ((SuggestionsAdapter) mSuggestListView.getAdapter()).onReadedEvent(nodeId);
            }
        }
    }

    @Subscribe
    public void suggestionsFilter(SuggestFilterEvent event) {
        // A filter event reports the suggestion rows now visible.
        if (ActivityUtils.isActivityAlive(this)) {
            ReportDataUtils.reportVisibleList(handler, mSuggestListView, "_thinkpage");
        }
    }

    private void setToolIconVisibility(int visibility) {
        // When mEngineArrow is null, neither the arrow nor the input padding changes.
        if (mEngineArrow != null) {
            mEngineArrow.setVisibility(visibility);
            setInputPadding(visibility == View.VISIBLE);
        }
    }

    private void setInputPadding(boolean showRight) {
        if (mUrlInput != null) {
            // When the arrow shows, the left padding is removed; otherwise the dimension value is
            // used. The other three paddings keep their current values.
            int paddingLeft = showRight ? 0
                    : ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.urlbar_inputbox_padding_l);
            int paddingTop = mUrlInput.getPaddingTop();
            int paddingRight = mUrlInput.getPaddingRight();
            int paddingBottom = mUrlInput.getPaddingBottom();
            mUrlInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling on a tab hides the keyboard.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            hideSoftInput();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves the screen in a known state for the next resume: folder closed, first tab
        // selected, no guide, and no queued reports or adapter messages.
        if (folderOpened) {
            closeFolder();
        }
        urlPager.setCurrentItem(0);

        clearGuide();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mSuggestListView != null && mSuggestListView.getAdapter() instanceof SuggestionsAdapter) {
            ((SuggestionsAdapter) mSuggestListView.getAdapter()).clearPendingMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Night mode is read again on every resume, so a theme change made while the screen was
        // paused is applied.
        nightMode = BrowserSettings.getInstance().isNightMode();
        setNightMode(nightMode);

        focusInput();
        // The visible suggestion rows are reported again and the adapter's data is refreshed on
        // resume.
        ReportDataUtils.reportVisibleList(handler, mSuggestListView, "_thinkpage");
        if (mSuggestListView != null && mSuggestListView.getAdapter() instanceof SuggestionsAdapter) {
            ((SuggestionsAdapter) mSuggestListView.getAdapter()).invalidateData();
        }

    }

    @Override
    @TargetApi(16)
    public void onPreImeKeyEvent(KeyEvent event) {
        if (event == null) {
            return;
        }

        // Back key down detaches the layout listener and hides the quick bar before the keyboard
        // closes, so the resulting layout pass cannot bring the bar back. Back key up attaches the
        // listener again. Other keys are ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (AndroidVersion.getSdkInt() < 16) {
                    wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                } else {
                    wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }

                mQuickLineBar.setVisibility(View.GONE);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    @Override
    protected void onSuggestSelected(SuggestItem suggestItem) {
        // The trim runs after the record is added, so the size check sees the new entry.
        addSuggestionRecord(suggestItem, getSearchEngineUrl());
        if (InputHistoryManager.getInstance().size() > HISTORY_MAX_SIZE) {
            InputHistoryManager.getInstance().trimTo(HISTORY_TRIM_SIZE);
        }
    }

    @Override
    public void onSelect(SuggestItem suggestItem) {

    }

    /**
     * Builds one history record from a suggestion. Types 7, 6, 1 and 0 keep their type and URL and
     * are saved as searches. Other items become type 2 when the title is empty or is not a search
     * keyword, and type 3 otherwise.
     */
    private void addSuggestionRecord(SuggestItem item, String searchEngineUrl) {
        if (item == null) {
            return;
        }
        String orignalUrl = item.getSuggestionTitle();
        String url = orignalUrl;
        boolean isSearch = false;
        SuggestItem record = new SuggestItem();
        if (item.getType() == 7) {
            record.type = 7;
            url = item.getSuggestionUrl();

            isSearch = true;
        } else if (item.getType() == 6) {
            record.type = 6;
            url = item.url;

            isSearch = true;
        } else if (item.getType() == 1) {
            record.type = 1;
            url = item.url;

            isSearch = true;
        } else if (item.getType() == 0) {
            record.type = 0;
            url = item.url;

            isSearch = true;
        } else if (TextUtils.isEmpty(url) || !UrlUtils.isSearchKeyword(url)) {
            // 不是搜索词，是输入url
            record.type = 2;
            // For type 2 the title is normalized to URL form and used as both title and URL.
            orignalUrl = UrlUtils.toUrl(orignalUrl);
            url = orignalUrl;
        } else {
            // 是搜索
            record.type = 3;
            // For type 3 the item's URL is normalized if it parses as a URL, or used raw if it is
            // merely non-empty. If it is empty, the title stays as the URL.
            if (!TextUtils.isEmpty(item.url) && UrlUtils.isUrl(item.url)) {
                url = UrlUtils.toUrl(item.url);
            } else if (!TextUtils.isEmpty(item.url)) {
                url = item.url;
            }

            isSearch = true;
        }

        record.imageUrl = null;
        record.url = url;
        record.title = orignalUrl;
        record.tag = item.getTag();
        // Searches go straight into input history. Other records are first resolved against the
        // engine URL, and a null result stores nothing. Otherwise the record goes to
        // DataController, and its title is replaced with the resolved URL before it is added to
        // input history.
        if (isSearch) {
            InputHistoryManager.getInstance().addRecord(record);
        } else {
            url = UrlUtils.resolveUrl(mActivity, url, true, searchEngineUrl);
            if (url == null) {
                return;
            }
            record.url = url;
            DataController.getInstance().addItem(record);
            record.title = url;
            InputHistoryManager.getInstance().addRecord(record);
        }
    }

    /**
     * Three fixed tabs, whose titles are read from mActivity when the adapter is built.
     */
    protected final class UrlPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {mActivity.getString(R.string.url_enter_inputrecord),
                mActivity.getString(R.string.url_enter_bookmark), mActivity.getString(R.string.url_enter_history)};

        public UrlPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 reuses one list fragment and updates its session time with hotWordId.
            // Positions 1 and 2 build a new fragment on each call, and the latest bookmark
            // fragment is kept so closeFolder can reset it.
            switch (position) {
                case 0:
                    if (listFragment != null) {
                        listFragment.setSessionTime(hotWordId);
                        return listFragment;
                    }
                    listFragment = new UrlEnterListFragment(BrowserUrlEnterFragment.this,
                            nightMode, mActivity, hotWordId);
                    return listFragment;
                case 1:
                    bookmarkFragment = new UrlEnterBookmarkFragment(BrowserUrlEnterFragment.this,
                            nightMode);
                    return bookmarkFragment;
                case 2:
                    return new UrlEnterHistoryFragment(BrowserUrlEnterFragment.this, nightMode);
                default:
                    return null;
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions are 0 to 2; any other position throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }

    /**
     * loadArguments reads these arguments back in onActivityCreated.
     */
    public static BrowserUrlEnterFragment newInstance(String url, String title, boolean isLoading, long hotWordId) {
        Bundle args = new Bundle();
        try {
            args.putString(ARG_URL, url);
            args.putString(ARG_TITLE, title);
            args.putBoolean(ARG_IS_PAGE_LOADING, isLoading);
            args.putLong(ARG_HOT_WORD_ID, hotWordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BrowserUrlEnterFragment enterFragment = new BrowserUrlEnterFragment();
        enterFragment.setArguments(args);
        return enterFragment;
    }

    /**
     * Must run after onCreateView, because mUrlInput, mGoButton, mOverlayView, mSuggestListView
     * and rootView are used without checks. Some folder views are looked up through the activity
     * rather than rootView.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void setNightMode(Boolean enable) {
        nightMode = enable;
        if (slidingTabStrip != null) {
            slidingTabStrip.setNightModel(enable);
        }
        if (mEngineArrow != null) {
            mEngineArrow.setSelected(enable);
        }
        mUrlInput.setHintTextColor(enable ? ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C031)
                : ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C030));
        mUrlInput.setTextColor(enable ? ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011)
                : ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C010));

        if (enable) {
            mGoButton.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.btn_browser_go_color_night));
            mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_go_color_night));
            mOverlayView.setSelected(true);
            mSuggestListView.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_2b2640));

            if (slidingTabShadow != null) {
                slidingTabShadow.setSelected(enable);
            }
            if (slidingTabLayout != null) {
                slidingTabLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B011));
            }
            TextView title = (TextView) rootView.findViewById(R.id.urlenter_foldername);
            if (title != null) {
                title.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
            }
            // Found through the activity window; a null result simply skips the update.
            ImageView imageView = (ImageView) getActivity().findViewById(R.id.urlenter_folder_back_icon);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.public_back_night);
            }
            TextView textView = (TextView) getActivity().findViewById(R.id.url_folder_back_text);
            if (textView != null) {
                textView.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_folder_back_color_night));
            }
            TextView copyUrl = (TextView) rootView.findViewById(R.id.urlenter_copyurl);
            if (copyUrl != null) {
                copyUrl.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_tool_text_color_n));
                copyUrl.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            }
            View view = rootView.findViewById(R.id.interval_urlenter);
            if (view != null) {
                view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B041));
            }
            TextView share = (TextView) rootView.findViewById(R.id.urlenter_share);
            if (share != null) {
                share.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_tool_text_color_n));
                share.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
            }
            if (null != toolLayout) {
                toolLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B011));
            }
            View view1 = rootView.findViewById(R.id.brosersearch_relativelayout);
            if (null != view1) {
                view1.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B011));
            }
            if (null != mSearchIcon) {
                mSearchIcon.setImageDrawable(ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.public_delete_night));
            }
        } else {
            mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_go_empty_color));
            mOverlayView.setSelected(false);
            mSuggestListView.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));

            if (slidingTabShadow != null) {
                slidingTabShadow.setSelected(enable);
            }
            if (slidingTabLayout != null) {
                slidingTabLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
            }
            TextView title = (TextView) rootView.findViewById(R.id.urlenter_foldername);
            if (title != null) {
                title.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C010));
            }
            ImageView imageView = (ImageView) getActivity().findViewById(R.id.urlenter_folder_back_icon);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.public_back);
            }
            TextView textView = (TextView) getActivity().findViewById(R.id.url_folder_back_text);
            if (textView != null) {
                textView.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_folder_back_color));
            }
            TextView copyUrl = (TextView) rootView.findViewById(R.id.urlenter_copyurl);
            if (copyUrl != null) {
                copyUrl.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_tool_text_color));
                copyUrl.setBackgroundResource(R.drawable.urlenter_tool_back_color);
            }
            View view = rootView.findViewById(R.id.interval_urlenter);
            if (view != null) {
                view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B040));
            }
            TextView share = (TextView) rootView.findViewById(R.id.urlenter_share);
            if (share != null) {
                share.setBackgroundResource(R.drawable.urlenter_tool_back_color);
                share.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.urlenter_tool_text_color));
            }
            if (null != toolLayout) {
                toolLayout.setBackgroundResource(R.color.B010);
            }
            View view1 = rootView.findViewById(R.id.brosersearch_relativelayout);
            if (null != view1) {
                view1.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
            }
            if (null != mSearchIcon) {
                mSearchIcon.setImageDrawable(ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.public_delete));
            }
        }
    }

    /**
     * Hides the tabs, locks the pager and shows a back bar titled with the folder name, or empty
     * text for a null name. Tapping the bar's click area calls closeFolder. The flag is set even
     * when the back bar is not found.
     */
    public void openFolder(String title) {
        if (slidingTabStrip != null) {
            slidingTabStrip.setVisibility(View.GONE);
        }
        folderBackLayout = (RelativeLayout) getActivity().findViewById(R.id.url_folder_back);
        if (folderBackLayout != null && urlPager != null) {
            urlPager.setLocked(true);
            folderBackLayout.setVisibility(View.VISIBLE);
            // The bar itself gets no click handler; only the inner click area closes the folder.
            folderBackLayout.setOnClickListener(null);
            TextView titleView = (TextView) getActivity().findViewById(R.id.urlenter_foldername);
            if (titleView != null) {
                titleView.setText(title == null ? "" : title);
            }
            RelativeLayout folderBackClick = (RelativeLayout) getActivity().findViewById(R.id.urlenter_folder_click);
            if (folderBackClick != null) {
                folderBackClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeFolder();
                    }
                });
            }
        }

        folderOpened = true;
    }

    /**
     * Undoes openFolder only if the back bar and pager exist, and clears the flag either way.
     */
    public void closeFolder() {
        if (folderBackLayout != null && urlPager != null) {
            folderBackLayout.setVisibility(View.GONE);
            if (slidingTabStrip != null) {
                slidingTabStrip.setVisibility(View.VISIBLE);
            }
            if (bookmarkFragment != null) {
                bookmarkFragment.resetFolder();
            }
            urlPager.setLocked(false);
        }
        folderOpened = false;
    }

    public void shareUrl() {
        // Closes the screen first, then asks the web controller service for its share popup;
        // without that service nothing is shown.
        hideUrlPage();
        IWebService service = ServiceManager.getInstance().getService("BrowserActivity_web_controller", IWebService.class);

        if (service != null) {
            service.showSharePop(null);
        }
    }


    @Override
    public void onKeywordSelected(String keyword) {
        if (keyword == null || mUrlInput == null) {
            return;
        }
        // The copy button copies the value set here.
        currentUrl = keyword; //urlenter回调初始化当前URL
        // Marks the afterTextChanged that setText is about to trigger as programmatic, so it hides
        // the tabs and pager.
        textFromUser = false;
        if (TextUtils.isEmpty(keyword)) {
            mUrlInput.setText("");
        } else {
            // For a URL that matches a known engine's search URL, only the query is shown and
            // search mode is turned on; any other text is shown as it is.
            SearchEngineBO engine = SearchHelper.findEngineByUrl(keyword);
            boolean isSearchPage = SearchHelper.matchesEngineUrl(engine, keyword);
            if (isSearchPage) {
                mSearchEnabled = true;
                keyword = SearchHelper.extractQuery(engine, keyword);
                mTopSearchVisible = true;
            } else {
                mTopSearchVisible = false;
            }
            mUrlInput.setText(keyword);
            // setText has already run afterTextChanged and set the go button for non-empty text,
            // so the cancel label set here takes effect.
            mGoButton.setText(R.string.url_enter_cancle);
            if (nightMode) {
                mGoButton.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.btn_browser_go_color_night));
                mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_go_color_night));
            } else {
                mGoButton.setTextColor(ResourceUtils.getColorStateList(CompatBrowser.getApplication(), R.color.btn_browser_go_empty_color));
            }
            if (mTopSearchVisible) {
                applySearchEngine(engine);

                // For a non-default engine, the engine icon stops responding to taps and the arrow
                // is hidden. mSearchEngine is dereferenced here, so applySearchEngine must leave
                // it set.
                if (!TextUtils.equals(mSearchEngine.url, SearchEngineManager.getDefaultSearchUrl(getContext()))) {
                    mEnterIconView.setOnClickListener(null);
                    setToolIconVisibility(View.GONE);
                }
                // A results URL with an empty query shows the copy/share bar instead of
                // suggestions. Otherwise the cursor moves to the end and suggestions are shown.
                if (TextUtils.isEmpty(keyword)) {
                    setupToolLayout();
                    mSuggestListView.setVisibility(View.GONE);
                } else {
                    mUrlInput.setSelection(mUrlInput.length());
                    mSuggestListView.setVisibility(View.VISIBLE);
                }
            } else {
                // For ordinary pages the text is selected so typing replaces it, the copy/share
                // bar hidden during setText is shown again, and the backdrop is dimmed.
                mUrlInput.selectAll();
                setupToolLayout();
                toolLayout.setVisibility(View.VISIBLE);
                mSuggestListView.setVisibility(View.GONE);
                wholeLayout.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B080_80));
            }
        }
    }

    @Override
    public void onClickConfirmBtn(SuggestItem item) {
    }

    /**
     * Places the bar keyboardOffset pixels above the bottom. Its layout params must be
     * RelativeLayout params, or the cast fails. They are set only when the offset changes: each
     * set asks for a new layout pass, whose listener calls this again.
     */
    @SuppressLint("NewApi")
    public void setKeyboardToolVisible(boolean visible) {
        if (visible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mQuickLineBar.getLayoutParams();
            if (layoutParams.bottomMargin != keyboardOffset) {
                layoutParams.setMargins(0, 0, 0, keyboardOffset);
                mQuickLineBar.setLayoutParams(layoutParams);
            }
            mQuickLineBar.setVisibility(View.VISIBLE);
        } else if (mQuickLineBar.isShown()) {
            mQuickLineBar.setVisibility(View.GONE);
        }
    }

    public void setPagerLocked(boolean locked) {
        urlPager.setLocked(locked);
    }

    public void attachListView(CustomListView listView) {
        // Lets a tab point the URL box at its own list view; a null list is ignored.
        if (listView != null && mUrlInput != null) {
            mUrlInput.setListView(listView);
        }
    }

}
