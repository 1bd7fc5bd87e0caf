/*
 * Holds five string constants used as lookup keys; the class has no values, defaults or logic.
 */
package com.veltetor.kvstore;

public class ConfigKeys {

    public static final String SWITCH_LIST = "switch_list";
    public static final String HOME_WEATHER_BG_CONFIG = "home_weather_bg_config";
    public static final String HOT_SEARCH_OPEN_BROWSER = "hot_search_open_browser";
    public static final String HOT_SEARCH_SEARCH_PAGE = "hot_search_search_page";
    public static final String BOTTOM_NAV_BAR_1105 = "bottom_nav_bar_1105";
}
