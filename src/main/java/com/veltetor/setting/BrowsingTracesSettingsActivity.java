package com.veltetor.setting;

import android.os.Bundle;
import android.view.View;

import com.veltetor.R;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomToast;
import com.veltetor.widget.DialogWipeDataView;

import java.util.HashMap;
import java.util.Map;

/**
 * 清除浏览痕迹：勾选要清除的数据（勾选即保存），确认后在后台清除。
 */
public class BrowsingTracesSettingsActivity extends SlidingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogWipeDataView wipeDataView = new DialogWipeDataView(this);
        setContentView(wipeDataView);
        wipeDataView.setConfirmButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTraces();
            }
        });
        wipeDataView.setCancelButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void clearTraces() {
        BrowserSettings settings = BrowserSettings.getInstance();
        final Map<String, Boolean> options = new HashMap<>();
        options.put("WIPECookies", settings.isWipeCookies());
        options.put("WIPEWebViewCache", settings.isWipeWebViewCache());
        options.put("WipeHistory", settings.isWipeHistory());
        options.put("WipeSearch", settings.isWipeSearch());
        new Thread() {
            @Override
            public void run() {
                SettingsManager.saveOptions(options);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast(CompatBrowser.getApplication(), getString(R.string.clear_record_text));
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            }
        }.start();
    }
}
