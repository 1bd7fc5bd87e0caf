/*
 * Opens a share UI for a ShareBean, skipping dead activities and beans with an empty title. OEM
 * flavors hand the bean to ShareDispatcher; other builds wrap its fields in a SharePage and show
 * it in a ShareDialog kept in mShareDialog, which the two query methods inspect.
 */
package com.veltetor.share

import android.app.Activity
import android.text.TextUtils
import com.veltetor.base.util.ActivityUtils
import com.veltetor.utils.BrowserFlavor

class ShareManager {

    private var mShareDialog: ShareDialog? = null

    fun share(activity: Activity, shareBean: ShareBean) {
        if (!ActivityUtils.isActivityAlive(activity) || TextUtils.isEmpty(shareBean.title)) return

        if (BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser()) {
            ShareDispatcher.share(activity, shareBean)
            return
        }

        // A new ShareDialog replaces any that is absent or hidden, so the check below returns only
        // while an earlier dialog is still on screen.
        if (mShareDialog == null || !mShareDialog!!.isShowing) {
            mShareDialog = ShareDialog(activity)
        }
        if (mShareDialog!!.isShowing) return
        SharePage.Builder()
                .setActivity(activity)
                .setDialog(mShareDialog)
                .setTitle(shareBean.title)
                .setContent(shareBean.content)
                .setLinkUrl(shareBean.linkUrl)
                .setIconUrl(shareBean.iconUrl)
                .build().let {
                    mShareDialog!!.setSharePage(it)
                    mShareDialog!!.show()
                }
    }

    fun isShareDialogShowing(): Boolean {
        return if (mShareDialog != null) {
            mShareDialog!!.isShowing
        } else {
            false
        }
    }

    /**
     * Returns true only when a showing dialog was dismissed.
     */
    fun dismissShareDialog(): Boolean {
        return if (isShareDialogShowing()) {
            mShareDialog?.dismiss()
            true
        } else {
            false
        }
    }

}
