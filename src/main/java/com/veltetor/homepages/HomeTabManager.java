/*
 * Switches the content area between tab pages by hiding and showing support-library fragments
 * through one FragmentManager, so that one page in the tab container shows at a time.
 * Single-instance pages each have a field. H5 live, base bridge and bridge web pages are cached
 * per URL in maps and reused on later visits. Each show method creates its fragment once and adds
 * it through showFragmentInContainer, or reveals the cached one through showExistingFragment; both
 * first hide the browser, which lives in its own container. The visibility checks, back-key
 * routing and night-mode calls read the same fields, and each switch posts its tab number on the
 * event bus.
 */
package com.veltetor.homepages;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.gamepark.BridgeWebViewFragment;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.model.HomeTabSwitchBusEvent;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.livetask.H5LiveFragment;
import com.veltetor.video.NewsSDKShortVideoFragment;
import com.veltetor.webframe.BrowserWebFragment;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabManager {
    /**
     * Set once by the constructor. Every transaction method returns early when it is null, which
     * turns all fragment changes into no-ops while the show methods still create fragments and
     * post tab events.
     */
    private FragmentManager fragmentManager;
    private HomePageFragment homePageFragment;
    private ContainerFragment sdkNewsFragment;
    private NewsSDKShortVideoFragment shortVideoFragment;
    /**
     * Keyed by the exact URL string, so two URLs that differ only in a query parameter get
     * separate fragments.
     */
    private Map<String, H5LiveFragment> h5LiveFragments;
    /**
     * The H5 live page shown most recently; isH5LiveVisible, getCurrentView and dispatchKeyEvent
     * consult only this one, not the whole map.
     */
    private H5LiveFragment h5LiveFragment;
    private BaseBridgeWebViewFragment novelFragment;
    private MyMenuWebFragment myMenuFragment;
    private TaskCenterWebFragment taskCenterFragment;
    /**
     * Base bridge pages keyed by URL; webViewFragment below holds the last one shown and is the
     * one the visibility, view and back-key checks use.
     */
    private Map<String, BaseBridgeWebViewFragment> baseBridgeFragments;
    private BaseBridgeWebViewFragment webViewFragment;
    /**
     * Hosted in browser_web_frag_container rather than the tab container, so the tab-container
     * hide loops never touch it and hideBrowser hides it separately.
     */
    private BrowserWebFragment browserFragment;
    private Map<String,BridgeWebViewFragment> bridgeFragments;//多桥
    /**
     * Last page shown by showBridgeWebPage; the only bridge web fragment that isBridgeWebVisible,
     * getCurrentView and dispatchKeyEvent look at.
     */
    private BridgeWebViewFragment bridgeFragment;

    private HomePageFragment.OnHomePageExpandedStateChangedListener expandedStateListener;
    /**
     * The tab numbers passed here match the bottom-bar jumpType values tested in
     * isAnyBottomTabVisible, for example 2 for home, 4 for short video and 13 for base bridge
     * pages. Bus subscribers receive them wrapped in a HomeTabSwitchBusEvent.
     */
    private OnTabSwitchListener tabSwitchListener=new OnTabSwitchListener() {
        @Override
        public void onTabSwitch(int tab) {
            LogUtil.d("HomeTabManager","onTabSwitch:"+tab);
            BusProvider.getInstance().post(new HomeTabSwitchBusEvent(tab));
        }
    };
    /**
     * Bound to the main looper so that delayed fragment calls run on the UI thread; onDestroy
     * empties its queue.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    /**
     * Neither argument is checked. The listener is handed to the home page fragment only when
     * showHomePage first creates it.
     */
    public HomeTabManager(FragmentManager fragmentManager,
                          HomePageFragment.OnHomePageExpandedStateChangedListener expandedStateListener){
        this.fragmentManager=fragmentManager;
        this.expandedStateListener=expandedStateListener;
    }

    /**
     * Looks up the browser's web view controller in the service registry and resets its current
     * tab; hideBrowser calls this just before hiding a visible browser. A missing service or no
     * current tab leaves nothing to reset.
     */
    private void resetCurrentTab(){
        IWebViewController controller= ServiceManager.getInstance().getService("BrowserActivity_webview_controller",
                IWebViewController.class);
        if(controller!=null){
            ITab currentTab=controller.getCurrentTab();
            if(currentTab!=null){
                currentTab.resetTab();
            }
        }
    }

    public void refreshHomePage(){
        if(homePageFragment!=null){
            homePageFragment.refreshMainViews();
        }
    }


    /**
     * The map is created before the empty check, so an empty or null URL returns with an empty
     * map, the current page unchanged and no tab event. A URL seen before reuses its fragment
     * instead of building a new one. Either way the fragment becomes the tracked H5 live page and
     * tab 8 is announced.
     */
    public void showH5LivePage(String url) {
        if (h5LiveFragments == null) {
            h5LiveFragments = new HashMap<>();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        H5LiveFragment h5LiveFragment = h5LiveFragments.get(url);
        if (h5LiveFragment == null) {
            h5LiveFragment = H5LiveFragment.newInstance(url, "", -1, true);
            // showFragmentInContainer runs before put, so its hide loop over the map cannot reach
            // the new fragment.
            showFragmentInContainer(h5LiveFragment,R.id.frame_tab_container);
            h5LiveFragments.put(url, h5LiveFragment);
        } else {
            showExistingFragment(h5LiveFragment);
        }
        this.h5LiveFragment=h5LiveFragment;
        tabSwitchListener.onTabSwitch(8);
    }

    /**
     * Same flow as showH5LivePage, but for base bridge pages, which are tracked through
     * webViewFragment and announced as tab 13.
     */
    public void showBridgePage(String url) {
        if (baseBridgeFragments == null) {
            baseBridgeFragments = new HashMap<>();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BaseBridgeWebViewFragment baseBridgeWebViewFragment = baseBridgeFragments.get(url);
        if (baseBridgeWebViewFragment == null) {
            baseBridgeWebViewFragment = BaseBridgeWebViewFragment.newInstance(url,0);
            showFragmentInContainer(baseBridgeWebViewFragment,R.id.frame_tab_container);
            baseBridgeFragments.put(url, baseBridgeWebViewFragment);
        } else {
            showExistingFragment(baseBridgeWebViewFragment);
        }
        this.webViewFragment=baseBridgeWebViewFragment;
        tabSwitchListener.onTabSwitch(13);
    }

    /**
     * Keeps a single novel page. On first use the url argument is replaced by H5UrlConfig's novel
     * URL with browserTaskId=14 appended, and the page is tagged with a show-time event id. Later
     * calls only reveal the same fragment. Tab 7 is announced on every call.
     */
    public void showNovelPage(String url) {
        BaseBridgeWebViewFragment baseBridgeWebViewFragment=this.novelFragment;
        if(baseBridgeWebViewFragment==null){
            url = H5UrlConfig.getNovelUrl();
            HashMap<String, String> params = new HashMap<>();
            params.put("browserTaskId", String.valueOf(14));
            novelFragment = BaseBridgeWebViewFragment.newInstance(UrlUtils.appendParams(url, params), 0);
            novelFragment.setPageEventId("novel_module_show_time");
            showFragmentInContainer(novelFragment,R.id.frame_tab_container);
        }else{
            showExistingFragment(baseBridgeWebViewFragment);
        }
        tabSwitchListener.onTabSwitch(7);
    }

    public boolean isBridgeWebVisible() {
        return bridgeFragment != null && !bridgeFragment.isHidden();
    }

    /**
     * Also requires ActivityUtils.isFragmentValid, whereas the other checks test only for null and
     * the hidden flag.
     */
    public boolean isBrowserVisible() {
        return ActivityUtils.isFragmentValid(browserFragment) && !browserFragment.isHidden();
    }
    public boolean isBaseBridgeVisible() {
        return webViewFragment != null && !webViewFragment.isHidden();
    }
    public boolean isH5LiveVisible() {
        return h5LiveFragment != null && !h5LiveFragment.isHidden();
    }

    /**
     * Each jumpType is paired with the page it opens. A first non-null item with jumpType 2
     * returns true while home shows. A first item with jumpType 4 returns false when short video
     * is hidden, even if home is visible. A null or empty list, or one holding only nulls, yields
     * false.
     */
    public boolean isAnyBottomTabVisible() {
        List<BottomBarModel.BottomItemData> bottomList = BottomBarManager.getBottomItems();
        if (bottomList != null) {
            for (BottomBarModel.BottomItemData itemData : bottomList) {
                if (itemData != null) {
                    if (itemData.jumpType == 2 && this.isHomePageVisible()) {
                        return true;
                    } else if (itemData.jumpType == 4
                            && this.isShortVideoVisible()) {
                        return true;
                    } else if (itemData.jumpType == 5
                            && this.isSdkNewsVisible()) {
                        return true;
                    }

                    else if(itemData.jumpType== 8
                                   &&this.isH5LiveVisible()) {
                        return true;
                    }else if(itemData.jumpType==9
                                   &&this.isBridgeWebVisible()){
                        return true;
                    } else if (itemData.jumpType == 12 && isMyMenuVisible()) {
                        return true;
                    } else if (itemData.jumpType == 7 && isNovelVisible()) {
                        return true;
                    } else if (itemData.jumpType == 11 && isTaskCenterVisible()) {
                        return true;
                    } else if(itemData.jumpType==13
                                      &&isBaseBridgeVisible()) {
                        return true;
                    }
                    // 只检查第一个非空项
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Covers every tab-container page but not the browser, which isBrowserVisible reports
     * separately.
     */
    public boolean isAnyFragmentVisible() {
        return isShortVideoVisible() || isSdkNewsVisible() || isHomePageVisible() || isMyMenuVisible()
                || isTaskCenterVisible()||  isH5LiveVisible() || isNovelVisible()
                       ||isBridgeWebVisible()||isBaseBridgeVisible();
    }

    public boolean isHomePanelExpanded() {
        return homePageFragment != null && homePageFragment.isPanelExpanded();
    }

    public boolean isSdkNewsVisible() {
        return sdkNewsFragment != null && !sdkNewsFragment.isHidden();
    }

    public boolean isHomeStarGuideShowing() {
        return homePageFragment != null && homePageFragment.isStarGuideShowing();
    }

    public boolean isHomePageVisible() {
        return homePageFragment != null && !homePageFragment.isHidden();
    }

    public boolean isMyMenuVisible() {
        return myMenuFragment != null && !myMenuFragment.isHidden();
    }

    public boolean isNovelVisible() {
        return novelFragment != null && !novelFragment.isHidden();
    }

    public boolean isTaskCenterVisible() {
        return taskCenterFragment != null && !taskCenterFragment.isHidden();
    }

    public boolean isShortVideoVisible() {
        return shortVideoFragment != null && !shortVideoFragment.isHidden();
    }

    /**
     * Every tracked fragment is removed in one transaction. Map-held fragments are removed whether
     * hidden or not. The maps are dropped afterwards, so the next showH5LivePage,
     * showBridgePage or showBridgeWebPage call creates new fragments.
     */
    public void removeAllFragments(){
        FragmentManager fragmentManager=this.fragmentManager;
        if(fragmentManager==null){
            return;
        }
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if(transaction!=null){
            // The isAdded guards limit remove to fragments the manager actually holds, which
            // leaves out ones that were created but never committed.
            if(shortVideoFragment!=null&&shortVideoFragment.isAdded()){
                transaction.remove(shortVideoFragment);
            }
            if(sdkNewsFragment!=null&&sdkNewsFragment.isAdded()){
                transaction.remove(this.sdkNewsFragment);
            }
            if(homePageFragment!=null&&homePageFragment.isAdded()){
                transaction.remove(homePageFragment);
            }
            if(novelFragment!=null&&novelFragment.isAdded()){
                transaction.remove(novelFragment);
            }
            if(h5LiveFragments!=null){
                for(H5LiveFragment h5LiveFragment:h5LiveFragments.values()){
                    if(h5LiveFragment!=null&&h5LiveFragment.isAdded()){
                        transaction.remove(h5LiveFragment);
                    }
                }
            }
            if(baseBridgeFragments!=null){
                for(BaseBridgeWebViewFragment bridgeWebViewFragment:baseBridgeFragments.values()){
                    if(bridgeWebViewFragment!=null&&bridgeWebViewFragment.isAdded()){
                        transaction.remove(bridgeWebViewFragment);
                    }
                }
            }
            if(bridgeFragments!=null){
                for(BridgeWebViewFragment bridgeWebViewFragment:bridgeFragments.values()){
                    if(bridgeWebViewFragment!=null&&bridgeWebViewFragment.isAdded()){
                        transaction.remove(bridgeWebViewFragment);
                    }
                }
            }
            if(browserFragment!=null&&browserFragment.isAdded()){
                transaction.remove(browserFragment);
            }
            // The removals are only scheduled, not run before return. Allowing state loss lets the
            // commit go through even after the activity has saved its state.
            transaction.commitAllowingStateLoss();
            h5LiveFragments=null;
            baseBridgeFragments=null;
            bridgeFragments=null;
        }
    }

    public void collapseHomePage(){
        if(homePageFragment!=null){
            homePageFragment.exitNewsPanel();
        }
    }

    public void expandHomePage(){
        if(homePageFragment!=null){
            homePageFragment.expandPanelIfCollapsed();
        }
    }

    /**
     * The search guide points at the home page's search bar, the one on the news panel when it is open.
     */
    public void showSearchGuide(){
        if(homePageFragment!=null){
            homePageFragment.showGuideOnPanelState();
        }
    }

    public void showStarTaskBubble(int type){
        if(homePageFragment!=null){
            homePageFragment.showRewardGuide(type);
        }
    }

    /**
     * Drops the delayed work still waiting on the handler.
     */
    public void onDestroy(){
        // Passing null removes every pending callback and message, including a
        // scrollShortVideoToChannel runnable still inside its 500 ms delay.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Refreshes only while the page is showing; a hidden or never-created fragment is left alone.
     */
    public void refreshShortVideoNews() {
        if (this.isShortVideoVisible()) {
            this.shortVideoFragment.refreshCurrentNewsList();
        }
    }

    public void refreshSdkNews() {
        if (this.isSdkNewsVisible()) {
            this.sdkNewsFragment.refreshCurrentNewsList();
        }
    }

     /**
      * Hides the tab pages, then places the cached browser fragment, created once, into its own
      * container. The hide transaction is only scheduled, while this one runs at once through
      * commitNow. replace clears anything else held in browser_web_frag_container. Tab 3 is
      * announced.
      */
     public void showBrowser(){
        FragmentManager fragmentManager=this.fragmentManager;
        if(fragmentManager==null){
            return;
        }
        hideAllFragments();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if(transaction==null){
            return;
        }
        if(this.browserFragment==null){
            this.browserFragment= BrowserWebFragment.newInstance();
        }
        transaction.replace(R.id.browser_web_frag_container,browserFragment);
        transaction.show(browserFragment);
        transaction.commitNowAllowingStateLoss();
        tabSwitchListener.onTabSwitch(3);
     }


     public void resetHomePage(){
        if(homePageFragment!=null){
            homePageFragment.resetHomePage();
        }
     }

    /**
     * Creates the menu page on the first call and reveals the same one afterwards; tab 12 is
     * announced each time.
     */
    public void showMyMenu() {
        if(myMenuFragment==null){
            myMenuFragment=MyMenuWebFragment.newInstance();
            showFragmentInContainer(myMenuFragment,R.id.frame_tab_container);
        }else{
            showExistingFragment(myMenuFragment);
        }
        tabSwitchListener.onTabSwitch(12);
    }


    /**
     * SdkNewsHelper supplies the news list fragment once; later calls reveal it. Tab 5 is
     * announced.
     */
    public void showSdkNews() {
        if(this.sdkNewsFragment==null){
            sdkNewsFragment= SdkNewsHelper.getNewsListFragment(true);
            showFragmentInContainer(sdkNewsFragment,R.id.frame_tab_container);
        }else{
            showExistingFragment(this.sdkNewsFragment);
        }
        tabSwitchListener.onTabSwitch(5);
    }


    /**
     * A new fragment receives selectTab at creation. For an existing one, 2 collapses the news
     * panel and 1 routes url into it, while other values just reveal it. isHomeVisible has to be
     * read before the show, because afterwards it would always be true. Tab 2 is announced only
     * when home was hidden beforehand, so selecting home while on home posts nothing.
     */
    public void showHomePage(int selectTab,String url){//显示原首页
        boolean isHomeVisible=this.isHomePageVisible();
        if(homePageFragment==null){
            homePageFragment= HomePageFragment.newInstance(selectTab);
            homePageFragment.setExpandedStateListener(expandedStateListener);
            showFragmentInContainer(homePageFragment,R.id.frame_tab_container);
        }else{
            showExistingFragment(homePageFragment);
            if (selectTab == 2) {// 收起新闻面板
                collapseHomePanel();
            } else if (selectTab == 1) {
                navigateHomePanel(url);
            }
        }
        if(!isHomeVisible){
            tabSwitchListener.onTabSwitch(2);
        }
    }

    /**
     * Waits 500 ms and reads shortVideoFragment only when the runnable fires. A fragment created
     * in that window is still reached, and if the field is still null then, nothing happens.
     */
    public void scrollShortVideoToChannel(final String channel) {
        if(this.handler==null){
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shortVideoFragment != null) {
                    shortVideoFragment.scrollToNewsChannel(channel);
                }
            }
        }, 500);
    }

    /**
     * Forwards the mode to the home, short video, novel and browser fragments and to every cached
     * page in the three URL maps, hidden ones included.
     */
    public void setNightMode(boolean isNightMode){

        if(homePageFragment!=null){
            homePageFragment.setNightMode(isNightMode);
        }
        if(this.shortVideoFragment!=null){
            shortVideoFragment.setNightMode(isNightMode);
        }

        if(novelFragment!=null){
            novelFragment.setNightMode(isNightMode);
        }
        if(h5LiveFragments!=null){
            for (H5LiveFragment h5LiveFragment:h5LiveFragments.values()){
                h5LiveFragment.setNightMode(isNightMode);
            }
        }
        if(baseBridgeFragments!=null){
            for (BaseBridgeWebViewFragment webViewFragment:baseBridgeFragments.values()){
                webViewFragment.setNightMode(isNightMode);
            }
        }

        if(bridgeFragments!=null){
            for (BridgeWebViewFragment bridgeWebViewFragment:bridgeFragments.values()){
                bridgeWebViewFragment.setNightMode(isNightMode);
            }
        }
        if(browserFragment!=null){
            browserFragment.setNightMode(isNightMode);
        }
    }

    /**
     * While the browser shows, only it gets the key, and the tab pages are not asked even if it
     * declines. Otherwise the visible pages are tried in a fixed order: home, task center, my
     * menu, H5 live, bridge web, base bridge. The first one that reports handling wins; false
     * means no page consumed the key.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event){
        if(isBrowserVisible()){
            if(browserFragment.handleBackKey()){
                return true;
            }
        }else{
            if(isHomePageVisible()&&homePageFragment.handleBackKey(keyCode,event)){
                return true;
            }
            if(isTaskCenterVisible()&&taskCenterFragment.onBackKey(keyCode,event)){
                return true;
            }
            if(isMyMenuVisible()&&myMenuFragment.onBackKey(keyCode,event)){
                return true;
            }
            // For H5 live the key counts as consumed whenever canGoBack is true; this method makes
            // no further call on that fragment.
            if(isH5LiveVisible()&&h5LiveFragment.canGoBack()){
                return true;
            }
            if(isBridgeWebVisible()&&bridgeFragment.handleBackKey(keyCode,event)){
                return true;
            }
            if(isBaseBridgeVisible()&&webViewFragment.shouldInterceptBack()){
                return true;
            }
        }
        return false;
    }
    /**
     * Hides every visible tab-container page in one scheduled transaction and leaves the browser
     * as it is. Map pages are tested one by one, because several cached pages can exist while only
     * some are shown.
     */
    public void hideAllFragments(){
        FragmentManager fragmentManager=this.fragmentManager;
        if(fragmentManager==null){
            return;
        }
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if(transaction!=null){
            if(this.isHomePageVisible()){
                transaction.hide(homePageFragment);
            }
            if(isSdkNewsVisible()){
                transaction.hide(this.sdkNewsFragment);
            }
            if(isShortVideoVisible()){
                transaction.hide(shortVideoFragment);
            }
            if(isTaskCenterVisible()){
                transaction.hide(taskCenterFragment);
            }
            if(isMyMenuVisible()){
                transaction.hide(myMenuFragment);
            }
            if(isNovelVisible()){
                transaction.hide(novelFragment);
            }
            if(h5LiveFragments!=null){
                for(H5LiveFragment h5LiveFragment:h5LiveFragments.values()){
                    if(h5LiveFragment!=null&&!h5LiveFragment.isHidden()){
                        transaction.hide(h5LiveFragment);
                    }
                }
            }
            if(baseBridgeFragments!=null){
                for(BaseBridgeWebViewFragment webViewFragment:baseBridgeFragments.values()){
                    if(webViewFragment!=null&&!webViewFragment.isHidden()){
                        transaction.hide(webViewFragment);
                    }
                }
            }
            if(bridgeFragments!=null){
                for(BridgeWebViewFragment bridgeWebViewFragment:bridgeFragments.values()){
                    if(bridgeWebViewFragment!=null&&!bridgeWebViewFragment.isHidden()){
                        transaction.hide(bridgeWebViewFragment);
                    }
                }
            }
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Order decides the result when several pages report visible: browser first, then home, short
     * video, sdk news, my menu, task center, novel, H5 live, bridge web and base bridge. Returns
     * null when none is visible or the chosen fragment has no view yet.
     */
    public View getCurrentView(){
        if(isBrowserVisible()){
            return browserFragment.getView();
        }else if(isHomePageVisible()){
            return homePageFragment.getView();
        }else if(isShortVideoVisible()){
            return shortVideoFragment.getView();
        }else if(isSdkNewsVisible()){
            return sdkNewsFragment.getView();
        }else if(isMyMenuVisible()){
            return myMenuFragment.getView();
        }else if(isTaskCenterVisible()){
            return taskCenterFragment.getView();
        }else if(isNovelVisible()){
            return novelFragment.getView();
        }else if(isH5LiveVisible()){
            return h5LiveFragment.getView();
        }else if(isBridgeWebVisible()){
            return bridgeFragment.getView();
        }else if(isBaseBridgeVisible()){
            return webViewFragment.getView();
        }
        return null;
    }

    /**
     * Returns early when the browser was never created. The current browser tab is reset only if
     * the browser is showing. The commit runs at once, so the show methods that call this first
     * continue with the browser already hidden.
     */
    public void hideBrowser() {
        FragmentManager fragmentManager=this.fragmentManager;
        if(fragmentManager==null||this.browserFragment==null){
            return;
        }
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if(transaction==null){
            return;
        }
        if(this.isBrowserVisible()){
            resetCurrentTab();
            transaction.hide(this.browserFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 1 expands the news panel; any other value, such as 0 or 2, collapses it.
     */
    public void setHomePageTab(int selectTab) {
        if(homePageFragment!=null){
            homePageFragment.setPanelState(selectTab == 1 ? SlidingUpPanelLayout.PanelState.EXPANDED : SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Skips the call when the panel already reports COLLAPSED.
     */
    public void collapseHomePanel() {
        if(homePageFragment!=null&&
                   homePageFragment.getPanelState()!= SlidingUpPanelLayout.PanelState.COLLAPSED){
            homePageFragment.collapsePanel();
        }
    }

    /**
     * Any state other than EXPANDED, collapsed included, passes url to loadNewsChannel; an
     * expanded panel passes it to openNewsSearch instead.
     */
    public void navigateHomePanel(String url) {
        if(homePageFragment!=null){
            if(homePageFragment.getPanelState()!= SlidingUpPanelLayout.PanelState.EXPANDED){
                homePageFragment.loadNewsChannel(url);
            }else{
                homePageFragment.openNewsSearch(url);
            }
        }
    }

    /**
     * Forwards activity results only to the home page fragment, and drops them when that fragment
     * has not been created.
     */
    public void onHomeActivityResult(int requestCode, int resultCode, Intent data) {
        if(homePageFragment!=null){
            homePageFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * On first use the page starts from the id of hot word 0 from HotWordsManager, or from the
     * class default id when there is none. verticalFullScreen sets autoplay only at creation, and
     * later calls ignore it. Tab 4 is announced.
     */
    public void showShortVideo(boolean verticalFullScreen) {
        if(shortVideoFragment==null){
            HotWordsEntity hotWordsEntity=HotWordsManager.getHotWord(0);
            if(hotWordsEntity!=null){
                shortVideoFragment=NewsSDKShortVideoFragment.newInstance(hotWordsEntity.get_id());
            }else{
                shortVideoFragment= NewsSDKShortVideoFragment.newInstance(NewsSDKShortVideoFragment.DEFAULT_HOT_WORD_ID);
            }
            shortVideoFragment.setAutoPlay(verticalFullScreen);
            showFragmentInContainer(shortVideoFragment,R.id.frame_tab_container);
        }else{
            showExistingFragment(shortVideoFragment);
        }
        tabSwitchListener.onTabSwitch(4);
    }
    /**
     * An existing task center receives the new flags before it is revealed, so they apply on every
     * visit and not only the first. Tab 11 is announced.
     */
    public void showTaskCenter(boolean isfromBottomNav,boolean canShowRedpack) {
        if(taskCenterFragment==null){
            taskCenterFragment=TaskCenterWebFragment.newInstance(isfromBottomNav,canShowRedpack);
            showFragmentInContainer(taskCenterFragment,R.id.frame_tab_container);
        }else{
            taskCenterFragment.setFromFlags(isfromBottomNav,canShowRedpack);
            showExistingFragment(taskCenterFragment);
        }
        tabSwitchListener.onTabSwitch(11);
    }

    /**
     * Caches bridge web pages by URL like showBridgePage, but there is no empty-URL guard, so any
     * string, null included, becomes a map key. title is used only when the fragment is created.
     * Tab 9 is announced.
     */
    public void showBridgeWebPage(String url,String title){
        if(bridgeFragments==null){
            bridgeFragments=new HashMap<>();
        }
        BridgeWebViewFragment bridgeWebViewFragment=bridgeFragments.get(url);
        if(bridgeWebViewFragment==null){
            bridgeWebViewFragment=BridgeWebViewFragment.newInstance(url,title,0,true);
            showFragmentInContainer(bridgeWebViewFragment,R.id.frame_tab_container);
            bridgeFragments.put(url,bridgeWebViewFragment);
        }else{
            showExistingFragment(bridgeWebViewFragment);
        }
        this.bridgeFragment=bridgeWebViewFragment;
        tabSwitchListener.onTabSwitch(9);
    }


    /**
     * Used only for pages shown for the first time. It hides the browser in its own immediate
     * transaction. Then a single transaction hides every visible page except the target, adds the
     * target to the container and shows it. commitNow applies this before return, so visibility
     * checks made right after a show call already see the new state.
     */
    private void showFragmentInContainer(Fragment fragment, @IdRes int containerId){
        FragmentManager fragmentManager=this.fragmentManager;
        if(fragmentManager==null){
            return;
        }
        hideBrowser();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if(transaction!=null&&fragment!=null){
            // A newly created fragment is not yet hidden, so its field already reads as visible.
            // Without the != check it would be hidden in the same transaction that adds it.
            if(this.isHomePageVisible()&&fragment!=this.homePageFragment){
                transaction.hide(homePageFragment);
            }
            if(isSdkNewsVisible()&&fragment!=sdkNewsFragment){
                transaction.hide(sdkNewsFragment);
            }
            if(isShortVideoVisible()&&fragment!=shortVideoFragment){
                transaction.hide(shortVideoFragment);
            }
            if(isTaskCenterVisible()&&fragment!=taskCenterFragment){
                transaction.hide(taskCenterFragment);
            }
            if(isMyMenuVisible()&&fragment!=myMenuFragment){
                transaction.hide(myMenuFragment);
            }
            if(isNovelVisible()&&fragment!=novelFragment){
                transaction.hide(novelFragment);
            }
            if(this.h5LiveFragments!=null){
                for(H5LiveFragment h5LiveFragment:h5LiveFragments.values()){
                    if(h5LiveFragment!=null&&!h5LiveFragment.isHidden()){
                        transaction.hide(h5LiveFragment);
                    }
                }
            }
            if(this.baseBridgeFragments!=null){
                for(BaseBridgeWebViewFragment bridgeWebViewFragment:baseBridgeFragments.values()){
                    if(bridgeWebViewFragment!=null&&!bridgeWebViewFragment.isHidden()){
                        transaction.hide(bridgeWebViewFragment);
                    }
                }
            }
            if(this.bridgeFragments!=null){
                for(BridgeWebViewFragment bridgeWebViewFragment:bridgeFragments.values()){
                    if(bridgeWebViewFragment!=null&&!bridgeWebViewFragment.isHidden()){
                        transaction.hide(bridgeWebViewFragment);
                    }
                }
            }
            transaction.add(containerId,fragment);
            transaction.show(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }



    /**
     * Reveals a fragment the manager already holds, so the fragment must have passed through
     * showFragmentInContainer earlier; no add happens here. Everything visible is hidden first,
     * possibly the target itself. Operations in one transaction apply in order, so the final show
     * leaves the target visible.
     */
    private void showExistingFragment(Fragment fragment){
        FragmentManager fragmentManager=this.fragmentManager;
        if(fragmentManager==null){
            return;
        }
        hideBrowser();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        if(transaction!=null&&fragment!=null){
            if(this.isHomePageVisible()){
                transaction.hide(homePageFragment);
            }
            if(isSdkNewsVisible()){
                transaction.hide(this.sdkNewsFragment);
            }
            if(isShortVideoVisible()){
                transaction.hide(shortVideoFragment);
            }
            if(isTaskCenterVisible()){
                transaction.hide(taskCenterFragment);
            }

            if(isMyMenuVisible()){
                transaction.hide(myMenuFragment);
            }
            if(isNovelVisible()){
                transaction.hide(novelFragment);
            }
            if(this.h5LiveFragments!=null){
                for(H5LiveFragment h5LiveFragment:h5LiveFragments.values()){
                    if(h5LiveFragment!=null&&!h5LiveFragment.isHidden()){
                        transaction.hide(h5LiveFragment);
                    }
                }
            }
            if(baseBridgeFragments!=null){
                for(BaseBridgeWebViewFragment bridgeWebViewFragment:baseBridgeFragments.values()){
                    if(bridgeWebViewFragment!=null&&!bridgeWebViewFragment.isHidden()){
                        transaction.hide(bridgeWebViewFragment);
                    }
                }
            }
            if(bridgeFragments!=null){
                for(BridgeWebViewFragment bridgeWebViewFragment:bridgeFragments.values()){
                    if(bridgeWebViewFragment!=null&&!bridgeWebViewFragment.isHidden()){
                        transaction.hide(bridgeWebViewFragment);
                    }
                }
            }
            transaction.show(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Only the browser is told about configuration changes, and only while it is visible.
     */
    public void applyConfiguration(Configuration configuration){
        if(this.isBrowserVisible()){
            browserFragment.handleConfigurationChanged(configuration);
        }
    }

    /**
     * 1 and 2 are the selectTab codes showHomePage acts on for an existing home page: 1 routes a
     * url into the news panel and 2 collapses it.
     */
    public interface HomePageStatus {
        int EXPANDED_NEWS = 1;
        int COLLAPSE_HOME = 2;
        // 没有改变
        int NO_CHANGE = 0;

        /**
         * A source-retained marker annotation with no members, so it leaves nothing in compiled
         * classes.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface HomePageStatusFlag {
        }
    }

    /**
     * Receives the tab number of the page just shown; the manager's own instance posts that number
     * to the event bus.
     */
    public interface OnTabSwitchListener{
        void onTabSwitch(int tabIndex);
    }
}
