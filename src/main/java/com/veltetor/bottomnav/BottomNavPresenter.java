package com.veltetor.bottomnav;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltetor.HomeUiManager;
import com.veltetor.bottomnav.model.IHomeNavTabType;
import com.veltetor.bottomnav.navbargroup.HomeBottomBarGroup;
import com.veltetor.bottomnav.navbargroup.IBottomNavTabService;
import com.veltetor.bottomnav.navbargroup.ITabClickListener;
import com.veltetor.webframe.BrowserSettings;

/**
 * The home screen's bottom bar: the tabs the server configures (BottomBarManager), the selected
 * one, and the bar's style, which follows the news page (2 collapsed, 10002 expanded). Taps go to
 * the home screen's callbacks.
 */
public class BottomNavPresenter extends BottomNavLifecycle implements IBottomNavTabService, ITabClickListener {
    private HomeBottomBarGroup barGroup;
    private HomeUiManager.BottomNavCallbacks callbacks;
    private int bottomBarStyle = 2;
    private int selectedType = 2;

    public BottomNavPresenter(BottomNavBarLayout navBarLayout) {
        super(navBarLayout.getContext(), navBarLayout);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        barGroup = new HomeBottomBarGroup(mContext, navBarLayout.getTabContainer(), tabParams, this,
                BrowserSettings.getInstance().isNightMode());
        barGroup.showBarGroup(navBarLayout.getTabContainer());
        barGroup.selectTab(selectedType);
    }

    public void setCallbacks(HomeUiManager.BottomNavCallbacks callbacks) {
        this.callbacks = callbacks;
        if (callbacks != null) {
            callbacks.setService(this);
        }
    }

    @Override
    public int getTabType() {
        return selectedType;
    }

    @Override
    public void setNightMode(boolean isNight) {
        if (barGroup != null) {
            barGroup.setNightMode(isNight);
        }
    }

    @Override
    public void refreshState() {
        setNightMode(BrowserSettings.getInstance().isNightMode());
    }

    @Override
    public int getBottomBarStyle() {
        return bottomBarStyle;
    }

    @Override
    public void updateBottomNavBarStyle(int style) {
        bottomBarStyle = style;
        if (barGroup != null) {
            barGroup.selectTab(style);
        }
    }

    @Override
    public void onTabClickListener(BottomNavTab tab) {
        if (tab == null) {
            return;
        }
        boolean keepsSelection = false;
        for (int type : IHomeNavTabType.NAVTAB_TYPE_UNSELECTS) {
            keepsSelection |= type == tab.tabType;
        }
        if (!keepsSelection && barGroup != null) {
            selectedType = tab.tabType;
            barGroup.selectTab(tab.tabType);
        }
        if (callbacks != null) {
            callbacks.getClickListener().onHomeTabClick(tab);
        }
    }

    @Override
    public void onTabUpdateListener(BottomNavTab tab) {
        if (callbacks != null) {
            callbacks.getClickListener().onHomeTabUpdate(tab);
        }
    }

    @Override
    public void onClickEventForRippleAnim(int x, int y) {
        if (mNavBarLayout != null) {
            mNavBarLayout.playRippleAnim(x, y);
        }
    }

    public void destroy() {
        release();
        barGroup = null;
        callbacks = null;
    }
}
