package com.veltetor.utils.eventmodel;

/**
 * 首页导航站点更新（otto），envelop 为新的站点列表（List&lt;NavSite&gt;）。
 */
public class NavSiteUpdateEvent {

    public final Object envelop;

    public NavSiteUpdateEvent(Object envelop) {
        this.envelop = envelop;
    }
}
