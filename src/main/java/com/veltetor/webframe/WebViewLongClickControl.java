package com.veltetor.webframe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.veltetor.R;

/**
 * The long-press menu over a page: a small list of actions shown where the finger was. Its kind
 * picks the actions: 0 a link, 1 an image, 3 an image that is also a link. The caller wires the
 * buttons of the view that showMenu returns.
 */
public class WebViewLongClickControl {
    public static final int MENU_LINK = 0;
    public static final int MENU_IMAGE = 1;
    public static final int MENU_IMAGE_LINK = 3;

    private final Activity activity;
    private WebView webView;
    private int clickX;
    private int clickY;
    private int titleBarHeight;
    private PopupWindow popupWindow;

    public WebViewLongClickControl(Activity activity) {
        this.activity = activity;
    }

    public void setClickPoint(int x, int y) {
        clickX = x;
        clickY = y;
    }

    public void setTitleBarHeight(int height) {
        titleBarHeight = height;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /** Shows the menu of the kind and returns its view, or null when it cannot be shown. */
    public View showMenu(int kind) {
        int layout;
        switch (kind) {
            case MENU_LINK:
                layout = R.layout.webview_long_menu_link;
                break;
            case MENU_IMAGE:
                layout = R.layout.webview_long_menu_image;
                break;
            case MENU_IMAGE_LINK:
                layout = R.layout.webview_long_menu_image_link;
                break;
            default:
                return null;
        }
        if (activity == null || activity.isFinishing() || webView == null) {
            return null;
        }
        dismiss();
        View content = LayoutInflater.from(activity).inflate(layout, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] origin = new int[2];
        webView.getLocationInWindow(origin);
        // The menu stands beside the finger, moved inside the page where it would cross an edge.
        int x = Math.max(0, Math.min(clickX, webView.getWidth() - content.getMeasuredWidth()));
        int y = Math.max(0, Math.min(clickY, webView.getHeight() - content.getMeasuredHeight()));
        popupWindow.showAtLocation(webView, Gravity.LEFT | Gravity.TOP,
                origin[0] + x, Math.max(origin[1], titleBarHeight) + y);
        return content;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
