package com.veltetor.webframe;

/**
 * An item that a page adds to the text-selection menu.
 */
public class WebViewMenuBean {
    public int groupId;
    public int itemId;
    public int order;
    public String title;
}
