/*
 * Shows the navigation-site grid and drives its updates through NavSitesHandler, a Handler that
 * holds the fragment weakly. On activity creation it loads sites from sPendingEnvelop, the local
 * CommWebsiteCache or the default JSON, then pushes them into the adapter. It then asks
 * NavSitesDataHelper to fetch the server list; the result arrives as MSG_REFRESH_DATA and is
 * forwarded to the parent HomePageMainFragment. Bus events for night mode and site updates, and
 * load-complete callbacks from HomeScreenShotManager, become delayed messages. Those messages
 * re-layout and screenshot the grid or replace its sites. The root view is kept and reused until
 * onDestroyView.
 */
package com.veltetor.homepages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.homepages.view.NavSitesLayout;
import com.veltetor.utils.eventmodel.NavSiteUpdateEvent;
import com.veltetor.utils.eventmodel.NightModeChangeEvent;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

public class NavSitesFragment extends BaseFragment implements HomeScreenShotManager.OnHomeDataUpdateListener {

    public static final int MSG_INIT_ENVELOPE = 0;
    public static final int MSG_LOAD_CACHED_DATA = 0;
    public static final int MSG_REFRESH_LAYOUT = 5;
    public static final int MSG_DESTROY_DRAWING_CACHE = 6;
    public static final int MSG_REFRESH_DATA = 7;
    public static final int MSG_UPDATE_SITES = 8;
    /**
     * Holds the size of the last site list applied, counted before truncation.
     */
    public static final String PREF_NAV_SITES_COUNT_KEY = "local_nav_sites_count_pref";

    /**
     * Consumed at most once by loadSites, which dispatches it synchronously and then resets it to
     * null.
     */
    public static volatile NavSitesEnvelop sPendingEnvelop;

    @BindView(R.id.recommend_layout)
    NavSitesLayout mNavSitesLayout;
    @BindView(R.id.nav_contain)
    FrameLayout mNavContainLayout;

    Unbinder mUnbinder;

    private View mRootView;

    /**
     * Last applied night mode. It is passed to the adapter on creation and to each screenshot.
     */
    private boolean nightMode;

    private NavSitesAdapter mNavSitesAdapter;

    private NavSitesHandler mHandler;

