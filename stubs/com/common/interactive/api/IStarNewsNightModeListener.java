// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.api;

/** The browser's night-mode script and resource ids for the news pages. */
public interface IStarNewsNightModeListener {
    String getWebViewNightModeJs();

    int getChannelEditorDeleteIconNight();

    int getNightModeMaskColor();

    int getNightNewsDetailBackgroundColor();

    int getErrorPageNight();

    int getNewDetailTopAdPlaceHolderNight();

    int getNewsListPlaceHolderNight();

    int getNewsHomeIconDelete();

    int getMoreDialogIconColor();

    int getShareDialogNight();

    int getShareDialogNightClick();

    int getA01();

    int getB031();

    int getB041();

    int getB051();

    int getB071();

    int getB011();

    int getC011();

    int getC041();

    int getC021();

    int getC01180();
}
