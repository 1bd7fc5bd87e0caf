package com.veltetor.homepages.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The nav sites of one version: the server's envelope, the bundled default config and the local
 * list all come in this form.
 */
public class NavSitesEnvelop {
    @JSONField(name = "v")
    public String versionCode;
    /**
     * Rows of the first page's grid.
     */
    public int rowsCount;
    public List<NavSite> data;
    /**
     * Set by NavSitesDataHelper when the UI should rebuild from this envelope.
     */
    public boolean shouldRefresh;
}
