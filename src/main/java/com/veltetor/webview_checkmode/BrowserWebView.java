/*
 * Wraps a WebView so the browser can observe its touches, scrolls and text-selection menus.
 * onTouchEvent drives most of it: it forwards DOWN, MOVE and UP to a page-slide listener when the
 * "scroll_switch" preference is on and the page is at its default scale, detects short taps for
 * the click listener, and passes events to a custom handler. It then records raw coordinates and
 * lets WebView handle the event. Scroll changes fan out to a list of listeners, and action modes
 * are routed through a WebViewActionMenu. destroy detaches the view before tearing it down and
 * marks it destroyed.
 */
package com.veltetor.webview_checkmode;

import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.base.util.LogUtil;
import com.veltetor.utils.NightModeUtils;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.WebViewActionMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * manage webClient.
 */
public class BrowserWebView extends WebView {

    /**
     * Receives tap callbacks from onTouchEvent; while null, taps are detected but not reported.
     */
    private OnWebClickListener webClickListener;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    /**
     * onTouchEvent only forwards to this listener while the slide preference is on and
     * currentScale equals the display density.
     */
    private OnPageSlideTouchListener pageSlideListener;
    private boolean backgroundDrawn = false;

    //记录点击坐标
    public float clickX = 0;
    /**
     * Both hold raw screen coordinates from the latest touch event of any action, moves included,
     * not only taps.
     */
    public float clickY = 0;

    /**
     * Created with the instance, so both startActionMode overloads hand their modes to it.
     */
    private WebViewActionMenu actionModeHandler = new WebViewActionMenu(this);
    private OnCustomTouchInterface customTouchInterface;
    /**
     * Kept between events so ACTION_UP can measure how long the gesture took and how far it moved
     * vertically.
     */
    long touchDownTime;
    float touchDownY, touchDeltaY;

    /**
     * Created lazily by addScrollListener and set back to null by clearScrollListeners.
     */
    private List<OnWebViewScrollChanged> scrollListeners;
    /**
     * Starts at the display density, so an unzoomed page compares equal to it; e.g. on a density
     * 3.0 screen, a scale of 3.5 passed to setCurrentScale turns slide forwarding off.
     */
    private float currentScale = getResources().getDisplayMetrics().density;//当前网页的scale

    public BrowserWebView(Context context) {
        super(context);
    }

