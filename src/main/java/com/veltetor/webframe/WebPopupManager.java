package com.veltetor.webframe;

import android.app.Activity;
import android.text.TextUtils;

import com.veltetor.menu.AddSelectDialog;
import com.veltetor.share.ShareBean;
import com.veltetor.share.ShareManager;
import com.veltetor.webview_checkmode.BrowserWebView;

/**
 * The web screen's two popups: "add to" (bookmark, home page site) for the page, and the share
 * sheet for it.
 */
public class WebPopupManager {
    private AddSelectDialog addSelectDialog;
    private final ShareManager shareManager = new ShareManager();

    public void showAddSelect(Activity activity, String title, String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (addSelectDialog == null || addSelectDialog.getOwnerActivity() != activity) {
            addSelectDialog = new AddSelectDialog(activity);
            addSelectDialog.setOwnerActivity(activity);
        }
        addSelectDialog.setDialogTitle(title);
        addSelectDialog.setUrl(url);
        addSelectDialog.show();
    }

    public boolean isAddSelectShowing() {
        return addSelectDialog != null && addSelectDialog.isShowing();
    }

    /** True when a showing popup was closed. */
    public boolean dismissAddSelect() {
        if (isAddSelectShowing()) {
            addSelectDialog.dismiss();
            return true;
        }
        return false;
    }

    /** Shares the page; its title stands in for a missing description. */
    public void showSharePop(Activity activity, String title, String url, String position, BrowserWebView webView) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        ShareBean bean = new ShareBean();
        bean.setTitle(TextUtils.isEmpty(title) ? url : title);
        bean.setContent(TextUtils.isEmpty(title) ? url : title);
        bean.setLinkUrl(url);
        shareManager.share(activity, bean);
    }

    public boolean isSharePopShowing() {
        return shareManager.isShareDialogShowing();
    }

    public boolean dismissSharePop() {
        return shareManager.dismissShareDialog();
    }
}
