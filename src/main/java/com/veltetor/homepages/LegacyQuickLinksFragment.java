package com.veltetor.homepages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.base.BaseFragment;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.view.NavSitesLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A later page of the home page's site grid: the sites that do not fit the first page.
 */
public class LegacyQuickLinksFragment extends BaseFragment {
    private static final String ARG_POSITION = "position";
    private final List<NavSite> sites = new ArrayList<>();
    private NavSitesLayout layout;
    private NavSitesAdapter adapter;

    public static LegacyQuickLinksFragment newInstance(List<NavSite> sites, int position) {
        LegacyQuickLinksFragment fragment = new LegacyQuickLinksFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        if (sites != null) {
            fragment.sites.addAll(sites);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = new NavSitesLayout(inflater.getContext());
        adapter = new NavSitesAdapter(layout, false);
        refreshLayout();
        return layout;
    }

    public void updateSites(List<NavSite> newSites) {
        sites.clear();
        if (newSites != null) {
            sites.addAll(newSites);
        }
        refreshLayout();
    }

    public void refreshLayout() {
        if (adapter != null) {
            adapter.updateSites(new ArrayList<>(sites), false,
                    getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION));
        }
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);
        if (adapter != null) {
            adapter.setNightMode(nightMode);
        }
    }
}
