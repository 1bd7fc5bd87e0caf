/*
 * Static actions behind the browser's menu entries. Each action opens a screen with an Intent,
 * flips a flag in BrowserSettings and shows a toast, or asks a service looked up by string key
 * from ServiceManager to show some UI. Every action except openMultiWindow also reports a
 * statistics event. Wiping data runs through a dialog: confirming copies four wipe flags into a
 * map, dismisses the dialog, hands the map to ClearRecordTask to save off the main thread, and
 * then resets the wipe options.
 */
package com.veltetor.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.download.ui.DownLoadPagerActivity;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.services.ServiceManager;
import com.veltetor.setting.SettingsActivity;
import com.veltetor.setting.SettingsManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomToast;
import com.veltetor.widget.DialogWipeDataView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BrowserMenuActions {
    /**
     * 切换夜间模式
     */
    public static void toggleNightMode(boolean show) {
        // The service is looked up by string key; if it isn't registered the popup is skipped, but
        // the event below is still reported.
        IHomePageManagerServcie uiManager = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        if (null != uiManager) {
            uiManager.showNightPopup(show);
        }
        StatisticsReporter2.reportEvents(new String[]{"nightTtB"});
    }

    /**
     * 切换是否无痕浏览
     */
    public static void toggleNoTraceBrowse() {
        // The current flag is read and inverted, so each call flips the mode, and the toast text
        // is picked from the new value.
        boolean isNoTraceBrowse = !BrowserSettings.getInstance().isNoTraceBrowse();
        BrowserSettings.getInstance().setNoTraceMode(isNoTraceBrowse);
        CustomToast.makeText( isNoTraceBrowse ? ResourceUtils.getString(CompatBrowser.getApplication(), R.string.no_trace_browse_open) : ResourceUtils.getString(CompatBrowser.getApplication(), R.string.no_trace_browse_close), Toast.LENGTH_SHORT).show();
        StatisticsReporter2.reportEvents(new String[]{"disableTtB"});
    }

    /**
     * 退出浏览器
     */
    public static void exitBrowser(Activity activity) {

        AppHelper.exitApp(activity);
        StatisticsReporter2.reportEvents(new String[]{""});
    }

    /**
     * 跳转至下载页面
     */
    public static void openDownloads(Activity activity) {

        StatisticsReporter2.reportEvents(new String[]{""});
        Intent newIntent = new Intent(activity, DownLoadPagerActivity.class);
        newIntent.putExtra("nf_download_status", 1);
        activity.startActivity(newIntent);
    }

    /**
     * 跳转至收藏页面
     */
    public static void openHistoryAndFavorites(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, HistoryAndFavoriteActivity.class);
        // Request code 1 lets the calling activity's onActivityResult tell this result apart from
        // others, such as settings (1022).
        activity.startActivityForResult(intent, 1);
        StatisticsReporter2.reportEvents(new String[]{"openfavoNgB"});
    }

    /**
     * 无图模式
     */
    public static void toggleNoImageMode() {
        // Turning the mode off happens here: the flag is cleared, the news SDK is told through
        // setNoPicture(1), and a toast is shown. Turning it on is left to the home UI manager's
        // showNoImageMode, so nothing is enabled when that service isn't registered.
        if (BrowserSettings.isNoImageMode()) {
            BrowserSettings.disableNoImageMode();
            SdkNewsHelper.setNoPicture(1);
            CustomToast.showTextToast(CompatBrowser.getApplication(), CompatBrowser.getApplication().getString(R.string.close_no_image_text_toast));
        } else {
            IHomePageManagerServcie uiManager = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
            if (null != uiManager) {
                uiManager.showNoImageMode();
            }
        }
        StatisticsReporter2.reportEvents(new String[]{"kbsaveTtB"});
    }

    /**
     * 清除数据
     */
    public static void showWipeDataDialog(Activity activity) {
        // A dialog can't be shown on a finishing or destroyed activity, so the method returns
        // before building anything.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        final Dialog wipeDialog = new Dialog(activity, R.style.dialog);
        DialogWipeDataView view = new DialogWipeDataView(activity);
        view.setConfirmButton( "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are copied into the map at click time, before resetWipeOptions runs,
                // so the task saves the user's choices rather than the reset values.
                Map<String, Boolean> options = new HashMap<String, Boolean>();
                options.put("WIPECookies", BrowserSettings.getInstance().isWipeCookies());
                options.put("WIPEWebViewCache", BrowserSettings.getInstance().isWipeWebViewCache());
                options.put("WipeHistory", BrowserSettings.getInstance().isWipeHistory());
                options.put("WipeSearch", BrowserSettings.getInstance().isWipeSearch());
                // A new task is created on each click, because an AsyncTask instance may only be
                // executed once.
                AsyncTask<Map<String, Boolean>, String, String> wipeTask = new ClearRecordTask(activity);
                if(wipeDialog != null && wipeDialog.isShowing()) {
                    wipeDialog.dismiss();
                }
                wipeTask.execute(options);
                // The reset runs as soon as execute returns, while the save may still be running;
                // the map already holds the Boolean values, so the reset doesn't change what gets
                // saved.
                BrowserSettings.getInstance().resetWipeOptions();
            }
        });
        view.setCancelButton( "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wipeDialog != null && wipeDialog.isShowing()) {
                    wipeDialog.dismiss();
                }
            }
        });
        wipeDialog.setContentView(view);
        // Back closes the dialog through the key listener below, which consumes the key; touches
        // outside the dialog don't close it.
        wipeDialog.setCancelable(true);
        wipeDialog.setCanceledOnTouchOutside(false);
        wipeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        wipeDialog.show();
        
        StatisticsReporter2.reportEvents(new String[]{"clearNgB"});
    }

    /**
     * 打开多窗模式
     */
    public static void openMultiWindow() {

        // This uses a different service key from the home UI manager and reports no statistics
        // event.
        IHomeControlService homePage = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (null != homePage) {
            homePage.showMultiWindow();
        }
    }

    /**
     * 打开设置页
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivityForResult(intent, 1022);

        StatisticsReporter2.reportEvents(new String[]{"settingNgB"});
    }

    /**
     * Saves a wipe-option map on a background thread and then shows a confirmation toast. The
     * activity is held only weakly, so a task still running doesn't keep a closed activity in
     * memory.
     */
    public static class ClearRecordTask extends AsyncTask<Map<String, Boolean>, String, String> {
        private WeakReference<Activity> activityRef;

        ClearRecordTask(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected String doInBackground(Map<String, Boolean>... params) {
            // Only the first map is saved. With no map, nothing is saved, but the task still
            // completes and the toast still shows.
            if( params != null && params.length > 0) {
                SettingsManager.saveOptions( params[0] );
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // No toast is shown if the activity has been collected or is finishing.
            if(activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomToast.showToast(CompatBrowser.getApplication(), CompatBrowser.getApplication().getResources().getString(R.string.clear_record_text));
                }
            });
        }
    }
}
