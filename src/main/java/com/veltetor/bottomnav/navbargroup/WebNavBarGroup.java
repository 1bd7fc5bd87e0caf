package com.veltetor.bottomnav.navbargroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.widget.RippleView;
import com.veltetor.services.ServiceManager;
import com.veltetor.webframe.base.IWebViewController;

/**
 * The web page's bottom bar: back, forward (stop while a page loads), home, the tabs button with
 * the number of open tabs, and the menu.
 */
public class WebNavBarGroup implements INavBarGroup, View.OnClickListener {
    private final IWebNavTabListener listener;
    private final LinearLayout.LayoutParams groupParams;
    private LinearLayout.LayoutParams tabLayoutParams;
    private LinearLayout groupView;
    private ImageView backButton;
    private ImageView forwardButton;
    private View homeButton;
    private View tabsButton;
    private TextView tabCount;
    private ImageView menuButton;
    private boolean nightMode;

    public WebNavBarGroup(Context context, LinearLayout.LayoutParams tabLayoutParams,
            IWebNavTabListener listener, LinearLayout.LayoutParams groupParams) {
        this.listener = listener;
        this.groupParams = groupParams;
        init(context, tabLayoutParams);
    }

    @Override
    public boolean init(Context context, LinearLayout.LayoutParams tabLayoutParams) {
        this.tabLayoutParams = tabLayoutParams;
        groupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.web_nav_bar_group, null);
        backButton = (ImageView) groupView.findViewById(R.id.web_nav_back);
        forwardButton = (ImageView) groupView.findViewById(R.id.web_nav_forward);
        homeButton = groupView.findViewById(R.id.web_nav_home);
        tabsButton = groupView.findViewById(R.id.web_nav_tabs);
        tabCount = (TextView) groupView.findViewById(R.id.web_nav_tab_count);
        menuButton = (ImageView) groupView.findViewById(R.id.web_nav_menu);
        for (View button : new View[]{backButton, forwardButton, homeButton, tabsButton, menuButton}) {
            button.setLayoutParams(new LinearLayout.LayoutParams(tabLayoutParams));
            button.setOnClickListener(this);
        }
        refresh();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        listener.onClickEventForRippleAnim(v.getLeft() + v.getWidth() / 2, v.getTop() + v.getHeight() / 2);
        if (v == backButton) {
            listener.onGoBackClick();
        } else if (v == forwardButton) {
            listener.onForwardOrStopButtonClick();
        } else if (v == homeButton) {
            listener.onHomePageButtonClick();
        } else if (v == tabsButton) {
            listener.onTabSwitchButtonClick();
        } else if (v == menuButton) {
            listener.onShowMenuButtonClick();
        }
    }

    @Override
    public boolean isActive() {
        return groupView.getParent() != null && groupView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showBarGroup(RippleView rootView) {
        if (rootView == null) {
            return;
        }
        if (groupView.getParent() != rootView) {
            if (groupView.getParent() instanceof ViewGroup) {
                ((ViewGroup) groupView.getParent()).removeView(groupView);
            }
            rootView.removeAllViews();
            rootView.addView(groupView, groupParams);
        }
        groupView.setVisibility(View.VISIBLE);
        refresh();
    }

    public View getGroupView() {
        return groupView;
    }

    /** A tab is shown: the drop of a link opened in the background ends; the bar stays. */
    public void hide() {
        tabsButton.findViewById(R.id.web_nav_drop).setVisibility(View.GONE);
    }

    /** The number of tabs changed: the drop ends and the count is shown anew. */
    public void dismiss() {
        hide();
        refresh();
    }

    public void setVisible(boolean visible) {
        groupView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the number of open tabs. */
    public void refresh() {
        IWebViewController controller = ServiceManager.getInstance()
                .getService("BrowserActivity_webview_controller", IWebViewController.class);
        tabCount.setText(String.valueOf(controller != null ? controller.getTabCount() : 1));
    }

    /** While a page loads the forward button stops it. */
    public void startLoading() {
        forwardButton.setSelected(true);
        forwardButton.setContentDescription(forwardButton.getContext().getString(R.string.web_nav_stop));
    }

    public void stopLoading() {
        forwardButton.setSelected(false);
        forwardButton.setContentDescription(forwardButton.getContext().getString(R.string.web_nav_forward));
    }

    public void setMenuOpened(boolean opened) {
        menuButton.setActivated(opened);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        groupView.setSelected(nightMode);
    }

    public void updateNightState(boolean nightMode) {
        setNightMode(nightMode);
    }

    /**
     * A dot drops from where a link was opened in the background onto the tabs button, which
     * then counts the new tab.
     */
    public void showAt(int x, int y, View anchor) {
        final View dot = tabsButton.findViewById(R.id.web_nav_drop);
        int[] origin = new int[2];
        tabsButton.getLocationInWindow(origin);
        dot.setVisibility(View.VISIBLE);
        dot.setTranslationX(x - origin[0]);
        dot.setTranslationY(y - origin[1]);
        dot.animate().translationX(0).translationY(0).setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dot.setVisibility(View.GONE);
                        refresh();
                        if (listener != null) {
                            listener.onDropAnimEnd();
                        }
                    }
                });
    }
}