    /**
     * Passed to the adapter when cached sites load. MSG_UPDATE_SITES resets it to false.
     */
    private boolean mPendingRefresh;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is removed in onDestroy. The handler must be created before loadSites runs,
        // because loadSites dispatches and posts to it.
        HomeScreenShotManager.getInstance().addListener(this);
        // 创建Handler
        mHandler = new NavSitesHandler(this);
        // 加载缓存的导航数据
        loadSites();
    }

    @Override
    public void onCompeleteLoad() {
        // Does nothing once the fragment is not alive. Otherwise it schedules MSG_REFRESH_LAYOUT
        // 100 ms later, which prepares the layout and takes a new screenshot.
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        // 加载完成，刷新布局
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LAYOUT, 100);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus registration spans view recreation and is paired with the unregister call in
        // onDestroy.
        BusProvider.getInstance().register(this);
        setTabIndex("0");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates and binds only once per view lifetime; later calls return the same view. The
        // adapter is built with the nightMode value current at that moment.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_nav_sites, container, false);
            mUnbinder = ButterKnife.bind(this,mRootView);
            mNavSitesAdapter = new NavSitesAdapter(mNavSitesLayout, nightMode);
            mNavSitesLayout.setTag(R.id.RecommendSitesView,0);
            mNavSitesLayout.setPageMo(0);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeScreenShotManager.getInstance().removeListener(this);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view makes the next onCreateView inflate and bind afresh.
        mRootView = null;
    }

    /**
     * 夜间模式
     */
    @Subscribe
    public void onNightChangeEvent(NightModeChangeEvent event) {
        if (event != null) {
            setNightMode(event.nightMode);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);
        // Compares before storing, so a real change schedules a re-layout and screenshot through
        // onCompeleteLoad. Setting the same mode again does not.
        if (this.nightMode != nightMode.booleanValue()) {
            onCompeleteLoad();
        }
        this.nightMode = nightMode;
        if (mNavSitesAdapter != null) {
            mNavSitesAdapter.setNightMode(nightMode);
        }
    }

    @Subscribe
    public void onUpdateEvent(NavSiteUpdateEvent event) {
        if (mHandler != null && event != null) {
            // Applies the update 100 ms later. event.envelop becomes msg.obj, which
            // MSG_UPDATE_SITES reads as the site list.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_SITES, event.envelop), 100);
        }
    }

    public void setPendingRefresh(boolean flag) {
        mPendingRefresh = flag;
    }

    public void updateSites(List<NavSite> sites, boolean autoRefresh) {
        if (mNavSitesLayout != null) {
            mNavSitesLayout.setSites(sites, autoRefresh);
        }
    }

    public void refreshSites() {
        NavSitesLayout navSitesLayout = this.mNavSitesLayout;
        if (navSitesLayout == null) {
            return;
        }
        navSitesLayout.refreshSites();
    }

    private void loadSites() {
        // dispatchMessage runs the handler on the current thread right away, so the pending
        // envelope is applied before the field is cleared.
        if (sPendingEnvelop != null) {
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_CACHED_DATA;
            msg.obj = sPendingEnvelop;
            mHandler.dispatchMessage(msg);
            sPendingEnvelop = null;
            return;
        }
        // Otherwise reads the sites off the main thread and posts the result. A null envelope
        // posts nothing.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NavSitesEnvelop envelop = loadNavSitesEnvelope();
                if (envelop != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_LOAD_CACHED_DATA;
                    msg.obj = envelop;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The local cache takes priority over the default JSON. A cached list shorter than pageLimit
     * gets one add-more entry appended; for example, 7 sites with a limit of 10 become 8.
     */
    public static NavSitesEnvelop loadNavSitesEnvelope() {
        NavSitesEnvelop envelop = null;
        List<CommWebsite> localCache = CommWebsiteCache.getList();
        if (localCache != null && localCache.size() > 0) {
            envelop = NavSiteConverter.toEnvelope(localCache);
            if (envelop != null) {
                if (envelop.data != null && envelop.data.size() < HomePageMainFragment.pageLimit) {
                    envelop.data.add(NavSite.createAddMoreLinksSite());
                }
            }
        } else {
            envelop = NavSitesDataHelper.loadEnvelopeFromCache();
        }
        return envelop;
    }

    static class NavSitesHandler extends Handler {

        /**
         * Weak, so delayed messages still in the queue do not keep a destroyed fragment alive.
         */
        private WeakReference<NavSitesFragment> mFragmentRef;

        NavSitesHandler(NavSitesFragment fragment) {
            mFragmentRef = new WeakReference<NavSitesFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // Drops every message once the fragment is gone or detached, or once its
            // FragmentManager is destroyed.
            if (mFragmentRef == null || mFragmentRef.get() == null || !mFragmentRef.get().isAdded() || mFragmentRef.get().getFragmentManager().isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case MSG_LOAD_CACHED_DATA: {
                    NavSitesEnvelop envelop = (NavSitesEnvelop) msg.obj;
                    // Null or empty data stops here, so no network request is started in that
                    // case.
                    if (envelop == null || envelop.data == null) {
                        return;
                    }

                    if (envelop.data.isEmpty()) {
                        return;
                    }
                    NavSitesFragment fragment = mFragmentRef.get();
                    if (fragment.mNavSitesAdapter != null) {
                        // The count stored is the full list size before truncation.
                        PreferenceUtils.putInt(CompatBrowser.getApplication(),
                                PREF_NAV_SITES_COUNT_KEY, envelop.data.size());
                        List<NavSite> truncated = NavSitesDataHelper.truncateSites(envelop.data);
                        fragment.mNavSitesAdapter.updateSites(truncated, fragment.mPendingRefresh, 0);
                    }
                    // The cast assumes the parent is a HomePageMainFragment. The network fetch
                    // starts only when a parent exists, and this handler receives its result.
                    HomePageMainFragment parent = (HomePageMainFragment) fragment.getParentFragment();
                    if (parent != null) {
                        // 从网络加载导航站列表
                        NavSitesDataHelper helper = new NavSitesDataHelper(this);
                        helper.requestNavSites();
                        parent.setNavSites(envelop);
                    }
                    break;
                }

                case MSG_REFRESH_LAYOUT: {
                    // Prepares the layout, then takes its screenshot with this handler passed
                    // along.
                    if (mFragmentRef.get().mNavSitesLayout != null) {
                        // 加载完成，刷新布局
                        mFragmentRef.get().mNavSitesLayout.prepareLayout();
                        // 触发截屏
                        HomeScreenShotManager.getInstance().takeScreenshot(
                                mFragmentRef.get().mNavSitesLayout, mFragmentRef.get().nightMode, this);
                    }
                    break;
                }

                case MSG_DESTROY_DRAWING_CACHE: {
                    // recycle runs first. Errors from releasing the drawing cache are printed and
                    // swallowed.
                    if (mFragmentRef.get().mNavSitesLayout != null) {
                        mFragmentRef.get().mNavSitesLayout.recycle();
                        try {
                            mFragmentRef.get().mNavSitesLayout.destroyDrawingCache();
                            mFragmentRef.get().mNavSitesLayout.setDrawingCacheEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                case MSG_REFRESH_DATA: {
                    NavSitesEnvelop envelop = (NavSitesEnvelop) msg.obj;
                    // Only a server result flagged shouldRefresh reaches the parent. A null obj,
                    // as sent on errors or offline, skips this step and the count write below.
                    if (envelop != null && envelop.shouldRefresh) {
                        Fragment fragment = mFragmentRef.get().getParentFragment();
                        if (fragment != null && fragment instanceof HomePageMainFragment) {
                            ((HomePageMainFragment) fragment).updateNavSites(envelop);
                        }
                    }

                    if (envelop != null && envelop.data != null) {
                        PreferenceUtils.putInt(CompatBrowser.getApplication(),
                                PREF_NAV_SITES_COUNT_KEY, envelop.data.size());
                    }
                    break;
                }

                case MSG_UPDATE_SITES: {

                    List<NavSite> sites = (List<NavSite>) msg.obj;
                    // Null or empty updates are ignored, leaving the current grid in place.
                    if (sites == null || sites.isEmpty()) {
                        return;
                    }

                    if (mFragmentRef.get().mNavSitesAdapter != null) {
                        PreferenceUtils.putInt(CompatBrowser.getApplication(),
                                PREF_NAV_SITES_COUNT_KEY, sites.size());
                        // Clears the pending-refresh flag and applies the truncated list without
                        // auto-refresh.
                        mFragmentRef.get().setPendingRefresh(false);
                        List<NavSite> truncated = NavSitesDataHelper.truncateSites(sites);
                        mFragmentRef.get().mNavSitesAdapter.updateSites(truncated, false, 0);
                    }
                    break;
                }
            }
        }

    }
}
