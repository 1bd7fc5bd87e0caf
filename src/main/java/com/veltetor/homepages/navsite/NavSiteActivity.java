package com.veltetor.homepages.navsite;

import android.os.Bundle;

import com.veltetor.base.BaseActivity;
import com.veltetor.homepages.NavSiteConverter;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.homepages.view.NavSiteEditView;

import java.util.List;

/**
 * The nav-site edit page the home page opens on an "edit" broadcast: the sites to delete and drag,
 * kept when the user is done.
 */
public class NavSiteActivity extends BaseActivity implements NavSiteEditView.NavSiteClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavSiteEditView editView = new NavSiteEditView(this);
        setContentView(editView);
        editView.setNavSiteClickListener(this);
        NavSitesEnvelop envelop = NavSiteConverter.getNavSitesEnvelop();
        List<NavSite> sites = envelop == null ? null : envelop.data;
        editView.showSites(sites, true);
    }

    @Override
    public void onDoneClick() {
        finish();
    }
}
