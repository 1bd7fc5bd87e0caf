/*
 * Shows the user's typed-input history as a list with a header view above it and a clear-all
 * footer below it, and turns a tapped entry into a page load in the browser. Rows come from
 * InputHistoryManager through a LoaderManager loader with id 0. onResume starts that loader after
 * building a fresh adapter, and reloadInput restarts it after a single deletion. A tap is reported
 * to statistics according to the home-page state the home service gives, resolved to a URL, handed
 * to the home and search-page services, and written back to history. A long press opens a delete
 * popup whose callback removes the record, and the footer opens a confirm dialog that wipes
 * everything. onCreateView also requests a remote switch list whose h5Search part is cached in the
 * key-value store.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veltetor.IHomeControlService;
import com.veltetor.INightInterface;
import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.PageStatTracker;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.InputHistoryManager;
import com.veltetor.deeplink.DeepLinkReporter;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.kvstore.KVStoreEntity;
import com.veltetor.kvstore.KVStoreManager;
import com.veltetor.search.suggest.model.IInput;
import com.veltetor.search.suggest.model.SuggestItem;
import com.veltetor.search.view.DeletePopupWindow;
import com.veltetor.search.view.UrlEnterListHeadView;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.switchlist.SwitchListBean;
import com.veltetor.switchlist.SwitchListCache;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomDialog;
import com.lzy.okgo.model.Response;
import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入历史列表页面
 */
@SuppressLint("ValidFragment")
public class UrlEnterListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, INightInterface, DeletePopupWindow.IDeleteAction, LoaderManager.LoaderCallbacks<List<SuggestItem>> {
    /**
     * Key sent with BrowserApi.requestH5Search in onCreateView.
     */
    public static final String H5_SEARCH_KEY = "h5Search";

    /**
     * Root container whose background setNightMode swaps for the night theme.
     */
    private View wholeTabLayout;
    //历史记录头部弹出输入法控布局
    private UrlEnterListHeadView headView;
    //历史记录尾部的清空历史布局
    private View cleanFooterView;
    //历史记录尾部清空按钮
    private TextView cleanAllText;
    //历史记录列表
    private ListView listView;

    /**
     * Rebuilt on every onResume and null before the first one, so reloadInput and onItemClick
     * check it before use.
     */
    private InputHistoryAdapter adapter;
    /**
     * Context for the loader and adapter; it comes from the constructor, or from getActivity in
     * onResume when still null.
     */
    private Activity activity;
    private View emptyView;
    private TextView emptyTextView;
    private CustomDialog clearDialog;
    /**
     * Held weakly so this list does not keep the host fragment alive; callers check get() for null
     * before dereferencing it.
     */
    private WeakReference<BrowserUrlEnterFragment> browserFragmentRef;
    /**
     * Created in onCreateView, where its touchListener is attached to the list; onItemLongClick
     * recreates it if it is null.
     */
    private DeletePopupWindow deletePopupWindow;
    /**
     * Passed to the header view when onCreateView builds it; a later setSessionTime only updates
     * this field, not the header already built.
     */
    private long sessionTime;

    /**
     * Leaves browserFragmentRef and activity null, which is why the code guards both.
     */
    public UrlEnterListFragment() {
    }

    /**
     * Non-default constructor, hence the ValidFragment lint suppression on the class.
     */
    public UrlEnterListFragment(BrowserUrlEnterFragment browserFragment, boolean isNightMode, Activity activity, long sessionTime){
        this.nightMode = isNightMode;
        this.browserFragmentRef = new WeakReference<>(browserFragment);
        this.activity = activity;
        this.sessionTime = sessionTime;
    }

    /**
     * Copies url, title, type and tag into a fresh SuggestItem with no icon and no id; nothing is
     * stored in incognito mode or for a null item.
     */
    private void saveInputToHistory(IInput item) {
        if (BrowserSettings.getInstance().isIncognito()) return;
        if(item==null)return;
        SuggestItem historyItem = new SuggestItem();
        historyItem.icon = null;
        historyItem.url = item.getUrl();
        historyItem.title = item.getTitle();
        historyItem.type = item.getType();
        historyItem.tag = item.getTag();
        InputHistoryManager.getInstance().addRecord(historyItem);
    }

    /**
     * Runs the history query on the loader's background thread and delivers the list to
     * onLoadFinished on the main thread.
     */
    public static class QueryInputLoader extends AsyncTaskLoader<List<SuggestItem>> {
        public QueryInputLoader(Context context) {
            super(context);
        }

        @Override
        public List<SuggestItem> loadInBackground() {
            return InputHistoryManager.getInstance().queryRecords();
        }
    }

