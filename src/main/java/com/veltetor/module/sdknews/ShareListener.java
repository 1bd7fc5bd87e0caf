package com.veltetor.module.sdknews;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.veltetor.R;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.widget.CustomToast;
import com.common.interactive.share.NewsShareCallback;
import com.common.interactive.share.NewsShareMedia;
import com.teltetec.shell.StarNewsShell;

import java.io.File;

/**
 * Shares a news page for the SDK: the four social targets go through Umeng once the share
 * permission is granted (SharePermissionCallback), the system share sheet and copy-link are done
 * here.
 */
public class ShareListener implements StarNewsShell.NewsShareListener {

    @Override
    public void share(NewsShareMedia media, String url, String title, String description, File thumbFile,
                      Activity activity, NewsShareCallback callback, int shareType) {
        if (activity == null || media == null) {
            return;
        }
        if (media == NewsShareMedia.COPY_LINK) {
            ClipboardHelper.copyToClipboard(activity, url);
            CustomToast.show(activity, activity.getString(R.string.copy_toast_text));
            if (callback != null) {
                callback.onSuccess(media);
            }
        } else if (media == NewsShareMedia.SYS_SHARE) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            activity.startActivity(Intent.createChooser(intent, title));
            if (callback != null) {
                callback.onStart(media);
            }
        } else if (activity instanceof FragmentActivity) {
            CommonPermissionSdkHelper.requestSharePermission((FragmentActivity) activity,
                    new SharePermissionCallback(this, media, url, title, description, thumbFile, activity, callback, shareType));
        }
    }
}
