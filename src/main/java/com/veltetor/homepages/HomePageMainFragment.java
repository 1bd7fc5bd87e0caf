/*
 * Home screen fragment that stacks a weather header, a URL bar, a paged grid of navigation sites,
 * an optional special-sites panel and, in the legacy layout, a saved screenshot shown until the
 * real grid is ready. Site lists arrive as envelopes (setNavSites, updateNavSites, applyNavSites)
 * or from the converter's cache (reloadNavSites). Each becomes mNavSites, is split into pages by
 * buildFragments into mFragments, and is served to the pager through NavSiteStateAdapter. Work is
 * queued on a single-thread executor and finished on the UI thread.
 * BrowserFlavor.isJsBrowserAvailable() picks between a full-time weather view and the legacy paged
 * grid with screenshot. Registrations are paired across lifecycle callbacks: receiver in
 * onActivityCreated/onDetach, switch observer in onCreateView/onDestroyView, screenshot listener
 * in initView/onDestroy.
 */
package com.veltetor.homepages;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsUtils;
import com.veltetor.base.util.DimenUtil;
import com.veltetor.base.util.LifecycleUtil;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NumberUtil;
import com.veltetor.base.util.PrefsUtil;
import com.veltetor.base.widget.pageindicator.CirclePageIndicator;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.fulltimeweather.FWeatherManager;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.homepages.navsite.NavSiteActivity;
import com.veltetor.homepages.navsiteutils.NavSiteScrollHelper;
import com.veltetor.homepages.view.StarAdSiteView;
import com.veltetor.homepages.view.NavHeaderRefreshLayout;
import com.veltetor.homepages.weather.HomePageWeatherView;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchObserver;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.utils.eventmodel.NavSiteUpdateEvent;
import com.veltetor.utils.eventmodel.NightModeChangeEvent;
import com.veltetor.view.NavigationBarHome;
import com.veltetor.widget.HomeViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself with HomeScreenShotManager in initView and with StarSwitchManager in
 * onCreateView, and unregisters from each in onDestroy and onDestroyView respectively.
 */
