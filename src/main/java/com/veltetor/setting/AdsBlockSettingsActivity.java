package com.veltetor.setting;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.js.adblock.AdBlockManager2;

/**
 * 广告拦截：开关拦截，显示累计拦截的广告数。
 */
public class AdsBlockSettingsActivity extends SlidingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_block_settings);
        Switch blockSwitch = (Switch) findViewById(R.id.ads_block_switch);
        blockSwitch.setChecked(AdBlockManager2.isAdBlockEnabled());
        blockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdBlockManager2.setAdBlockEnabled(isChecked);
            }
        });
        TextView countView = (TextView) findViewById(R.id.ads_block_count);
        countView.setText(getString(R.string.ads_block_count, AdBlockManager2.getMatchCount("all_calculate")));
    }
}
