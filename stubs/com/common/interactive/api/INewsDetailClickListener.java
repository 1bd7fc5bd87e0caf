// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.api;

/** Told when a news item is clicked on a detail page. */
public interface INewsDetailClickListener {
    void onNewsItemClick();
}
