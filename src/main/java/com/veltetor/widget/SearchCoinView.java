/*
 * Shows a reward banner with the coins earned, a close button and a button leading to the task
 * center. inflateView must be called first: it inflates the layout into the given parent, caches
 * the child views, binds their clicks and applies the day or night theme. Before that,
 * setCoinData, applyTheme and hide do nothing because their views are still null. The close button
 * only hides the inflated root, while the earn-more button hides it and opens the task center.
 */
package com.veltetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.ClickUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.BrowserSettings;

/**
 * 搜索获取金币的入口视图
 */
public class SearchCoinView extends FrameLayout {

    /**
     * Kept from whichever constructor ran; the earn-more click checks it before acting.
     */
    private Context context;

    private TextView coinNumText;
    private TextView rewardText;
    private ImageView closeButton;
    private Button earnMoreButton;
    /**
     * The view returned by inflate; with a non-null parent that is the parent itself, so hide sets
     * the parent's visibility.
     */
    private View rootView;
    private RelativeLayout bgLayout;
    private boolean nightMode;

    public SearchCoinView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SearchCoinView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Called from inflateView once all child views are found, so closeButton and earnMoreButton
     * are non-null here.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        earnMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止200ms内重复点击
                if (context != null && !ClickUtils.isFastClick(200L)) {
                    hide();
                    DeeplinkHelper.openTaskCenterFromLogin(false);
                }
            }
        });
    }

    /**
     * Can be called again after inflateView to follow a theme change, swapping both the background
     * drawable and the reward text colour; each view is null-checked, so an earlier call does
     * nothing.
     */
    public void applyTheme() {
        nightMode = BrowserSettings.getInstance().isNightMode();
        if (nightMode) {
            if (bgLayout != null) {
                bgLayout.setBackground(ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.snackbar_img_night));
            }
            if (rewardText != null) {
                rewardText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
            }
        } else {
            if (bgLayout != null) {
                bgLayout.setBackground(ResourceUtils.getDrawable(CompatBrowser.getApplication(), R.drawable.snackbar_img_day));
            }
            if (rewardText != null) {
                rewardText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C010));
            }
        }
    }

    /**
     * Example: coinNum 30 shows "  +30", with the leading spaces coming from the literal.
     */
    public void setCoinData(int coinNum) {
        if (coinNumText != null) {
            coinNumText.setText("  +" + coinNum + "");
        }
    }

    /**
     * 加载内容布局
     */
    public void inflateView(ViewGroup parent) {
        // Uses getContext() rather than the stored field; passing a parent attaches the layout to
        // it and returns that parent.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_coin, parent);
        coinNumText = rootView.findViewById(R.id.home_tv_coin_num);
        rewardText = rootView.findViewById(R.id.home_tv_search_reward);
        closeButton = rootView.findViewById(R.id.home_iv_close_dismiss);
        earnMoreButton = rootView.findViewById(R.id.home_btn_earn_more);
        bgLayout = rootView.findViewById(R.id.rl_bg);
        bindListeners();
        applyTheme();
    }

    /**
     * Skips the call when the root is already gone.
     */
    public void hide() {
        if (rootView != null && rootView.getVisibility() != GONE) {
            rootView.setVisibility(GONE);
        }
    }
}
