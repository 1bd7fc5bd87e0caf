/*
 * Runs the browser's settings screen: onCreate inflates the layout, binds views with ButterKnife,
 * copies saved values from preferences into the switches and status labels, and hides or shows
 * rows by build flavor. Taps arrive either through onClick, for bars registered with
 * setOnClickListener(this), or through the @OnClick methods; toggles flip their switch and persist
 * the new state, while choice rows open a dialog held in the shared settingsDialog field. onResume
 * refreshes the ad-block label and feedback dot, may start an update check, and registers the
 * activity as an Observer of AppUpdateManager and FeedBackHintManager until onDestroy removes it.
 * An available update is shown by showUpdateBanner, which inflates a ViewStub once and grows the
 * banner's height with an animator.
 */
package com.veltetor.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltetor.INightInterface;
import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.DensityUtil;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.widget.SwitchButton;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.js.adblock.AdBlockManager2;
import com.veltetor.push.PushManager;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.uimatrix.ColorMartrixManager;
import com.veltetor.update.AppUpdateManager;
import com.veltetor.update.FeedBackHintManager;
import com.veltetor.update.UpdateChecker;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.view.TitleBarLayout;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomDialog;
import com.veltetor.widget.CustomToast;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the click listener for most setting rows, as the night-mode target through setNightMode,
 * and as an Observer whose update method refreshes the feedback indicator.
 */
public class SettingsActivity extends SlidingActivity implements View.OnClickListener,INightInterface,Observer{

    /**
     * Handle returned by ButterKnife.bind in onCreate.
     */
    Unbinder unbinder;
    private static final String TAG = "SettingsActivity";
    /**
     * Passed to each SwitchButton's setAnimationDuration just before a user tap flips it, so the
     * change animates; switches set from stored values in onCreate are flipped without it.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * selectedMode starts at MODE_FOLLOW_SYSTEM; the numeric modes line up with the stored
     * rotation strings "0", "1" and "2".
     */
    private static final int MODE_FOLLOW_SYSTEM = 0;
    // 竖屏为1，横屏为2
    private static final int MODE_PORTRAIT = 1;
    private static final int MODE_LANDSCAPE = 2;

    /**
     * Stored under "RotateScreenSwitch"; onCreate parses the stored string with Integer.parseInt
     * to index the rotation entries array, so "0", "1" and "2" must stay in the array's order.
     */
    public static final String ROTE_SCREEN_DEFAULT = "0";
    public static final String ROTE_SCREEN_P = "1";
    public static final String ROTE_SCREEN_L = "2";
    /**
     * Clipboard preference key: read with a default of true in onCreate, toggled by
     * onClipboardClick and set back to true by resetSettingsToDefault.
     */
    public static final String CLIPBOARD_DISPLAY_PREF = "clipboard_display_pref";
    public static final int ACTIVITY_CODE = 1022;
    public static final int FONT_MODE_NUM = 6;

