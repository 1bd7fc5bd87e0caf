package com.veltetor.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.AppInfoUtils;

/**
 * 关于：应用名和版本。
 */
public class AboutActivity extends SlidingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionView = (TextView) findViewById(R.id.about_version);
        versionView.setText(getString(R.string.about_version, AppInfoUtils.getVersionName(this)));
    }
}
