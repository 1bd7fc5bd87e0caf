/*
 * Reads, writes and opens URLs from the system clipboard. The two lookup methods take the newest
 * clip item and require a valid URL that differs from a skip value and from the value stored under
 * a caller-supplied preference key. getNewClipboardUrl records what it returns under that key, so
 * each URL is offered once, while getQuickBarClipboardUrl only checks. saveClipboardUrl writes the
 * CLIPBOARD_URL_INTERNAL key that getNewClipboardUrl reads as its skip value.
 */
package com.veltetor.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.veltetor.BrowserActivity;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * 剪贴板显示网址 最后一次内容不显示
 *
 */
public class ClipboardHelper {
    private static final String tag = "ClipboardUtil";


    /**
     * 返回新的剪贴板url 最后一次内容不显示
     */
    public static String getNewClipboardUrl(Context context, String lastShownUrl) {
        // A null default means an empty or unreadable clipboard yields null, which the length
        // check rejects.
        CharSequence clipText = readClipboardText(context, null);

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        String lastUrl = preference.getString("CLIPBOARD_URL_INTERNAL", "");

        // 不显示最后一次内容
        if (clipText != null && clipText.length() > 0 && !TextUtils.equals(clipText, lastUrl)
                && URLUtil.isValidUrl(clipText.toString())) {
            String url = clipText.toString();
            String shownUrl = preference.getString(lastShownUrl, null);

            // 与已显示过的url不同时才返回并记录
            if (shownUrl == null || !TextUtils.equals(shownUrl, url)) {
                // commit stores synchronously, so an immediate repeat call already sees the URL as
                // shown.
                preference.edit().putString(lastShownUrl, url).commit();
                return clipText.toString();
            }
        }

        return "";
    }

    /**
     * 返回剪贴板快捷栏url
     */
    public static String getQuickBarClipboardUrl(Context context, String lastShownUrl) {
        CharSequence clipText = readClipboardText(context, null);

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // The skip value here comes from last_shown_url_in_quick_address_bar, which this class
        // never writes.
        String lastShown = preference.getString("last_shown_url_in_quick_address_bar", "");

        // 不显示最后一次内容
        if (clipText != null && clipText.length() > 0 && !TextUtils.equals(clipText, lastShown)
                && URLUtil.isValidUrl(clipText.toString())) {
            String url = clipText.toString();
            String shownUrl = preference.getString(lastShownUrl, null);

            // 与已显示过的url不同时才返回
            if (shownUrl == null || !TextUtils.equals(shownUrl, url)) {
                // Nothing is stored, so the same URL keeps being returned until the key changes
                // elsewhere.
                return clipText.toString();
            }
        }
        return "";
    }

    /**
     * 打开剪贴板网页
     *
     * @param url 网址连接
     */
    public static void openUrlFromClipboard(Context context, String url) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        // CLEAR_TOP finishes activities above an existing BrowserActivity in the task so that
        // instance receives the URL.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(url));
        intent.putExtra("copyOutUrl", true);
        context.startActivity(intent);
    }

    /**
     * 复制到剪贴板
     *
     * @param context 上下文
     * @param text    文本内容
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        // Any clipboard exception is printed and swallowed, so a failed copy is silent to the
        // caller.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData data = ClipData.newPlainText(null, text);
                cm.setPrimaryClip(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存剪贴板网址
     *
     * @param url 网址
     */
    public static void saveClipboardUrl(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }

        Context context = CompatBrowser.getApplication();
        PreferenceUtils.putString(context, "CLIPBOARD_URL_INTERNAL", url);
    }

    /**
     * 读取剪贴板文本内容
     *
     * @return 剪贴板文本内容
     */
    public static CharSequence readClipboardText(Context context, CharSequence defaultText) {
        if (context == null) {
            return defaultText;
        }

        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData data = cm.getPrimaryClip();
                if (data != null && data.getItemCount() > 0) {
                    // The last item is taken; getText is null for non-text items, which replaces
                    // defaultText with null.
                    defaultText = data.getItemAt(data.getItemCount() - 1).getText();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultText;
    }

    /**
     * 打开粘贴板顶部的url
     */
    public static void openClipboardUrlOnTop(String url) {
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.setAction("action_clipboard_top");
        intent.putExtra("copyOutUrlTop", true);
        intent.putExtra("copyOutUrlSource",false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        CompatBrowser.getApplication().startActivity(intent);
    }

}
