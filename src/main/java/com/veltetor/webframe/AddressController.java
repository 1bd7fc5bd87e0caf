/*
 * Drives the browser's address bar, which lives in a fixed title-bar container inside the given
 * root view. The constructor looks up the container, the web view shadow and the status-bar stub.
 * It then registers an IAddressBarService with ServiceManager that forwards to getTitleBarHeight2
 * and dismissAdsWindow2, and builds or reuses the TitleBar and its NavigationBar. Tab and page
 * events passed in by callers go to the TitleBar or NavigationBar, and page start, finish and stop
 * events are taken only from foreground tabs. Fullscreen is done by rewriting the container's
 * layout-param height, and savedTitleBarHeight lets exiting restore the earlier height.
 */
package com.veltetor.webframe;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.services.IServices;
import com.veltetor.services.ServiceManager;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.view.NavigationBarBase;
import com.veltetor.view.TitleBar;
import com.veltetor.webframe.base.ITab;

/**
 * 地址栏
 */

public class AddressController {
    private TitleBar titleBar;
    private NavigationBarBase navigationBar;
    private FrameLayout titleBarContainer;             // 这是往主界面的头部添加头布局的容器
    IAddressBarService addressBarService;
    private View webViewShadow;
    /**
     * Container height captured when setFullscreenMode(true) enters fullscreen and written back by
     * setFullscreenMode(false); it stays 0 until the first entry, so exiting first collapses the
     * container to 0.
     */
    private int savedTitleBarHeight;
    private View immersionBarStub;

    public AddressController(View rootView) {
        titleBarContainer = (FrameLayout) rootView.findViewById(R.id.fixed_titlebar_container);
        webViewShadow = rootView.findViewById(R.id.webview_shadow);
        immersionBarStub = rootView.findViewById(R.id.immersion_bar_stub_web);
        // Other components reach the title bar through ServiceManager with this anonymous service,
        // with no reference to the controller; each method just delegates to the public method of
        // the same purpose.
        this.addressBarService = new IAddressBarService() {
            @Override
            public int getTitleBarHeight() {
                return getTitleBarHeight2();
            }

            @Override
            public void dismissAdsWindow(boolean isReset) {
                dismissAdsWindow2(isReset);
            }
        };
        // The key must match the one releaseAddressBarService unregisters, or the registration
        // outlives this controller.
        ServiceManager.getInstance().register("BrowserActivity_Addressbarservice", addressBarService);
        // Runs after the view lookups above because initTitleBar clears and fills
        // titleBarContainer.
        initTitleBar();
        StatusBarUtils.setBackgroundColorRes(immersionBarStub, R.color.B010, BrowserSettings.getInstance().isNightMode());
    }

    private void addTitleBar(TitleBar titleBar) {
        if (titleBar != null) {
            // A TitleBar that already has a parent is not added again, since ViewGroup.addView
            // throws for a child that is still attached elsewhere.
            if (titleBar.getParent() == null) {
                titleBarContainer.addView(titleBar);
            }
        }
    }

    private void initTitleBar() {
        BrowserActivity.IBrowserActivityService browserActivityService = ServiceManager.getInstance().getService(
                "BrowserActivity_ActivityService", BrowserActivity.IBrowserActivityService.class);
        // Without the activity service both titleBar and navigationBar stay null, and every
        // null-guarded method below then does nothing.
        if (browserActivityService == null) {
            return;
        }
        // The existing bar is reused only when the container holds exactly one child and it is a
        // TitleBar; any other content is removed and replaced by a fresh TitleBar. Only the reuse
        // path re-applies the activity's night mode to the bar and its navigation bar.
        if (titleBarContainer.getChildCount() != 1 || !(titleBarContainer.getChildAt(0) instanceof TitleBar)) {
            titleBarContainer.removeAllViews();
            titleBar = new TitleBar(browserActivityService.getActivity());
            addTitleBar(titleBar);
            navigationBar = titleBar.getNavigationBar();
        } else {
            titleBar = (TitleBar) titleBarContainer.getChildAt(0);
            navigationBar = titleBar.getNavigationBar();
            titleBar.setToNightMode(browserActivityService.getNightMode());
            navigationBar.setToNightMode(browserActivityService.getNightMode());
        }
    }

