// Stand-in for the UI library's UIRefreshLayout (com.widget2345.ui.refreshlayout), which no registry
// serves: a pull-to-refresh layout around one content view. While refresh is enabled, a pull down
// from the top of the content shows the header; released past the header's height it refreshes
// (OnRefreshListener) until finishRefresh.
package com.widget2345.ui.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class UIRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int defaultHeaderHeight = DensityUtil.dp2px(60);
    private boolean enableRefresh = true;
    private boolean headerTranslatesContent = true;
    private boolean refreshing;
    private View header;
    private OnRefreshListener listener;
    private float downY;
    private boolean pulling;

    public UIRefreshLayout(Context context) {
        this(context, null);
    }

    public UIRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableHeaderTranslationContent(boolean enable) {
        headerTranslatesContent = enable;
    }

    /** There is no load-more footer here: nothing to switch. */
    public void setEnableLoadmore(boolean enable) {
    }

    public void setEnableFooterTranslationContent(boolean enable) {
    }

    /** The view shown above the content while it is pulled down or refreshing. */
    public void setRefreshHeader(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        if (header != null) {
            header.setVisibility(GONE);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || !isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(offset);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (offset >= headerHeight()) {
                    refreshing = true;
                    moveTo(headerHeight());
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    moveTo(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                moveTo(0);
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float offset) {
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
            header.setTranslationY(offset - headerHeight());
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(headerTranslatesContent ? offset : 0);
        }
    }

    private int headerHeight() {
        int height = header == null ? 0 : header.getHeight();
        return height > 0 ? height : defaultHeaderHeight;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
