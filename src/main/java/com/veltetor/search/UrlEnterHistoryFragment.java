package com.veltetor.search;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.browser.BrowserContract;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址输入页的“历史”页：浏览历史，最近的在前；点一条在浏览器里打开并关掉输入页。
 */
public class UrlEnterHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    static final String KEY_TITLE = "title";
    static final String KEY_URL = "url";

    protected WeakReference<BrowserUrlEnterFragment> browserFragmentRef;
    protected boolean nightMode;
    protected ListView listView;
    protected View emptyView;
    protected final List<Map<String, String>> rows = new ArrayList<>();

    public UrlEnterHistoryFragment() {
        this(null, false);
    }

    public UrlEnterHistoryFragment(BrowserUrlEnterFragment browserFragment, boolean nightMode) {
        this.browserFragmentRef = new WeakReference<>(browserFragment);
        this.nightMode = nightMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.url_enter_inputlist, container, false);
        listView = (ListView) view.findViewById(R.id.urlenter_list);
        emptyView = view.findViewById(R.id.empty);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /** 从 uri 读出各列（title 空时用 url）填进列表，没有记录时显示空页。 */
    protected void load(Uri uri, String[] projection, String selection, String[] args, String order) {
        rows.clear();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, projection, selection, args, order);
            while (cursor != null && cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < projection.length; i++) {
                    row.put(projection[i], cursor.getString(i));
                }
                if (TextUtils.isEmpty(row.get(KEY_TITLE))) {
                    row.put(KEY_TITLE, row.get(KEY_URL));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_TITLE, KEY_URL}, new int[]{android.R.id.text1, android.R.id.text2}));
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void reload() {
        load(BrowserContract.HistoryTable.HISTORY_URI, new String[]{KEY_TITLE, KEY_URL}, null, null,
                BrowserContract.HistoryTable.DATE_LAST_VISITED + " DESC");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openUrl(rows.get(position).get(KEY_URL));
    }

    protected void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BrowserUrlEnterFragment browserFragment = browserFragmentRef.get();
        if (browserFragment != null) {
            browserFragment.hideSoftInput();
        }
        IHomeControlService homeService = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (homeService != null) {
            homeService.showWeb(url, 3);
        }
        ISearchPageService service = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
        if (service != null) {
            service.hideBrowserUrlPage(getActivity());
        }
    }
}
