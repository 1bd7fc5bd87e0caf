package com.veltetor.search.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.search.searchengine.model.SearchEngineBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索引擎选择弹层：在引擎图标下列出搜索引擎（图标和名字），选一个交给监听；关掉时箭头朝下。
 */
public class SearchSuggestPopup extends PopupWindow {

    private final Activity activity;
    private final View anchor;

    public SearchSuggestPopup(Activity activity, View anchor, AdapterView.OnItemClickListener listener, final ImageView arrow) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        ListView listView = new ListView(activity);
        listView.setId(R.id.search_engine_list);
        listView.setAdapter(new EngineAdapter(SearchEngineManager.getSearchContent(activity).data));
        listView.setOnItemClickListener(listener);
        listView.setBackgroundResource(R.drawable.urlenter_bg_selector);
        setContentView(listView);
        setWidth(activity.getResources().getDimensionPixelSize(R.dimen.search_engine_popup_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (arrow != null) {
                    arrow.setImageResource(R.drawable.urlbar_triangle_down_selector);
                }
            }
        });
    }

    public void show() {
        if (anchor != null && !activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }

    private class EngineAdapter extends BaseAdapter {

        private final List<SearchEngineBO> engines = new ArrayList<>();

        EngineAdapter(List<SearchEngineBO> engines) {
            if (engines != null) {
                this.engines.addAll(engines);
            }
        }

        @Override
        public int getCount() {
            return engines.size();
        }

        @Override
        public SearchEngineBO getItem(int position) {
            return engines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(R.layout.search_engine_item, parent, false);
            SearchEngineBO engine = getItem(position);
            ImageView icon = (ImageView) view.findViewById(R.id.search_engine_icon);
            Integer iconRes = SearchEngineManager.getIconResMap().get(engine.img);
            if (iconRes != null) {
                icon.setImageResource(iconRes);
            } else {
                ImageLoader.with(activity).load(engine.img, icon, R.drawable.default_icon);
            }
            ((TextView) view.findViewById(R.id.search_engine_name)).setText(engine.name);
            return view;
        }
    }
}
