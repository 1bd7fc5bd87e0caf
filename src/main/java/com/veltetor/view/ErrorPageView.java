package com.veltetor.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webview_checkmode.BrowserWebView;

/**
 * The page shown over a web view whose page failed to load: a notice and a button that asks the
 * owner to load again. showBlankView(true) shows it and marks the error, showBlankView(false)
 * hides it and clears the mark.
 */
public class ErrorPageView extends FrameLayout {
    private final LinearLayout content;
    private final TextView refreshButton;
    private ErrorPageCallback callback;
    private BrowserWebView.OnPageSlideTouchListener pageSlideTouchListener;
    private boolean hasError;

    public interface ErrorPageCallback {
        void onRefresh();
    }

    public ErrorPageView(Context context) {
        super(context);
        inflate(context, R.layout.error_page, this);
        content = (LinearLayout) findViewById(R.id.error_page_content);
        refreshButton = (TextView) findViewById(R.id.error_page_refresh);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        setClickable(true);
        setNightMode(BrowserSettings.getInstance().isNightMode());
    }

    public void setCallback(ErrorPageCallback callback) {
        this.callback = callback;
    }

    public void showBlankView(boolean error) {
        hasError = error;
        setVisibility(error ? View.VISIBLE : View.GONE);
    }

    public boolean isHasError() {
        return hasError;
    }

    public void refresh() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /** Centres the notice in portrait, and lifts it towards the top in landscape. */
    public void layoutChange(boolean isVertical) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.topMargin = isVertical ? 0 : -getResources().getDimensionPixelSize(R.dimen.error_page_landscape_lift);
        content.setLayoutParams(params);
    }

    public void setNightMode(boolean night) {
        setBackgroundResource(night ? R.color.B011 : R.color.B010);
        refreshButton.setSelected(night);
    }

    /** The page-slide gesture goes on over the error page. */
    public void setPageSlideTouchListener(BrowserWebView.OnPageSlideTouchListener listener) {
        pageSlideTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (pageSlideTouchListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pageSlideTouchListener.onWebPageTouchStart(false, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pageSlideTouchListener.onWebPageTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    pageSlideTouchListener.onWebPageTouchOver(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pageSlideTouchListener.onWebPageTouchCancel();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
