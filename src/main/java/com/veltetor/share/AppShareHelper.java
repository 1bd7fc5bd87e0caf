package com.veltetor.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.veltetor.R;

/**
 * 通过指定的应用（appId 为其包名）分享本浏览器：应用名和下载地址作为文本发出；该应用不在时交给系统分享。
 */
public class AppShareHelper {

    public AppShareHelper(Activity activity, String appId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + AbsSharePage.baseDir);
        intent.setPackage(appId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
        }
    }
}