    /**
     * Does nothing before the fragment is attached or before onResume has created the adapter,
     * because onLoadFinished writes into the adapter.
     */
    public void reloadInput() {
        if (!isAdded()) {
            return;
        }
        if (adapter != null) {
            // restartLoader drops the current loader 0 and builds a new one via onCreateLoader;
            // forceLoad is needed because an AsyncTaskLoader does not start loading on its own.
            getLoaderManager().restartLoader(0, null, this).forceLoad();
        }
    }

    @Override
    public Loader<List<SuggestItem>> onCreateLoader(final int i, final Bundle bundle) {
        return new QueryInputLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader<List<SuggestItem>> loader, List<SuggestItem> data) {
        // A null result keeps the items already shown, while null and empty both count as having
        // no history below.
        if (data != null) {
            adapter.setItems(data);
        }
        if (null != data && data.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            // The footer is added only in onCreateView, so once removed here it stays off until
            // the view is recreated.
            listView.removeFooterView(cleanFooterView);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The footer and header are added here, before onResume calls setAdapter, the order
        // ListView expects.
        View view = inflater.inflate(R.layout.url_enter_inputlist, container, false);
        wholeTabLayout = view.findViewById(R.id.whole_tab_layout);
        emptyTextView = (TextView)view.findViewById(R.id.emptytext);
        deletePopupWindow = new DeletePopupWindow(getActivity(),this);
        emptyView = view.findViewById(R.id.empty);
        listView = (ListView) view.findViewById(R.id.urlenter_list);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(deletePopupWindow.touchListener);
        cleanFooterView = inflater.inflate(R.layout.urlenter_clean_layout, null);
        //初始化历史记录弹出键盘头布局
        headView = new UrlEnterListHeadView(browserFragmentRef, getContext(), sessionTime,nightMode);
        cleanAllText = (TextView)cleanFooterView.findViewById(R.id.urlenter_clean_all);
        listView.addFooterView(cleanFooterView);
        listView.addHeaderView(headView);
        // Any change of scroll state, including returning to idle, hides the soft keyboard through
        // the host fragment.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(browserFragmentRef!=null&&browserFragmentRef.get()!=null){
                    browserFragmentRef.get().hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        cleanFooterView.setOnClickListener(clearClickListener);
        // Sends the cached hot-search version; SearchSwitchCallback stores whatever h5Search data
        // comes back.
        BrowserApi.requestH5Search(H5_SEARCH_KEY,   new SearchSwitchCallback(),   SwitchListCache.getHotSearchVersion());

        return view;
    }

    /**
     * Keeps the dialog in clearDialog so onPause can dismiss it if it is still showing.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("ResourceAsColor")
        public void onClick(View v) {
            if(getActivity()==null){
                return;
            }
            StatisticsReporter2.onEvent("urlenterlistfragment_clear");
            clearDialog = new CustomDialog(getActivity());
            clearDialog.show();
            clearDialog.setMessage(R.string.clean_inputhitory_text);
            clearDialog.setConfirmText(R.string.dialog_his_clear);
            clearDialog.setConfirmTextColor(R.color.A02);
            clearDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDialog.dismiss();
                    clearHistory();
                    if(listView.getFooterViewsCount()>0){
                        listView.removeFooterView(cleanFooterView);
                    }
                }
            });
        }
    };
    //清除输入历史
    public void clearHistory(){
        // Clears storage, then empties the adapter directly instead of waiting for a loader
        // reload, and shows the empty view.
        InputHistoryManager.getInstance().clearRecords();
        ArrayList<SuggestItem> items = new ArrayList<>();
        adapter.setItems(items);
        listView.removeFooterView(cleanFooterView);
        emptyView.setVisibility(View.VISIBLE);
        StatisticsReporter.report(PropEvent.ofEventId("delete").type("search").pageName("input").position("all"));
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases loader 0 so no result is delivered to this fragment after it is destroyed.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions count the header rows, so position 0 is headView; for example, with one
        // header, position 3 maps to adapter index 2.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0) return;
        if(adapter==null||getActivity()==null){
            return;
        }

        StatisticsReporter2.onEvent("urlenterlistfragment_item");

        IInput historyItem = adapter.getItem(index);

        if (historyItem == null || TextUtils.isEmpty(historyItem.getUrl())) {
            return;
        }

        if (browserFragmentRef == null || browserFragmentRef.get() == null) {
            return;
        }

        BrowserUrlEnterFragment browserFragment = browserFragmentRef.get();
        // All three flags stay false when the home UI service is not registered, which routes
        // statistics into the last else branches below.
        IHomePageManagerServcie homeService = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        boolean fromHomePage = false;
        boolean fromExpanded = false;
        boolean isShowingShortVideo = false;
        if (homeService != null) {
            fromHomePage = homeService.isHomePageShowing();
            fromExpanded = homeService.isHomepageExpanded();
            isShowingShortVideo = homeService.isShowingShortVideo();
        }
        if (!TextUtils.isEmpty(historyItem.getUrl())) {
            // Text that UrlUtils.isUrlLike accepts is reported with the toptitlebar_search events
            // and later built with the engine's search URL; anything else gets the
            // toptitlebar_search_fangwen events.
            if (UrlUtils.isUrlLike(historyItem.getUrl())) {
                //外部唤醒统计
                DeepLinkReporter.report("toptitlebar_search");
                // With a search engine code present, the code is also sent to PageStatTracker;
                // without one, only StatisticsReporter2 events are fired.
                if (browserFragment.getSearchEngine() != null && !TextUtils.isEmpty(browserFragment.getSearchEngine().code)) {
                    // The short-video check comes first, so it wins over the expanded and
                    // home-page states when several are true.
                    if (isShowingShortVideo) {
                        StatisticsReporter2.onEvent("toptitlebar_search");
                        StatisticsReporter2.onEvent("briefvideo_toptitlebar_search");
                    } else if (fromExpanded) {
                        //tongji,新闻点直达搜索
                        PageStatTracker.trackEvent("news_toptitlebar_search", browserFragmentRef.get().getSearchEngine().code);
                        StatisticsReporter2.onEventImmediately("news_toptitlebar_search");
                        StatisticsReporter2.onEvent("toptitlebar_search");
                    } else {
                        PageStatTracker.trackEvent("toptitlebar_search", browserFragmentRef.get().getSearchEngine().code);
                        StatisticsReporter2.onEventImmediately("toptitlebar_search");
                        if(browserFragment.isTopSearchViewShown()){
                            StatisticsReporter2.onEvent("topsearchview_toptitlebar_search");
                        }
                    }
                } else {
                    if (isShowingShortVideo) {
                        StatisticsReporter2.onEvent("toptitlebar_search");
                        StatisticsReporter2.onEvent("briefvideo_toptitlebar_search");
                    } else if (fromExpanded) {
                        //tongji,新闻点直达搜索
                        StatisticsReporter2.onEvent("news_toptitlebar_search");
                        StatisticsReporter2.onEvent("toptitlebar_search");

                    } else {
                        //tongji
                        StatisticsReporter2.onEvent("toptitlebar_search");
                        if(browserFragment.isTopSearchViewShown()){
                            StatisticsReporter2.onEvent("topsearchview_toptitlebar_search");
                        }
                    }

                }
                StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("input").position("search"));
            } else {
                if (activity != null) {
                    if (isShowingShortVideo) {
                        StatisticsReporter2.onEvent("toptitlebar_search_fangwen");
                        StatisticsReporter2.onEvent("briefvideo_toptitlebar_search_fangwen");
                    } else if (fromExpanded) {
                        StatisticsReporter2.onEvent("news_toptitlebar_search_fangwen");
                    } else {
                        // The extra argument records whether the tap came from the home page or a
                        // web page.
                        if (fromHomePage) {
                            StatisticsReporter2.onEvent("toptitlebar_search_fangwen", "home_page");
                        } else {
                            StatisticsReporter2.onEvent("toptitlebar_search_fangwen", "web_page");
                        }
                    }
                    if (browserFragment.isTopSearchViewShown()) {
                        StatisticsReporter2.onEvent("topsearchview_toptitlebar_search_fangwen");
                    }
                    // Type 8 marks the clipboard quick-access entry that addClipboardSuggestion
                    // inserts.
                    if (historyItem.getType() == 8) {
                        StatisticsReporter2.onEventImmediately("fastaccess_click");
                    }
                }
            }
        }

        String loadUrl;
        if (historyItem.getUrl() != null && UrlUtils.isUrlLike(historyItem.getUrl()))
            loadUrl = UrlUtils.buildUrl(browserFragment.getHostActivity(), historyItem.getUrl(), true, browserFragment.getSearchEngineUrl());
        else if(null == historyItem.getUrl()){
            return;
        }
        else if (!UrlUtils.isWebUrl(historyItem.getUrl()) && UrlUtils.isWebUrl("http://" + historyItem.getUrl()))
            loadUrl = "http://" + historyItem.getUrl();
        else
            loadUrl = historyItem.getUrl();
        // Hides the keyboard before the page switch; the services below are only called while the
        // host activity still exists.
        browserFragment.hideSoftInput();
        if(browserFragment.getHostActivity() != null) {
            IHomeControlService homeService2 = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
            if (homeService2 != null) {
                homeService2.showWeb(loadUrl, 3);
            }
            ISearchPageService service = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
            if (service != null) {
                // Closes the URL entry page once the web view has been asked to show the address.
                service.hideBrowserUrlPage(getActivity());
            }
        }

        // 剪贴板快捷项(type 8)不写入历史
        if(!TextUtils.isEmpty(historyItem.getUrl()) && !TextUtils.isEmpty(historyItem.getTitle()) && historyItem.getType() != 8) {
            saveInputToHistory(historyItem);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it; header rows are
        // consumed without showing the popup.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0) return true;
        if(getActivity()!=null) {
            StatisticsReporter2.onEvent("urlenterhistoryfragment_item_one");
        }
        IInput historyItem = adapter.getItem(index);
        if (historyItem == null) {
            return true;
        }
        if (deletePopupWindow == null) {
            deletePopupWindow = new DeletePopupWindow(getActivity(), this);
        }
        // The popup keeps this id and hands it back through doDeleteRecord when the user confirms
        // deletion.
        deletePopupWindow.setItemId(historyItem.getId());
        deletePopupWindow.showAt(listView);
        if (browserFragmentRef != null && browserFragmentRef.get() != null) {
            browserFragmentRef.get().hideSoftInput();
            // The host fragment's quick line bar is hidden along with the keyboard while the popup
            // is showing.
            browserFragmentRef.get().mQuickLineBar.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void doDeleteRecord(String id) {
        // Deletes the stored record, then refreshes the list asynchronously through the loader.
        InputHistoryManager.getInstance().deleteRecord(id);
        reloadInput();
        StatisticsReporter.report(PropEvent.ofEventId("delete").type("search").pageName("input").position("item"));
    }

    @Override
    public void onLoaderReset(Loader<List<SuggestItem>> loader) {
        // Saves the header's clipboard URL, then empties the adapter so it no longer holds the
        // loader's old list.
        if (headView != null) {
            headView.saveClipboardUrl();
        }
        adapter.setItems(new ArrayList<SuggestItem>());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses an open clear dialog so it does not outlive the paused screen, then syncs the
        // search-page config.
        if (clearDialog != null) {
            if(clearDialog.isShowing()) {
                clearDialog.dismiss();
            }
        }
        HotSearchConfig.syncSearchPageConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode is read again from settings, so a change made while paused is applied on
        // return.
        nightMode = BrowserSettings.getInstance().isNightMode();
        setNightMode(nightMode);

        if (activity == null) {
            activity = getActivity();
        }
        // A fresh adapter is built on each resume; initLoader reuses loader 0 if it exists, and
        // forceLoad then queries storage again.
        adapter = new InputHistoryAdapter(activity, browserFragmentRef != null ? browserFragmentRef.get() : null);
        adapter.setNightMode(nightMode);
        listView.setAdapter(adapter);
        getLoaderManager().initLoader(0, null, this).forceLoad();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void setNightMode(Boolean b) {
        nightMode = b;
        if(adapter != null){
            adapter.setNightMode(b);
        }
        if (b) {
            if(cleanAllText != null){
                cleanAllText.setTextColor(getResources().getColor(R.color.C021));
                cleanAllText.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            }
            if(wholeTabLayout != null){
                wholeTabLayout.setBackgroundResource(R.color.color_2b2640);
            }
            if(emptyTextView != null){
                emptyTextView.setTextColor(getResources().getColor(R.color.C031));
            }
        }
    }

    /**
     * When the quick-bar clipboard URL is not empty, puts a clipboard entry with id -1 and type 8
     * at index 0 and fires the fastaccess event; a null list is returned unchanged.
     */
    private List<SuggestItem> addClipboardSuggestion(List<SuggestItem> data) {
        if (data != null) {
            String quickBarClipboardUrl = ClipboardHelper.getQuickBarClipboardUrl(CompatBrowser.getApplication(), "clipboard_url_in_url_input");
            if (!TextUtils.isEmpty(quickBarClipboardUrl)) {
                SuggestItem item = new SuggestItem();
                item.id = "-1";
                item.type = 8;
                item.url = quickBarClipboardUrl;
                item.title = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.clipboard_title);
                data.add(0, item);
                StatisticsReporter2.onEventImmediately("fastaccess");
            }
        }
        return data;
    }

    /**
     * Being static, it holds no reference to the fragment and can finish after the fragment is
     * gone; it saves the h5Search part as JSON under the key hot_search_search_page. A null
     * response or body is ignored, and errors during serialization or saving are printed and
     * swallowed.
     */
    public static class SearchSwitchCallback extends BaseJsonCallback<SwitchListBean> {

        @Override
        public void onSuccess(Response<SwitchListBean> response) {
            if (response == null) {
                return;
            }

            SwitchListBean body = response.body();
            if (body != null && body.data != null && body.data.h5Search != null) {
                try {
                    KVStoreEntity storeEntity = new KVStoreEntity();
                    storeEntity.setKey("hot_search_search_page");
                    storeEntity.setValue(JSON.toJSONString(body.data.h5Search));
                    KVStoreManager.getInstance().save(storeEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        }
    }
}