    public int showTitleBarContainer() {
        int height = 0;
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(View.VISIBLE);
            // Reports the layout-param height, not the measured height, and also forces the
            // container visible as a side effect.
            height = titleBarContainer.getLayoutParams().height;
        }
        return height;
    }

    public void setNightMode(boolean nightMode) {
        if (titleBar != null) {
            titleBar.setProgressBarNight(nightMode);
            titleBar.setToNightMode(nightMode);
            if (navigationBar != null) {
                navigationBar.setToNightMode(nightMode);
            }
        }

        StatusBarUtils.setBackgroundColorRes(immersionBarStub, R.color.B010, nightMode);
    }


    public boolean isTitleBarNotFocused() {
        return titleBar != null && !titleBar.hasFocus();
    }

    public void onTabShown(ITab curtab) {
        if (titleBar == null) {
            return;
        }
        titleBar.bringToFront();
        titleBar.hideProgressBar();
        // A tab that is still loading gets its progress indicator restarted on the navigation bar
        // after the bar's own progress bar was hidden.
        if (curtab.inPageLoad()) {
            titleBar.getNavigationBar().onProgressStarted();
        }
    }

    public void enterFullscreen() {
        int height = (int) CompatBrowser.getApplication().getResources().getDimension(R.dimen.top_title_bar_hight_fullscreen);
        setTitleBarHeight(height);
        if (navigationBar != null) {
            navigationBar.setVisibility(View.GONE);
        }
    }

    public void onTabDataChanged(ITab tab) {
        if (navigationBar != null) {
            navigationBar.onTabDataChanged(tab);
        }
    }

    public int getTitleBarHeight2() {
        // Measured height, so it is 0 before the first layout pass as well as when no title bar
        // exists.
        return !(titleBar == null) ? titleBar.getHeight() : 0;
    }

    /**
     * true enters fullscreen, false exits. When the setting hides the title in fullscreen, only
     * the container height changes and navigation bar visibility is left alone. Example: with a
     * 48px container, entering saves 48 and sets 0, and exiting sets 48 back.
     */
    public void setFullscreenMode(boolean overwritePermission) {
        if (BrowserSettings.getInstance().isFullScreenHideTitle()) {
            if (overwritePermission) {
                savedTitleBarHeight = showTitleBarContainer();
                setTitleBarHeight(0);
            } else {
                setTitleBarHeight(savedTitleBarHeight);
            }
            return;
        }

        if (overwritePermission) {
            savedTitleBarHeight = showTitleBarContainer();
            setTitleBarHeight(0);
            if (navigationBar != null) {
                navigationBar.setVisibility(View.GONE);
            }
        } else {
            // exit full screen
            setTitleBarHeight(savedTitleBarHeight);
            if (navigationBar != null) {
                navigationBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showBlackPageTitle(ITab tab) {
        if (navigationBar != null) {
            navigationBar.setUrlTitle(tab, CompatBrowser.getApplication().getString(R.string.black_page_title));
        }
    }

    public void setTitleBarHeight(int height) {
        if (titleBarContainer != null) {
            // The container is made visible even when the new height is 0, so collapsing relies on
            // the height, not on visibility.
            titleBarContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = titleBarContainer.getLayoutParams();
            // The height is written into the existing LayoutParams in place with no
            // setLayoutParams call, so it applies when the container next lays out.
            layoutParams.height = height;
        }
    }

    /**
     * 设置地址栏显示隐藏
     */
    public void setTitleBarHidden(boolean hide) {
        if (titleBar == null) {
            return;
        }
        if (hide) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void showTitleBar() {
        if (navigationBar != null) {
            navigationBar.setVisibility(View.VISIBLE);
        }
        // Leaving fullscreen by this path restores the normal dimension instead of
        // savedTitleBarHeight.
        setTitleBarHeight((int) (CompatBrowser.getApplication().getResources().getDimension(R.dimen.top_title_bar_hight)));
    }

    public void updateProgress(ITab tab) {
        if (tab == null) {
            return;
        }

        // Background tabs never touch the shared progress bar.
        if (tab.inForeground()) {
            if (titleBar != null)
                titleBar.updateProgressBar(tab);
        }
    }

    /**
     * Takes a View visibility constant and applies it to the container, the shadow and the
     * status-bar stub together.
     */
    public void setContainerVisibility(int visible) {
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(visible);
        }
        if (webViewShadow != null) {
            webViewShadow.setVisibility(visible);
        }
        if (immersionBarStub != null) {
            immersionBarStub.setVisibility(visible);
        }
    }

    public void onPageFinished(ITab tab) {
        // Events from background tabs or tabs without a WebView are dropped.
        if (tab == null || !tab.inForeground() || tab.getWebView() == null)
            return;

        if (titleBar != null)
            titleBar.pageFinish(tab);
    }

    public void releaseAddressBarService() {
        ServiceManager.getInstance().unregister("BrowserActivity_Addressbarservice");
    }

    public void onReceivedError(ITab tab, int errorCode, String description) {
        if (titleBar == null)
            return;

        // For host lookup, connect, bad URL, unsupported scheme and file errors the progress bar
        // is left as is. Any other code refreshes it from the tab, which is passed on without a
        // null check.
        if (errorCode != WebViewClient.ERROR_HOST_LOOKUP
                && errorCode != WebViewClient.ERROR_CONNECT
                && errorCode != WebViewClient.ERROR_BAD_URL
                && errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME
                && errorCode != WebViewClient.ERROR_FILE) {
            titleBar.updateProgressBar(tab);
        }
    }

    public void onTabUpdated(ITab tab) {
        if (navigationBar != null) {
            navigationBar.onTabDataChanged(tab);
        }
        updateProgress(tab);
    }

    public void onPageStopped(ITab tab) {
        // Unlike onPageStarted and onPageFinished, this does not require the tab to have a
        // WebView.
        if (tab == null || !tab.inForeground())
            return;

        if (titleBar != null) {
            titleBar.pageFinish(tab);
            if (navigationBar != null) {
                navigationBar.onPageStopped(tab);
            }
        }
    }

    public void setTitle(String titleStr) {
        // A null or empty title is ignored. Otherwise the title is set and the navigation bar's
        // progress indicator is stopped.
        if (!TextUtils.isEmpty(titleStr)) {
            if (navigationBar != null) {
                navigationBar.setTitle(titleStr);
                navigationBar.onProgressStopped();
            }
        }
    }

    public void onPageStarted(ITab tab) {
        if (tab == null || !tab.inForeground() || tab.getWebView() == null)
            return;

        if (titleBar != null)
            titleBar.pageStart(tab);
    }

    public void showAdsCount(String value) {
        if (navigationBar != null) {
            navigationBar.showAdsCountInLeftIcon(value);
        }
    }

    public void dismissAdsWindow2(boolean isReset) {
        if (navigationBar != null) {
            navigationBar.dismissAdsWindow(isReset);
        }
    }

    public void showAdsTips(int count) {
        if (navigationBar != null) {
            navigationBar.showAdsTips(count);
        }
    }

    /**
     * The contract registered with ServiceManager in the constructor so other code can query bar
     * height and close the ads window.
     */
    public interface IAddressBarService extends IServices {
        int getTitleBarHeight();

        void dismissAdsWindow(boolean isReset);
    }
}
