/*
 * Lets the user turn programmed advertising on or off with a switch backed by the
 * "programmed_advertising_dis_pref" preference, which defaults to false. A tap on the bar is
 * throttled through ActivityUtils.isFastClick, then flips the switch, stores the new value under
 * the same key and shows a confirmation toast. In night mode a masking view is also revealed over
 * the content.
 */
package com.veltetor.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.widget.SwitchButton;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.view.TitleBarLayout;
import com.veltetor.widget.CustomToast;

public class ProgrammedAdvertisingActivity extends SlidingActivity {
    private static final int ANIMATION_DURATION = 300;
    /**
     * The throttle window in milliseconds: a second tap inside this interval is ignored, going by
     * the early return.
     */
    private static final int CLICK_INTERVAL = 2000;
    Unbinder unbinder;
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.programmed_advertising_content)
    LinearLayout mProgrammedAdvertisingContent;
    @BindView(R.id.ll_programmed_advertising_bar)
    LinearLayout mProgrammedAdvertisingBar;
    @BindView(R.id.programmed_advertising_checkbox)
    SwitchButton mProgrammedAdvertisingCheckbox;
    @BindView(R.id.masking_view)
    View mMaskingView;
    @BindView(R.id.shadow_top)
    View mShadowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programmed_advertising);
        unbinder = ButterKnife.bind(this);
        updateImmersionBar();
        mTitleBarLayout.setTitle(R.string.programmed_advertising_setting);
        // The same key is written in the click handler, so a reopened screen shows the last stored
        // value.
        boolean isCheck = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "programmed_advertising_dis_pref", false);
        mProgrammedAdvertisingCheckbox.setChecked(isCheck);
        applyNightMode(mIsModeNight);
    }

    private void applyNightMode(boolean isModeNight){
        mTitleBarLayout.setNightMode(isModeNight);
        mShadowView.setSelected(isModeNight);
        mProgrammedAdvertisingContent.setSelected(isModeNight);
        // The mask is only ever made visible here and is never hidden again within this activity.
        if (isModeNight && mMaskingView != null){
            mMaskingView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_programmed_advertising_bar)
    public void onClickProgrammedAdvertisingBar(){
        if (ActivityUtils.isFastClick(CLICK_INTERVAL)){
            return;
        }
        mProgrammedAdvertisingCheckbox.setAnimationDuration(ANIMATION_DURATION);
        // The old value is captured before flipping, because both the stored value and the toast
        // choice are derived from it.
        final boolean checked = mProgrammedAdvertisingCheckbox.isChecked();
        mProgrammedAdvertisingCheckbox.setChecked(!checked);
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(),"programmed_advertising_dis_pref", !checked);
        // The toast follows the old state. If checked was false, true is stored and the open
        // string is shown; if checked was true, false is stored and the close string is shown.
        CustomToast.makeText(checked ? R.string.programmed_advertising_close :
                R.string.programmed_advertising_open , Toast.LENGTH_SHORT).show();
    }
}
