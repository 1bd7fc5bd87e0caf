/*
 * Reports how the app was launched, and the account pass id, to the statistics layer.
 * reportIntentSource checks the intent in a fixed order: the web-search action, then the MIME
 * type, then the data URI scheme. It sends the same system-start event at the first match and
 * returns, so one intent yields at most one event, and an intent that matches none sends nothing.
 * reportPassId wraps the pass id in a one-key JSON object.
 */
package com.veltetor.assoc;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.LogUtil;

import org.json.JSONObject;

public class LaunchReporter {

    public static void reportIntentSource(Intent intent) {
        if (intent == null) {
            return;
        }
        // 唤醒类型
        if (TextUtils.equals(Intent.ACTION_WEB_SEARCH, intent.getAction())) {
            // 来源于系统搜索
            StatisticsReporter2.reportEvents(new String[]{"event_started_by_system"});
            return;
        }

        String mimeType = intent.getType();
        // A null type skips this branch, while an empty-string type counts as a match just like
        // text/html.
        if (mimeType != null && (TextUtils.equals(mimeType, "text/html") || TextUtils.equals(mimeType, "text/plain")
                || TextUtils.equals(mimeType, "application/xhtml+xml") || TextUtils.equals(mimeType, ""))) {
            // 来源于系统选择
            StatisticsReporter2.reportEvents(new String[]{"event_started_by_system"});
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            // Only these four schemes match; for example, an intent whose data uses the content
            // scheme reports nothing.
            if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https") || TextUtils.equals(scheme, "inline") || TextUtils.equals(scheme, "file")) {
                // 来源于系统直接打开
                StatisticsReporter2.reportEvents(new String[]{"event_started_by_system"});
                return;
            }
        }
    }

    public static void reportPassId(String passid) {
        JSONObject jDate = new JSONObject();
        try {
            // A null or empty pass id is sent as an empty string, so the passid key is always
            // present; JSON errors are only logged.
            jDate.put("passid", TextUtils.isEmpty(passid) ? "" : passid);
            StatisticsReporter.reportJson(jDate.toString());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }
}
