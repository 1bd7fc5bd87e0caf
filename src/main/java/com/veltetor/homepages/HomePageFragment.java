/*
 * Hosts the home page as a sliding-up panel: the main view holds HomePageMainFragment (nav sites,
 * weather, url container) and the bottom panel holds the SDK news feed, attached through
 * SdkNewsFragmentProxy. Panel callbacks (onPanelSlide, onPanelStateChanged) switch news scrolling
 * and clicking, the touch lock, the refresh button and the expanded-state listener. Main-fragment
 * scroll callbacks resize the main view, and a pull-down sets pendingPullDownExpand so the coming
 * expansion refreshes the news. The lifecycle order matters: onAttach registers on the Otto bus,
 * onCreateView binds views and creates the news section, onActivityCreated adds the slide listener
 * and replays a deferred reward guide, onDestroyView drops views, and onDetach unregisters and
 * clears the handler. Bus events update the hint text, the status bar and the refresh icon.
 */
package com.veltetor.homepages;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.navsiteutils.NavSiteScrollHelper;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.account.session.AccountManager;
import com.veltetor.module.sdknews.SdkNewsFragmentProxy;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.starunion.integralgold.RewardGoldView;
import com.veltetor.starunion.reward.RewardDataUtils;
import com.veltetor.starunion.userguide.StarGuideController;
import com.veltetor.starunion.userguide.StarGuideManager;
import com.veltetor.starunion.view.SearchGuideComponent;
import com.veltetor.starunion.view.WeatherComponent;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.utils.eventmodel.HomePageEvent;
import com.veltetor.utils.eventmodel.HotWordsEvent;
import com.veltetor.utils.eventmodel.SearchHintEvent;
import com.veltetor.utils.eventmodel.ToolBarEvent;
import com.veltetor.utils.eventmodel.WeatherStatusEvent;
import com.veltetor.homepages.view.HomeSlidingUpPanelLayout;
import com.veltetor.view.NavigationBarHome;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Implements the panel's scroll and slide listeners, the main fragment's listener and the news
 * proxy's state listener, so it sits between all three and forwards state from one to the others.
 */
