package com.veltetor.module.sdknews;

import com.veltetor.R;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.AppHelper;
import com.veltetor.widget.CustomToast;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Relays Umeng share lifecycle events to the SDK's NewsShareCallback. Each event is tagged with
 * the NewsShareMedia of the owning SharePermissionCallback, not the Umeng platform passed in, and
 * a null callback is skipped.
 */
class ShareResultListener implements UMShareListener {
     final SharePermissionCallback owner;

    ShareResultListener(SharePermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (this.owner.callback != null) {
            this.owner.callback.onStart(this.owner.media);
        }

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (this.owner.callback != null) {
            this.owner.callback.onSuccess(this.owner.media);
        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (this.owner.callback != null) {
            this.owner.callback.onFail(this.owner.media);
        }

        // The SDK callback gets onFail in every case, but the failure toast appears only when the
        // target app is installed.
        if (AppHelper.checkShareAppInstalled(share_media)) {
            CustomToast.showError(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_share_fail));
        }

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (this.owner.callback != null) {
            this.owner.callback.onCancel(this.owner.media);
        }

    }
}
