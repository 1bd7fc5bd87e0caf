package com.veltetor.js.appwhite;

import android.content.Context;

import com.veltetor.cloudrule.model.CloudRuleModel;
import com.veltetor.compats.CompatBrowser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a downloaded app jump white list, records its version and loads it.
 */
public class AppWhiteManager {

    public static void saveRule(InputStream is, CloudRuleModel rule) throws IOException {
        Context context = CompatBrowser.getApplication();
        if (context == null || is == null || rule == null) {
            return;
        }
        OutputStream out = context.openFileOutput(AppWhiteListManager.FILE_NAME, Context.MODE_PRIVATE);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            is.close();
        }
        AppWhiteRuleVersions.setVersion(rule.version);
        AppWhiteListManager.load();
    }
}