public class HomePageFragment extends BaseFragment
    implements HomeSlidingUpPanelLayout.OnScrollViewListener, SlidingUpPanelLayout.PanelSlideListener,
    HomePageMainFragment.HomePageListener, SdkNewsFragmentProxy.OnHomePageStateListener {
  /**
   * Bundle key read in bindViews: 1 expands the panel at bind time, 2 collapses it, and any other
   * value leaves the layout's own initial state.
   */
  public static final String ARG_PANEL_STATE = "arg_panel_state";

  /**
   * Called from onPanelStateChanged only while the news fragment is alive; onBackResumeExpanded
   * comes from onResume when the panel is already expanded.
   */
  public interface OnHomePageExpandedStateChangedListener {
    void onCollapsed();
    void onExpanded();
    void onBackResumeExpanded();
  }

  /**
   * Splits a gesture into start, move, over and cancel phases, once for the whole home page and
   * once for the nav sites; only the nav-site start also carries x and y.
   */
  public interface OnTouchSlideListener {
    void onHomePageSlideStart(MotionEvent event);
    void onHomePageSlideMove(MotionEvent event);
    void onHomePageSlideOver(MotionEvent event);
    void onHomePageSlideCancel(MotionEvent event);
    void onNavSiteSlideStart(MotionEvent event, int x, int y);
    void onNavSiteSlideMove(MotionEvent event);
    void onNavSiteSlideOver(MotionEvent event);
    void onNavSiteSlideCancel(MotionEvent event);
  }

  /**
   * 面板展开时新闻页正在左右滑动则为 true
   */
  private boolean interceptEvents;

  /**
   * True from the first offset below 1 until the offset reaches 1, so the search bar style is
   * switched once per movement rather than on every frame.
   */
  private boolean addressBarMoving;
  /**
   * Set by enablePanelTouch during a partial slide and cleared when the panel is fully open or
   * fully closed; onHomeKeyPressed treats it like expanded, and playBounceAnimation does nothing
   * while it is set.
   */
  private boolean touchLocked;


  private HomeSlidingUpPanelLayout slidingUpPanelLayout;
  private FrameLayout bottomSlidingPanel;
  private NavigationBarHome searchBar;
  private RelativeLayout urlBarContainer;
  private RewardGoldView rewardGoldView;
  private ImageView placeholderView;
  private View rootView;

  private HomePageMainFragment mainFragment;
  private NavSiteScrollHelper navSiteScrollHelper;


  /**
   * Base pixel height of the main view; scroll offsets are added on top of it in
   * setMainViewHeightOffset without changing this value.
   */
  private int mainViewHeight;

  /**
   * Holds at most one guide: both show methods return early while it is non-null, and dismissGuide
   * and onDestroyView set it back to null.
   */
  private Guide guide;

  /**
   * activity 创建前收到的引导类型，创建后再显示
   */
  private int pendingRewardType;
  /**
   * Set in onActivityCreated; until then showRewardGuide only stores its type in
   * pendingRewardType.
   */
  private boolean activityCreated;
  /**
   * 是否是下拉刷新导致的面板展开，为 true 时需要在面板展开后刷新新闻内容列表
   */
  private boolean pendingPullDownExpand;

  /**
   * The panel state travels in the arguments bundle so the fragment can be recreated from them.
   */
  public static HomePageFragment newInstance(int panelState) {
    HomePageFragment fragment = new HomePageFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_PANEL_STATE, panelState);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Path used by the JS flavor: a fixed dimen height with no nav-site rows or government block
   * added.
   */
  private void applyMainViewHeightFromDimen() {
    mainViewHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
        R.dimen.sliding_up_panel_main_view_height_fweather);
    if (null != slidingUpPanelLayout) {
      slidingUpPanelLayout.setMainViewHeight(mainViewHeight);
      slidingUpPanelLayout.setScrollableViewListener(this);
    }
  }

  /**
   * Both the panel's top anchor and the tabs bar height are the dimen_83dp size plus the status
   * bar height; with, say, a 249px dimen and a 72px status bar, both become 321px.
   */
  private void adjustLayoutMargins() {
    int statusBarHeight = com.veltetor.utils.StatusBarUtils.getStatusBarHeight();
    LinearLayout.LayoutParams containerLayoutParams =
        (LinearLayout.LayoutParams) urlBarContainer.getLayoutParams();
    urlBarContainer.setLayoutParams(containerLayoutParams);

    // 面板顶部锚点和标签栏高度都要加上状态栏高度
    SlidingUpPanelLayout.LayoutParams params =
        (SlidingUpPanelLayout.LayoutParams) bottomSlidingPanel.getLayoutParams();
    params.topMargin =
        ResourceUtils.getDimenPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_83dp)
            + statusBarHeight;
    bottomSlidingPanel.setLayoutParams(params);

    // Kept equal to the panel's top margin computed above, so changing one without the other puts
    // them out of step.
    ViewGroup.LayoutParams tabsBarLayoutParams = tabsBar.getLayoutParams();
    tabsBarLayoutParams.height =
        ResourceUtils.getDimenPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_83dp)
            + statusBarHeight;
    tabsBar.setLayoutParams(tabsBarLayoutParams);
  }

  /**
   * The main fragment's scroll state is released only outside the JS flavor.
   */
  public void collapsePanel() {
    if (null != slidingUpPanelLayout) {
      slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
    if (mainFragment != null && !BrowserFlavor.isJsBrowser()) {
      mainFragment.releaseScrollState();
    }
  }

  /**
   * Sets touchLocked while the panel is between states, which makes the home key collapse instead
   * of bounce.
   */
  private void enablePanelTouch() {
    touchLocked = true;
    if (null != slidingUpPanelLayout) {
      slidingUpPanelLayout.setTouchEnabled(true);
    }
  }

  /**
   * Stores the current epoch milliseconds under "readNewsTime" each time the panel fully opens.
   */
  private void saveReadNewsTime() {
    long readTime = System.currentTimeMillis();
    PreferenceUtils.putLong(CompatBrowser.getApplication(), "readNewsTime", readTime);

  }

  /**
   * Called when the address bar starts moving or the panel reaches offset 0; returns quietly once
   * the view has been destroyed.
   */
  private void updateSearchBarStyle() {
    if (searchBar == null) {
      return;
    }
    searchBar.setLocation("news");
    searchBar.setNightMode(nightMode);
  }

  private void restoreSearchBarStyle() {
    if (searchBar == null) {
      return;
    }
    searchBar.setLocation("news");
    searchBar.setNightMode(nightMode);
  }

  /************************************* SlidingUpPanel Listener *****************************************************/
  @Override public void onPanelStateChanged(View panel,
      SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    // All panel state handling runs only while the news fragment is alive; otherwise the change is
    // ignored and currentPanelState and lastSettledState keep their old values.
    if (sdkNewsProxy != null && sdkNewsProxy.isFragmentAlive()) {
      if (rewardGoldView != null) {
        rewardGoldView.setPanelState(newState);
      }

      if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
        if (expandedStateListener != null) {
          expandedStateListener.onCollapsed();
        }
        currentPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;

        // The news scroll is reset only when the panel comes back from a settled EXPANDED state,
        // not after a drag that never settled there.
        if (sdkNewsProxy != null && lastSettledState == SlidingUpPanelLayout.PanelState.EXPANDED) {
          sdkNewsProxy.resetScroll();
        }

        // The main page is refreshed on collapse only while this fragment is visible.
        if (mainFragment != null && isVisible()) {
          mainFragment.refreshCurrentPage();
        }
      }

      if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
        // 从收起状态展开时打点
        if (currentPanelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
          StatisticsReporter2.report("news_pages");
        }

        // Consumes the flag set by releaseScrollState, so only an expansion caused by a pull-down
        // reloads the news list.
        if (pendingPullDownExpand) {
          pendingPullDownExpand = false;
          sdkNewsProxy.refreshNewsList();
        }

        if (expandedStateListener != null) {
          expandedStateListener.onExpanded();
        }
        currentPanelState = SlidingUpPanelLayout.PanelState.EXPANDED;
      }

      // Intermediate states such as dragging are not recorded, so lastSettledState is always
      // EXPANDED, COLLAPSED or still null.
      if (newState == SlidingUpPanelLayout.PanelState.EXPANDED
          || newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
        lastSettledState = newState;
      }
    }

  }

  /**
   * Offset from the previous onPanelSlide call, used to spot a jump of a whole unit.
   */
  private float lastSlideOffset;

  /**
   * Disables panel touch so the news list gets the gestures, and clears touchLocked since the
   * panel has settled.
   */
  private void onPanelFullyOpened() {
    restoreSearchBarStyle();
    if (null != slidingUpPanelLayout) {
      slidingUpPanelLayout.setTouchEnabled(false);
    }
    touchLocked = false;

    saveReadNewsTime();
    resetSearchBarHeight();
  }

  /**
   * Passed to SdkNewsHelper.setVerticalMode; true only while the panel is fully open, and also
   * forced on by onPause.
   */
  private boolean newsPanelOpened = false;

  @Override public void onPanelSlide(View panel, float slideOffset) {
    // A jump of exactly 1 while the state is EXPANDED, for example from lastSlideOffset 1 to
    // slideOffset 0, only turns touch back on and returns early, so lastSlideOffset keeps its old
    // value.
    if (Math.abs(slideOffset - lastSlideOffset) == 1
        && currentPanelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
      LogUtil.log("", "onPanelSlide......异常：" + currentPanelState);
      if (slidingUpPanelLayout != null
          && sdkNewsProxy != null
          && sdkNewsProxy.isFragmentAlive()) {
        this.slidingUpPanelLayout.setTouchEnabled(true);
      }
      return;
    }

    // Fully open: the news pager scrolls and its items are clickable, vertical mode is on and the
    // refresh button shows.
    if (slideOffset == 1) {
      SdkNewsHelper.setViewPagerScrollEnable(true);
      SdkNewsHelper.setItemClickable(true);

      newsPanelOpened = true;
      SdkNewsHelper.setVerticalMode(newsPanelOpened);

      onPanelFullyOpened();

      refreshIconBg.setVisibility(View.VISIBLE);
    } else if (slideOffset == 0) {
      SdkNewsHelper.setViewPagerScrollEnable(false);
      SdkNewsHelper.setItemClickable(true);

      newsPanelOpened = false;
      SdkNewsHelper.setVerticalMode(newsPanelOpened);

      unlockPanelTouch();

      refreshIconBg.setVisibility(View.GONE);
    } else {
      SdkNewsHelper.setViewPagerScrollEnable(false);
      SdkNewsHelper.setItemClickable(false);

      newsPanelOpened = false;
      SdkNewsHelper.setVerticalMode(newsPanelOpened);

      enablePanelTouch();
    }
    lastSlideOffset = slideOffset;
  }

  /************************************* SlidingUpPanel Listener end **************************************************/

  /************************************* HomePageMainFragment Listener ************************************************/
  @Override public void scrollingDown(float distance) {
    // The helper takes the raw distance, consumeDelta returns the part applied to the main view
    // height, and the nav sites scroll by the same amount the other way.
    navSiteScrollHelper.updateScroll(distance);
    if (null != slidingUpPanelLayout) {
      slidingUpPanelLayout.setTouchEnabled(true);
    }
    int childViewDelta = navSiteScrollHelper.consumeDelta(distance);
    setMainViewHeightOffset(childViewDelta);
    mainFragment.scrollNavSites(-childViewDelta);
  }

  /**
   * Called when a scroll gesture ends: restores the base height and, if the helper reports a
   * pull-down, expands the panel and marks the expansion so onPanelStateChanged refreshes the
   * news.
   */
  @Override
  public void releaseScrollState() {
    if (null != slidingUpPanelLayout) {
      slidingUpPanelLayout.setMainViewHeight(getMainViewHeight());
    }
    mainFragment.releaseScrollState();

    if (navSiteScrollHelper.isPulledDown()) {
      if (null != slidingUpPanelLayout) {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
      }

      pendingPullDownExpand = true;

      StatisticsReporter2.report("news_pulldown_pages");
    }
  }
  /************************************* HomePageMainFragment Listener end ********************************************/

  private int getMainViewHeight() {
    return mainViewHeight;
  }

  /**
   * The height is the base without nav sites, plus one row height per NavSiteConverter.sRowCount
   * row, plus the government block when its preference is on; for example 300 + 2 × 80 + 40 =
   * 500px.
   */
  private void recalculateMainViewHeight() {
    if (BrowserFlavor.isJsBrowser()) {
      applyMainViewHeightFromDimen();
      return;
    }
    boolean showGov = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "gov_sites_display_pref", false);
    mainViewHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
        R.dimen.sliding_up_panel_main_view_height_without_nav_sites);
    mainViewHeight += NavSiteConverter.sRowCount * ResourceUtils.getDimenPixelSize(CompatBrowser.getApplication(),
        R.dimen.home_nav_sites_single_raw_height);
    if (showGov) {
      mainViewHeight += ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.home_page_gov_height);
    }

    if (null != slidingUpPanelLayout) {
      slidingUpPanelLayout.setMainViewHeight(mainViewHeight);
      slidingUpPanelLayout.setScrollableViewListener(this);
    }
  }

  /**
   * Returns true only if a guide existed; the field is cleared either way afterwards.
   */
  public boolean dismissGuide() {
    boolean isDismiss = false;
    if (null != guide) {
      guide.O000000o();
      guide = null;
      isDismiss = true;
    }
    return isDismiss;
  }

  /**
   * Returns null after onDestroyView, because the layout reference is dropped there.
   */
  @Override public SlidingUpPanelLayout.PanelState getPanelState() {
    return slidingUpPanelLayout == null ? null : slidingUpPanelLayout.getPanelState();
  }

  public boolean isTouchLocked() {
    return touchLocked;
  }

  public void hideUserGuide() {
    if (isStarGuideShowing()) {
      starGuideController.hide();
    }
  }

  public boolean isStarGuideShowing() {
    return starGuideController != null && starGuideController.isShowing();
  }

  /**
   * Leaves the panel alone in any state other than COLLAPSED, including mid-drag.
   */
  public void expandPanelIfCollapsed() {
    if (null != slidingUpPanelLayout &&
        SlidingUpPanelLayout.PanelState.COLLAPSED == slidingUpPanelLayout.getPanelState()) {
      slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
  }


  private ImageView refreshIcon;
  private FrameLayout refreshIconBg;

  /**
   * 刷新新闻列表
   */
  public boolean onSdkNewsBackNavigate() {
    if (sdkNewsProxy != null) {
      sdkNewsProxy.refreshNewsList();
    }
    return true;
  }

  /**
   * Refreshes through onSdkNewsBackNavigate, then records the click on the scroll refresh button.
   */
  public boolean onScrollRefreshTriggered() {
    final boolean result = onSdkNewsBackNavigate();
    StatisticsReporter2.report("news_click_scroll_refresh");
    return result;
  }

  /**
   * Expands the panel if needed, then scrolls the news to the channel named by keyword and back to
   * its top.
   */
  public void openNewsSearch(String keyword) {
    if (null != slidingUpPanelLayout) {
      final SlidingUpPanelLayout.PanelState panelState = slidingUpPanelLayout.getPanelState();
      if (panelState != SlidingUpPanelLayout.PanelState.EXPANDED) {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
      }
    }

    if (sdkNewsProxy != null) {
      sdkNewsProxy.scrollToChannel(keyword);
      sdkNewsProxy.scrollTop();
    }
  }

  /**
   * Shown at most once: the preference flag is written only after the show call, and the guide is
   * skipped when the activity is gone or finishing, when BrowserActivity shows its guide page or
   * an interstitial ad, or when another guide is up.
   */
  public void showWeatherGuide(final View weatherView) {
    boolean isShowedWeatherGuideView = PreferenceUtils.getBoolean(CompatBrowser.getApplication(),
        "isShowedWeatherGuideView", false);
    if (weatherView != null && !isShowedWeatherGuideView) {
      try {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
          return;
        }

        if (activity instanceof BrowserActivity) {
          if (((BrowserActivity) activity).isShowedGuidePag()) {
            return;
          }

          if (((BrowserActivity) activity).isShowedInsertScreenAd()) {
            return;
          }
        }

        if (guide != null) {
          return;
        }

        GuideBuilder builder = new GuideBuilder();
        builder.O000000o(weatherView)
            .O000000o(150)
            .O00000oo(0)
            .O0000OOo(0)
            .O00000o0(false)
            .O00000Oo(false)
            .O0000Oo0(
                -ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_3));

        WeatherComponent component = new WeatherComponent();
        component.setClickListener(new WeatherComponent.ClickComponentListener() {
          @Override public void clickButton() {
            StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("weatherdz")
                .position("button")
                .pageName("mantle"));

            if (guide != null) {
              guide.O000000o();
            }
          }
        });
        builder.O000000o(component);

        // Registered with StarGuideManager so that key-ups and pause go to the guide while it is
        // on screen; onDismiss below unregisters it so it does not outlive the guide.
        final StarGuideManager.OnGuildeKeyUpListener keyUpListener;
        keyUpListener = new StarGuideManager.OnGuildeKeyUpListener() {
          @Override public boolean onKeyUpByStarGuilde(int action, KeyEvent event) {
            if (guide != null) {
              guide.O000000o();
            }
            return true;
          }

          @Override
          public void onPause() {
            if (guide != null) {
              guide.O000000o();
            }
          }
        };

        StarGuideManager.register(keyUpListener);

        GuideBuilder.OnVisibilityChangedListener listener = new GuideBuilder.OnVisibilityChangedListener() {
          @Override public void onShown() {

          }

          @Override public void onDismiss() {
            StarGuideManager.unregister(keyUpListener);
          }
        };
        // The guide is stored before it is shown so that the listeners above, and the early-return
        // checks, can see it.
        guide = builder.O000000o();
        guide.O000000o(listener);
        guide.O00000Oo(false);
        guide.O000000o(new Guide.OnMaskClickCallback() {
          @Override
          public void onMaskClick() {
            StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("weatherdz")
                .position("other")
                .pageName("mantle"));
          }
        });
        guide.O000000o(getActivity());

        // Written only after a successful show; an exception before this line leaves the guide
        // eligible next time.
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "isShowedWeatherGuideView",
            true);
        StatisticsReporter.report(PropEvent.ofEventId("show")
            .type("weatherdz")
            .pageName("mantle"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same gates and one-time flag as the weather guide, but anchored at the given view; a click on
   * the mask opens the search page.
   */
  public void showSearchGuide(final View anchorView) {

    boolean isShowedSearchGuide = PreferenceUtils.getBoolean(CompatBrowser.getApplication(),
        "key_show_star_search_guide", false);
    if (anchorView != null && !isShowedSearchGuide) {
      try {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
          return;
        }

        if (activity instanceof BrowserActivity) {
          if (((BrowserActivity) activity).isShowedGuidePag()) {
            return;
          }

          if (((BrowserActivity) activity).isShowedInsertScreenAd()) {
            return;
          }
        }

        if (guide != null) {
          return;
        }

        GuideBuilder builder = new GuideBuilder();
        builder.O000000o(anchorView)
            .O000000o(150)
            .O00000oo(0)
            .O0000OOo(ResourceUtils.getDimenPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_3dp))
            .O00000o0(false)
            .O00000Oo(false);

        SearchGuideComponent component = new SearchGuideComponent();
        builder.O000000o(component);

        final StarGuideManager.OnGuildeKeyUpListener keyUpListener;
        keyUpListener = new StarGuideManager.OnGuildeKeyUpListener() {
          @Override public boolean onKeyUpByStarGuilde(int action, KeyEvent event) {
            if (guide != null) {
              guide.O000000o();
            }
            return true;
          }

          @Override
          public void onPause() {
            if (guide != null) {
              guide.O000000o();
            }
          }
        };

        StarGuideManager.register(keyUpListener);

        GuideBuilder.OnVisibilityChangedListener listener = new GuideBuilder.OnVisibilityChangedListener() {
          @Override public void onShown() {

          }

          @Override public void onDismiss() {
            StarGuideManager.unregister(keyUpListener);
          }
        };
        guide = builder.O000000o();
        guide.O000000o(listener);
        guide.O00000Oo(false);
        guide.O000000o(new Guide.OnMaskClickCallback() {
          @Override
          public void onMaskClick() {
            // The activity is checked again at click time because the mask can outlive the state
            // it had when the guide was shown.
            FragmentActivity activity = getActivity();
            if (!ActivityUtils.isAlive(getActivity()) || !(activity instanceof BrowserActivity)) {
              return;
            }
            // The service is looked up by a string key and may be null, in which case only the
            // statistics are reported.
            ISearchPageService searchService = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
            if (null != searchService) {
              searchService.showBrowserUrlPage(getActivity(), false, "", "", -1L);
              searchService.setIsShowSearchGuide(true);
            }

            StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("shade")
                .pageName("search"));
          }
        });
        guide.O000000o(getActivity());

        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_show_star_search_guide", true);
        StatisticsReporter.report(PropEvent.ofEventId("show")
            .type("shade")
            .pageName("search"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Set at the end of onCreateView so that the first un-hide after a view is created skips the
   * main page refresh; it is cleared when used.
   */
  private boolean skipNextHiddenChange;

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hiding also hides any star guide and posts HomePageEvent(1) on the bus.
    if (hidden) {
      hideUserGuide();

      BusProvider.getInstance().post(new HomePageEvent(1));
    }

    if (mainFragment != null && !hidden) {
      if (!skipNextHiddenChange) {
        mainFragment.refreshCurrentPage();
      } else {
        skipNextHiddenChange = false;
      }
    }
  }

  /**
   * State 0 always clears interception; any other state intercepts only while the panel is
   * EXPANDED, and when the layout is null it also intercepts.
   */
  @Override
  public void onPageScrollStateChanged(int state) {
    if (state == 0) {
      setInterceptEvent(false);
    } else {
      if (slidingUpPanelLayout != null
          && (!SlidingUpPanelLayout.PanelState.EXPANDED.equals(slidingUpPanelLayout.getPanelState()))) {
        setInterceptEvent(false);
      } else {
        setInterceptEvent(true);
      }
    }
  }

  /**
   * Called by the main fragment when its content height may have changed.
   */
  @Override
  public void onPanelHeight() {
    recalculateMainViewHeight();
  }

  private RelativeLayout tabContainer;
  private LinearLayout tabsBar;
  /**
   * Read once from dimen_36 in bindViews and applied by resetSearchBarHeight.
   */
  private int searchBarHeight;

  /**
   * Priority order: the news proxy first, then a showing star guide, then collapsing an expanded
   * panel; false lets the caller handle the key.
   */
  public boolean handleBackKey(int keyCode, KeyEvent event) {
    if (sdkNewsProxy != null && sdkNewsProxy.handleKeyDown(keyCode, event)) {
      return true;
    }

    if (isStarGuideShowing()) {
      hideUserGuide();
      return true;
    } else {
      if (isPanelExpanded()) {
        exitNewsPanel();
        // Exit statistics are skipped while ActivityUtils.isBlocked returns true.
        if (!com.veltetor.base.util.ActivityUtils.isBlocked()) {
          StatisticsReporter2.report("news_pages_exit",
              "news_pages_exit_backkey");
        }
        return true;
      }
    }
    return false;
  }

  /**
   * 面板展开或正在滑动时退出新闻面板，否则让面板弹动一下
   */
  public void onHomeKeyPressed() {
    if (isPanelExpanded() || isTouchLocked()) {
      exitNewsPanel();
      if (!com.veltetor.base.util.ActivityUtils.isBlocked()) {
        StatisticsReporter2.report("news_pages_exit",
            "news_pages_exit_homekey");
      }
    } else {
      playBounceAnimation();
    }
  }

  /**
   * COLLAPSED expands and scrolls the news to the top; every other state, including dragging,
   * takes the home-key path.
   */
  public void togglePanel() {
    if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
      expandPanelAndShowNews();
    } else {
      onHomeKeyPressed();
    }
  }

  /**
   * Removes the placeholder one second later; the nulls are checked again inside the runnable
   * because the view may have been destroyed by then.
   */
  public void scheduleRemovePlaceholder() {
    if (null != this.bottomSlidingPanel) {
      this.bottomSlidingPanel.postDelayed(new Runnable() {
        @Override public void run() {
          if (null != placeholderView && bottomSlidingPanel != null) {
            bottomSlidingPanel.removeView(placeholderView);
            placeholderView = null;
          }
        }
      }, 1000);
    }

  }

  /**
   * Resets the search bar to searchBarHeight; it is called each time the panel fully opens.
   */
  public void resetSearchBarHeight() {
    if (searchBar != null) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
      layoutParams.height = searchBarHeight;
      searchBar.setLayoutParams(layoutParams);
    }
  }

  private boolean newsInitialized;

  /**
   * Runs once per fragment instance thanks to newsInitialized; the news fragment goes into
   * bottom_sliding_panel with tabContainer passed for its tabs.
   */
  public void initSdkNews() {
    if (newsInitialized) {
      return;
    }
    sdkNewsProxy = new SdkNewsFragmentProxy();
    sdkNewsProxy.attachNewsFragment(getChildFragmentManager(), R.id.bottom_sliding_panel, tabContainer);
    sdkNewsProxy.setListener(this);
    newsInitialized = true;
    scheduleRemovePlaceholder();
  }

  private SdkNewsFragmentProxy sdkNewsProxy;


  /**
   * Called from onCreateView after mainFragment is set, because loadNavSitePager needs it.
   */
  public void initNewsSection() {
    initSdkNews();
    mainFragment.loadNavSitePager();
  }


  /**
   * Government sites are updated first, because the height sum reads the same government
   * preference.
   */
  public void refreshMainViews() {
    mainFragment.updateGovernmentSites();
    recalculateMainViewHeight();
  }

  /**
   * 面板与标签栏向下轻弹一次再复位
   */
  public void playBounceAnimation() {
    // The offset is a quarter of top_view_height, for example 200px gives 50px; one reverse repeat
    // moves each view down and back, about 240ms in all at 120ms per pass.
    if (!touchLocked && searchBar != null && slidingUpPanelLayout != null) {
      float offset = getResources().getDimensionPixelSize(R.dimen.top_view_height) * 0.25F;
      ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(slidingUpPanelLayout, "translationY", 0.0F, offset);
      panelAnimator.setRepeatCount(1);
      panelAnimator.setRepeatMode(ValueAnimator.REVERSE);
      ObjectAnimator tabsBarAnimator = ObjectAnimator.ofFloat(tabsBar, "translationY", 0.0F, offset);
      tabsBarAnimator.setRepeatCount(1);
      tabsBarAnimator.setRepeatMode(ValueAnimator.REVERSE);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(panelAnimator, tabsBarAnimator);
      animatorSet.setDuration(120L);
      animatorSet.start();
    }
  }

  /**
   * Called when the panel reaches offset 0 so that the panel, not the news list, gets touch again.
   */
  private void unlockPanelTouch() {
    updateSearchBarStyle();
    touchLocked = false;
    if(null != slidingUpPanelLayout) slidingUpPanelLayout.setTouchEnabled(true);
  }


  public boolean isPanelExpanded() {
    return slidingUpPanelLayout != null
        && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
  }

  /**
   * Added and not hidden; unlike isVisible it does not check that a view is attached.
   */
  public boolean isVisibleToUser() {
    return isAdded() && !isHidden();
  }

  public void expandPanelAndShowNews() {
    if (null != slidingUpPanelLayout &&
        slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
      slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    if (sdkNewsProxy != null) {
      sdkNewsProxy.scrollTop();
    }
  }

  /**
   * Waits 500ms and then anchors the search guide at the url container when collapsed, or at the
   * search bar otherwise; the layout is checked again because the view may be gone by then.
   */
  public void showGuideOnPanelState() {
    if (slidingUpPanelLayout != null) {
      slidingUpPanelLayout.postDelayed(new Runnable() {
        @Override public void run() {
          if (slidingUpPanelLayout == null) {
            return;
          }
          if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            showSearchGuide(mainFragment.getUrlContainer());
          } else {
            showSearchGuide(searchBar);
          }
        }
      }, 500);
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The slide listener is added here, after onCreateView has bound the layout.
    if (slidingUpPanelLayout != null) {
      slidingUpPanelLayout.addPanelSlideListener(this);
    }
    if (getActivity() != null) {
      // 新闻列表加载完成前显示的占位图
      placeholderView = new ImageView(getActivity());
      placeholderView.setId(R.id.home_page_fake_placeholder);
      if (null != bottomSlidingPanel) {
        bottomSlidingPanel.addView(placeholderView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      }
    }
    updatePlaceholderBackground(nightMode);
    activityCreated = true;
    // A reward type received before this point is shown now and then cleared, so it is shown only
    // once.
    if (pendingRewardType > 0) {
      showRewardGuide(pendingRewardType);
      pendingRewardType = 0;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1022 rebuilds the main views, 1033 expands the panel if this fragment is visible, and every
    // other code is passed to each child fragment.
    switch (requestCode) {
      case 1022:
        resetHomePage();
        break;
      case 1033:
        if (isVisibleToUser()) {
          expandPanelIfCollapsed();
        }
        break;
      default:
        final List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
          for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
          }
        }
        break;
    }
  }

  /**
   * Paired with the unregister in onDetach, so bus events can arrive even while no view exists.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    BusProvider.getInstance().register(this);
  }

  @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // bindViews must run before adjustLayoutMargins and recalculateMainViewHeight, which both use
    // the bound views.
    rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
    bindViews(this.rootView);
    navSiteScrollHelper = new NavSiteScrollHelper(getActivity());

    // The main fragment comes from the inflated layout by id; the listener and helper are set
    // before any scroll callback can reach it.
    mainFragment = (HomePageMainFragment) getChildFragmentManager().findFragmentById(R.id.main_fragment);
    mainFragment.setHomePageListener(this);
    mainFragment.setNavScrollHelper(navSiteScrollHelper);
    adjustLayoutMargins();
    recalculateMainViewHeight();
    com.veltetor.utils.StatusBarUtils.setStatusBarHeightById(rootView, R.id.immersion_bar_stub_news);

    initNewsSection();
    // Only the OEM flavor shows the weather guide, 1.5 seconds later and only if the main fragment
    // is still alive.
    if (BrowserFlavor.isOemBrowser()) {
      try {
        if (null != handler) {
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              if (ActivityUtils.isAlive(mainFragment)) {
                showWeatherGuide(mainFragment.getFullTimeWeatherView());
              }
            }
          }, 1500);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    skipNextHiddenChange = true;
    return rootView;
  }

  /**
   * Returns without binding when given null, so every view field stays null and the null checks
   * elsewhere apply.
   */
  private void bindViews(View rootView) {
    if (null == rootView) {
      return;
    }

    Bundle args = getArguments();
    // Missing arguments act like state 0, which leaves the panel state unchanged.
    int panelState = args != null ? args.getInt(ARG_PANEL_STATE, 0) : 0;

    slidingUpPanelLayout = (HomeSlidingUpPanelLayout) rootView.findViewById(R.id.sliding_up_panel_layout);
    if (panelState == 1) {
      slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    } else if (panelState == 2) {
      slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    bottomSlidingPanel = (FrameLayout) rootView.findViewById(R.id.bottom_sliding_panel);
    searchBar = (NavigationBarHome) rootView.findViewById(R.id.home_search_address_lay);
    searchBar.setLocation("news");
    urlBarContainer = (RelativeLayout) rootView.findViewById(R.id.home_urlbar_container);
    rewardGoldView = (RewardGoldView) rootView.findViewById(R.id.home_urlbar_right_goldview);

    tabsBar = (LinearLayout) rootView.findViewById(R.id.tabsBar);
    // 拦截tabsBar底部区域的事件传递
    tabsBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
    tabContainer = (RelativeLayout) rootView.findViewById(R.id.rl_tab_container);

    // Stored so resetSearchBarHeight can restore this height later.
    searchBarHeight = getResources().getDimensionPixelSize(R.dimen.dimen_36);
    refreshIconBg = (FrameLayout) rootView.findViewById(R.id.fl_refresh_icon_bg);
    refreshIcon = (ImageView) rootView.findViewById(R.id.iv_refresh_icon);
    // Hidden until onPanelSlide reaches offset 1.
    refreshIconBg.setVisibility(View.GONE);
    refreshIconBg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onScrollRefreshTriggered();
        // Posts ToolBarEvent(4, 1), which this fragment also receives in
        // onHomePageRefreshAnimEvent and which starts the icon spinning.
        BusProvider.getInstance().post(new ToolBarEvent(4, 1));
      }
    });

    // Applies the current night mode now that all views are bound.
    setNightMode(nightMode);
  }

  @Override public void onDestroyView() {
    // The news proxy is released before the superclass tears down the view.
    if (sdkNewsProxy != null) {
      sdkNewsProxy.release();
    }
    super.onDestroyView();
    if (null != guide) {
      guide.O000000o();
      guide = null;
    }

    // Clearing these makes delayed runnables and late callbacks see null and return early.
    bottomSlidingPanel = null;
    searchBar = null;
    placeholderView = null;
    slidingUpPanelLayout = null;
    rootView = null;
  }

  @Override public void onDetach() {
    BusProvider.getInstance().unregister(this);
    // handler导致的内存泄漏
    if (null != handler) {
      // Drops every pending delayed runnable, such as the weather guide, before nulling the
      // handler; later onCreateView calls then skip posting.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    super.onDetach();
  }

  @Override public void onPause() {
    super.onPause();
    // The guide is dismissed and vertical mode forced on while paused; onResume reapplies
    // newsPanelOpened.
    dismissGuide();
    newsPanelOpened = true;
    SdkNewsHelper.setVerticalMode(newsPanelOpened);
  }

  @Override public void onResume() {
    super.onResume();
    if (isPanelExpanded()) {
      if (expandedStateListener != null) {
        expandedStateListener.onBackResumeExpanded();
      }
    }
    // Posting SearchHintEvent reaches updateSearchBarTextHint on this fragment and reloads the
    // hint.
    BusProvider.getInstance().post(new SearchHintEvent());
    if (mainFragment != null && isVisible()) {
      mainFragment.refreshCurrentPage();
    }
    SdkNewsHelper.setVerticalMode(newsPanelOpened);
  }

  @Subscribe public void updateSearchBarTextHint(SearchHintEvent event) {
    if (event != null && isFragmentActive()) {
      // Uses hot word index 0 for the search bar hint.
      final HotWordsEntity hotWords = HotWordsManager.getHotWord(0);
      updateHomePageHotWords(hotWords);
    }
  }

  @Subscribe public void updateStatusBarByHomeWeatherView(WeatherStatusEvent event) {
    if (event != null && isFragmentActive()) {
      // The status bar font flag is the inverse of the weather view's visibility.
      StatusBarUtils.applyStatusBarFont(getActivity(), !event.visible);

      if (ActivityUtils.isAlive(mainFragment)) {
        mainFragment.updateWeatherText();
      }
    }
  }

  @Override
  public void onFragmentInitFinish() {
    // The tabs bar is made visible once the news fragment reports it has finished initialising.
    if (null != tabsBar && tabsBar.getVisibility() != View.VISIBLE) {
      tabsBar.setVisibility(View.VISIBLE);
    }
  }

  private void updateHomePageHotWords(final HotWordsEntity hotWords) {
    if (searchBar != null) {
      searchBar.updateTextHint(hotWords);
    }

    if (mainFragment != null && mainFragment.isAdded()) {
      mainFragment.setHotWordsHint(hotWords);
    }

    // Quiet reports fire only for entries with display 0, and the extra reports and show event
    // only when isStatistics is 1.
    if (null != hotWords && hotWords.getDisplay() == 0) {
      StatisticsReporter2.reportQuiet();
      if (hotWords.isStatistics == 1) {
        StatisticsReporter2.reportQuiet();
        StatisticsReporter2.reportQuiet();

        StatisticsReporter.report(PropEvent.ofEventId("show")
            .type("search")
            .pageName("hotword")
            .position("box")
            .picId(hotWords.title));
      }
    }
    // The event is posted and the display recorded even when hotWords is null.
    BusProvider.getInstance().post(new HotWordsEvent(hotWords));
    HotWordsManager.recordDisplayed(hotWords);
  }

  /**
   * Created with the fragment and set to null in onDetach; it posts only the delayed weather
   * guide.
   */
  private Handler handler = new Handler();

  public void loadNewsChannel(String channel) {
    if (sdkNewsProxy == null) {
      return;
    }

    // Null or empty channels are ignored.
    if (!TextUtils.isEmpty(channel)) {
      sdkNewsProxy.expandAndScrollToChannel(channel);
    }
  }

  /**
   * Also the handler for request code 1022 in onActivityResult.
   */
  public void resetHomePage() {
    refreshMainViews();
    mainFragment.updateWeatherBackground();
  }

  @Subscribe
  public void onHomePageRefreshAnimEvent(ToolBarEvent event) {
    if (event != null && refreshIcon != null) {
      if (!ActivityUtils.isAlive(this)) {
        return;
      }
      // Only tag 4 is handled: an Integer payload of 1 starts the rotation, 2 stops it, and
      // anything else, including a missing payload, resets it.
      if (event.eventTag == 4) {
        int tag = 0;
        if (event.eventObj != null && event.eventObj instanceof Integer) {
          tag = StringUtils.toInt(event.eventObj.toString());
        }
        if (tag == 1) {
          RefreshAnimHelper.startRotate(getContext(), refreshIcon);
        } else if (tag == 2) {
          RefreshAnimHelper.stopRotate(refreshIcon);
        } else {
          RefreshAnimHelper.resetRotate(refreshIcon);
        }
      }
    }
  }

  public void exitNewsPanel() {
    collapsePanel();
    // The news scroll is reset only when the news pager is not intercepting a horizontal scroll.
    if (!shouldInterceptEvent() && sdkNewsProxy != null) {
      sdkNewsProxy.resetScroll();
    }
  }

  private OnHomePageExpandedStateChangedListener expandedStateListener;

  /**
   * Starts COLLAPSED, so the first expansion is reported as a news page view.
   */
  private SlidingUpPanelLayout.PanelState currentPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;

  /**
   * 最近一次停稳时的面板状态（展开或收起）
   */
  private SlidingUpPanelLayout.PanelState lastSettledState;

  public HomePageFragment() {
  }

  /**
   * For example a base height of 500 with a delta of -120 sets the layout to 380 while
   * mainViewHeight stays 500.
   */
  private void setMainViewHeightOffset(int offset) {
    if (null != slidingUpPanelLayout) {
      int defaultViewHeight = getMainViewHeight();
      slidingUpPanelLayout.setMainViewHeight(defaultViewHeight + offset);
    }
  }

  public void setExpandedStateListener(OnHomePageExpandedStateChangedListener listener) {
    this.expandedStateListener = listener;
  }

  public void setInterceptEvent(boolean interceptEvents) {
    this.interceptEvents = interceptEvents;
  }

  @Override public boolean shouldInterceptEvent() {
    return interceptEvents;
  }

  /**
   * Slides the gold view in with the panel: with width 120, offset 0.5 gives margin -60, offset 1
   * gives 0 and offset 0 gives -120, and the alpha follows the offset.
   */
  private void updateGoldViewForOffset(float slideOffset) {
    if (rewardGoldView == null || slidingUpPanelLayout == null) return;
    if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) return;
    if (rewardGoldView.getVisibility() != View.VISIBLE) return;
    int margin = (int) (rewardGoldView.getWidth() * slideOffset) - rewardGoldView.getWidth();
    rewardGoldView.setMargin(margin);
    rewardGoldView.setGoldAlpha(slideOffset);
  }

  private void updatePlaceholderBackground(boolean nightMode) {
    if (placeholderView != null) {
      placeholderView.setBackgroundResource(nightMode ? R.drawable.news_list_placeholder_night
          : R.drawable.news_list_placeholder);
    }
  }

  /**
   * At offset 1 the style is restored once; below 1 the main background alpha follows the offset
   * and the moving style is applied once.
   */
  @Override public void onSearchAddressWhenMoving(float slideOffset) {
    if (tabsBar == null) {
      return;
    }
    if (slideOffset == 1) {
      if (addressBarMoving) {
        restoreSearchBarStyle();
        addressBarMoving = false;
      }
    } else {
      mainFragment.setMovingBgAlpha(slideOffset);
      if (!addressBarMoving) {
        updateSearchBarStyle();
        addressBarMoving = true;
      }
    }
    updateGoldViewForOffset(slideOffset);
  }

  /**
   * Each view is checked for null, so this is safe to call before binding and after onDestroyView.
   */
  @Override public void setNightMode(Boolean nightMode) {
    super.setNightMode(nightMode);
    if (mainFragment != null && mainFragment.isAdded()) {
      mainFragment.setNightMode(nightMode);
    }

    if (null != getView()) {
      getView().setBackgroundResource(nightMode ? R.color.B011 : R.color.B010);
    }

    if (null != bottomSlidingPanel) {
      bottomSlidingPanel.setBackgroundResource(nightMode ? R.color.B011 : R.color.B010);
    }

    if (searchBar != null) {
      searchBar.setNightMode(nightMode);
    }

    if (tabsBar != null) {
      tabsBar.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(),
          nightMode ? R.color.B011 : R.color.B010));
    }

    if (refreshIconBg != null && refreshIcon != null) {
      refreshIconBg.setBackground(
          ResourceUtils.getDrawable(CompatBrowser.getApplication(),
              nightMode ? R.drawable.icon_refresh_bg_night : R.drawable.icon_refresh_bg));
      refreshIcon.setImageDrawable(
          ResourceUtils.getDrawable(CompatBrowser.getApplication(),
              nightMode ? R.drawable.icon_refresh_night : R.drawable.icon_refresh));
    }
  }

  /**
   * Does nothing after onDestroyView has dropped the layout.
   */
  @Override public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
    if (slidingUpPanelLayout == null){
      return;
    }
    slidingUpPanelLayout.setPanelState(panelState);
  }



  /**
   * Deferred until onActivityCreated; after that it needs a bound layout, a bound phone and a
   * positive reward value.
   */
  public void showRewardGuide(int rewardType) {
    if (!activityCreated) {
      pendingRewardType = rewardType;
      return;
    }

    if (slidingUpPanelLayout == null) {
      return;
    }

    if (!AccountManager.getInstance().hasBoundPhone()) {
      return;
    }

    if (!RewardDataUtils.isPositiveValue(rewardType)) {
      return;
    }
    View targetView = null;
    int layoutMode = 0;
    final int guideType = StarGuideController.getGuideType(rewardType);
    // Guide type 1 anchors the url container when collapsed or the search bar otherwise; types 2
    // and 3 anchor the bottom panel with layout mode 2 when expanded or 1 otherwise; any other
    // type finds no target and returns.
    switch (guideType) {
      case 1:
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
          targetView = mainFragment.getUrlContainer();
        } else {
          targetView = searchBar;
        }
        break;
      case 2:
      case 3:
        targetView = bottomSlidingPanel;
        layoutMode = isPanelExpanded() ? 2 : 1;
        break;
    }

    if(targetView == null) return;

    // Created lazily and reused; any guide already showing is hidden before the new one is shown.
    if (starGuideController == null) {
      starGuideController = new StarGuideController();
    }
    starGuideController.hide();
    starGuideController.setActivityHelper(new StarGuideController.StarGuideActivityHelper(getActivity()));
    starGuideController.show(targetView, guideType, layoutMode);
  }

  private StarGuideController starGuideController;

}
