/*
 * Shows the cached navigation sites in a draggable grid and a preview of the bottom navigation bar
 * built from the default config JSON, each with a version label. onViewCreated binds the views,
 * creates the message handler, then starts a background thread that reads the cached envelope and
 * posts MSG_SITES_LOADED. handlerMessage then fills in the sites version text and the grid
 * adapter. The bottom bar is parsed and built directly in onViewCreated. Grid clicks look up the
 * same envelope by position to open that site's url in a browser.
 */
package com.veltetor.setting.config;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veltetor.DefaultConfigs;
import com.veltetor.R;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.widget.RippleView;
import com.veltetor.bottomnav.BottomNavBarItemView;
import com.veltetor.bottomnav.BottomNavTab;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.bottomnav.navbargroup.BaseBottomBarItemView;
import com.veltetor.homepages.NavSitesDataHelper;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.homepages.navsiteutils.DragNavSiteGridAdapter;
import com.veltetor.homepages.view.DragGridView;
import com.veltetor.utils.DeeplinkHelper;

import java.util.ArrayList;
import java.util.List;

public class NavSitesConfigFragment extends Fragment implements HandlerUtils.OnReceiveMessageListener {
    private static final int MSG_SITES_LOADED = 0;
    private TextView siteVersionView;
    private TextView defaultTabVersionView;

    DragGridView sitesGrid;
    DragNavSiteGridAdapter sitesAdapter;
    private HandlerUtils.MessageHandler handler;
    /**
     * Written by the loader thread and read by handlerMessage and the click listener. It is null
     * until the first load finishes, and both readers check for that.
     */
    private NavSitesEnvelop navSitesEnvelop;

    private RippleView bottomNavBarContainer;

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_SITES_LOADED:
                // A null result from the cache leaves the grid and version text as they were.
                if (navSitesEnvelop == null) {
                    return;
                }
                if (siteVersionView != null) {
                    siteVersionView.setText("版本号：" + navSitesEnvelop.versionCode);
                }
                List<NavSite> data = navSitesEnvelop.data;
                if (data != null && sitesGrid != null) {
                    // Each message builds a new adapter over the envelope's own list. The values 6
                    // and false are passed to DragNavSiteGridAdapter as they stand.
                    sitesAdapter = new DragNavSiteGridAdapter(data, 6, false);
                    sitesGrid.setAdapter(sitesAdapter);
                }

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_nav_sites, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        siteVersionView = (TextView) view.findViewById(R.id.sites_version);
        defaultTabVersionView = (TextView) view.findViewById(R.id.tv_default_tab_data_version);
        sitesGrid = (DragGridView) view.findViewById(R.id.config_sites_grid);
        sitesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (navSitesEnvelop != null && navSitesEnvelop.data != null && navSitesEnvelop.data.size() > 0) {
                    // Ignores positions past the end of the list; for example, a click at position
                    // 7 on a 5-site list does nothing.
                    if (position < navSitesEnvelop.data.size()) {
                        NavSite site = navSitesEnvelop.data.get(position);
                        if (site != null && site.jumpBean != null) {
                            DeeplinkHelper.openBrowserUrl(getActivity(), site.jumpBean.url);
                        }
                    }
                }

            }
        });

        bottomNavBarContainer = (RippleView) view.findViewById(R.id.bottom_nav_bar_container);
        bottomNavBarContainer.setGravity(Gravity.CENTER);

        // Must be created before loadNavSites, because the loader thread only posts its result
        // when handler is non-null.
        handler = new HandlerUtils.MessageHandler(this);

        loadNavSites();

        loadBottomNavBar();
    }


    private void loadBottomNavBar() {
        // Width 0 with weight 1 splits the row equally, so four tabs each get a quarter. One
        // params object is shared by every tab.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        List<BaseBottomBarItemView> views = new ArrayList<>(5);

        // Clearing first keeps repeated calls from stacking duplicate tabs.
        bottomNavBarContainer.removeAllViews();

        BottomBarModel model = null;

        // A parse failure is printed and leaves model null. In that case no tabs are added and the
        // version label is not set.
        try {
            model = JSON.parseObject(DefaultConfigs.getBottomBarConfigJson(), BottomBarModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model != null) {
            List<BottomBarModel.BottomItemData> datas = model.data;
            if (datas != null && !datas.isEmpty()) {
                for (BottomBarModel.BottomItemData data : datas) {
                    BottomNavBarItemView view = new BottomNavBarItemView(getContext());
                    view.setLayoutParams(childParams);
                    view.setViewHolder(BottomNavTab.createViewHolder(data));
                    view.updateTabView();
                    views.add(view);
                }
            }

            // The version is shown even when the item list is null or empty; the container then
            // stays empty.
            defaultTabVersionView.setText("版本号：" + model.version);

            for (BaseBottomBarItemView view : views) {
                bottomNavBarContainer.addView(view);
            }
        }
    }

    private void loadNavSites() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread. The result reaches the views only through handlerMessage
                // once MSG_SITES_LOADED is delivered.
                navSitesEnvelop = NavSitesDataHelper.loadEnvelopeFromCache();

                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SITES_LOADED);
                }
            }
        }).start();
    }
}
