/*
 * Base for the browser's URL and search input page: it turns typed text, tapped suggestions and
 * recommended items into a page opened through the homepage control service, then closes the input
 * page. Taps from submitSearch, onAction and onClickAssociationBtn go to dispatchSuggestClick,
 * which sends recommended items to handleRecommend and all other items to openSearchResult; both
 * paths build the target with buildSearchUrl and finish with hideUrlPage. Along the way
 * reportSearchEvent sends statistics, and insertSearchKeyword hands the item to the subclass
 * unless private browsing is on. mSearchEngine is shared state: it is loaded lazily by
 * getSearchEngineUrl and replaced by selectSearchEngine or applySearchEngine. mActivity is set in
 * onAttach, and subclasses must assign the view fields before the click handlers run.
 */
package com.veltetor.search;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltetor.IHomeControlService;
import com.veltetor.INightInterface;
import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.widget.QuickLineBarLayout;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.deeplink.DeepLinkReporter;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.qqstore.QQAppDownloadManager;
import com.veltetor.qqstore.model.QQAppBodyBO;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.search.suggest.model.SuggestItem;
import com.veltetor.search.suggest.report.SuggestReporter;
import com.veltetor.search.view.AbsUrlInputView;
import com.veltetor.search.view.CustomListView;
import com.veltetor.search.view.SearchSuggestPopup;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.speechsupport.SpeechModule;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.webframe.WebFrameManager;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public abstract class AbsBrowserSearchFragment extends BaseFragment implements AbsUrlInputView.UrlInputListener, TextWatcher, INightInterface {
    protected static final String TAG = "AbsBrowserSearchFragment";

    protected static int sDefaultIndex = 0;
    protected boolean mSearchEnabled = true;
    
    protected String searchKeyword;
    protected boolean mFocusRequested = false;
    /**
     * Stays null until loadDefaultSearchEngine, getSearchEngineUrl, selectSearchEngine or
     * applySearchEngine sets it; reportSearchEvent checks it for null and only tags events with
     * the engine code when one is loaded.
     */
    protected SearchEngineBO mSearchEngine = null;

    /**
     * May be null; hideSoftInput and onCopySuggestion then skip the keyboard call, so a subclass
     * must assign it for keyboard control to work.
     */
    protected InputMethodManager mInputMethodManager;

    public void setFocusRequested(boolean focusRequested) {
        mFocusRequested = focusRequested;
    }

    /**
     * Passes the search keyword on to be saved unless private browsing is on
     *
     * @param item
     */
    public void insertSearchKeyword(SuggestItem item) {
        if (item == null) {
            return;
        }

        // In private browsing the item never reaches onSuggestSelected, so the subclass never sees
        // it and cannot store it.
        if (!BrowserSettings.getInstance().isPrivateBrowsing()) {
            //save search keyword by normal mode
            onSuggestSelected(item);
            LogUtil.i("UrlEnterListFragment", "In private mode,cancel insertSearchKeyword");
        }
    }

    /**
     * set initial-keyword
     * @param keyword
     */
    public void setInitialKeyword(final String keyword) {
        // A null keyword is ignored and the earlier value kept; an empty string is still stored.
        if (keyword != null) {
            mInitialKeyword = keyword;
        }
    }

    public Activity getHostActivity() {
        return mActivity;
    }

    public SearchEngineBO getSearchEngine() {
        return mSearchEngine;
    }

    public String getSearchEngineUrl() {
        // Loaded on first use and cached, so later calls return the same URL until
        // selectSearchEngine or applySearchEngine replaces the engine.
        if (mSearchEngine == null) {
            mSearchEngine = SearchEngineManager.getCurrentSearchEngine(mActivity);
        }
        return mSearchEngine.url;
    }

    public void hideSoftInput() {
        if (getHostActivity() == null) {
            return;
        }
        // hideSoftInputFromWindow needs the window token of the focused view, so nothing is done
        // when no view has focus; any exception is swallowed so closing the keyboard never breaks
        // the caller's flow.
        if (mInputMethodManager != null
                && mInputMethodManager.isActive()
                && getHostActivity().getCurrentFocus() != null
                && getHostActivity().getCurrentFocus().getWindowToken() != null) {
            try {
                mInputMethodManager.hideSoftInputFromWindow(getHostActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss() {}

    @Override
    public void onClickAssociationBtn(SuggestItem item) {
		dispatchSuggestClick(item);
    }

    @Override
    public void onCleanHistory() {}

    @Override
    public void onAction(SuggestItem item) {
        if (item == null) {
            return;
        }

        dispatchSuggestClick(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Input is forwarded only while the quick line bar is visible, so a hidden bar is not
        // updated on every keystroke.
        if (mQuickLineBar != null && mQuickLineBar.isShown()) {
            mQuickLineBar.onInputTextChanged(s);
        }
    }

    @Override
    public void onCopySuggestion(String url) {
        if (url != null) {
            // The caret is put after the last character, e.g. a 20-character URL gives a selection
            // at 20, so the user can keep typing at the end; the keyboard is then shown on the
            // input view.
            mUrlInput.setText(url);
            Selection.setSelection(mUrlInput.getText(), url.length());
            if (mInputMethodManager != null) {
                try {
                    mInputMethodManager.showSoftInput(mUrlInput, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void loadDefaultSearchEngine() {
        mSearchEngine = SearchEngineManager.getCurrentSearchEngine(mActivity);
        // Refreshes both the cached engine and its icon, so the two stay in step.
        loadEngineIcon(mSearchEngine.img);
    }

    public void hideUrlPage(){
        // The keyboard is hidden and the text cleared so the page reopens empty; if the search
        // page service is not registered, only those two steps happen and the page stays up.
        hideSoftInput();
        if (mUrlInput != null)
            mUrlInput.setText("");

        ISearchPageService searchPageService  = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
        if (searchPageService != null) {
            searchPageService.hideBrowserUrlPage(getActivity());
        }
    }

    public boolean isTopSearchViewShown(){
        return mTopSearchVisible;
    }

    protected abstract void onSuggestSelected(SuggestItem item);

    protected abstract void onKeywordSelected(String keyword);

    protected abstract void onSearchDismissed();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Two outcomes: empty input, or a go button that shows the cancel label, closes the page; any
     * other text becomes a search. Input of only spaces trims to empty and so cancels.
     */
    public void submitSearch() {
        final String keyword = mUrlInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword) || TextUtils.equals(mGoButton.getText(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.url_enter_cancle))) {
            hideSoftInput();
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // with a Looper such as the main thread; the page is hidden 200 ms after the keyboard.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment can be detached within the 200 ms, so the activity is checked
                    // again before the page is hidden.
                    if(ActivityUtils.isAlive(getActivity())) {
                        ISearchPageService searchPageService  = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
                        if (searchPageService != null) {
                            searchPageService.hideBrowserUrlPage(getActivity());
                        }
                    }
                }
            }, 200);
            StatisticsReporter2.onEvent("cancelTtB");
            return;
        }

        hideSoftInput();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SuggestItem item = new SuggestItem();
                // The typed text serves as both title and URL; type 3 is not the recommend type 7,
                // so dispatchSuggestClick sends it to openSearchResult.
                item.title = item.url = keyword;
                item.type = 3;
                onAction(item);
                StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("input").position("search"));
            }
        }, 200);
    }

    /**
     * Recommended items go to the recommend handler, all others open a search result
     * @param item
     */
    private void dispatchSuggestClick(SuggestItem item) {
        if (item == null) {
            return;
        }
        // Type 7 marks a recommended item, which is opened by its click rule instead of as a plain
        // search.
        if (item.getType() == 7) {
            handleRecommend(item);
            return;
        }
        openSearchResult(item);
    }

    private void openSearchResult(final SuggestItem item) {
        if (mActivity == null || item == null) {
            return;
        }
        try {
            // The keyword is saved and the search reported before any navigation, so both happen
            // even when the network check below returns early; all steps share one try block that
            // swallows exceptions.
            String url = item.getSearchText(item.getUrl(), item.getTitle());
            insertSearchKeyword(item);
            reportSearchEvent(url);
            SuggestReporter.report(url);
            IHomeControlService browserNavBarService = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
            // text wrapped in the suggest prefix/postfix: search only the quoted keyword
            if (url != null && url.startsWith(CompatBrowser.getApplication().getString(R.string.suggest_search_pre)) && url.endsWith(mActivity.getString(R.string.suggest_search_postfix))) {
                int startPos = url.indexOf("“", 0);
                int endPos = url.indexOf("”", startPos);
                String star = url.substring(startPos + 1, endPos).trim();
                String newUrl = URLUtil.composeSearchUrl(star, getSearchEngineUrl(), "%s");
                if (browserNavBarService != null) {
                    browserNavBarService.showWeb(newUrl, 1);
                }
                hideUrlPage();
                return;
            }
            // Without a network the toast is shown and the input page stays open, so the user can
            // retry.
            if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
                CustomToast.show(CompatBrowser.getApplication(), R.string.net_no_geili);
                return;
            }
            // An empty built URL skips navigation, but the page is still hidden.
            String newUrl = buildSearchUrl(url);
            if (!TextUtils.isEmpty(newUrl) && browserNavBarService != null) {
                browserNavBarService.showWeb(newUrl, 1);
            }
            hideUrlPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openSearchResult there is no network check, and reporting and keyword saving come
     * after the page is hidden.
     */
    private void openSearchUrl(final String userInput, SuggestItem item) {
        if (mActivity == null) {
            return;
        }
        String url = buildSearchUrl(userInput);
        if (!TextUtils.isEmpty(url)) {
            IHomeControlService browserNavBarService = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
            if (browserNavBarService != null) {
                browserNavBarService.showWeb(url, 1);
            }
        }

        hideUrlPage();
        reportSearchEvent(userInput);
        insertSearchKeyword(item);
    }

    private void handleRecommend(SuggestItem item) {
        if(item == null){
            return;
        }
        // The click type picks the route: empty means a plain search of the item's search text,
        // download means an app download, and any other value means a jump described by the item's
        // JumpBean.
        String clickType = item.getRecomOpenRuleByClickType();
        String clickWay = "";
        if (TextUtils.isEmpty(clickType)) {
            openSearchUrl(item.getSearchText(item.getAssociationUrl(), item.getTitle()), item);
            hideSoftInput();
            return;
        }
        if (TextUtils.equals(clickType, "download")) {
            clickWay = clickType;
            String downloadUrl = item.getRecomUrlByClickType();
            // A missing or invalid download URL falls back to searching the item's title, so the
            // tap still leads somewhere.
            if (TextUtils.isEmpty(downloadUrl) || !UrlUtils.isValidUrl(downloadUrl)) {
                openSearchUrl(item.getTitle(), item);
            } else {
                openDownloadRecommend(item, downloadUrl);
            }
        } else {
            // For a deep link the target package is set up first, then the jump below runs as for
            // other types.
            if (TextUtils.equals(clickType, "deeplink")) {
                openDeepLink(item.getDeepLinkJumpPackageName());
            }
            JumpBean jumpBean = item.getRecomJumpByClickType();
            // Web jumps open the bean's URL and search-word jumps search its title; other jump
            // kinds are handed to JumpRouter with a login click event.
            if (jumpBean != null && jumpBean.toBrowserWeb()) {
                openSearchUrl(jumpBean.url, item);
            } else if(jumpBean != null && jumpBean.toSearchWord()){
                openSearchUrl(jumpBean.title, item);
            } else {
                JumpRouter.handleJump(jumpBean, null, PropEvent.ofEventId("click").type("login").pageName("suggest"));
            }
            if (jumpBean != null) {
                clickWay = jumpBean.type + "";
            }
        }
        hideSoftInput();
        StatisticsReporter2.onEvent("search_click_operate");
        // The detailed event is sent only for click source 1 (item) or 2 (button) and a known
        // click way, e.g. source 2, title Foo and jump type 5 give search_click_btn_operate_Foo_5.
        String event = "";
        if (item.clickSource == 1) {
            event = "search_click_item_operate";
        } else if (item.clickSource == 2) {
            event = "search_click_btn_operate";
        }
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(clickWay)) {
            StatisticsReporter2.onEvent(event + "_" + item.getTitle() + "_" + clickWay);
        }
    }

    private void openDeepLink(String appPName){
        // The web frame state is reset before the package is stored, so an earlier deep link does
        // not carry over.
        WebFrameManager.getInstance().reset();
        WebFrameManager.getInstance().setDeepLinkPackage(appPName);
    }

    private String buildSearchUrl(String userInput) {
        // The single place where input becomes a URL with the current engine; getSearchEngineUrl
        // may load the engine on this call.
        return UrlUtils.buildUrl(CompatBrowser.getApplication(), userInput, true, getSearchEngineUrl());
    }

    private void openDownloadRecommend(final SuggestItem item, final String downloadUrl) {
        // The permission helper needs a FragmentActivity; any other host makes the tap do nothing.
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }
        // The download starts only after storage permission is granted; a refusal does nothing.
        CommonPermissionSdkHelper.requestStoragePermission((FragmentActivity) mActivity, new CommonPermissionSdkHelper.PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                if (item != null && !TextUtils.isEmpty(downloadUrl)) {
                    QQAppBodyBO.QQAppInfoBO bo = item.getQQAppInfo();
                    if(bo == null){
                        return;
                    }
                    // The chosen download URL overwrites the app info's apkUrl, so the download
                    // uses the recommend rule's URL.
                    bo.apkUrl = downloadUrl;
                    // Items with recommend source 1 are downloaded without the exposure and
                    // download reports; all others get a business id and both reports first.
                    if (item.getRecomSource() != 1) {
                        bo.businessId = "2345Search";
                        StatisticsReporter2.onEvent("search_app_exposure");
                        QQAppDownloadManager.reportExposure(bo, "getSearchSuggestSoft", mSuggestCallback);
                        StatisticsReporter2.onEvent("search_app_download");
                        QQAppDownloadManager.reportDownload(bo, "getSearchSuggestSoft", mSuggestCallback);
                    }
                    DownloadHelpers.downloadAppInfo(mActivity, bo);
                }

            }

            @Override
            public void onPermissionFail() {

            }
        });

    }

    /**
     * Shared by the exposure and download reports; only success is logged, and failures fall back
     * to StringCallback's default handling.
     */
    public AbsCallback mSuggestCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            LogUtil.d(TAG, "onsuccess");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mUrlInput != null){
            // Suggestions held by the input view are cleared when the fragment is destroyed.
            mUrlInput.clearSuggestions();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both landscape and portrait hide the keyboard; other orientation values leave it as it
        // is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSoftInput();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideSoftInput();
        }
    }

    private void reportSearchEvent( String searchContent){
        // When the home UI service is missing, all three flags stay false and reporting takes the
        // plain branch.
        IHomePageManagerServcie homeUIManagerServcie = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        boolean isHomepageShowing = false;
        boolean isHomepageExpand = false;
        boolean isVideoShowing = false;
        if(homeUIManagerServcie != null){
            isHomepageShowing = homeUIManagerServcie.isHomePageShowing();
            isHomepageExpand = homeUIManagerServcie.isHomepageExpanded();
            isVideoShowing = homeUIManagerServcie.isShowingShortVideo();
        }
        // Search text and direct URL visits report different event families, the latter ending in
        // fangwen; within each family short video takes priority over an expanded homepage, which
        // takes priority over the rest.
        if(UrlUtils.isSearchText(searchContent)){
            // With an engine code, events are also sent tagged with it: e.g. an expanded homepage
            // sends news_toptitlebar_search and toptitlebar_search both plain and with the code,
            // plus one deep link report.
            if(mSearchEngine != null && !TextUtils.isEmpty(mSearchEngine.code)){
                if (isVideoShowing) {
                    StatisticsReporter2.onEvent("toptitlebar_search");
                    DeepLinkReporter.report("toptitlebar_search");
                    StatisticsReporter2.onEvent("briefvideo_toptitlebar_search");
                } else if (isHomepageExpand){
                    StatisticsReporter2.onEvent("news_toptitlebar_search");
                    StatisticsReporter2.onEvent("news_toptitlebar_search", mSearchEngine.code);
                    StatisticsReporter2.onEvent("toptitlebar_search");
                    DeepLinkReporter.report("toptitlebar_search");
                    StatisticsReporter2.onEvent("toptitlebar_search", mSearchEngine.code);
                } else {
                    StatisticsReporter2.onEvent("toptitlebar_search", mSearchEngine.code);
                    StatisticsReporter2.onEvent("toptitlebar_search");
                    DeepLinkReporter.report("toptitlebar_search");
                    // The top search view events are added on top of the general ones, never in
                    // place of them.
                    if (mTopSearchVisible) {
                        StatisticsReporter2.onEvent("topsearchview_toptitlebar_search");
                        StatisticsReporter2.onEvent("topsearchview_toptitlebar_search", mSearchEngine.code);
                    }
                }
            } else{
                if (isVideoShowing) {
                    StatisticsReporter2.onEvent("toptitlebar_search");
                    DeepLinkReporter.report("toptitlebar_search");
                    StatisticsReporter2.onEvent("briefvideo_toptitlebar_search");
                } else if (isHomepageExpand){
                    StatisticsReporter2.onEvent("news_toptitlebar_search");
                    StatisticsReporter2.onEvent("toptitlebar_search");
                    DeepLinkReporter.report("toptitlebar_search");
                } else {
                    StatisticsReporter2.onEvent("toptitlebar_search");
                    DeepLinkReporter.report("toptitlebar_search");
                    if (mTopSearchVisible) {
                        StatisticsReporter2.onEvent("topsearchview_toptitlebar_search");
                    }
                }
                StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("input").position("search"));
            }
        }else{
            if (mActivity != null) {
                if (isVideoShowing) {
                    StatisticsReporter2.onEvent("toptitlebar_search_fangwen");
                    StatisticsReporter2.onEvent("briefvideo_toptitlebar_search_fangwen");
                } else if (isHomepageExpand) {
                    StatisticsReporter2.onEvent("news_toptitlebar_search_fangwen");
                } else if(isHomepageShowing){
                    StatisticsReporter2.onEvent("toptitlebar_search_fangwen", "home_page");
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("box").position("homepage"));
                } else{
                    StatisticsReporter2.onEvent("toptitlebar_search_fangwen", "web_page");
                }
                if (mTopSearchVisible) {
                    StatisticsReporter2.onEvent("topsearchview_toptitlebar_search_fangwen");
                }
            }
        }
    }

    /**
     * 搜索引擎选择选中后回调处理
     */
    protected final AdapterView.OnItemClickListener mEngineItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The engine comes from the popup's adapter; it is saved as default, and the popup is
            // closed before the go button label is updated.
            SearchEngineBO data = (SearchEngineBO)parent.getAdapter().getItem(position);
            selectSearchEngine(data);
            mSuggestPopup.dismiss();
            String input = mUrlInput.getText().toString();
            // With empty input the go button label stays as it is; otherwise it shows the search
            // label for search text and the to-page label for a URL.
            if(!TextUtils.isEmpty(input)) {
                if (UrlUtils.isSearchText(mUrlInput.getText().toString())) {
                    mGoButton.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.url_enter_search));
                } else {
                    mGoButton.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.url_enter_to_page));
                }
                mGoButton.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.btn_browser_visit_or_search_color));
            }
            StatisticsReporter2.onEvent("searchEventSet", data.code);
            StatisticsReporter.report(PropEvent.ofEventId("switch").type("search").pageName("engine").position("searchpage").picId(data.code));
        }
    };

    /**
     * 更新引擎选中
     * @param engine
     */
    protected void selectSearchEngine(SearchEngineBO engine){
        if(engine == null){
            return;
        }
        mSearchEngine = engine;
        loadEngineIcon(engine.img);

        // Stores the change time in seconds, e.g. 12345678 ms gives 12345, then persists the
        // engine as the default; applySearchEngine below only updates the field and the icon
        // without saving.
        engine.changeTimstamp = System.currentTimeMillis()/1000;
        SearchEngineManager.setDefaultSearchEngine(mActivity, engine);
    }

    /**
     * 更新引擎显示
     * @param engine
     */
    protected void applySearchEngine(SearchEngineBO engine){
        if(engine == null){
            return;
        }
        mSearchEngine = engine;
        loadEngineIcon(engine.img);
    }

    //搜索引擎图标
    protected void loadEngineIcon(String engineImg){
        // A key found in the icon resource map loads the bundled image; any other value is loaded
        // as an image path, with default_icon as fallback.
        if(SearchEngineManager.getIconResMap().containsKey(engineImg)){
            ImageLoader.with(mActivity).load(SearchEngineManager.getIconResMap().get(engineImg), mEngineIcon);
        }else {
            ImageLoader.with(mActivity).load(engineImg, mEngineIcon, R.drawable.default_icon);
        }
    }

    /**
     * Click handler for the search bar buttons
     */
    protected final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.speech_search_icon:
                    if (getContext() != null){
                        // Fast repeat taps are ignored, and speech search starts only in a
                        // FragmentActivity after audio permission is granted.
                        if (ActivityUtils.isFastClick()) {
                            return;
                        } else if(getContext() instanceof FragmentActivity){
                            CommonPermissionSdkHelper.requestAudioPermission((FragmentActivity)getContext(), new CommonPermissionSdkHelper.PermissionCallback() {
                                @Override
                                public void onPermissionSuccess() {
                                    SpeechModule speechModule = new SpeechModule();
                                    speechModule.startSpeechSearch(((FragmentActivity) mActivity), "searchpage");
                                    hideSoftInput();
                                }

                                @Override
                                public void onPermissionFail() {

                                }
                            });
                        }
                    }
                    break;
                case R.id.layout_transparent:
                    hideUrlPage();
                    break;
                case R.id.browser_clear_img:
                    mUrlInput.setText("");
                    StatisticsReporter2.onEvent("clearTtB");
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("input").position("clear"));
                    break;
                case R.id.browser_go_btn:
                    submitSearch();
                    break;
                case R.id.enter_icon_ll:
                    // The engine button toggles the popup: when it is showing, the arrow is reset
                    // and the popup closed; otherwise the keyboard is hidden and a new popup is
                    // shown.
                    if(mSuggestPopup != null && mSuggestPopup.isShowing()){
                        mEngineArrow.setImageResource(R.drawable.urlbar_triangle_down_selector);
                        mSuggestPopup.dismiss();
                    }else {
                        hideSoftInput();
                        // A ViewStub loses its parent once inflated, so it is inflated only on the
                        // first tap and later taps reuse mEnterIconView.
                        if (mEnterStub != null && mEnterStub.getParent() != null) {
                            mEnterIconView = mEnterStub.inflate();
                        }
                        // The host can be finishing by now, and a popup must not be shown on a
                        // dead activity.
                        if (!ActivityUtils.isAlive(mActivity)) {
                            return;
                        }
                        mSuggestPopup = new SearchSuggestPopup(mActivity, mEnterIconView, mEngineItemClickListener, mEngineArrow);
                        mSuggestPopup.show();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    protected String mInitialKeyword;
    /**
     * Set in onAttach and used by the navigation, permission and image loading code.
     */
    protected Activity mActivity;
    protected ImageView mSearchIcon;
    protected ImageView mBackIcon;
    protected ImageView mEngineIcon;
    protected ImageView mEngineArrow;
    /**
     * submitSearch, the click handler and the engine listener use mUrlInput and mGoButton without
     * checking for null, so subclasses must set them before those run.
     */
    protected AbsUrlInputView mUrlInput;
    protected Button mGoButton;
    protected LinearLayout mSearchContainer;
    protected SearchSuggestPopup mSuggestPopup;
    protected CustomListView mSuggestListView;
    protected QuickLineBarLayout mQuickLineBar;
    /**
     * Read by isTopSearchViewShown and reportSearchEvent to add the top search view events;
     * subclasses assign it.
     */
    protected boolean mTopSearchVisible;
    protected ViewStub mEnterStub;
    protected View mEnterIconView;
    protected View mTopBarView;
    protected View mOverlayView;
}