public class HomePageMainFragment extends BaseFragment
        implements HomeScreenShotManager.OnHomeDataUpdateListener, StarSwitchObserver {
    /**
     * Shows the saved home screenshot; releaseScreenShot hides it and recycles its bitmap.
     */
    @BindView(R.id.navsite_screenshot)
    ImageView mScreenShotView;
    @BindView(R.id.top_layout)
    HomePageWeatherView mWeatherView;
    /**
     * Inflated at most once per view, by loadNavSitePager while mViewPager is still null, to
     * create the pager.
     */
    @BindView(R.id.home_page_stub)
    ViewStub mHomePageStub;
    @BindView(R.id.pager_indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.nav_site_container)
    FrameLayout mNavSiteContainer;
    /**
     * Only inflated when the JS browser flavor is available.
     */
    @BindView(R.id.fweather_stub)
    ViewStub mFWeaStub;

    @BindView(R.id.home_urlbar)
    NavigationBarHome mUrlContainer;
    /**
     * Inflated the first time the special-sites preference is on; until then
     * mGovernmentSitesLayout stays null.
     */
    @BindView(R.id.site_layout_stub)
    ViewStub mHomeSpecialSitesLayoutStub;
    @BindView(R.id.nav_site_layout)
    LinearLayout mNavSiteLayout;
    @BindView(R.id.nav_site_divider)
    RelativeLayout mSiteDividerView;
    /**
     * Its background alpha starts at 0 in onCreateView and then follows setMovingBgAlpha.
     */
    @BindView(R.id.view_moving_bg)
    View mMovingBg;
    @BindView(R.id.nav_refresh_layout)
    NavHeaderRefreshLayout mNavHeaderRefreshLayout;
    Unbinder mUnbinder;

    /**
     * Kept as a single instance so the object registered in onActivityCreated is the same one
     * unregistered in onDetach.
     */
    QuickLinkReceiver mQuickLinkReceiver = new QuickLinkReceiver();
    /**
     * 快捷触达时添加
     */
    public static final String ACTION_ADD_A_QUICK_LINK = "com.veltetor.ACTION_ADD_A_QUICK_LINK";
    public static final int PAGE_SITE_COUNT = 6;
    /**
     * Equals sMaxPageCount (14) times PAGE_SITE_COUNT (6).
     */
    public static final int MAX_SITE_COUNT = 84;
    public static int sPageSiteCount = PAGE_SITE_COUNT;
    /**
     * Used as the pager's offscreen page limit, so up to 14 pages on each side of the current one
     * stay created.
     */
    public static int sMaxPageCount = 14;
    /**
     * Sites on the first page of the grid.
     */
    public static int pageLimit = PAGE_SITE_COUNT;
    private HomePageListener mHomePageListener;
    private Bitmap mScreenShotBitmap;

    /**
     * Remembered so views and fragments created later (onCreateView, initView, buildFragments)
     * pick up the current mode.
     */
    private boolean mNightMode;
    /**
     * Guards against registering the receiver twice and against unregistering one that was never
     * registered.
     */
    private boolean mReceiverRegistered;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Assigned on the UI thread by the envelope methods and on the executor thread by
     * reloadNavSites.
     */
    List<NavSite> mNavSites;
    /**
     * Single thread, so queued loads and UI hops run in submission order. Shut down in onDestroy;
     * after that, execute() rejects new tasks.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created lazily by whichever of applyNavSites, resetPages, rebuildPages or
     * rebuildPagesAndNotify runs first. It can exist before the pager does.
     */
    private NavSiteStateAdapter mAdapter;

    /**
     * Backing list of the adapter. It is refilled in place (clear plus addAll), so the adapter
     * always reads the same list object.
     */
    List<BaseFragment> mFragments = new ArrayList<>();
    private FWeatherManager mFullTimeWeatherHelper;

    /**
     * Nulled in onDestroyView so updateGovernmentSites looks it up again in the next view.
     */
    StarAdSiteView mGovernmentSitesLayout;
    private View mRootView;
    HomeViewPager mViewPager;
    View mFullTimeWeatherView;
    /**
     * Handles local quick-link broadcasts by their "action" extra: "add" and "update" both reload
     * sites from the cache, "edit" opens NavSiteActivity, and any other value is ignored.
     */
    class QuickLinkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ACTION_ADD_A_QUICK_LINK)) {

                    if (TextUtils.equals(intent.getStringExtra("action"), "add")) {
                        reloadNavSites();
                    } else if (TextUtils.equals(intent.getStringExtra("action"), "edit")) {
                        //编辑状态
                        Intent nav = new Intent(getActivity(), NavSiteActivity.class);
                        getActivity().startActivity(nav);
                    } else if (TextUtils.equals(intent.getStringExtra("action"), "update")) {
                        reloadNavSites();

                }
            }
        }
    }

    /**
     * Runs on the UI thread (posted by updateNavSites). It rebuilds pages without a pending
     * refresh, attaches or refreshes the adapter, then posts the new list on the bus. If the pager
     * is not inflated yet, the adapter is created unattached; resetPages attaches it later.
     */
    final void applyNavSites(NavSitesEnvelop envelop) {
        mNavSites = NavSiteConverter.toNavSites(envelop);
        buildFragments(false);
        if (mAdapter == null) {
            mAdapter = new NavSiteStateAdapter(getChildFragmentManager());
            if (mViewPager != null) {
                mViewPager.setAdapter(mAdapter);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(sMaxPageCount);
        }
        BusProvider.getInstance().post(new NavSiteUpdateEvent(mNavSites));
    }

    public void loadWeatherAd() {
        if (mWeatherView != null) {
            mWeatherView.loadWeatherAd();
        }

    }

    public View getFullTimeWeatherView() {
        return mFullTimeWeatherView;
    }

    /**
     * Told to recompute the panel height when the nav container is resized or screenshot data
     * changes.
     */
    interface HomePageListener {
        void onPanelHeight();
    }

    /**
     * Pages come straight from mFragments by index. As a state adapter, pages dropped from the
     * pager are destroyed with their state saved.
     */
    public class NavSiteStateAdapter extends FragmentStatePagerAdapter {
        public NavSiteStateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return  mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles; the indicator only draws dots.
            return "";
        }

        /**
         * A fragment's base tag is parsed as an integer, with 0 when missing or unparsable. A
         * nonzero tag at or beyond the new count returns POSITION_NONE, so the pager drops it. For
         * example, when the count falls from 3 to 2, tag "2" gives 2 >= 2 and is removed, while
         * tag "1" falls through to the default, which keeps it unchanged.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object != null && object instanceof BaseFragment) {
                int baseTag = NumberUtil.parseInt(((BaseFragment) object).getBaseTag(), 0);
                LogUtil.d("NavSite","baseTag = "+ baseTag);
                if (baseTag != 0 && baseTag >= getCount()) {
                    return PagerAdapter.POSITION_NONE;
                }
            }
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the converter before any view code asks it for row or page counts.
        NavSiteConverter.init();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_page_main, container, false);
        // Views must be bound before setNightMode, which uses mIndicator without a null check.
        mUnbinder = ButterKnife.bind(this, mRootView);
        setNightMode(mNightMode);
        if (mIndicator != null){
            mIndicator.setClickable(false);
        }
        // A click on the header title dismisses the restore tooltip. The service lookup can return
        // null, and then nothing happens.
        mWeatherView.setOnHomeTitleBarListener(new NavigationBarHome.OnHomeTitleBarListener() {
            @Override
            public void onHomeTitleBarClick() {
                // 移除返回提醒悬浮框
                IHomePageManagerServcie toolTipLayoutProvider = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
                if (toolTipLayoutProvider != null) {
                    toolTipLayoutProvider.dismissRestoreToolTipLayout();
                }

            }
        });

        StarSwitchManager.getInstance().addObserver(this);
        // Sizes or hides the nav container before initView decides which layout branch to build.
        updateNavSiteContainer();
        updateGovernmentSites();
        initView();

        StatusBarUtils.setStatusBarHeightById(mRootView, R.id.immersion_bar_stub_home);
        // The moving background starts fully transparent.
        mMovingBg.getBackground().setAlpha(0);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            if (mLocalBroadcastManager == null) {
                // Uses the application context's broadcast manager, so the same instance is found
                // again after the activity is recreated.
                mLocalBroadcastManager = LocalBroadcastManager.getInstance(CompatBrowser.getApplication());
            }
            // Registration is skipped entirely when there is no activity yet.
            if (!mReceiverRegistered) {
                mLocalBroadcastManager.registerReceiver(mQuickLinkReceiver,
                        new IntentFilter(ACTION_ADD_A_QUICK_LINK));
                mReceiverRegistered = true;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The flag is reset only when the manager existed, keeping it in step with the actual
        // registration.
        if (mReceiverRegistered) {
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.unregisterReceiver(mQuickLinkReceiver);
                mReceiverRegistered = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initView. The executor finishes queued tasks but accepts no
        // new ones.
        HomeScreenShotManager.getInstance().removeListener(this);
        mExecutor.shutdown();
    }

    @Override
    public void onDestroyView() {
        // Cleans up only view-scoped state: the switch observer, the weather helper and the view
        // references.
        super.onDestroyView();
        StarSwitchManager.getInstance().removeObserver(this);
        if (mFullTimeWeatherHelper != null) {
            mFullTimeWeatherHelper.onDestory();
        }
        // A null pager makes the next loadNavSitePager inflate the pager stub again in the new
        // view.
        mViewPager = null;
        mRootView = null;
        mGovernmentSitesLayout = null;
    }

    /**
     * Applies the mode to each child view and posts a NightModeChangeEvent on the bus. mIndicator
     * and getContext() are used unguarded, so this must only run while views are bound and the
     * fragment is attached.
     */
    @Override
    public void setNightMode(Boolean isNightMode) {
        super.setNightMode(isNightMode);
        this.mNightMode = isNightMode;
        if (mSiteDividerView != null) {
            mSiteDividerView.setSelected(isNightMode);
        }
        mIndicator.setPageColor(isNightMode ? this.getContext().getResources().getColor(R.color.circle_page_indicatior_pageColor_night) : getResources().getColor(R.color.circle_page_indicatior_pageColor_day));
        if (mWeatherView != null) {
            mWeatherView.setNightMode(isNightMode);
        }
        if (mNavSiteLayout != null) {
            mNavSiteLayout.setBackgroundResource(isNightMode ? R.color.B011 : R.color.B010);
        }
        if (mGovernmentSitesLayout != null) {
            mGovernmentSitesLayout.setNightMode(isNightMode);
        }
        BusProvider.getInstance().post(new NightModeChangeEvent(isNightMode));
        if (mNavHeaderRefreshLayout != null) {
            mNavHeaderRefreshLayout.setNightMode(isNightMode);
        }
        if (mFullTimeWeatherHelper != null){
            mFullTimeWeatherHelper.onChangeNightMode(isNightMode);
        }
    }

    /**
     * Legacy flavor: registers for screenshot updates and loads the saved screenshot for the
     * current mode. If screenshots are enabled it is shown, otherwise the saved ones are cleared.
     * JS flavor: inflates the full-time weather view, hands it to FWeatherManager, and lets the
     * weather header wrap its content.
     */
    private void initView() {
        if (!BrowserFlavor.isJsBrowserAvailable()) {
            HomeScreenShotManager manager = HomeScreenShotManager.getInstance();
            manager.addListener(this);
            mScreenShotBitmap = HomeScreenShotManager.loadScreenshot(getActivity(), mNightMode);
            if (mScreenShotBitmap != null && !mScreenShotBitmap.isRecycled()) {
                if (manager.isScreenshotEnabled()) {
                    mScreenShotView.setImageBitmap(mScreenShotBitmap);
                    mScreenShotView.setScaleType(ImageView.ScaleType.FIT_START);
                    // State 0 tells releaseScreenShot that a shown bitmap still needs hiding and
                    // recycling.
                    HomeScreenShotManager.getInstance().navState = 0;
                } else {
                    manager.clearScreenshots();
                }
            }
        }

        if (BrowserFlavor.isJsBrowserAvailable() && mFWeaStub != null) {
            mFullTimeWeatherView = mFWeaStub.inflate();
            mFullTimeWeatherHelper = new FWeatherManager(this, mNightMode);
            mFullTimeWeatherHelper.initFWeather(mFullTimeWeatherView);
            mWeatherView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    public void updateWeatherBackground() {
        if (mWeatherView != null) {
            // The night background is a plain color; the day background is a drawable.
            mWeatherView.setBackgroundResource(mNightMode ? R.color.weather_bg_night : R.drawable.homepage_top_bg);
        }
    }

    /**
     * Reads "gov_sites_display_pref" (default false). The first time it is true, the stub is
     * inflated if it still has a parent, meaning it was not inflated yet, and the panel is looked
     * up from mRootView, which must exist. Afterwards it only toggles visibility. While the
     * preference stays false and nothing was inflated, nothing changes.
     */
    public void updateGovernmentSites() {
        Application application = CompatBrowser.getApplication();
        boolean displayGovSites = PrefsUtil.getBoolean(application, "gov_sites_display_pref", false);
        if (mGovernmentSitesLayout == null && displayGovSites) {
            if (mHomeSpecialSitesLayoutStub != null && mHomeSpecialSitesLayoutStub.getParent() != null) {
                mHomeSpecialSitesLayoutStub.inflate();
            }
            mGovernmentSitesLayout = (StarAdSiteView) mRootView.findViewById(R.id.site_layout);
        }
        if (mGovernmentSitesLayout != null) {
            mGovernmentSitesLayout.setVisibility(displayGovSites ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Refreshes the weather and creates the pager on first use, then resets it to a single
     * placeholder page. Call this before site data arrives so the adapter has a pager to attach
     * to.
     */
    public void loadNavSitePager() {
        mWeatherView.refreshWeather();
        if (mViewPager == null) {
            mHomePageStub.inflate();
            if (mRootView != null) {
                mViewPager = (HomeViewPager) mRootView.findViewById(R.id.pager);
                mViewPager.setOffscreenPageLimit(sMaxPageCount);
            }
        }
        resetPages();
    }

    /**
     * 只保留一个待刷新的导航站页面
     */
    private void resetPages() {
        if (BrowserFlavor.isJsBrowserAvailable()) {
            return;
        }
        mFragments.clear();
        NavSitesFragment fragment = new NavSitesFragment();
        fragment.setPendingRefresh(true);
        mFragments.add(fragment);
        if (mAdapter == null) {
            mAdapter = new NavSiteStateAdapter(getChildFragmentManager());
            if (mViewPager != null) {
                mViewPager.setAdapter(mAdapter);
            }
        } else {
            mAdapter.notifyDataSetChanged();
            // Re-attaches when the pager is new (after view recreation) or when the adapter was
            // created while the pager was null.
            if (mViewPager != null && mViewPager.getAdapter() != mAdapter) {
                mViewPager.setAdapter(mAdapter);
            }
        }
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(sMaxPageCount);
        }
    }

    /**
     * Same steps as applyNavSites but without converting an envelope or posting an event, and with
     * the first page marked for a pending refresh. setNavSites uses it.
     */
    private void rebuildPages() {
        buildFragments(true);
        if (mAdapter == null) {
            mAdapter = new NavSiteStateAdapter(getChildFragmentManager());
            if (mViewPager != null) {
                mViewPager.setAdapter(mAdapter);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(sMaxPageCount);
        }
    }

    /**
     * Rebuilds from mNavSites as already loaded (reloadNavSites sets it) and posts the update
     * event.
     */
    private void rebuildPagesAndNotify() {
        buildFragments(false);
        if (mAdapter == null) {
            mAdapter = new NavSiteStateAdapter(getChildFragmentManager());
            if (mViewPager != null) {
                mViewPager.setAdapter(mAdapter);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(sMaxPageCount);
        }
        BusProvider.getInstance().post(new NavSiteUpdateEvent(mNavSites));
    }

    /**
     * refresh navi sites fragments
     */
    public void refreshCurrentPage() {
        // Asks the visible page to redraw itself. Page 0 is a NavSitesFragment; later pages are
        // LegacyQuickLinksFragment; any other type is ignored.
        if (mViewPager == null || mAdapter == null) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        BaseFragment fragment = mAdapter.getItem(currentItem);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof NavSitesFragment) {
            ((NavSitesFragment) fragment).refreshSites();
        } else if (fragment instanceof LegacyQuickLinksFragment) {
            ((LegacyQuickLinksFragment) fragment).refreshLayout();
        }
    }

    /**
     * 后台读取导航站数据后在主线程刷新页面
     */
    public void reloadNavSites() {
        // Reads the cache off the UI thread and keeps the old list when the cache has no data. The
        // rebuild and indicator work happen on the UI thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NavSite> data = NavSiteConverter.loadCache().data;
                if (data != null) {
                    mNavSites = data;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity can finish between posting and
                            // running.
                            if (!LifecycleUtil.isAlive(getActivity())) {
                                return;
                            }
                            rebuildPagesAndNotify();
                            if (mViewPager != null) {
                                // The current page is read before rebinding and reapplied to both
                                // indicator and pager, so the user stays on the same page.
                                int currentItem = mViewPager.getCurrentItem();
                                mIndicator.setViewPager(mViewPager);
                                mIndicator.setCurrentItem(currentItem);
                                mViewPager.setCurrentItem(currentItem);
                            }
                            // With one page the indicator is hidden; with two or more it is shown.
                            if (NavSiteConverter.getPageCount(mNavSites) > 1) {
                                mIndicator.setVisibility(View.VISIBLE);
                            } else {
                                mIndicator.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The argument is used as a pixel offset, truncated toward zero. For 40.7, the JS weather view
     * moves to translationY -40 and the nav layout scrolls to y 40. A zero-duration animation
     * applies the move at once.
     */
    public void scrollNavSites(float percentage) {
        if (BrowserFlavor.isJsBrowserAvailable()) {
            mFullTimeWeatherView.animate().translationY((int) -percentage).setDuration(0).start();
        }
        mNavSiteLayout.scrollTo(0, (int) percentage);
        mNavHeaderRefreshLayout.onScroll();
    }

    /**
     * Undoes scrollNavSites by putting both offsets back to 0.
     */
    public void releaseScrollState() {
        if (BrowserFlavor.isJsBrowserAvailable()) {
            mFullTimeWeatherView.animate().translationY(0).setDuration(0).start();
        }
        if (mNavSiteLayout != null) {
            mNavSiteLayout.scrollTo(0, 0);
            mNavHeaderRefreshLayout.resetScroll();
        }
    }

    /**
     * @param percentage 顶部背景透明度
     */
    public void setMovingBgAlpha(float percentage) {
        if (mMovingBg != null) {
            // Maps 0..1 to a Drawable alpha of 0..255; for example, 0.5 gives 127. The value is
            // not clamped, so callers keep it within 0 to 1.
            mMovingBg.getBackground().setAlpha((int) (percentage * 255));
        }
    }

    public void updateNavSiteContainer() {
        if (mNavSiteContainer == null) {
            return;
        }
        // Legacy flavor: the height is one row's dimen times the converter's row count. For
        // example, 80 px and 2 rows give 160 px, and then the listener is asked for the new panel
        // height. JS flavor: the container is hidden and the URL bar's top margin becomes
        // dimen_15, keeping its other margins.
        if (!BrowserFlavor.isJsBrowserAvailable()) {
            // 传统版有页数与row数概念
            int rawHeight = DimenUtil.getDimenPixelSize(CompatBrowser.getApplication(), R.dimen.home_nav_sites_single_raw_height) * NavSiteConverter.sRowCount;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNavSiteContainer.getLayoutParams();
            layoutParams.height = rawHeight;
            if (mHomePageListener != null) {
                mHomePageListener.onPanelHeight();
            }
        } else {
            mNavSiteContainer.setVisibility(View.GONE);
            // bar top 偏移，url bar margin top为一定间距
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) mUrlContainer.getLayoutParams();
            rllp.setMargins(rllp.leftMargin, DimenUtil.getDimenPixelOffset(CompatBrowser.getApplication(), R.dimen.dimen_15), rllp.rightMargin, rllp.bottomMargin);
            mUrlContainer.setLayoutParams(rllp);
        }
    }

    public void setHomePageListener(HomePageListener listener) {
        mHomePageListener = listener;
    }

    /**
     * Existing fragments are reused so the pages the pager already shows get new data in place.
     * Page 0 reuses the adapter's NavSitesFragment with page-0 sites, or is created new (without
     * sites here) when the adapter is empty. Each later page reuses a LegacyQuickLinksFragment at
     * the same index, or gets a new one. For example, 3 pages over an adapter holding 2 reuse
     * pages 0 and 1 and create page 2. A page count of 0 leaves mFragments empty.
     */
    private void buildFragments(boolean isPendingRefresh) {
        updateNavSiteContainer();
        List<BaseFragment> fragList = new ArrayList<>();
        int pageCount = NavSiteConverter.getPageCount(mNavSites);
        LogUtil.d("HomePageMain","NavSite pageCount = "+ pageCount);
        for (int i = 0; i < pageCount; i++) {
            if (i == 0) {
                NavSitesFragment siteFragment = null;
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    BaseFragment fragment = mAdapter.getItem(0);
                    if (fragment != null && fragment instanceof NavSitesFragment) {
                        siteFragment = (NavSitesFragment) fragment;
                        siteFragment.updateSites(NavSiteConverter.getPageSites(0, mNavSites), mNightMode);
                    }
                } else {
                    siteFragment = new NavSitesFragment();
                }
                // The pending-refresh flag is applied to page 0 whether it was reused or new.
                siteFragment.setPendingRefresh(isPendingRefresh);
                fragList.add(siteFragment);
            } else {
                if (mAdapter != null && i < mAdapter.getCount()) {
                    BaseFragment f = mAdapter.getItem(i);
                    if (f != null && f instanceof LegacyQuickLinksFragment) {
                        ((LegacyQuickLinksFragment) f).updateSites(NavSiteConverter.getPageSites(i, mNavSites));
                        fragList.add(f);
                    } else {
                        fragList.add(createQuickLinksFragment(i));
                    }
                } else {
                    fragList.add(createQuickLinksFragment(i));
                }
            }
        }

        mFragments.clear();
        mFragments.addAll(fragList);
    }

    private LegacyQuickLinksFragment createQuickLinksFragment(int position) {
        // Takes the converter's slice of sites for that page index and passes the index along.
        List<NavSite> fragmentSites = NavSiteConverter.getPageSites(position, mNavSites);
        LegacyQuickLinksFragment linksFragment = LegacyQuickLinksFragment.newInstance(fragmentSites, position);
        return linksFragment;
    }

    /**
     * Converts on the calling thread. The executor task only hops to the UI thread, so it runs
     * after any earlier queued load. Pages are rebuilt, the page listener is installed and the
     * indicator is bound only when there is more than one page; with one page nothing changes
     * here.
     */
    public void setNavSites(NavSitesEnvelop envelop) {
        mNavSites = NavSiteConverter.toNavSites(envelop);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 页面个数大于1才需要显示indicator
                            if (getActivity() != null && !getActivity().isFinishing()
                                    && NavSiteConverter.getPageCount(mNavSites) > 1) {
                                rebuildPages();
                                mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        // Any swipe-state change means real pages are now showing,
                                        // so the screenshot can go.
                                        releaseScreenShot();
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Only pages after the first are counted for statistics.
                                        if (position > 0) {
                                            StatisticsUtils.onEvent(new String[]{"app_pages"});
                                        }
                                        refreshCurrentPage();
                                    }

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                                });
                                if (mViewPager != null) {
                                    mIndicator.setViewPager(mViewPager);
                                }
                                mIndicator.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Legacy flavor only. Queuing on the executor keeps this update ordered after earlier loads
     * before applyNavSites runs on the UI thread.
     */
    public void updateNavSites(NavSitesEnvelop envelop) {
        if (!BrowserFlavor.isJsBrowserAvailable()) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyNavSites(envelop);
                            }
                        });
                    }
                }
        });  }
    }

    @Override
    public void update() {
        // Screenshot-data callback: ignored unless the fragment is alive and added. Otherwise the
        // listener recomputes the panel height.
        if (!LifecycleUtil.isAlive(this)) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        if (mHomePageListener != null) {
            mHomePageListener.onPanelHeight();
        }
    }

    @Override
    public void onCompeleteLoad() {
        // Once the real page has loaded, the placeholder screenshot is released.
        releaseScreenShot();
    }
    private void releaseScreenShot() {
        if (!LifecycleUtil.isAlive(this)) {
            return;
        }
        HomeScreenShotManager shotManager = HomeScreenShotManager.getInstance();
        // Acts only in state 0, set by initView when a screenshot was shown. Setting state 1
        // afterwards makes later calls do nothing. The state lives on the shared manager instance.
        if (shotManager.navState == 0) {
            if (mScreenShotView != null && mScreenShotView.getVisibility() == View.VISIBLE) {
                mScreenShotView.setVisibility(View.GONE);
            }
            if (mScreenShotBitmap != null && !mScreenShotBitmap.isRecycled()) {
                mScreenShotBitmap.recycle();
                mScreenShotBitmap = null;
                // The manager's static bitmap reference is dropped too, since that bitmap was just
                // recycled.
                HomeScreenShotManager.cachedBitmap = null;
            }
            shotManager.navState = 1;//只能回收一次，图标刷新回收后不用再调用
        }
    }

    public void setNavScrollHelper(NavSiteScrollHelper helper){
        // Needs bound views, since the refresh layout is used without a null check.
        mNavHeaderRefreshLayout.setNavRefreshController(helper);
    }

    @Override
    public void onResume(){
        super.onResume();

        if (mFullTimeWeatherHelper != null){
            // Forwarded only when the JS-flavor weather helper exists.
            mFullTimeWeatherHelper.onResume();
        }
    }

    public View getUrlContainer() {
        return mUrlContainer;
    }

    public void updateWeatherText() {
        if (mWeatherView != null){
            // Redraws the header text for the remembered mode.
            mWeatherView.setWeatherTextView(mNightMode);
        }
    }

    public void setHotWordsHint(HotWordsEntity entity) {
        if (mWeatherView != null) {
            mWeatherView.setHotWordsHint(entity);
        }
    }
}