    /**
     * 通知滑动换页监听：取消触摸，或以置顶方式开始触摸
     */
    public void notifySlideTouch(boolean isCancel) {
        // With isCancel true the listener gets a cancel; otherwise it gets a touch start flagged
        // true with no event.
        if (pageSlideListener != null) {
            if (isCancel) {
                pageSlideListener.onWebPageTouchCancel();
            } else {
                pageSlideListener.onWebPageTouchStart(true, null);
            }
        }
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void drawToCanvas(Canvas canvas) {
        draw(canvas);
    }

    public void setNightMode(boolean paramBoolean) {
        NightModeUtils.setWebViewNightMode(paramBoolean, this);
    }

    /**
     * 从父布局移除并销毁
     */
    public void destroy() {
        // Stops settings management and removes the view from its parent before WebView.destroy,
        // then sets the flag read by isDestroyed.
        BrowserSettings.getInstance().stopManagingSettings(getSettings());
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        super.destroy();
        destroyed = true;
    }

    private boolean destroyed = false;

    public float getClickX() {
        return clickX;
    }

    public float getClickY() {
        return clickY;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        if ((!this.backgroundDrawn) && (getRootView().getBackground() != null)) {
            this.backgroundDrawn = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners are called in the order they were added; null entries are skipped.
        if (scrollListeners != null && !scrollListeners.isEmpty()) {
            for (OnWebViewScrollChanged scrollListener : scrollListeners) {
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        }
    }

    /**
     * Runs four stages on every event: slide forwarding, tap detection, the custom handler, then
     * coordinate recording before WebView handles the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 滑动换页禁止缩放的场景无效处理
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("scroll_switch", false) && pageSlideListener != null && currentScale == getContext().getResources().getDisplayMetrics().density) {
            // Reached only when "scroll_switch" is true, a slide listener is set and the page is
            // at default scale; DOWN, MOVE and UP are forwarded and other actions are ignored
            // here.
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pageSlideListener.onWebPageTouchStart(false, motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                    pageSlideListener.onWebPageTouchOver(motionEvent);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pageSlideListener.onWebPageTouchMove(motionEvent);
                    break;
            }
        }
        // Tap detection runs whether or not the slide listener received the event.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchDeltaY = motionEvent.getY() - touchDownY;
                // A tap is an UP within 200 ms of DOWN with under 100 px of vertical travel. E.g.
                // DOWN at y=300 and UP at y=350 after 150 ms gives a delta of 50 and reports a
                // click, while UP at y=420 gives 120 and does not. Horizontal travel is not
                // checked.
                if ((System.currentTimeMillis() - touchDownTime < 200) && Math.abs(touchDeltaY) < 100) {
                    if (webClickListener != null) {
                        webClickListener.onClick(this, motionEvent.getX(), motionEvent.getY());
                    }
                }
                break;
            default:
                break;

        }
        // The handler's boolean result is ignored; the event still goes on to WebView.
        if (customTouchInterface != null) {
            customTouchInterface.handleTouch(motionEvent);
        }
        clickX = motionEvent.getRawX();
        clickY = motionEvent.getRawY();
        try {
            // Takes focus on touch when not focused, before WebView processes the event.
            if (!isFocused()) {
                requestFocus();
            }
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setCurrentScale(float scale) {
        currentScale = scale;
    }

    public void setCustomTouchInterface(OnCustomTouchInterface customTouchInterface) {
        this.customTouchInterface = customTouchInterface;
    }

    public void setOnWebClickListener(OnWebClickListener onClickListener) {
        this.webClickListener = onClickListener;
    }

    public void setPageSlideTouchListener(OnPageSlideTouchListener listener) {
        this.pageSlideListener = listener;
    }

    /**
     * Keeps the client so getWebChromeClient can return it, then installs it on WebView.
     */
    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        super.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The platform action mode is created first; it is then passed with its callback to the
        // menu handler, whose return value replaces it.
        ActionMode actionMode = super.startActionMode(callback);
        if (LogUtil.isDebug()) {
            LogUtil.d("long_click", "call startActionMode");
        }
        if (actionModeHandler == null) {
            return actionMode;
        }
        return actionModeHandler.prepareActionMode(actionMode, callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode actionMode = super.startActionMode(callback, type);
        if (LogUtil.isDebug()) {
            LogUtil.d("long_click", "call startActionMode has type");
        }
        if (actionModeHandler == null) {
            return actionMode;
        }
        return actionModeHandler.prepareActionMode(actionMode, callback);
    }

    public interface OnPageSlideTouchListener {
        void onWebPageTouchStart(boolean isZhiding, MotionEvent event);

        void onWebPageTouchMove(MotionEvent event);

        void onWebPageTouchOver(MotionEvent event);

        void onWebPageTouchCancel();
    }

    public interface OnWebClickListener {
        void onClick(WebView webView, float x, float y);
    }

    public void addScrollListener(OnWebViewScrollChanged scrollChanged) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // scroll change.
        if (scrollChanged != null && !scrollListeners.contains(scrollChanged)) {
            scrollListeners.add(scrollChanged);
        }
    }

    public void removeScrollListener(OnWebViewScrollChanged scrollChanged) {
        if (scrollChanged != null && scrollListeners != null && !scrollListeners.isEmpty()) {
            if (scrollListeners.contains(scrollChanged)) {
                scrollListeners.remove(scrollChanged);
            }
        }
    }

    public void clearScrollListeners() {
        if (scrollListeners != null) {
            scrollListeners.clear();
        }
        // Nulling the list makes the next addScrollListener create a new one.
        scrollListeners = null;
    }

    public interface OnWebViewScrollChanged {
        /**
         * Called when the scroll position of a view changes.
         *
         * @param l    Current horizontal scroll origin.
         * @param t    Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnCustomTouchInterface {
        boolean handleTouch(MotionEvent paramMotionEvent);
    }
}
