/*
 * A BridgeWebView that adds native child views placed at page coordinates, touch gesture hooks and
 * scroll listener fan-out. addChildView converts dp values to pixels and stores each child's
 * position and size in maps keyed by its tag; onMeasure and onLayout read those maps to size and
 * place each visible child. On ACTION_DOWN, dispatchTouchEvent runs onInterceptTouchEvent and, if
 * the event is not taken, onTouchEvent, before the normal dispatch. onTouchEvent can feed
 * page-slide callbacks, detects quick taps, forwards to a custom touch handler and records raw
 * touch coordinates. The clients passed to setWebViewClient and setWebChromeClient are kept so the
 * getters return them.
 */
package com.veltetor.webview_checkmode;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.utils.NightModeUtils;
import com.veltetor.webframe.BrowserSettings;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BrowserBridgeWebView extends BridgeWebView {
    /**
     * Raw pixels as reported by MotionEvent.getX/getY, not scaled by density. A move of 11 px or
     * more on either axis counts as a drag.
     */
    private static final int TOUCH_SLOP = 10;
    /**
     * Created on the first addScrollListener call, so it stays null until a listener is added.
     */
    private List<BrowserWebView.OnWebViewScrollChanged> scrollListeners;
    private float downX;
    private float downY;
    private boolean isDragging;
    private WebViewClient viewClient;
    private WebChromeClient chromeClient;
    /**
     * Becomes true the first time the root view has a background during onDraw, and nothing resets
     * it.
     */
    private boolean backgroundDrawn=false;
    //点击点的坐标
    public float clickRawX=0,clickRawY=0;
    /**
     * Set only after super.destroy() has returned.
     */
    private boolean destroyed;
    /**
     * childWidth, childHeight, layoutX and layoutY are scratch values overwritten by addChildView
     * and onLayout; each child's real values live in the maps below.
     */
    private int childWidth;
    private int childHeight;
    private int layoutX;
    private int layoutY;
    private boolean hasOverlay;

    //添加到页面内的子view
    private List<View> childViews = new ArrayList<View>();
    /**
     * Pixel values keyed by child tag. Every visible child in childViews needs an entry in all
     * four maps, because onMeasure and onLayout unbox the looked-up Integer directly.
     */
    private HashMap<String ,Integer>  childXMap = new HashMap<>();
    private HashMap<String ,Integer>  childYMap = new HashMap<>();
    private HashMap<String ,Integer>  childWidthMap = new HashMap<>();
    private HashMap<String ,Integer>  childHeightMap = new HashMap<>();

    private BrowserWebView.OnPageSlideTouchListener pageSlideListener;

    /**
     * isMove true reports a cancel; false reports a start with isUserScroll set to true and no
     * MotionEvent.
     */
    public void notifySlideTouch(boolean isMove) {
        if (pageSlideListener != null){
            if (isMove) {
                pageSlideListener.onWebPageTouchCancel();
            }else {
                pageSlideListener.onWebPageTouchStart(true,null);
            }
        }
    }

    public void setPageSlideTouchListener(BrowserWebView.OnPageSlideTouchListener pageSlideListener){
        this.pageSlideListener = pageSlideListener;
    }

    public interface OnPageSlideTouchListener{
        void onWebPageTouchStart(boolean isUserScroll,MotionEvent event);
        void onWebPageTouchMove(MotionEvent event);
        void onWebPageTouchOver(MotionEvent event);
        void onWebPageTouchCancel();
    }

    /**
     * Starts at the display density. Page-slide callbacks fire only while it still equals the
     * density: with density 3.0, setCurrentScale(3.5) suppresses them until the scale is set back
     * to 3.0.
     */
    private float currentScale = getResources().getDisplayMetrics().density;
    //按下时的Y坐标
    float pressY;
    float deltaY;
    /**
     * pressY and pressTime are captured on ACTION_DOWN in onTouchEvent, and deltaY on ACTION_UP,
     * for tap detection.
     */
    long pressTime;   //按下时的时间，用于监听点击事件
    private BrowserWebView.OnCustomTouchInterface touchInterface;
    private BrowserWebView.OnWebClickListener webClickListener;

    public interface OnWebClickListener {
            public void onClick(WebView webView, float x, float y);
        }

    public void applyNightMode(boolean switchOn) {
        NightModeUtils.setWebViewNightMode(switchOn, this);
    }

    @Override
    public void destroy() {
        //destroy之前先关掉webview的设置，然后再destroy
        BrowserSettings.getInstance().releaseSettings(getSettings());
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        super.destroy();
        destroyed=true;
    }

    /**
     * Makes sure the down-event bookkeeping in both handlers runs even when super routes the event
     * to a child; super.dispatchTouchEvent still runs afterwards for every action.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean ret = onInterceptTouchEvent(event);
            if (!ret) onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Visible children are measured at the size stored for their tag with EXACTLY specs.
        if (childViews != null) {
            for (View view : childViews) {
                if (view.getVisibility() != VISIBLE) {
                    continue;
                }
                // A child added with a non-positive dp size has 0 stored here, so it gets an
                // EXACTLY 0 spec.
                int width = childWidthMap.get((String) view.getTag());
                int height = childHeightMap.get((String) view.getTag());
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                view.measure(widthSpec, heightSpec);
            }
        }
    }

    /**
     * Places each visible child at its stored pixel offset, using the size measured in onMeasure,
     * so the child moves with the page content.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (childViews != null) {
            for (View view : childViews) {
                if (view.getVisibility() != VISIBLE) {
                    continue;
                }
                String tag = (String) view.getTag();
                layoutX = childXMap.get(tag);
                layoutY = childYMap.get(tag);
                view.layout(
                        layoutX,
                        layoutY,
                        layoutX + view.getMeasuredWidth(),
                        layoutY + view.getMeasuredHeight()
                );
            }
        }
    }

    /**
     * Returns the client last passed to setWebChromeClient on this view, or null if none was set.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return viewClient;
    }

    /**
     * Raw screen coordinates of the most recent touch event reaching onTouchEvent, whatever its
     * action, not just a click.
     */
    public float getClickX(){
       return this.clickRawX;
    }

    public float getClickY(){
        return this.clickRawY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //记录根视图是否已有背景
        if(!backgroundDrawn)
        {
            View rootView = getRootView();
            Drawable background = rootView.getBackground();
            if(background!=null)
            {
                backgroundDrawn=true;
            }
        }
    }

    /**
     * Once a move passes the slop, the gesture is taken from child views. Example: down at (100,
     * 100) and move to (105, 112) gives offsetY 12 > 10, so isDragging is true and this returns
     * true until the next down or up.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                isDragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                float offsetX = ev.getX() - downX;
                float offsetY = ev.getY() - downY;
                isDragging = Math.abs(offsetX) > TOUCH_SLOP || Math.abs(offsetY) > TOUCH_SLOP;
                break;
            case MotionEvent.ACTION_UP:
                // 抬起
                isDragging = false;
                break;
            default:
                break;
        }
        if (isDragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

        /**
         * Forwards every scroll change to each registered listener, skipping null entries.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

            if (scrollListeners != null && !scrollListeners.isEmpty()) {
                for (BrowserWebView.OnWebViewScrollChanged scrollListener : scrollListeners) {
                    if (scrollListener != null)
                        scrollListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        }

    /**
     * Steps run in a fixed order: optional page-slide callbacks, tap detection, the custom touch
     * handler, recording the raw touch point, then focus and the default WebView handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Page-slide callbacks need three things: the "scroll_switch" preference set to true, a
        // listener, and a scale equal to the display density.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("scroll_switch", false)) {
            if (pageSlideListener != null && currentScale == getContext().getResources().getDisplayMetrics().density) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pageSlideListener.onWebPageTouchStart(false, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pageSlideListener.onWebPageTouchMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        pageSlideListener.onWebPageTouchOver(event);
                        break;
                }
            }
        }


        //两个类似滑动的 listenter，需要在action_up时判断是否不发生位移，如果发生不发生位移，判断实际为点击
      switch (event.getAction()){
          case MotionEvent.ACTION_DOWN:
              pressTime =  System.currentTimeMillis();
              pressY = event.getY();
              break;
          case MotionEvent.ACTION_UP:
               deltaY = event.getY() - pressY;
              // Example: a down at y=300 and an up at y=350 after 150 ms gives deltaY 50, which is
              // under 100 within 200 ms, so it counts as a click. The same movement after 250 ms
              // does not.
              if( System.currentTimeMillis() -  pressTime < 200 && Math.abs(deltaY) < 100){
                 //认为发生的是点击事件
                   if(webClickListener != null)
                    webClickListener.onClick(this,event.getX(),event.getY());
              }
              break;
      }
        // The handler's boolean result is ignored; the event still goes on to the default
        // handling.
        if (touchInterface != null) {
            touchInterface.handleTouch(event);
        }

        //点击点的坐标
        clickRawX = event.getRawX();
        clickRawY =  event.getRawY();

            // An exception thrown by the default handling is printed and the event is reported as
            // consumed.
            try {
                if (!isFocused()) {
                    //先获取焦点，再交给super.onTouchEvent处理
                    requestFocus();
                }
                return super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
                return true;// 手动拦截
            }

    }

    public void setCurrentScale(float scale){
        currentScale = scale;
    }

    public void setCustomTouchInterface (BrowserWebView.OnCustomTouchInterface i) {
        touchInterface = i;
    }

    public void setOnWebClickListener(BrowserWebView.OnWebClickListener webClickListener){
        this.webClickListener = webClickListener;
    }

    public interface OnCustomTouchInterface {
           boolean handleTouch (MotionEvent event);
       }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = client;
        super.setWebViewClient(client);
    }

    public interface OnWebViewScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Does nothing for null, an unknown listener or a list that was never created.
     */
    public void removeScrollListener(BrowserWebView.OnWebViewScrollChanged listener) {
        if (listener != null && scrollListeners != null) {
            if (!scrollListeners.isEmpty() && scrollListeners.contains(listener)) {
                scrollListeners.remove(listener);
            }
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Ignores null listeners and listeners already registered, so each is notified at most once
     * per scroll change.
     */
    public void addScrollListener(BrowserWebView.OnWebViewScrollChanged listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    /**
     * 移除所有添加的子view
     */
    public void removeAllChildViews() {
        // Removes each child from both the view hierarchy and the list; the tag-keyed size and
        // position maps keep their entries.
        if (childViews != null) {
            Iterator<View> iter = childViews.iterator();
            while (iter.hasNext()) {
                View view = iter.next();
                removeView(view);
                iter.remove();
            }
        }
    }

    /**
     *  添加一个子View到页面内容中，这个子view会伴随页面的滑动而滑动。
     *  位置和宽高以dp为单位。
     */
    public void addChildView(String tag, View view, int layoutX, int layoutY, int width, int height) {
        // Reusing a tag replaces the earlier child with that tag. Example: at density 2.0, x = 10
        // dp is stored as 20 px; a width of 0 or less is stored as 0 px. The view's own tag is
        // overwritten with the given tag, and onMeasure and onLayout look the maps up by that tag.
        if (view == null) {
            return;
        }
        removeChildView(tag);
        this.layoutX = dpToPx(getContext(), layoutX);
        this.layoutY = dpToPx(getContext(), layoutY);
        childWidth = width > 0 ? dpToPx(getContext(), width) : 0;
        childHeight = height > 0 ? dpToPx(getContext(), height) : 0;

        childXMap.put(tag,this.layoutX);
        childYMap.put(tag,this.layoutY);
        childWidthMap.put(tag,childWidth);
        childHeightMap.put(tag,childHeight);

        view.setTag(tag);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(childWidth, childHeight);
        view.setLayoutParams(params);
        childViews.add(view);
        addView(view);

    }

    /**
     * Removes only the first child whose tag equals the given one. The tag must not be null, and
     * the maps keep their entries for it.
     */
    public void removeChildView(String tag) {
        if (childViews != null) {
            Iterator<View> iter = childViews.iterator();
            while (iter.hasNext()) {
                View view = iter.next();
                if (tag.equals(view.getTag())) {
                    removeView(view);
                    iter.remove();
                    break;
                }
            }
        }
    }

        /**
         * Only the first child with a matching tag is changed. For GONE, a 500 ms fade-out starts
         * and the visibility is set at once. Otherwise, the visibility is set first and then a 500
         * ms fade-in from 0 to 1 runs.
         */
        public void setChildVisibility(String tag,int visibility){

            if (childViews != null) {
                for (View view : childViews) {
                    if(tag.equals(view.getTag())){
                      if(visibility == GONE){
                          ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"alpha",1f,0f);
                          objectAnimator.setDuration(500);
                          objectAnimator.start();
                          view.setVisibility(visibility);
                      }else{
                          view.setVisibility(visibility);
                          ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"alpha",0f,1f);
                          objectAnimator.setDuration(500);
                          objectAnimator.start();
                      }
                      break;
                    }
                }
            }

        }

    /**
     * All three constructors only delegate to BridgeWebView.
     */
    public BrowserBridgeWebView(Context context) {
        super(context);
    }

    public BrowserBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. Example: 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