    @BindView(R.id.titlebar)
    TitleBarLayout               mTitleBarLayout;
    @BindView(R.id.custom_scroll_view)
    ScrollView                   mCustomScrollView;
    ////////////////////////////////////////////////
    @BindView(R.id.font_size_bar)
    View                         mFontSizeBar;
    @BindView(R.id.font_size_status)
    TextView                     mFontSizeStatus;
    @BindView(R.id.font_size_text)
    TextView                     mFontSizeText;
    ////////////////////////////////////////////////
    @BindView(R.id.user_agent_bar)
    View                         mUserAgentBar;
    @BindView(R.id.user_agent_status)
    TextView                     mUserAgentStatus;
    @BindView(R.id.user_agent_text)
    TextView                     mUserAgentText;
    ////////////////////////////////////////////////
    @BindView(R.id.screen_orientation_toggle)
    View                         mOrientationToggleBar;
    @BindView(R.id.orientation_status)
    TextView                     mOrientationStatus;
    @BindView(R.id.orientation_text)
    TextView                     mOrientationText;
    ////////////////////////////////////////////////
    @BindView(R.id.clipboard_text)
    TextView                     mClipboardText;
    @BindView(R.id.clipboard_checkbox)
    SwitchButton                 mClipboardCheckBox;
    @BindView(R.id.clipboard_bar)
    View                         mClipboardBar;
    ////////////////////////////////////////////////
    @BindView(R.id.volume_keys_for_paging_bar)
    View                         mVolumeKeysPagingBar;
    @BindView(R.id.volume_keys_for_paging_text)
    TextView                     mVolumeKeysText;
    @BindView(R.id.volume_keys_checkbox)
    SwitchButton                 mVolumeCheckbox;
    ///////////////////////////////////////////////
    @BindView(R.id.quick_exit_bar)
    View                         mQuickExitBar;
    @BindView(R.id.quick_exit_text)
    TextView                     mQuickExitText;
    @BindView(R.id.quick_exit_checkbox)
    SwitchButton                 mQuickExitCheckbox;
    ////////////////////////////////////////////////
    @BindView(R.id.message_manager_bar)
    View                         mMessageManagerBar;
    @BindView(R.id.message_manager_text)
    TextView                     mMessageManagerText;
    /**
     * Bound to line_short_4, which is also an element of mShortLines, so the same divider view is
     * reachable through both fields.
     */
    @BindView(R.id.line_short_4)
    View                         mMessageManagerShortLine;
    ////////////////////////////////////////////////
    @BindView(R.id.block_ads_bar)
    View                         mBlockAdsBar;
    @BindView(R.id.block_ads_text)
    TextView                     mBlockAdsText;
    @BindView(R.id.block_ads_status)
    TextView                     mBlockAdsStatus;
    ////////////////////////////////////////////////
    @BindView(R.id.settings_reset_bar)
    View                         mResetBar;
    @BindView(R.id.settings_reset_text)
    TextView                     mResetText;
    ////////////////////////////////////////////////
    @BindView(R.id.clear_cache_bar)
    View                         mClearCacheBar;
    @BindView(R.id.clear_cache_text)
    TextView                     mClearCacheText;
    @BindView(R.id.advanced_settings_bar)
    View                         mAdvanceSettingsBar;
    @BindView(R.id.advanced_settings_text)
    TextView                     mAdvanceSettingsText;
    ////////////////////////////////////////////////
    @BindView(R.id.feedback_bar)
    View                         mFeedbackBar;
    @BindView(R.id.feedback_text)
    TextView                     mFeedbackText;
    /**
     * Visible only while FeedBackHintManager reports new feedback; set in onResume and again in
     * update when the manager notifies.
     */
    @BindView(R.id.feedback_indicator)
    ImageView                    mFeedBackIndicatorView;
    ////////////////////////////////////////////////
    @BindView(R.id.about_bar)
    View                         mAboutBar;
    @BindView(R.id.about_text)
    TextView                     mAboutText;

    //恢复
    @BindView(R.id.recover_toggle_bar)
    LinearLayout                 mRecoverToggleBar;
    @BindView(R.id.recover_toggle_text)
    TextView                     mRecoverToggleText;
    @BindView(R.id.recovery_swtich_checkbox)
    SwitchButton recoverySwtichCheckbox;

    /**
     * Inflated at most once by showUpdateBanner; after inflation the stub leaves the view tree, so
     * its getParent() turns null and later calls skip the inflate.
     */
    @BindView(R.id.update_stub)
    ViewStub                     updatestub;
    /**
     * Null until the stub is inflated; onResume treats null or GONE as "no banner shown" and then
     * checks for updates again.
     */
    View updateBanner;
    /**
     * Clickable area inside the banner; its taps reach onClick as R.id.update_layout.
     */
    View updateLayout;

    
    @BindViews({R.id.arrow_go_1, R.id.arrow_go_2, R.id.arrow_go_3, R.id.arrow_go_4, R.id.arrow_go_5})
    List<ImageView>              mArrowGoes;
    @BindViews({R.id.divider_1, R.id.divider_2, R.id.divider_3, R.id.divider_4, R.id.divider_5, R.id.divider_6})
    List<View>                   mDividers;
    @BindViews({R.id.line_short_1, R.id.line_short_2, R.id.line_short_4, R.id.line_short_5, R.id.line_short_6,
            R.id.line_short_7, R.id.line_short_8, R.id.line_short_9, R.id.line_short_10, R.id.line_short_11, R.id.line_short_12, R.id.line_short_13})
    List<View>                   mShortLines;
    @BindView(R.id.shadow_top)
    View                         mShadowTop;

    ////////////////////////////////////////////////
    @BindView(R.id.default_browser_setting_bar)
    View                         mDefaultBrowserSettingBar;
    @BindView(R.id.default_browser_setting_text)
    TextView                     mDefaultBrowserSettingText;
    ///////////////////////////////////////////////
    @BindView(R.id.version_check_bar)
    View                         mVersionCheckBar;

    ////////////////////////////////////////////////护眼
    @BindView(R.id.eye_safe_bar)
    View                         mEyeSafeBar;
    @BindView(R.id.eye_safe_checkbox)
    SwitchButton                 mEyeSafeCheckBox;

    ///////////////////////////////////////////////推送相关
    @BindView(R.id.news_push_bar)
    LinearLayout                 mNewsPushBar;
    @BindView(R.id.news_push_notify_checkbox)
    SwitchButton                 mNewsPush;
    @BindView(R.id.new_push_text)
    TextView                     mNewsPushText;
    /**
     * Bound to line_short_12, which also appears in mShortLines; updateSettingsVisibility shows it
     * only together with the news push row.
     */
    @BindView(R.id.line_short_12)
    View                         mNewsPushShortLine;

