package com.veltetor.bottomnav.navbargroup;

/**
 * Clicks of the web bottom bar's buttons.
 */
public interface IWebNavTabListener {
    void onShowMenuButtonClick();

    void onForwardOrStopButtonClick();

    void onTabSwitchButtonClick();

    void onHomePageButtonClick();

    void onGoBackClick();

    /** Where the clicked button is, for the bar's ripple. */
    void onClickEventForRippleAnim(int x, int y);

    /** The dot of a page opened in the background has reached the tabs button. */
    void onDropAnimEnd();
}
