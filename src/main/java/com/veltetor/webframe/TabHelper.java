package com.veltetor.webframe;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.services.ServiceManager;
import com.veltetor.view.TabSwitcherPanelLayout;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.wirelesspienetwork.overview.model.OverviewAdapter;

import java.util.List;

/**
 * The tab switcher: a card for each open tab in the container that the home screen gives it.
 * Tapping a card shows that tab, swiping it away closes it; the panel's buttons open a new tab,
 * close all tabs, or go back to the page that was showing.
 */
public class TabHelper implements TabSwitcherPanelLayout.OnTabSwitchListener {
    private final IWebViewController controller;
    private FrameLayout container;
    private TabSwitcherPanelLayout panel;
    private TabCardAdapter adapter;

    public TabHelper(IWebViewController controller) {
        this.controller = controller;
    }

    public void setContainerLayout(FrameLayout container) {
        this.container = container;
    }

    public boolean isShowing() {
        return panel != null && panel.getParent() != null && container != null
                && container.getVisibility() == View.VISIBLE;
    }

    /** Opens the switcher over the screen, the current tab's picture (its page or the home page) taken first. */
    public void show() {
        if (container == null || isShowing()) {
            return;
        }
        ITab current = controller.getCurrentTab();
        if (current != null) {
            current.capture();
        }
        adapter = new TabCardAdapter();
        panel = new TabSwitcherPanelLayout(container.getContext(), adapter, this);
        container.removeAllViews();
        container.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        controller.getTabControl().setOnThumbnailUpdatedListener(new TabControl.OnThumbnailUpdatedListener() {
            @Override
            public void onThumbnailUpdated(ITab tab) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void hide() {
        if (panel != null) {
            panel.destroyCloseAllTabsDialog();
        }
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        panel = null;
        adapter = null;
        controller.getTabControl().setOnThumbnailUpdatedListener(null);
    }

    /** The back key closes the switcher when it shows. */
    public boolean handleBackPressed() {
        if (isShowing()) {
            hide();
            return true;
        }
        return false;
    }

    public void reset() {
        hide();
    }

    public void destroy() {
        hide();
        container = null;
    }

    /** A showing panel turns to the new mode; a later one reads it when it is made. */
    public void setNightMode(boolean isNight) {
        if (panel != null) {
            panel.onSetNightMode(isNight);
        }
    }

    /** Cards are laid out again for the new screen size. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (isShowing()) {
            hide();
            show();
        }
    }

    public void onFullscreenChanged(boolean isFullscreen) {
        if (panel != null) {
            panel.requestLayout();
        }
    }

    private static IHomeControlService homeService() {
        return ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
    }

    /** Shows the current tab: its page, or the home page for a tab that has none. */
    private void showCurrentTab() {
        hide();
        ITab tab = controller.getCurrentTab();
        IHomeControlService home = homeService();
        if (home == null) {
            return;
        }
        if (tab == null || tab.isHomePageShow()) {
            home.showDefaultFragment();
        } else {
            home.switchToWeb();
        }
    }

    void selectTab(int position) {
        ITab tab = controller.getTabControl().getTab(position);
        if (tab != null) {
            controller.setActiveTab(tab);
        }
        showCurrentTab();
    }

    @Override
    public void onBackEvent() {
        showCurrentTab();
    }

    @Override
    public void onAllCardsDismissed() {
        onCloseAllTab();
    }

    /** Closes the card's tab; the last one is replaced by a new empty tab. */
    @Override
    public void onCardDismissed(int position) {
        ITab tab = controller.getTabControl().getTab(position);
        if (tab == null) {
            return;
        }
        if (controller.getTabControl().getTabCount() == 1) {
            onCloseAllTab();
            return;
        }
        controller.closeTab(tab);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (panel != null) {
            panel.setBlockTouchEvent(false);
        }
    }

    /** Closes every tab and opens one empty tab on the home page. */
    @Override
    public void onCloseAllTab() {
        List<ITab> tabs = controller.getTabControl().getTabs();
        for (ITab tab : tabs) {
            controller.removeTab(tab);
        }
        controller.createNewTab(true, false);
        showCurrentTab();
    }

    @Override
    public void onNewTabCreate() {
        ITab tab = controller.createNewTab(true, false);
        if (tab == null) {
            // At the most tabs: the controller has warned, the switcher stays.
            if (panel != null) {
                panel.setBlockTouchEvent(false);
            }
            return;
        }
        showCurrentTab();
    }

    @Override
    public void onErrorExit() {
        hide();
    }

    private class TabCardAdapter extends OverviewAdapter<TabCardHolder> {
        @Override
        public int getItemCount() {
            return controller.getTabControl().getTabCount();
        }

        @Override
        public TabCardHolder onCreateViewHolder(Context context, ViewGroup parent) {
            return new TabCardHolder(LayoutInflater.from(context).inflate(R.layout.tab_switcher_card, parent, false));
        }

        @Override
        public void onBindViewHolder(TabCardHolder holder, final int position) {
            ITab tab = controller.getTabControl().getTab(position);
            if (tab == null) {
                return;
            }
            String title = tab.getTitle();
            holder.title.setText(TextUtils.isEmpty(title) || tab.isHomePageShow()
                    ? holder.itemView.getContext().getString(R.string.tab_home_title) : title);
            Bitmap shot = tab.getScreenshot();
            if (shot != null && !shot.isRecycled()) {
                holder.thumbnail.setImageBitmap(shot);
            } else {
                holder.thumbnail.setImageResource(R.drawable.tab_card_blank);
            }
            holder.itemView.setSelected(controller.isCurrentTab(tab));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
    }

    static class TabCardHolder extends OverviewAdapter.ViewHolder {
        final TextView title;
        final ImageView thumbnail;

        TabCardHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tab_card_title);
            thumbnail = (ImageView) itemView.findViewById(R.id.tab_card_thumbnail);
        }
    }
}