    // 支持页面滑动左右键回退
    @BindView(R.id.support_page_slide_bar)
    LinearLayout                 mPageSlideBar;
    @BindView(R.id.support_page_slide_text)
    TextView                     mPageSlideText;
    @BindView(R.id.support_page_slide_checkbox)
    SwitchButton                 mPageSlideCheckbox;

    /**
     * Default preferences of this context, assigned in onCreate; toggles and dialog rows write to
     * it with commit, which stores the value before returning.
     */
    public SharedPreferences sharedPreferences;

    private Animation scaleOutAnimation;
    private Animation scaleInAnimation;
    /**
     * One Dialog shared by the orientation and user-agent pickers: created on first use, its
     * content replaced on each show, and dismissed in onDestroy if still showing.
     */
    private Dialog settingsDialog;
    private SharedPreferences skinPreferences;
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly; with a
     * local variable the listener could be collected while still registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Target of the scale-out then scale-in highlight scheduled in onCreate; nothing is scheduled
     * while this is null.
     */
    private LinearLayout webViewToggleView;
    private int selectedMode = MODE_FOLLOW_SYSTEM;
    private long lastActionTime;
    /**
     * Start delay, in milliseconds, given to the banner's height animator.
     */
    private static final long UPDATE_BANNER_DELAY = 500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind below must follow setContentView, since it looks the bound ids up in
        // the layout just inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        unbinder = ButterKnife.bind(this);
        updateImmersionBar();

        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
        // Registered on the skin preferences below; its callback runs on each change to that file
        // but does nothing.
        preferenceListener=new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            }
        };
        // Mode 0 is Context.MODE_PRIVATE.
        skinPreferences=getSharedPreferences("selected_skin_img_up",0);
        skinPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        mTitleBarLayout.setTitle(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_title));

        /** 绑定所有view的监听器 */
        mFontSizeBar.setOnClickListener(this);
        mEyeSafeBar.setOnClickListener(this);
        mUserAgentBar.setOnClickListener(this);
        mVolumeKeysPagingBar.setOnClickListener(this);
        mOrientationToggleBar.setOnClickListener(this);
        mQuickExitBar.setOnClickListener(this);
        mMessageManagerBar.setOnClickListener(this);
        mResetBar.setOnClickListener(this);
        mClearCacheBar.setOnClickListener(this);
        mFeedbackBar.setOnClickListener(this);
        // The block-ads, clipboard, default-browser, advanced, page-slide and recovery rows are
        // wired through @OnClick instead; the version-check and news-push rows get this listener
        // only for OEM flavors, later in onCreate and in updateSettingsVisibility.
        mAboutBar.setOnClickListener(this);

        //如果剪切板打开，显示 是：打开 ；否则显示 否：关闭
        if(PreferenceUtils.getBoolean(CompatBrowser.getApplication(), CLIPBOARD_DISPLAY_PREF, true)){
            mClipboardCheckBox.setChecked(true);
        }else{
            mClipboardCheckBox.setChecked(false);
        }


        //获取字号大小
        String[] fontSize = getResources().getStringArray(R.array.entries_fontsize_list_preference);
        int fontType = BrowserSettings.getFontSizeMode();
        if(fontType > 5){
        }

        //获取UA值和页面旋转值并进行对应的显示
        String[]     ROTATE_SCREEN = getResources().getStringArray(R.array.entries_UA_list_preference);
        // The local ROTATE_SCREEN holds the UA entries; the stored UA string is parsed to an
        // index, so "0" (also the default) shows the first entry and "2" the third. A non-numeric
        // stored value throws NumberFormatException and an index past the array end throws
        // ArrayIndexOutOfBoundsException.
        mUserAgentStatus.setText(ROTATE_SCREEN[Integer.parseInt(sharedPreferences.getString("Browser_UA","0"))]);
        String[] ROTATE_SCREENS = getResources().getStringArray(R.array.entries_Rotate_list_preference);
        // Same lookup for rotation: e.g. a stored "1" shows the second rotation entry, which the
        // orientation dialog labels as portrait lock.
        mOrientationStatus.setText(ROTATE_SCREENS[Integer.parseInt(sharedPreferences.getString("RotateScreenSwitch", "0"))]);

        
        // 音量键翻页显示：关闭 或者打开
        boolean isVolumeKeysPaging = sharedPreferences.getBoolean("GeneralVolumeKeysBehaviour", false);
        mVolumeCheckbox.setChecked(isVolumeKeysPaging);

        // 护眼显示：关闭 or 打开
        boolean isEyeSafe=ColorMartrixManager.getInstance().isEyeSafeEnabled();
        mEyeSafeCheckBox.setChecked(isEyeSafe);

        // 初始化页面滑动左右键回退的开关
        boolean isPageSlide = sharedPreferences.getBoolean("scroll_switch", false);
        mPageSlideCheckbox.setChecked(isPageSlide);

        //初始化推送相关
        boolean isNewsPush = PreferenceUtils.getBoolean(CompatBrowser.getApplication(),"news_push",true);
        mNewsPush.setChecked(isNewsPush);
        //显示快速退出选中状态
        boolean isQuickExit=sharedPreferences.getBoolean("QuickExit",true);
        mQuickExitCheckbox.setChecked(isQuickExit);

        // When the caller sets isOpenWebViewMoveToggle, the web view toggle row is highlighted: a
        // scale-out starts 1000 ms after onCreate and its end listener chains the scale-in.
        Intent i=getIntent();
        if (i != null) {
            boolean isOpenWebviewNowId = i.getBooleanExtra("isOpenWebViewMoveToggle",false);
            if (isOpenWebviewNowId) {
                Animation demoAnimation = AnimationUtils.loadAnimation(this,R.anim.setting_webview_toggle_scale_out);
                scaleOutAnimation = demoAnimation;
                scaleInAnimation = AnimationUtils.loadAnimation(this,R.anim.setting_webview_toggle_scale_in);
                scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Chaining here makes the scale-in begin only once the scale-out has
                        // finished, so the two animations never overlap on the view.
                        webViewToggleView.startAnimation(scaleInAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                if (webViewToggleView != null) {
                    webViewToggleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webViewToggleView.startAnimation(scaleOutAnimation);
                        }
                    },1000);
                }
            }else {
                LogUtil.d("webview","no animation");
            }
        }
        
        // Default true. The listener below commits every change, so switchRecoveryApp, which
        // writes no preference itself, and resetSettingsToDefault's setChecked both reach storage
        // through it when the switch reports a change.
        recoverySwtichCheckbox.setChecked(sharedPreferences.getBoolean("recovery_app",true));
        
        recoverySwtichCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sharedPreferences.edit().putBoolean("recovery_app",b).commit();
            }
        });

        // mIsModeNight comes from the parent activity; applying it here makes the title bar,
        // scroll view and top shadow match the current theme before the screen is first drawn.
        setNightMode(mIsModeNight);
        createMask();
        // Js and Ks flavors only hide the default-browser row; OEM flavors also hide About and
        // show a version-check row in its place, whose taps go to checkForUpdate.
        if(BrowserFlavor.isJsBrowser()||BrowserFlavor.isKsBrowser()){
            mDefaultBrowserSettingBar.setVisibility(View.GONE);
        }else  if(BrowserFlavor.isOemBrowser()||BrowserFlavor.isXxOemBrowser()){
            mDefaultBrowserSettingBar.setVisibility(View.GONE);
            mAboutBar.setVisibility(View.GONE);
            mVersionCheckBar.setVisibility(View.VISIBLE);
            mVersionCheckBar.setOnClickListener(this);
        }
        // Applied after the flavor checks above; it decides between the message-manager row and
        // the news-push row.
        updateSettingsVisibility();

    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity goes away keeps its window from
        // outliving the activity.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        super.onDestroy();
        // Pairs with the addObserver calls in onResume; java.util.Observable ignores an observer
        // it already holds, so repeated onResume calls leave one registration to remove here.
        AppUpdateManager.getInstance().deleteObserver(this);
        FeedBackHintManager.getInstance().deleteObserver(this);
    }

    /*
     * 恢复默认设置
     * */
    private void resetSettingsToDefault(){
        //字号
        BrowserSettings.setFontSizeMode(0);
        //UA值
        if(mUserAgentStatus!=null){
            mUserAgentStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_browser_sign_android));
        }
        PreferenceUtils.putString(CompatBrowser.getApplication(), "Browser_UA","0");

        //旋转屏幕--自动
         if(mOrientationStatus!=null){
         mOrientationStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_rotate_screen_follow_system));
         }
         PreferenceUtils.putString(CompatBrowser.getApplication(), "RotateScreenSwitch","0");

        //音量键翻页行为----默认关闭
        if(mVolumeCheckbox!=null){
            mVolumeCheckbox.setChecked(false);
        }
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "GeneralVolumeKeysBehaviour", false);

        if(mQuickExitCheckbox!=null) {
            mQuickExitCheckbox.setChecked(true);
        }
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "QuickExit",true);

        //清除缓存--默认清除缓存、cookies、历史和搜索记录
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "WIPEWebViewCache", true);
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "WIPECookies", true);
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "WipeHistory", true);
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "WipeSearch", true);

        //阻止广告
        AdBlockManager2.setAdBlockEnabled(true);
        // Ad blocking is switched on first, so the status label refreshed next reads the new
        // enabled state.
        updateBlockAdsStatus();

        //剪切板
        if(mClipboardCheckBox!=null) {
            mClipboardCheckBox.setChecked(true);
        }
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), CLIPBOARD_DISPLAY_PREF,true);
        
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "scroll_switch",false);
        if (mPageSlideCheckbox != null) {
            mPageSlideCheckbox.setChecked(false);
        }

        //恢复
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "recovery_app",true);
        if(recoverySwtichCheckbox!=null){
            recoverySwtichCheckbox.setChecked(true);
        }

        //政府网站 默认关闭
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "gov_sites_display_pref",false);

        //推荐的运行广告 默认打开
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "recommend_operate_ad",true);

        //恢复推送总开关
      PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "news_push",true);

        //恢复定向投放广告
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "programmed_advertising_dis_pref",false);

        // The news push switch is only reset for OEM flavors, the only ones where
        // updateSettingsVisibility shows that row.
        if (BrowserFlavor.isOemBrowser()||BrowserFlavor.isXxOemBrowser()) {
            mNewsPush.setChecked(true);
        }
      
        //恢复默认搜索引擎
        SearchEngineManager.setDefaultSearchEngine(this, SearchEngineManager.getDefaultSearchEngine());
        CustomToast.showToast(this,R.string.pref_restored);
    }

    //显示屏幕旋转弹窗
    private void showOrientationDialog(){
        if (settingsDialog == null) {
            settingsDialog = new Dialog(this,R.style.dialog);
        }
        if(isFinishing()||settingsDialog.isShowing()){
            return;
        }
        // findViewById on the dialog only finds the option views after setContentView below, so
        // the ticking and listeners must come after it.
        settingsDialog.show();
        settingsDialog.setContentView(R.layout.dialog_setting_screen);
        switch (sharedPreferences.getString("RotateScreenSwitch","0")){
            case ROTE_SCREEN_DEFAULT:
                ((CheckedTextView)settingsDialog.findViewById(R.id.follow_system_title)).setChecked(true);
                break;
            case ROTE_SCREEN_P:
                ((CheckedTextView)settingsDialog.findViewById(R.id.portrait_mode_title)).setChecked(true);
                break;
            case ROTE_SCREEN_L:
                ((CheckedTextView)settingsDialog.findViewById(R.id.landscape_mode_title)).setChecked(true);
                break;
            default:
                break;
        }
        settingsDialog.findViewById(R.id.follow_system_config_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                mOrientationStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_rotate_screen_follow_system));
                sharedPreferences.edit().putString("RotateScreenSwitch",ROTE_SCREEN_DEFAULT).commit();
            }
        });
        settingsDialog.findViewById(R.id.portrait_mode_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                mOrientationStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_rotate_screen_lock_portrait));
                sharedPreferences.edit().putString("RotateScreenSwitch",ROTE_SCREEN_P).commit();
            }
        });
        settingsDialog.findViewById(R.id.landscape_mode_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                mOrientationStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_rotate_screen_lock_landscape));
                sharedPreferences.edit().putString("RotateScreenSwitch",ROTE_SCREEN_L).commit();
            }
        });
        // Runs last, after the layout is set, because it looks up views inside the dialog content.
        applyDialogNightMode();
    }

    /**
     * Same flow as the orientation picker for the user agent: stored "0", "1" and "2" tick the
     * Android, iPhone and PC options, and each option commits its digit and updates the label.
     * setCanceledOnTouchOutside(true) stays on the shared dialog afterwards, so it also applies to
     * the orientation picker once this one has run.
     */
    private void showUserAgentDialog(){
        if(settingsDialog==null){
            settingsDialog=new Dialog(this,R.style.dialog);
        }
        settingsDialog.setCanceledOnTouchOutside(true);
        if(isFinishing()||settingsDialog.isShowing()){
            return;
        }
        settingsDialog.show();
        settingsDialog.setContentView(R.layout.dialog_setting_ua);
        switch (Integer.parseInt(sharedPreferences.getString("Browser_UA","0"))){
            case 0:
                ((CheckedTextView)settingsDialog.findViewById(R.id.ua_android_title)).setChecked(true);
                break;
            case 1:
                ((CheckedTextView)settingsDialog.findViewById(R.id.ua_iphone_title)).setChecked(true);
                break;
            case 2:
                ((CheckedTextView)settingsDialog.findViewById(R.id.ua_pc_title)).setChecked(true);
                break;
            default:
                break;
        }
        settingsDialog.findViewById(R.id.ua_android_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                mUserAgentStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_browser_sign_android));
                sharedPreferences.edit().putString("Browser_UA", "0").commit();
            }
        });
        settingsDialog.findViewById(R.id.ua_iphone_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                mUserAgentStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_browser_sign_iphone));
                sharedPreferences.edit().putString("Browser_UA", "1").commit();
            }
        });
        settingsDialog.findViewById(R.id.ua_pc_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                mUserAgentStatus.setText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.setting_browser_sign_pc));
                sharedPreferences.edit().putString("Browser_UA","2").commit();
            }
        });
        applyDialogNightMode();
    }

    /**
     * Runs the update check with the default callback; reached from a tap on the update banner
     * and, for OEM flavors, from the version-check row.
     */
    private void showUpdateDialog() {
         UpdateChecker.checkUpdate(this, UpdateChecker.getDefaultCallback());
    }

    /**
     * Reports the event, stores the font mode, then dismisses the shared dialog, so settingsDialog
     * must already exist when this is called.
     */
    private void changeFontSize(int fontSize) {
        StatisticsReporter2.reportEvents(new String[]{"setting_fontsize"});
        BrowserSettings.setFontSizeMode(fontSize);
        settingsDialog.dismiss();
    }

    //广告
    @OnClick(R.id.block_ads_bar)
    public void blockAdsBarClick(){
        StatisticsReporter2.reportEvents(new String[]{"setting_blockads"});
        Intent blockAdsActivity = new Intent(this, AdsBlockSettingsActivity.class);
        startActivity(blockAdsActivity);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out transition replaces the default exit
        // animation.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right);
    }

    //默认浏览器
    @OnClick(R.id.default_browser_setting_bar)
    public void defaultBrowserSettingClick(){
        StatisticsReporter2.reportEvents(new String[]{"setting_browserdef"});
        // Both extras are false when opened from here.
        Intent intent = new Intent(this,DefaultBrowserSettingsActivity.class);
        intent.putExtra("is_other_browser_set_as_default",false);
        intent.putExtra("is_2345browser_set_as_default",false);
        startActivity(intent);
    }

    //高级设置
    @OnClick(R.id.advanced_settings_bar)
    public void onAdvancedSettings(){
        Intent intent=new Intent(this,AdvancedSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Dispatches taps from every view registered with setOnClickListener(this). Toggle rows flip
     * their switch and persist the new state; choice rows open a dialog or a sub-screen; each case
     * first reports a statistics event where one is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.font_size_bar:
                // WebTextSize shows and handles the font-size dialog itself; nothing here reads
                // its result.
                WebTextSize webTextSize=new WebTextSize(null);
                webTextSize.showFontSizeDialog(this);
                break;
            case R.id.eye_safe_bar:
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                // The new state is computed before flipping the switch, so the same value drives
                // the switch, the color matrix and the event name.
                boolean isEnable=!mEyeSafeCheckBox.isChecked();
                mEyeSafeCheckBox.setAnimationDuration(ANIMATION_DURATION);
                mEyeSafeCheckBox.setChecked(isEnable);
                ColorMartrixManager.getInstance().setEyeSafeEnabled(isEnable);
                StatisticsReporter2.reportEvents(new String[]{isEnable?"setting_eye_safe_on":"setting_eye_safe_off"});
                break;
            case R.id.user_agent_bar:
                StatisticsReporter2.reportEvents(new String[]{"setting_browserua"});
                showUserAgentDialog();
                break;
            case R.id.volume_keys_for_paging_bar:
                StatisticsReporter2.reportEvents(new String[]{"setting_volumekeys"});

                this.mVolumeCheckbox.setAnimationDuration(ANIMATION_DURATION);
                // The switch is flipped first and then read back, so the committed value is the
                // state the user now sees.
                this.mVolumeCheckbox.setChecked(!this.mVolumeCheckbox.isChecked());
                boolean isChecked = this.mVolumeCheckbox.isChecked();
                sharedPreferences.edit().putBoolean("GeneralVolumeKeysBehaviour", isChecked).commit();
                break;
            case R.id.screen_orientation_toggle:
                StatisticsReporter2.reportEvents(new String[]{"setting_rotatescreen"});
                showOrientationDialog();
                break;
            case R.id.clear_cache_bar:
                StatisticsReporter2.reportEvents(new String[]{"setting_wipecache"});
                Intent demoAction = new Intent(this, BrowsingTracesSettingsActivity.class);
                startActivity(demoAction);
                break;
            case R.id.message_manager_bar:
                startActivity(new Intent(this,MessageManagerActivity.class));
                break;
            case R.id.news_push_bar:
                mNewsPush.setAnimationDuration(ANIMATION_DURATION);
                mNewsPush.setChecked(!mNewsPush.isChecked());
                // The news push state is passed to PushManager only when an instance exists; this
                // case writes no "news_push" preference itself.
                if (PushManager.getInstance()!=null) {
                    PushManager.getInstance().pushSwitch(this,mNewsPush.isChecked());
                }
                break;
            case R.id.settings_reset_bar:
                StatisticsReporter2.reportEvents(new String[]{"setting_restoration"});
                // A confirm dialog guards the reset: resetSettingsToDefault runs only from the
                // confirm button, after the dialog is dismissed.
                final CustomDialog dialog=new CustomDialog(this);
                dialog.show();

                dialog.setMessageText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.is_restore_default_setting));

                dialog.setConfirmText(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.restore_text));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        resetSettingsToDefault();
                    }
                });
                break;
            case R.id.feedback_bar:
                StatisticsReporter2.reportEvents(new String[]{"setting_feedback"});
                DeeplinkHelper.openFeedback();
                break;
            case R.id.about_bar:
                StatisticsReporter2.reportEvents(new String[]{"setting_about"});
                Intent demoAction1 = new Intent();
                demoAction1.setClass(this, AboutActivity.class);
                startActivity(demoAction1);
                break;
            case R.id.quick_exit_bar:
                StatisticsReporter2.reportEvents(new String[]{"setting_quickexit"});
                this.mQuickExitCheckbox.setAnimationDuration(ANIMATION_DURATION);
                this.mQuickExitCheckbox.setChecked(!this.mQuickExitCheckbox.isChecked());
                boolean isChecked2 = this.mQuickExitCheckbox.isChecked();
                sharedPreferences.edit().putBoolean("QuickExit",isChecked2).commit();
                break;
            case R.id.update_layout:
                // Debounced with isFastClick, so a quick second tap on the banner does not start a
                // second update check.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                showUpdateDialog();
                StatisticsReporter2.reportEvents(new String[] {"event_confirm_update_new","setting_update_click"});

                break;
            case R.id.version_check_bar:
                checkForUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBlockAdsStatus();
        mFeedBackIndicatorView.setVisibility(FeedBackHintManager.getInstance().hasNewFeedback() ? View.VISIBLE : View.GONE);
        // An update check runs only while no banner is shown, so a banner that is already visible
        // is not checked or animated again.
        if (updateBanner == null || updateBanner.getVisibility() == View.GONE) {
            loadUpdateInfo();
        }
        AppUpdateManager.getInstance().addObserver(this);
        FeedBackHintManager.getInstance().addObserver(this);
    }

    private void updateBlockAdsStatus() {
        // Maps the ad-block flag to the open or closed status string.
        int tipStringId = AdBlockManager2.isAdBlockEnabled()?R.string.status_open_text:R.string.status_close_text;

        mBlockAdsStatus.setText(tipStringId);
    }

    private void loadUpdateInfo() {
        // Unlike showUpdateDialog, this passes a callback built with this activity.
        UpdateChecker.checkUpdate(this, new UpdateChecker.UpdateCallback(this));
    }

    /**
     * The first call inflates the stub, looks up the clickable update_layout and applies the theme
     * for the current night mode; later calls reuse the inflated banner. If the banner is not yet
     * visible, its height grows from 0 to 113 dp over 400 ms after the 500 ms start delay, so
     * growth ends about 900 ms after start().
     */
    public void showUpdateBanner() {
        if (updatestub != null && updatestub.getParent() != null) {
            updateBanner = updatestub.inflate();
            updateLayout = findViewById(R.id.update_layout);
            updateLayout.setOnClickListener(this);
            applyUpdateBannerTheme(mIsModeNight);
            StatisticsReporter2.reportEvents(new String[]{"setting_update_display"});
        }

        if (updateBanner != null) {
            if (updateBanner.getVisibility() != View.VISIBLE) {
                ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dp2px(this, 113.0F));
                animator.setDuration(400);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    // Captured once when the listener is created, then mutated on each frame; the
                    // cast requires the banner's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) updateBanner.getLayoutParams();

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        layoutParams.height = (int) valueAnimator.getAnimatedValue();
                        updateBanner.setLayoutParams(layoutParams);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Height is set to 0 before the banner becomes visible, so it appears
                        // collapsed and grows instead of flashing at full size.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) updateBanner.getLayoutParams();
                        layoutParams.height = 0;
                        updateBanner.setLayoutParams(layoutParams);
                        updateBanner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Fires only after the full height is reached, telling AppUpdateManager
                        // the banner has been shown.
                        AppUpdateManager.getInstance().onBannerShown();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.setStartDelay(UPDATE_BANNER_DELAY);
                animator.start();
            }
        }
    }

    //剪切板
    @OnClick(R.id.clipboard_bar)
    public void onClipboardClick(View v) {
        // The old state is read before the flip and its negation is stored, which equals the
        // switch's new state.
        mClipboardCheckBox.setAnimationDuration(ANIMATION_DURATION);
        boolean isCheck = mClipboardCheckBox.isChecked();
        mClipboardCheckBox.setChecked(!isCheck);
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), CLIPBOARD_DISPLAY_PREF, !isCheck);
    }

    // 页面滑动左右键回退点击事件
    @OnClick(R.id.support_page_slide_bar)
    public void pageSlideClick() {
        // Flips first and reads the switch back, so the committed "scroll_switch" value and the
        // reported on or off event both follow the new state.
        mPageSlideCheckbox.setAnimationDuration(ANIMATION_DURATION);
        mPageSlideCheckbox.setChecked(!mPageSlideCheckbox.isChecked());
        boolean isCheck = mPageSlideCheckbox.isChecked();
        sharedPreferences.edit().putBoolean("scroll_switch", isCheck).commit();
        if (!mPageSlideCheckbox.isChecked()) {
            StatisticsReporter2.reportEvents(new String[]{"setting_slip_off"});
        } else {
            StatisticsReporter2.reportEvents(new String[]{"setting_slip_on"});
        }
    }

    @OnClick(R.id.recover_toggle_bar)
    public void switchRecoveryApp() {
        // Only flips the switch and reports the new state; storing "recovery_app" is left to the
        // change listener set in onCreate.
        recoverySwtichCheckbox.setAnimationDuration(ANIMATION_DURATION);
        boolean status=recoverySwtichCheckbox.isChecked();
        recoverySwtichCheckbox.setChecked(!status);

        if(recoverySwtichCheckbox.isChecked()){
            StatisticsReporter2.reportEvents(new String[]{"pages_recovery_on"});
        }else{
            StatisticsReporter2.reportEvents(new String[]{"pages_recovery_off"});
        }
    }

    /**
     * 点击版本检测时，有网络则触发检查更新，否则提示网络未连接
     */
    private void checkForUpdate() {
        // Debounced first; a fast second tap exits before the network check.
        if (ActivityUtils.isFastClick()) {
            return;
        }
        if (NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            showUpdateDialog();
        } else {
            CustomToast.makeText(R.string.app_update_network_unconnected, 0).show();
        }
    }

    private void updateSettingsVisibility() {
        // OEM flavors swap the message-manager row and its divider for the news-push row and wire
        // the push and version-check taps to onClick; other flavors show the message manager and
        // hide the push row and its divider.
        if (BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser()) {
            mMessageManagerBar.setVisibility(View.GONE);
            mMessageManagerShortLine.setVisibility(View.GONE);
            mVersionCheckBar.setOnClickListener(this);
            mNewsPushBar.setVisibility(View.VISIBLE);
            mNewsPushBar.setOnClickListener(this);
            mNewsPushShortLine.setVisibility(View.VISIBLE);
        } else {
            mMessageManagerBar.setVisibility(View.VISIBLE);
            mNewsPushBar.setVisibility(View.GONE);
            mNewsPushShortLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FeedBackHintManager) {
            mFeedBackIndicatorView.setVisibility(FeedBackHintManager.getInstance().hasNewFeedback() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setNightMode(Boolean bnightMode) {
        mTitleBarLayout.setNightMode(bnightMode);
        mCustomScrollView.setSelected(bnightMode);
        mShadowTop.setSelected(bnightMode);
    }

    private void applyDialogNightMode() {
        // Nothing is needed in day mode, since each show replaces the dialog content with a
        // freshly inflated layout; in night mode the root is selected, the title divider recolored
        // and the masking view shown if the layout has one.
        if (mIsModeNight) {
            settingsDialog.findViewById(R.id.root_view).setSelected(true);
            settingsDialog.findViewById(R.id.dialog_title_divider).
                    setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B051));
            showView(settingsDialog.findViewById(R.id.masking_view));
        }
    }

    private void showView(View view) {
        // Null-safe, since not every dialog layout needs to contain the view asked for.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void applyUpdateBannerTheme(boolean isDarkMode) {
        // Chooses a night or day color for the background, title, description, two lines and
        // splitter; it runs once, when showUpdateBanner inflates the banner.
        updateBanner.setBackgroundResource(isDarkMode ? R.color.B011 : R.color.B010);
        TextView updateTitle = (TextView) updateBanner.findViewById(R.id.update_title);
        int titleColor = isDarkMode ? R.color.C011 : R.color.C010;
        updateTitle.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), titleColor));
        TextView updateDesc = (TextView) updateBanner.findViewById(R.id.update_desc);
        int descColor = isDarkMode ? R.color.C031 : R.color.C030;
        updateDesc.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), descColor));
        updateBanner.findViewById(R.id.update_line1).setBackgroundResource(isDarkMode ? R.color.B041 : R.color.B040);
        updateBanner.findViewById(R.id.update_line2).setBackgroundResource(isDarkMode ? R.color.B041 : R.color.B040);
        updateBanner.findViewById(R.id.update_splite).setBackgroundResource(isDarkMode ? R.color.B031 : R.color.B030);
    }
}
