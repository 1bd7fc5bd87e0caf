package com.veltetor.bottomnav.model;

/**
 * Jump types of the home bottom bar's tabs.
 */
public interface IHomeNavTabType {
    /** Tabs that open something else (a web page, the browser, a copied link) and leave the selection alone. */
    int[] NAVTAB_TYPE_UNSELECTS = {3, 6, 10};
}
