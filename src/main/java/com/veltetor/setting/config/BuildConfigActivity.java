package com.veltetor.setting.config;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;

/**
 * 隐藏的构建配置页（字号对话框标题连点打开）：构建参数和 SDK 配置的报告，以及广告拦截规则、
 * 导航站点、加密校验三个配置页。
 */
public class BuildConfigActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_config);
        findViewById(R.id.config_report).setOnClickListener(this);
        findViewById(R.id.config_ad_block).setOnClickListener(this);
        findViewById(R.id.config_nav_sites).setOnClickListener(this);
        findViewById(R.id.config_encrypt).setOnClickListener(this);
        showReport();
    }

    private void showReport() {
        TextView report = (TextView) findViewById(R.id.config_report_text);
        report.setText(BuildConfigReport.buildConfigReport());
        ((View) report.getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.config_container).setVisibility(View.GONE);
    }

    private void showFragment(Fragment fragment) {
        ((View) findViewById(R.id.config_report_text).getParent()).setVisibility(View.GONE);
        findViewById(R.id.config_container).setVisibility(View.VISIBLE);
        bindFragment(R.id.config_container, fragment);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.config_report) {
            showReport();
        } else if (id == R.id.config_ad_block) {
            showFragment(new AdBlockConfigFragment());
        } else if (id == R.id.config_nav_sites) {
            showFragment(new NavSitesConfigFragment());
        } else if (id == R.id.config_encrypt) {
            showFragment(new EncryptTestConfigFragment());
        }
    }
}
