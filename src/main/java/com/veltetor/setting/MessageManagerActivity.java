/*
 * Shows a single switch that turns news push on or off. The initial state comes from the
 * "news_push" preference and defaults to true when it is absent. Any change to the switch, made
 * directly or by tapping the surrounding bar, is forwarded to PushManager.pushSwitch. The activity
 * never writes the preference itself.
 */
package com.veltetor.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.widget.SwitchButton;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.push.PushManager;
import com.veltetor.view.TitleBarLayout;

public class MessageManagerActivity extends SlidingActivity {

    private static final int ANIMATION_DURATION = 300;
    Unbinder unbinder;
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.news_push_bar)
    LinearLayout mNewsPushBar;
    @BindView(R.id.news_push_notify_checkbox)
    SwitchButton mNewsPush;
    @BindView(R.id.divider_1)
    View mDivider1;
    @BindView(R.id.line_short_1)
    View mShortLine1;
    @BindView(R.id.divider_2)
    View mDivider2;
    @BindView(R.id.new_push_text)
    TextView mNewsPushText;
    @BindView(R.id.shadow_top)
    View mShadowTop;
    @BindView(R.id.message_manager_content)
    LinearLayout mMessageManagerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manager);
        unbinder = ButterKnife.bind(this);
        updateImmersionBar();
        mTitleBarLayout.setTitle(R.string.setting_message_manager);
        // When "news_push" has never been stored, the switch starts on.
        mNewsPush.setChecked(PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "news_push", true));
        mNewsPushBar.setVisibility(View.VISIBLE);
        // This is the same view as mDivider1, looked up again by id.
        findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
        applyNightMode(mIsModeNight);
        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void applyNightMode(boolean isModeNight) {
        mTitleBarLayout.setNightMode(isModeNight);
        mMessageManagerContent.setSelected(isModeNight);
        mShadowTop.setSelected(isModeNight);
    }

    /**
     * Receives the switch's new state. The null check skips forwarding when
     * PushManager.getInstance() returns null, so the switch can then change without any push side
     * effect.
     */
    @OnCheckedChanged(R.id.news_push_notify_checkbox)
    void onNewsPushNotifyCheckedChanged(boolean isChecked) {
        if (PushManager.getInstance() != null) {
            PushManager.getInstance().pushSwitch(this, isChecked);
        }
    }

    /**
     * Tapping anywhere on the bar flips the switch with a 300 ms animation. The checked-change
     * callback above then does the push work, so the two paths share one code route.
     */
    @OnClick(R.id.news_push_bar)
    void onNewsPushBarClicked() {
        mNewsPush.setAnimationDuration(ANIMATION_DURATION);
        mNewsPush.setChecked(!mNewsPush.isChecked());
    }
}
