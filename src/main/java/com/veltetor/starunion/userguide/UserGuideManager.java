package com.veltetor.starunion.userguide;

/**
 * The user's task guide: the gold still to be earned today, from the last reward; a guide is
 * pending while some is left, and the next place that may show it (home page back, menu closed,
 * news tab shown, home sites edited) takes it.
 */
public class UserGuideManager {

    private static final UserGuideManager INSTANCE = new UserGuideManager();

    private int remainGold;
    private boolean guidePending;

    public static UserGuideManager getInstance() {
        return INSTANCE;
    }

    public void updateRemainGold(int remainGold) {
        this.remainGold = remainGold;
        guidePending = remainGold > 0;
    }

    public int getRemainGold() {
        return remainGold;
    }

    public void showGuide() {
        checkGuide();
    }

    /** True once for each pending guide. */
    public boolean checkGuide() {
        if (!guidePending) {
            return false;
        }
        guidePending = false;
        return true;
    }

    public void onNewsTabShown() {
        checkGuide();
    }

    public void notifyEditDone() {
        checkGuide();
    }

    /** A sign-in or a sign-out: nothing is pending. */
    public void reset() {
        remainGold = 0;
        guidePending = false;
    }

    public void onLogout() {
        reset();
    }

    public void release() {
        guidePending = false;
    }
}
