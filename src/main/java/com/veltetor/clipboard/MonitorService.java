/*
 * Watches the system clipboard while the service runs and shows the ClipboardPopup banner when the
 * copied text is a valid URL that has not been shown already. onCreate registers the service as a
 * primary-clip listener and, on a background executor, binds a server socket to a fixed local port
 * before triggering a homepage refresh. On each clip change, the first item's text goes into
 * clipboardText, and 700 ms later showClipboard checks it against two saved URLs in preferences.
 * It then saves a ClipboardInfo, shows the popup and records the URL as the last one shown. The
 * ClipboardInfo serves as the popup's callback, so its open() runs when the user taps the banner.
 */
package com.veltetor.clipboard;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.veltetor.R;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwordloader.HomepageRefresher;
import com.veltetor.push.PushManager;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * 剪切板检测
 * 检测带有url的剪切板内容
 */

public class MonitorService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    private static final String WAKE_ACTION = "beawakened";
    private static final String EMPTY = "";

    private ServerSocket serverSocket;
    private ClipboardInfo clipboardInfo;
    private ClipboardManager clipboardManager;
    /**
     * The delayed runnable reads this field when it runs, so a newer copy within 700 ms replaces
     * the text that an earlier pending runnable shows.
     */
    private String clipboardText;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An exception from the lookup or registration is printed, and the service keeps running
        // without a listener.
        try {
            clipboardManager = (ClipboardManager) CompatBrowser.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.addPrimaryClipChangedListener(this);
            }
            // Binding the socket runs off the calling thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    startLocalServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        // Returns at once on one specific device model, before the preference check.
        if (TextUtils.equals(Build.MODEL,"Redmi Note 3"))return;
        // The display preference defaults to true, so monitoring runs unless it has been turned
        // off.
        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "clipboard_display_pref", true)) {
            try {
                // Each step of the chain is null-checked; a missing link or a thrown exception
                // leaves EMPTY, which the delayed check then skips.
                if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemAt(0) != null && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
                    clipboardText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                } else {
                    clipboardText = EMPTY;
                }
            } catch (Exception e) {
                e.printStackTrace();
                clipboardText = EMPTY;
            }

            // The Handler binds to the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(clipboardText)) {
                        showClipboard(clipboardText);
                    }
                }
            }, 700);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && TextUtils.equals(action, EMPTY)) {
                PushManager.onWakeUp(CompatBrowser.getApplication());
                String message = intent.getStringExtra(EMPTY);
                if (!TextUtils.isEmpty(message)) {
                    StatisticsReporter2.reportValues(new Object[]{});
                }
            }
        }
        // Returns the base Service result whatever the intent holds.
        return super.onStartCommand(intent, flags, startId);
    }

    public void showClipboard(String clipboardText) {
        // Plain text without a URL scheme that URLUtil recognises is dropped here.
        if (TextUtils.isEmpty(clipboardText) || !URLUtil.isValidUrl(clipboardText)) {
            return;
        }

        // 与内部校验
        if (TextUtils.equals(clipboardText, PreferenceUtils.getString(CompatBrowser.getApplication(),
                "CLIPBOARD_URL_INTERNAL", EMPTY))) {
            return;
        }

        // 与外部校验
        if (TextUtils.equals(PreferenceUtils.getString(CompatBrowser.getApplication(),
                "CLIPBOARD_URL_OUT", EMPTY), clipboardText)) {
            return;
        }
        // The info is saved before the popup is built because the Builder takes it as the
        // callback.
        prepareClipboardInfo(clipboardText);
        showClipboardPopup(clipboardText);
        // Stored as the last shown URL, so copying the same URL again does not show the banner a
        // second time.
        PreferenceUtils.putString(CompatBrowser.getApplication(),
                "CLIPBOARD_URL_OUT", clipboardText);
    }

    private void startLocalServer() {
        // HomepageRefresher.serverStarted is set, and the refresh runs, only if the bind succeeds;
        // a failure such as the port already being in use is just printed.
        try {
            serverSocket = new ServerSocket();
            serverSocket.bind(new InetSocketAddress("", 57152));
            HomepageRefresher.serverStarted = true;
            HomepageRefresher.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showClipboardPopup(String clipboardText) {
        if (TextUtils.isEmpty(clipboardText)) {
            return;
        }
        new ClipboardPopup.Builder()
                .setIcon(R.drawable.dialog_clipboard_globe)
                .setOpenText(CompatBrowser.getApplication().getResources().getString(R.string.clipboard_open_text))
                .setContent(clipboardText)
                .setCallback(clipboardInfo)
                .setDuration(5000)
                .build()
                .show();
        // This event is reported after show() is requested, even if show() adds nothing for lack
        // of overlay permission.
        StatisticsReporter2.reportEvent(new String[]{"clipboard_open_url_click"});
    }

    private void prepareClipboardInfo(String clipboardText) {
        if (!TextUtils.isEmpty(clipboardText)) {
            // Each new URL replaces the previous ClipboardInfo in the field.
            clipboardInfo = new ClipboardInfo(clipboardText);
            clipboardInfo.save();
        }
    }
}
