package com.veltetor.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 分享面板：显示一个分享页（网页或图片），贴在屏幕底部。
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setSharePage(AbsSharePage page) {
        setPage(page);
    }

    public void setPage(AbsSharePage page) {
        View root = page == null ? null : page.getRootView();
        if (root == null) {
            return;
        }
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
