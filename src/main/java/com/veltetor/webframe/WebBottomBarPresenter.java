/*
 * Presents the web page's bottom navigation bar and its popup menu. The constructor builds a
 * WebNavBarGroup wired to an inner click listener and creates a MenuPopupManager, which makes the
 * MenuPopupControl lazily through getMenuControl. Most bar clicks first close an open menu, then
 * pass the action to the WebTabListener set by setTabListener. When the menu opens or closes, its
 * callback updates the bar group's menu-opened flag, and a close also triggers the user guide
 * check. enterLoadingState and exitLoadingState keep loadingState in step with the bar's loading
 * display, and that flag is passed along with each forward-or-stop click.
 */
package com.veltetor.webframe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltetor.base.BaseActivity;
import com.veltetor.bottomnav.BottomNavBarLayout;
import com.veltetor.bottomnav.BottomNavLifecycle;
import com.veltetor.bottomnav.navbargroup.IWebNavTabListener;
import com.veltetor.bottomnav.navbargroup.WebNavBarGroup;
import com.veltetor.menu.MenuPopupControl;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.utils.UrlHistory;

import java.util.Observable;

public class WebBottomBarPresenter extends BottomNavLifecycle {
    /**
     * View the popup menu is anchored to, passed to MenuPopupControl only when the control is
     * first created.
     */
    private View anchorView;
    private WebNavBarGroup navBarGroup;
    private MenuPopupManager menuManager;
    /**
     * Mirrors the bar's loading display, so the listener can tell whether the forward-or-stop
     * button acts as stop (true) or forward (false).
     */
    private boolean loadingState;
    private WebTabListener tabListener;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to WebNavBarGroup.
     */
    private IWebNavTabListener navTabListener = new IWebNavTabListener() {
        @Override
        public void onShowMenuButtonClick() {
            if (menuManager != null) {
                menuManager.showMenu();
            }
        }

        // The menu is closed first, and the click is still forwarded whether or not a menu was
        // open.
        @Override
        public void onForwardOrStopButtonClick() {
            if (menuManager != null) {
                menuManager.closeMenuIfOpen();
            }
            if (tabListener != null) {
                tabListener.onForwardOrStopButtonClick(loadingState);
            }
        }

        @Override
        public void onTabSwitchButtonClick() {
            if (menuManager != null) {
                menuManager.closeMenuIfOpen();
            }
            if (tabListener != null) {
                tabListener.onTabSwitchButtonClick();
            }
        }

        // Recent URL history is cleared before the menu closes and before the listener is told
        // about the click.
        @Override
        public void onHomePageButtonClick() {
            UrlHistory.clearRecentUrls();
            if (menuManager != null) {
                menuManager.closeMenuIfOpen();
            }
            if (tabListener != null) {
                tabListener.onHomePageButtonClick();
            }
        }

        // Back works in two steps: with the menu showing, a press only closes the menu and
        // returns; with no menu (or no manager), it goes to the listener as page navigation.
        @Override
        public void onGoBackClick() {
            boolean hasClosed = false;
            if (menuManager != null) {
                hasClosed = menuManager.closeMenuIfOpen();
            }
            if (!hasClosed && tabListener != null) {
                tabListener.onGoBackClick();
            }
        }

        @Override
        public void onClickEventForRippleAnim(int x, int y) {
            dispatchRippleClick(x, y);
        }

        @Override
        public void onDropAnimEnd() {
            if (tabListener != null) {
                tabListener.onDropAnimEnd();
            }
        }
    };
    /**
     * mContext comes from the superclass; when it is null no bar group is built, and every bar
     * method below quietly does nothing. The menu manager is always created, and initMenu tries to
     * build the menu control straight away.
     */
    public WebBottomBarPresenter(Context context, BottomNavBarLayout bnbl, View anchor) {
        super(context, bnbl);
        this.anchorView = anchor;
        if (mContext != null) {
            // Width 0 with weight 1 makes the group share the parent LinearLayout's width equally
            // with other weighted siblings, at full height.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            navBarGroup = new WebNavBarGroup(mContext,param, navTabListener,mBarGroupParam);
        }
        menuManager = new MenuPopupManager();
        menuManager.initMenu();
    }

