// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.api;

import android.app.Activity;
import android.webkit.WebView;

/** The browser's hooks into the news detail pages: bookmarks, images and URL hand-over. */
public class BrowseCustomSettingBuild {

    /** Bookmarking a news page from its bottom toolbar. */
    public interface BookmarksListener {
        boolean cancelBookmarks(Activity activity, String newsId, String url);

        boolean isSaveBookmarks(Activity activity, String newsId, String url);

        boolean saveBookmarks(Activity activity, String newsId, String url, String title);
    }

    /** Operations on a page's images; the browser calls none of its methods. */
    public interface ImgOperatorListener {
    }

    /** Lets the browser take over a URL a news page opens; true when it did. */
    public interface RedirectUrlListener {
        boolean redirectUrl(Activity activity, WebView view, String url);
    }

    private BookmarksListener bookmarksListener;
    private ImgOperatorListener imgOperatorListener;
    private RedirectUrlListener redirectUrlListener;

    public BookmarksListener getBookmarksListener() {
        return bookmarksListener;
    }

    public ImgOperatorListener getImgOperatorListener() {
        return imgOperatorListener;
    }

    public RedirectUrlListener getRedirectUrlListener() {
        return redirectUrlListener;
    }

    public BrowseCustomSettingBuild setImgOperatorListener(ImgOperatorListener listener) {
        this.imgOperatorListener = listener;
        return this;
    }

    public BrowseCustomSettingBuild setRedirectUrlListener(RedirectUrlListener listener) {
        this.redirectUrlListener = listener;
        return this;
    }

    /** Shows the bookmark button in the bottom toolbar, backed by the listener. */
    public BrowseCustomSettingBuild setToolbarShowBottom(BookmarksListener listener) {
        this.bookmarksListener = listener;
        return this;
    }
}
