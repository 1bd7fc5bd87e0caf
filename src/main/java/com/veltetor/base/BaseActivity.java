/*
 * Shared base for activities that ties them to night mode, status-bar styling, an optional
 * navigation bar and lifecycle hooks. onCreate reads the saved night flag, registers with
 * BrowserSettings and ActivityTracker and sets up ImmersionBar, and onDestroy undoes these
 * registrations. When night mode flips, the listener attaches or detaches a mask view, stores the
 * flag and restyles the status bar, nav bar and immersion-bar stub. Registered
 * ActivityLifecycleCallbacks are notified on create, resume and destroy.
 */
package com.veltetor.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.ActivityHelper;
import com.veltetor.base.util.ActivityTracker;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.push.PushManager;
import com.veltetor.utils.NightThemeUtils;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.webframe.BrowserSettings;
import com.gyf.barlibrary.FlymeOSStatusBarFontUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created lazily by addActivityLifecycleCallback and stays null while nothing is registered,
     * which is why each dispatch loop checks for null and empty. onDestroy clears it after
     * delivering onActivityDestroy.
     */
    protected List<ActivityLifecycleCallbacks> mActivityLifecycleCallbackList;

    protected ViewGroup navBarView;

    protected TextView titleView;

    protected ImageView backView;

    protected View barDividerView;

    /**
     * Set through setAndChangeModeNight. updateNavBar, updateStatusBarFontColor, createMask and
     * the stub colouring read it, so it must hold the new value before any of them runs.
     */
    public boolean mIsModeNight = false;

    protected Fragment mFragment;

    private ImmersionBar immersionBar;
    /**
     * One mask view, created lazily by getNightView, is reused across switches so that the same
     * instance can be added and later removed.
     */
    protected View mNightView;

    private boolean statusBarDarkFont = true; // 默认是true，状态栏字体颜色是深色

    // 是否支持夜间模式。
    protected boolean isSupportNightMode = true;

    /**
     * Registered in onCreate and removed in onDestroy. It returns early once the activity is
     * finishing or destroyed, or when a subclass turned off isSupportNightMode.
     * setAndChangeModeNight has to run before the three restyling steps, because they read
     * mIsModeNight rather than isNight.
     */
    private BrowserSettings.OnNightModeSwtichListener nightModeListener = new BrowserSettings.OnNightModeSwtichListener() {
        @Override
        public void onSwitchNightMode(boolean isNight) {
            if (isActivityFinished() || !isSupportNightMode) {
                return;
            }

            applyNightMask(isNight);
            setAndChangeModeNight(isNight);
            updateStatusBarFontColor();
            updateNavBar();
            if (getWindow() != null) {
                StatusBarUtils.setBackgroundWithNight(getWindow().getDecorView(), R.id.immersion_bar_stub, R.color.B010, mIsModeNight);
            }
        }
    };


    /**
     * For night, it gives the shared mask a colour and id, builds translucent match-parent layout
     * params and adds the mask over the content. For day, it detaches the mask from whatever
     * parent holds it.
     */
    void applyNightMask(Boolean isNight) {
        View nightView = getNightView();
        if (isNight) {
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT
            );
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.y = 10;
            nightView.setBackgroundResource(R.color.night_mode_mask);
            nightView.setId(R.id.night_view);
            nightView.postInvalidate();
            try {
                // addContentView throws if the mask already has a parent, for example when night
                // is applied twice in a row. The catch only prints the error.
                this.addContentView(nightView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A mask that was never added has no parent, so switching to day is then a no-op.
            if (nightView.getParent() != null) {
                ((ViewGroup) nightView.getParent()).removeView(nightView);
            }
        }
    }

    /**
     * CommonWebActivity calls this after its layout is set, so a night flag read in onCreate gets
     * its mask at once.
     */
    protected void createMask() {
        applyNightMask(mIsModeNight);
    }

    public boolean getIsModeNight() {
        return mIsModeNight;
    }

    public View getNightView() {
        if (mNightView == null) {
            mNightView = new View(this);
        }
        return mNightView;
    }

    /**
     * A callback receives onActivityCreate only if it is added before BaseActivity.onCreate runs;
     * one added later gets only resume and destroy. Duplicates and nulls are accepted, and nulls
     * are skipped when dispatching.
     */
    public void addActivityLifecycleCallback(ActivityLifecycleCallbacks activityLifecycleCallback) {
        if (mActivityLifecycleCallbackList == null)
            mActivityLifecycleCallbackList = new ArrayList<>(2);
        this.mActivityLifecycleCallbackList.add(activityLifecycleCallback);
    }

    /**
     * mFragment is assigned before the transaction, so it points at the new fragment for back
     * handling even if the commit throws. The exception is only printed.
     */
    protected void bindFragment(int rId, Fragment fragment) {
        try {
            mFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(rId, mFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前activity是否已结束或销毁
     */
    public boolean isActivityFinished() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    @Override
    public void onBackPressed() {
        // A live BaseFragment handles Back entirely. The default activity handling runs only when
        // there is no such fragment.
        if (ActivityUtils.isFragmentAlive(mFragment)) {
            if (mFragment instanceof BaseFragment) {
                ((BaseFragment) mFragment).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_bg);
        }

        // requestWindowFeature must come before any content is set. That holds because subclasses
        // call setContentView after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When night mode is not supported, mIsModeNight keeps its false default and the stored
        // preference is ignored.
        if (isSupportNightMode) {
            mIsModeNight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("reader_mode_night_53", false);
        }

        // Registered even when isSupportNightMode is false; the listener returns early in that
        // case.
        BrowserSettings.getInstance().addOnNightModeSwitchListener(nightModeListener);
        ActivityTracker.getInstance().addActivity(this);

        if(PushManager.getInstance() != null) {
            PushManager.getInstance().onActivityCreate(this);
        }

        if (null != mActivityLifecycleCallbackList && !mActivityLifecycleCallbackList
                .isEmpty()) {
            for (ActivityLifecycleCallbacks activityLifecycleCallbacks : mActivityLifecycleCallbackList) {
                if (null != activityLifecycleCallbacks) {
                    activityLifecycleCallbacks.onActivityCreate();
                }
            }
        }

        // Night forces light status-bar text, and day uses dark text. The keyboard mode starts at
        // 0 until setkeyboardMode changes it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardMode(0);
        // 夜间模式状态栏字体颜色强制设置成白色
        if (mIsModeNight) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();
    }

    /**
     * 设置键盘模式
     *
     * @param mode
     */
    public void setkeyboardMode(int mode) {
        if(null != immersionBar){
            immersionBar.keyboardMode(mode);
        }
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param darkFont 为true时状态栏字体颜色是深色，为false时是白色; 默认是true
     */
    public void setStatusBarDarkFont(boolean darkFont) {
        // Only stores the choice. It takes effect the next time updateStatusBarFontColor runs, and
        // night mode still forces light text.
        this.statusBarDarkFont = darkFont;
    }

    public void doOnNewIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        // ActivityHelper.releaseContext runs only on API 23 and below.
        if (Build.VERSION.SDK_INT <= 23) {
            ActivityHelper.releaseContext(this);
        }

        if (null != mActivityLifecycleCallbackList && !mActivityLifecycleCallbackList
                .isEmpty()) {
            for (ActivityLifecycleCallbacks activityLifecycleCallbacks : mActivityLifecycleCallbackList) {
                if (null != activityLifecycleCallbacks) {
                    activityLifecycleCallbacks.onActivityDestroy();
                }
            }
            // Cleared after dispatching, so the activity keeps no references to the callbacks once
            // destroyed.
            mActivityLifecycleCallbackList.clear();
        }

        // Unregistering stops night-mode switches from reaching this destroyed activity.
        BrowserSettings.getInstance().removeOnNightModeSwitchListener(nightModeListener);

        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        ActivityTracker.getInstance().removeActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.onResume(this);

        if (null != mActivityLifecycleCallbackList && !mActivityLifecycleCallbackList
                .isEmpty()) {
            for (ActivityLifecycleCallbacks activityLifecycleCallbacks : mActivityLifecycleCallbackList) {
                if (null != activityLifecycleCallbacks) {
                    activityLifecycleCallbacks.onActivityResume();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super, so no instance state is saved.
    }

    public void setAndChangeModeNight(boolean setMode) {
        mIsModeNight = setMode;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each lookup returns null when the layout has no nav bar; setTitle and
        // setOnClickBackListener check for that. By default the back view finishes the activity,
        // and setOnClickBackListener can replace that listener.
        navBarView = (ViewGroup) this.findViewById(R.id.vg_nav_bar);
        titleView = (TextView) this.findViewById(R.id.tv_nav_bar_title);
        backView = (ImageView) this.findViewById(R.id.iv_nav_bar_back);
        barDividerView = this.findViewById(R.id.view_bar_divider);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        updateNavBar();
    }

    protected void setOnClickBackListener(View.OnClickListener backListener) {
        if (backView != null && backListener != null) {
            backView.setOnClickListener(backListener);
        }
    }

    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Restyles the nav-bar views from mIsModeNight. It is called from setContentView and from the
     * night-mode listener.
     */
    protected void updateNavBar() {
        NightThemeUtils.setDividerBackground(navBarView, mIsModeNight);
        NightThemeUtils.setPrimaryTextColor(titleView, mIsModeNight);
        NightThemeUtils.setActionBarBackIcon(backView, mIsModeNight);
        NightThemeUtils.setContainerBackground(barDividerView, mIsModeNight);
    }

    /**
     * Sizes the immersion-bar stub by id, colours it for the current mode, then reapplies the font
     * colour.
     */
    protected void updateImmersionBar() {
        if (getWindow() != null) {
            StatusBarUtils.setStatusBarHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub);
            StatusBarUtils.setBackgroundWithNight(getWindow().getDecorView(), R.id.immersion_bar_stub, R.color.B010, mIsModeNight);
            updateStatusBarFontColor();
        }
    }

    /**
     * Text is dark only in day mode with statusBarDarkFont true. For example, day with
     * setStatusBarDarkFont(false) gives light text. On Flyme 4 or later with API 23+, the icon
     * colour is also set from the same darkFont result.
     */
    public void updateStatusBarFontColor() {
        if (isActivityFinished() || immersionBar == null) {
            return;
        }

        boolean darkFont = true;
        if (mIsModeNight || !statusBarDarkFont) {
            // 夜间模式状态栏字体颜色强制设置成白色
            immersionBar.statusBarDarkFont(false);
            darkFont = false;
        } else {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();
        if (OSUtils.isFlymeOS4Later() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(this, darkFont);
        }
    }

    /**
     * BaseActivity calls onActivityCreate from onCreate, onActivityResume after super.onResume,
     * and onActivityDestroy from onDestroy before clearing the list.
     */
    public interface ActivityLifecycleCallbacks {
        void onActivityCreate();

        void onActivityResume();

        void onActivityDestroy();
    }
}
