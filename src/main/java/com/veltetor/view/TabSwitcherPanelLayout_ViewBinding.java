/*
 * Binds the tab switcher panel's six views. Three are found and cast straight into fields. The
 * other three are also given debouncing click listeners that call the close-all, new-tab and
 * return handlers. The panel binds from init, so every field is filled before the Overview is
 * configured. unbind nulls each field and listener, and a second call throws
 * IllegalStateException.
 */
package com.veltetor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetor.R;
import com.wirelesspienetwork.overview.views.Overview;

public class TabSwitcherPanelLayout_ViewBinding implements Unbinder {
    private TabSwitcherPanelLayout target;
    /**
     * Retained only so unbind can detach the click listeners set below.
     */
    private View closeAllTabsClickView;
    private View newTabClickView;
    private View returnClickView;

    @UiThread
    public TabSwitcherPanelLayout_ViewBinding(TabSwitcherPanelLayout target) {
        // With the panel as its own source, lookups search the children inflated into it.
        this(target, target);
    }

    @UiThread
    public TabSwitcherPanelLayout_ViewBinding(final TabSwitcherPanelLayout target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one step and throws if the view is missing
        // or of another type.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.tab_content_view, "field 'mContentView'", RelativeLayout.class);
        target.mOverView = Utils.findRequiredViewAsType(source, R.id.over_view, "field 'mOverView'", Overview.class);
        target.mTabControlBar = Utils.findRequiredViewAsType(source, R.id.tab_control_bar, "field 'mTabControlBar'", LinearLayout.class);
        // Views that are both a field and a click target are looked up once, then cast separately,
        // so the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_tab_remove_all, "field 'mTvRemoveAllPage' and method 'onCloseAllTabsButtonClick'");
        target.mTvRemoveAllPage = Utils.castView(view, R.id.tv_tab_remove_all, "field 'mTvRemoveAllPage'", TextView.class);
        closeAllTabsClickView = view;
        // Rapid repeated taps are collapsed before onCloseAllTabsButtonClick runs, so the dialog
        // is not requested twice by one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseAllTabsButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tab_add, "field 'mIvAddNewPage' and method 'onNewTabButtonClick'");
        target.mIvAddNewPage = Utils.castView(view, R.id.iv_tab_add, "field 'mIvAddNewPage'", ImageView.class);
        newTabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewTabButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab_return, "field 'mTvReturn' and method 'onReturnButtonClick'");
        target.mTvReturn = Utils.castView(view, R.id.tv_tab_return, "field 'mTvReturn'", TextView.class);
        returnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturnButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TabSwitcherPanelLayout target = this.target;
        // target is cleared first, so a repeated unbind throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fadeInBottomBar and fadeOutBottomBar return early on the null bar, but
        // onSetNightMode has no such check and needs bound views.
        target.mContentView = null;
        target.mOverView = null;
        target.mTabControlBar = null;
        target.mTvRemoveAllPage = null;
        target.mIvAddNewPage = null;
        target.mTvReturn = null;

        // Removing the listeners drops the anonymous classes' reference to the panel.
        closeAllTabsClickView.setOnClickListener(null);
        closeAllTabsClickView = null;
        newTabClickView.setOnClickListener(null);
        newTabClickView = null;
        returnClickView.setOnClickListener(null);
        returnClickView = null;
    }
}
