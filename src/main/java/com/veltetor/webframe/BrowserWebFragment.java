/*
 * Fragment that holds the browser's web page area. onCreateView inflates the layout, looks up the
 * containers, bottom navigation bar, guide view, float speech button and blacklist page text, then
 * creates a WebUiManager that receives this fragment. Pause, resume, un-hide, destroy, night mode,
 * configuration changes and the back key are all forwarded to that manager. The getters expose the
 * looked-up views to the manager, and a draggable full-screen toggle placed in the middle
 * container asks the manager to leave fullscreen when clicked.
 */
package com.veltetor.webframe;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.bottomnav.BottomNavBarLayout;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.view.FullScreenToggleView;
import com.veltetor.view.GuideForwardOrBackView;

public class BrowserWebFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout webRoot;
    private FrameLayout middleContainer;
    private FrameLayout webViewContainer;
    private View bottomNavBarDivider;
    private View rootView;
    private BottomNavBarLayout bottomNavBar;
    private FullScreenToggleView fullScreenToggle;
    private GuideForwardOrBackView guideView;
    private TextView blackListPage;
    private View webViewShadow;
    /**
     * Set once showFloatSpeech makes the button visible so repeat calls skip it, and cleared by
     * hideFloatSpeech.
     */
    private boolean floatSpeechShown;
    private View floatSpeechView;
    private WebUiManager webUiManager;

    /**
     * The toggle is created lazily and its listener is reassigned on every call. An already
     * attached toggle returns before any second addView.
     */
    protected void addFullScreenToggle() {
        Context context = getContext();
        // getContext is null while the fragment is detached, so nothing is built then.
        if (context == null) return;
        if (fullScreenToggle == null) {
            fullScreenToggle = new FullScreenToggleView(context);
            fullScreenToggle.setImageResource(R.drawable.dra_fullscreen_create_bg);
        }

        fullScreenToggle.setToggleListener(new FullScreenToggleView.ToggleListener() {
            @Override
            public void onToggleClick() {
                if (webUiManager != null) {
                    webUiManager.setFullscreen(false);
                }
            }
        });

        if (fullScreenToggle.getParent() != null) {
            return;
        }

        if (middleContainer != null) {
            // Position comes from the toggle's drag layout params for this activity and container;
            // null params leave the toggle unattached.
            FrameLayout.LayoutParams params = fullScreenToggle.getDragViewLayoutParams(
                    getActivity(), middleContainer);
            if (params != null) {
                middleContainer.addView(fullScreenToggle, params);
                fullScreenToggle.setLayoutParams(params);
                fullScreenToggle.bringToFront();
            }
        }
    }

    protected void bringToggleToFront() {
        if (fullScreenToggle != null
                && fullScreenToggle.getParent() != null) {
            fullScreenToggle.bringToFront();
        }
    }

    public View getBottomNavDivider() {
        return bottomNavBarDivider;
    }

    public BottomNavBarLayout getBottomNavBar() {
        return bottomNavBar;
    }

    public FrameLayout getMiddleContainer() {
        return middleContainer;
    }

    public GuideForwardOrBackView getGuideView() {
        return guideView;
    }

    private void applyImmersionBar() {
        // Sizes the status-bar stub inside webRoot to the status bar, so webRoot must already be
        // looked up.
        StatusBarUtils.setStatusBarHeightById(webRoot, R.id.immersion_bar_stub_web);
        StatusBarUtils.applyStatusBarFont(getActivity(), true);
    }

    /**
     * The view fields are assigned before WebUiManager is created, so its initBottomBar call and
     * getters find views instead of null. nightMode comes from BaseFragment.
     */
    private void initViews() {
        if (rootView == null) return;
        webRoot = (RelativeLayout) rootView.findViewById(R.id.browser_web_root);

        applyImmersionBar();

        middleContainer = (FrameLayout) rootView.findViewById(R.id.browser_web_middle_container);
        webViewContainer = (FrameLayout) rootView.findViewById(R.id.browser_web_view_container);
        bottomNavBar = (BottomNavBarLayout) rootView.findViewById(R.id.bottom_web_nav_bar);
        bottomNavBarDivider = rootView.findViewById(R.id.bottom_web_nav_bar_divider);
        webViewShadow = rootView.findViewById(R.id.webview_shadow);
        guideView = (GuideForwardOrBackView) rootView.findViewById(R.id.guide_layout);
        floatSpeechView = rootView.findViewById(R.id.iv_float_speech);
        // The fragment is the click listener, and onClick dispatches on the view id.
        floatSpeechView.setOnClickListener(this);

        blackListPage = (TextView) rootView.findViewById(R.id.black_list_page);

        webUiManager = new WebUiManager(this);
        webUiManager.initBottomBar(rootView);
        // Night mode uses color B011 and day mode uses B010, the same choice setNightMode makes
        // later.
        webRoot.setBackgroundColor(ResourceUtils.getColor(getContext(), nightMode ? R.color.B011 : R.color.B010));
        bottomNavBar.setNightMode(nightMode);
        bottomNavBarDivider.setSelected(nightMode);
        webViewShadow.setSelected(nightMode);
    }

    public static BrowserWebFragment newInstance() {
        return new BrowserWebFragment();
    }

    public RelativeLayout getWebRoot() {
        return webRoot;
    }

    public View getWebViewShadow() {
        return webViewShadow;
    }

    /**
     * Removing a toggle that is not a child of middleContainer leaves the container unchanged.
     */
    protected void removeFullScreenToggle() {
        if (fullScreenToggle != null && middleContainer != null) {
            middleContainer.removeView(fullScreenToggle);
        }
    }

    public void hideFloatSpeech() {
        floatSpeechShown = false;
        if (floatSpeechView != null) {
            floatSpeechView.setVisibility(View.GONE);
        }
    }

    public FrameLayout getWebViewContainer() {
        return webViewContainer;
    }

    protected boolean isBlackListPageVisible() {
        return blackListPage != null && blackListPage.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns false with no manager, so the caller treats the key as unhandled.
     */
    public boolean handleBackKey() {
        if (webUiManager != null) {
            return webUiManager.onBackKey();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_float_speech) {
            if (webUiManager != null) {
                // The speech module opens with the source "webpage", and the statistics event is
                // reported whether or not a manager exists.
                webUiManager.showSpeechModule("webpage");
            }
            StatisticsReporter2.onEvent(new String[]{});
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_browser_web, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The manager is released before the base fragment tears down.
        if (webUiManager != null) {
            webUiManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-applies the status bar and counts as a resume for the manager.
        // Hiding sends it nothing.
        if (!hidden) {
            applyImmersionBar();
        }
        if (webUiManager != null) {
            if (!hidden) webUiManager.onBrowserActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webUiManager != null) {
            this.webUiManager.onBrowserActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webUiManager != null) {
            this.webUiManager.onBrowserActivityResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setNightMode(Boolean isNightMode) {
        super.setNightMode(isNightMode);
        // The status bar is re-applied before the colors so the font setting follows the mode
        // change.
        applyImmersionBar();
        if (webRoot != null) {
            webRoot.setBackgroundColor(ResourceUtils.getColor(getContext(), isNightMode ? R.color.B011 : R.color.B010));
        }
        if (webViewShadow != null) {
            webViewShadow.setSelected(isNightMode);
        }
        if (bottomNavBarDivider != null) {
            bottomNavBarDivider.setSelected(isNightMode);
        }
        if (bottomNavBar != null) {
            bottomNavBar.setNightMode(isNightMode);
        }
        if (webUiManager != null) {
            webUiManager.setNightMode(isNightMode);
        }
    }

    public void handleConfigurationChanged(Configuration newConfig) {
        // Configuration changes that arrive while the fragment is not visible are dropped, not
        // queued.
        if (!isVisible()) {
            return;
        }
        if (webUiManager != null) {
            webUiManager.onConfigurationChanged(newConfig);
        }
    }

    protected void setBlackListPageVisible(boolean visible) {
        if (blackListPage == null) return;
        if (visible) {
            blackListPage.setVisibility(View.VISIBLE);
        } else {
            blackListPage.setVisibility(View.GONE);
        }
    }

    public void showFloatSpeech(int type) {
        // The button appears only for types FloatSpeechConfig supports, and only once until
        // hideFloatSpeech resets the flag.
        if (FloatSpeechConfig.isSupported(type)) {
            if (!floatSpeechShown) {
                floatSpeechShown = true;
                if (floatSpeechView != null) {
                    floatSpeechView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey();
        }
        return false;
    }
}