    public void hideBar() {
        if (navBarGroup != null) {
            navBarGroup.hide();
        }
    }

    /**
     * Needs both the group and the layout, because the group is shown inside the layout's tab
     * container.
     */
    public void showTabBar() {
        if (navBarGroup != null && mNavBarLayout != null) {
            navBarGroup.showBarGroup(mNavBarLayout.getTabContainer());
        }
    }

    @Override
    public int getTabType() {
        return 3;
    }

    @Override
    public void setNightMode(boolean isNight) {
        if (navBarGroup != null) {
            navBarGroup.setNightMode(isNight);
        }
    }

    /**
     * Unlike setNightMode, which takes the flag from its caller, this reads the global night-mode
     * setting from BrowserSettings, so it also serves as the observer callback below.
     */
    @Override
    public void refreshState() {
        boolean isNight = BrowserSettings.getInstance().isNightMode();
        if (navBarGroup != null) {
            navBarGroup.updateNightState(isNight);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        refreshState();
    }

    /**
     * After onDestroy the menuControl field still holds the same instance, so getMenuControl will
     * not build a new one on later calls.
     */
    @Override
    public void reset() {
        super.reset();
        if (menuManager != null) {
            menuManager.resetMenu();
        }
    }

    public void showGroupAt(int xRippleOffset, int yRippleOffset, View clickView) {
        if (navBarGroup != null) {
            navBarGroup.showAt(xRippleOffset, yRippleOffset, clickView);
        }
    }

    public void setGroupVisible(boolean visible) {
        if (navBarGroup != null) {
            navBarGroup.setVisible(visible);
        }
    }

    public void refreshBar() {
        if (navBarGroup != null) {
            navBarGroup.refresh();
        }
    }

    public void dismissMenu() {
        if (menuManager != null) {
            menuManager.closeMenuIfOpen();
        }
    }

    public void showMenu() {
        if (menuManager != null) {
            menuManager.showMenu();
        }
    }

    public void dismissBarGroup() {
        if (navBarGroup != null) {
            navBarGroup.dismiss();
        }
    }

    /**
     * The flag is updated even when there is no bar group, so forward-or-stop clicks still report
     * the requested state.
     */
    public void enterLoadingState() {
        if (navBarGroup != null) {
            navBarGroup.startLoading();
        }
        loadingState = true;
    }

    public void exitLoadingState() {
        if (navBarGroup != null) {
            navBarGroup.stopLoading();
        }
        loadingState = false;
    }

    /**
     * Maps onto the control's back-enabled switch; setMenuEnabled below maps onto its
     * history-enabled switch.
     */
    public void setMenuPopupEnabled(boolean enable) {
        if (menuManager != null) {
            menuManager.setMenuVisible(enable);
        }
    }

    public void setMenuEnabled(boolean enable) {
        if (menuManager != null) {
            menuManager.setMenuEnabled(enable);
        }
    }

    public void initMenu() {
        if (menuManager != null) {
            menuManager.initMenu();
        }
    }

    /**
     * Returns true only when a showing menu was actually hidden, and false when there is no
     * manager or no open menu, so callers can tell whether a back press was used up.
     */
    public boolean tryCloseMenu() {
        if (menuManager != null) {
            return menuManager.tryCloseMenu();
        }
        return false;
    }

    public void hideMenu() {
        if (menuManager != null) {
            menuManager.hideMenuControl();
        }
    }

    /**
     * Owns the single MenuPopupControl. Every method reaches it through getMenuControl, so any of
     * them may create the control, and all of them do nothing when creation is impossible.
     */
    class MenuPopupManager {
        private MenuPopupControl menuControl;

        private boolean tryCloseMenu() {
            if (isMenuOpen()) {
                dismissMenuIfShowing();
                return true;
            }
            return false;
        }
        private void initMenu() {
            getMenuControl();
        }

        /**
         * The listener is told before the toggle, so a second press closes the menu it opened.
         * refreshState afterwards re-applies the global night mode to the bar group.
         */
        private void showMenu() {
            if (tabListener != null) {
                tabListener.onShowMenuButtonClick();
            }

            // Refers to the outer presenter's field, which points to this same manager once the
            // constructor has run.
            if (menuManager != null) {
                menuManager.toggleMenu();
            }
            refreshState();
        }

        private void toggleMenu() {
            MenuPopupControl menuPopupControl = getMenuControl();
            if (menuPopupControl == null) {
                return;
            }
            if (menuPopupControl.isShowing()) {
                menuPopupControl.hide();
            } else {
                menuPopupControl.show2();
            }
        }

        private boolean isMenuShowing() {
            MenuPopupControl menuPopupControl =getMenuControl();
            return (menuPopupControl != null && menuPopupControl.isShowing());
        }

        public boolean isMenuOpen() {
            MenuPopupControl menuPopupControl =getMenuControl();
            return (menuPopupControl != null && menuPopupControl.isShowing());
        }

        public void hideMenuControl() {
            MenuPopupControl menuControl = getMenuControl();
            if (menuControl != null) {
                menuControl.refresh();
            }
        }

        private void setMenuVisible(boolean visible) {
            MenuPopupControl menuPopupControl = getMenuControl();
            if (menuPopupControl != null) {
                menuPopupControl.setBackEnabled(visible);
            }
        }

        private void setMenuEnabled(boolean enabled) {
            MenuPopupControl menuPopupControl = getMenuControl();
            if (menuPopupControl != null) {
                menuPopupControl.setHistoryEnabled(enabled);
            }
        }

        /**
         * The boolean result lets onGoBackClick decide whether a back press should go on to page
         * navigation.
         */
        private boolean closeMenuIfOpen() {
            MenuPopupControl menuPopupControl = getMenuControl();
            if (menuPopupControl != null && menuPopupControl.isShowing()) {
                menuPopupControl.hide();
                return true;
            }
            return false;
        }

        private boolean dismissMenuIfShowing() {
            MenuPopupControl menuPopupControl = getMenuControl();
            if (menuPopupControl != null && menuPopupControl.isShowing()) {
                getMenuControl().hide();
                return true;
            }
            return false;
        }

        private void resetMenu() {
            MenuPopupControl menuPopupControl = getMenuControl();
            if (menuPopupControl != null) {
                menuPopupControl.onDestroy();
            }
        }

        /**
         * The control is built once and only when the context is a BaseActivity. With any other
         * context this returns null every time, so menu operations have no effect. The open/close
         * listener is attached only at creation, so it is registered once.
         */
        private MenuPopupControl getMenuControl() {
            if (menuControl == null
                    && mContext != null
                    && mContext instanceof BaseActivity) {
                menuControl = new MenuPopupControl((BaseActivity) mContext, anchorView);
                // notify the nav bar when the menu opens or closes
                menuControl.setListener(new MenuPopupControl.MenuPopupListener() {
                    @Override
                    public void onMenuPopupOpenOrClose(boolean isOpen) {
                        if (isOpen) {
                            onMenuOpened();
                        } else {
                            onMenuClosed();
                        }
                    }
                });
            }
            return menuControl;
        }
    }

    /**
     * called when menu popup dismissed
     */
    private void onMenuClosed() {
        if (navBarGroup != null) {
            navBarGroup.setMenuOpened(false);
        }

        // The guide check runs only after the menu closes, never when it opens.
        UserGuideManager.getInstance().checkGuide();
    }

    /**
     * called when menu popup shown
     */
    private void onMenuOpened() {
        if (navBarGroup != null) {
            navBarGroup.setMenuOpened(true);
        }
    }

    @Nullable
    private View getActiveGroupView() {
        if (navBarGroup != null && navBarGroup.isActive()) {
            return navBarGroup.getGroupView();
        }
        return null;
    }

    /**
     * Coordinates come from the bar group's ripple click callback and are passed unchanged to the
     * layout's ripple animation.
     */
    private void dispatchRippleClick(int x, int y) {
        if (mNavBarLayout != null) {
            mNavBarLayout.playRippleAnim(x, y);
        }
    }

    public void setTabListener(WebTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Callbacks from the bar's buttons, delivered after the presenter has dealt with the menu,
     * except onShowMenuButtonClick, which fires before the menu toggles.
     */
    public interface WebTabListener {
        void onShowMenuButtonClick();

        void onForwardOrStopButtonClick(boolean loading);

        void onTabSwitchButtonClick();

        void onHomePageButtonClick();

        void onGoBackClick();

        void onDropAnimEnd();
    }
}
