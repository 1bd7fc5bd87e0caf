/*
 * Shows a screen for making this browser the default or clearing the current default, and keeps it
 * in step with the system state. Each time the screen resumes, refreshDefaultBrowserState picks
 * one of three layouts: the hasNoBrowser case, this app holding the default, or another package
 * holding it. Tapping the action bar either launches the default-browser chooser or opens the app
 * settings page of the package that holds the default, tagged with
 * REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS. On return, the resume refresh updates the layout,
 * and onActivityResult may show a success toast.
 */
package com.veltetor.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.DefaultBrowserUtils;
import com.veltetor.view.TitleBarLayout;

public class DefaultBrowserSettingsActivity extends SlidingActivity {

    /**
     * Passed to both settings launches and matched again in onActivityResult, so the value only
     * has to agree across those three places.
     */
    public final static int REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS = 1111;
    public final static String IS_2345BROWSER_SET_AS_DEFAULT = "is_2345browser_set_as_default";
    public final static String IS_OTHER_BROWSER_SET_AS_DEFAULT = "is_other_browser_set_as_default";
    Unbinder unbinder;
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.illustration_image)
    ImageView mIllustrationImageView;
    @BindView(R.id.default_browser_action_label)
    TextView mDefaultBrowserActionLabel; // 设置为默认浏览器入口
    @BindView(R.id.start_setting_default_browser_bar)
    View mStartSettingBar;
    @BindView(R.id.set_default_bar)
    View mSetDefaultBar;
    @BindView(R.id.steps)
    TextView mSteps;
    @BindView(R.id.content_root_view)
    ViewGroup mContentRootView;
    @BindView(R.id.shadow_top)
    View mShadowTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_browser_settings);
        // Binding must follow setContentView, because it looks the ids up in the inflated layout.
        // It must also precede every use of the @BindView fields below.
        unbinder = ButterKnife.bind(this);
        updateImmersionBar();
        mTitleBarLayout.setTitle(R.string.defaultbrowser_settings_text_title);
        // setSelected flips each view's selected drawable state, which state-list backgrounds can
        // use to switch to night colours; mIsModeNight comes from SlidingActivity.
        applyNightMode(mIsModeNight);
        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the refresh on every resume, not just in onCreate, lets a change made on the
        // system settings page show up as soon as the user comes back.
        refreshDefaultBrowserState();
    }

    private void applyNightMode(boolean isModeNight) {

        mTitleBarLayout.setNightMode(isModeNight);
        mShadowTop.setSelected(isModeNight);
        mContentRootView.setSelected(isModeNight);
    }

    private void refreshDefaultBrowserState() {

        if (DefaultBrowserUtils.hasNoBrowser(this)) {
            mDefaultBrowserActionLabel.setText(R.string.set_default_browser);
            // Only this branch picks a night-specific illustration; the other two branches use the
            // same image in either mode.
            mIllustrationImageView.setImageResource(getIsModeNight() ? R.drawable.set_default_browser_illustration_night : R.drawable.set_default_browser_illustration);
            mSteps.setVisibility(View.GONE);
        }  else {
            if (DefaultBrowserUtils.isDefaultBrowser(DefaultBrowserSettingsActivity.this)) {
                mIllustrationImageView.setImageResource(R.drawable.ic_launcher);
                mSteps.setVisibility(View.VISIBLE);
                mSteps.setText(R.string.unset_own_default_browser_tip);
                mDefaultBrowserActionLabel.setText(R.string.settings_set_as_default_browser_wipe_hint);
                // The cast requires the parent of mSteps to be a LinearLayout; any other parent
                // would throw ClassCastException here and in the other branch.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSteps.getLayoutParams();
                params.gravity = Gravity.CENTER;
                mSteps.setLayoutParams(params);
            } else { // 其他浏览器设置为默认
                mDefaultBrowserActionLabel.setText(R.string.settings_set_as_default_browser_wipe_hint);
                mIllustrationImageView.setImageResource(R.drawable.wipe_default_browser_settings_illustraion);
                mSteps.setVisibility(View.VISIBLE);
                mSteps.setText(R.string.unset_other_default_browser_tip);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSteps.getLayoutParams();
                params.gravity = Gravity.CENTER;
                mSteps.setLayoutParams(params);
            }
        }
    }

    @OnClick(R.id.start_setting_default_browser_bar)
    public void onStartSettingDefaultBrowserBarClick() {
        if (DefaultBrowserUtils.hasNoBrowser(this)) {
            DefaultBrowserUtils.launchSetDefaultBrowser(this);
        } else {
            String defaultBrowserPackage = DefaultBrowserUtils.getDefaultBrowserPackage(this);
            // equals is called on our own package name, so a null default package simply falls
            // through to the other-app branch.
            String ownPackageName = AppInfoUtils.getPackageName(CompatBrowser.getApplication());

            if (ownPackageName.equals(defaultBrowserPackage)) { // 本浏览器已经设置为默认
                // When this app is the default, it opens its own settings page so the user can
                // clear the default there.
                DefaultBrowserUtils.openOwnAppSettingsForResult(this, REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS);
                refreshDefaultBrowserState();
            } else {
                DefaultBrowserUtils.openAppSettingsForResult(this, defaultBrowserPackage, REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS);
            }

        }

    }

    /**
     * Only a RESULT_CANCELED result for our request code is examined. The toast appears only when
     * hasNoBrowser reports true afterwards, that is, when the default was cleared while the
     * settings page was open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS == requestCode) {
                if (DefaultBrowserUtils.hasNoBrowser(this)) {
                    Toast.makeText(this, R.string.settings_set_as_default_browser_wipe_success, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
