package com.veltetor.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * 推送打开的入口：把推送意图（动作、链接、附加数据）原样交给浏览器主页面，自己随即关闭。
 */
public class IntentHandlerActivity extends Activity {
    static final String BROWSER_ACTIVITY = "com.veltetor.BrowserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Intent forward = new Intent(intent);
            forward.setComponent(new ComponentName(this, BROWSER_ACTIVITY));
            forward.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(forward);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
