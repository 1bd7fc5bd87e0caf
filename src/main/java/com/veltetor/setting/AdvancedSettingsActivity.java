package com.veltetor.setting;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.veltetor.R;
import com.veltetor.webframe.BrowserSettings;

/**
 * 高级设置：无图模式（开、仅移动网络无图、关）。
 */
public class AdvancedSettingsActivity extends SlidingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_settings);
        RadioGroup noPicture = (RadioGroup) findViewById(R.id.no_picture_group);
        noPicture.check(BrowserSettings.isNoPictureOn() ? R.id.no_picture_on
                : BrowserSettings.isNoPictureWifi() ? R.id.no_picture_wifi : R.id.no_picture_off);
        noPicture.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.no_picture_on) {
                    BrowserSettings.setNoPictureOn();
                } else if (checkedId == R.id.no_picture_wifi) {
                    BrowserSettings.setNoPictureWifi();
                } else {
                    BrowserSettings.setNoPictureOff();
                }
            }
        });
    }
}
