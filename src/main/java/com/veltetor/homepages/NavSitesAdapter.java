package com.veltetor.homepages;

import android.text.TextUtils;
import android.view.View;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.view.NavSitesLayout;
import com.veltetor.services.ServiceManager;

import java.util.List;

/**
 * Fills the first grid page with its sites; a tile's click opens its page in the browser.
 */
public class NavSitesAdapter implements View.OnClickListener {
    private final NavSitesLayout layout;
    private boolean nightMode;

    public NavSitesAdapter(NavSitesLayout layout, boolean nightMode) {
        this.layout = layout;
        this.nightMode = nightMode;
        layout.setSiteClickListener(this);
    }

    public void setNightMode(boolean nightMode) {
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            layout.refreshSites();
        }
    }

    /**
     * The tiles are rebuilt at once.
     */
    public void updateSites(List<NavSite> sites, boolean pendingRefresh, int page) {
        layout.setPageMo(page);
        layout.setSites(sites, true);
    }

    @Override
    public void onClick(View v) {
        Object url = v.getTag(R.id.website_nav_url);
        if (url == null || TextUtils.isEmpty(url.toString())) {
            return;
        }
        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null) {
            service.showWeb(url.toString(), 0);
        }
    }
}
