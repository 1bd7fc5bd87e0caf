/*
 * Hosts an H5 page in a JS bridge web view fragment configured entirely from Intent extras.
 * onCreate reads the screen mode first, because it decides window flags that must precede the
 * content view. parseIntent then reads the URL, title, back style and title bar flag and hands off
 * to attachFragment. Full-screen mode gets a FullScreenBridgeWebViewFragment with the back style;
 * otherwise a plain fragment gets the title bar flag. A missing URL closes the activity, and
 * resume and pause bracket a page timing report.
 */
package com.veltetor.gamepark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.widget.CustomToast;

/**
 * 支持和JS互调的WebView的Activity容器，充分抽象Fragment容器，支持全屏以及非全屏两种模式,支持三种标题栏模式：无或者左箭头或者右箭头模式
 */
public class BridgeWebViewActivity extends BaseActivity {
    public static final String KEY_HAS_TITLEBAR = "key_has_titlebar";
    public static final int TITLEBAR_SHOW = 1;
    public static final int TITLEBAR_HIDE = 0;

    /**
     * Only honoured in full-screen mode; parseIntent resets it to STYLE_BACK_NONE otherwise.
     */
    public static final String KEY_BACKSTYLE = "key_backstyle";
    public static final int STYLE_BACK_NONE = 0;
    public static final int STYLE_BACK_LEFT = 1;
    public static final int STYLE_BACK_RIGHT = 2;

    /**
     * Any value other than MODE_FULL_SCREEN, including a missing extra, yields the non-full-screen
     * layout.
     */
    public static final String KEY_FULLSCREEN = "key_fullscreen";
    public static final int MODE_NOT_FULL_SCREEN = 1;
    public static final int MODE_FULL_SCREEN = 2;
    /**
     * key_fullscreen
     */
    private int screenMode = MODE_NOT_FULL_SCREEN;
    /**
     * 是否显示标题栏
     */
    private int hasTitleBar;
    /**
     * 是否显示返回按钮，有无和左右等
     */
    private int backStyle;
    /**
     * H5的页面标题
     */
    private String h5Title;
    /**
     * H5页面的网页地址
     */
    private String h5Url;

    /**
     * Required extra; an empty or missing value makes the activity finish without adding a
     * fragment.
     */
    public final static String KEY_JUMP_URL = "open_h5_url";

    public final static String KEY_H5LIVE_TITLE = "h5live_title";

    /**
     * Set in attachFragment, either restored from the container or newly created; onKeyUp reads
     * it.
     */
    private BridgeWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //如果模式为全屏模式，则需要沉浸其中，不需要标题栏显示
        final Intent intent = getIntent();
        if (intent != null) {
            //全屏还是非全屏显示
            int fullScreen = intent.getIntExtra(KEY_FULLSCREEN, MODE_NOT_FULL_SCREEN);
            screenMode = fullScreen;
        }
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE); //这行必须
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridgewebview_layout);
        //如果是非全屏模式则需要跟随系统风格
        if (!isFullScreen()) {
            setStatusBarDarkFont(true);
            if (getWindow() != null) {
                StatusBarUtils.setStatusBarHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub);
            }
            updateStatusBarFontColor();
        }
        parseIntent();
    }

    /**
     * 处理Intent传递过来的数据参数
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            h5Url = intent.getStringExtra(KEY_JUMP_URL);
            h5Title = intent.getStringExtra(KEY_H5LIVE_TITLE);
            //默认是没有返回按钮
            backStyle = intent.getIntExtra(KEY_BACKSTYLE, STYLE_BACK_NONE);
            // The title bar flag only reaches the non-full-screen fragment; the full-screen one
            // receives backStyle instead.
            hasTitleBar = intent.getIntExtra(KEY_HAS_TITLEBAR, TITLEBAR_SHOW);
            //只有全屏时才有返回按钮
            if (!isFullScreen()) {
                backStyle = STYLE_BACK_NONE;
            }
        }
        if (TextUtils.isEmpty(h5Url)) {
            //H5任务的链接不能为空
            CustomToast.makeText(R.string.h5_live_task_url_empty_tips, Toast.LENGTH_SHORT).show();
            // finish does not return from this method, so attachFragment still runs, sees the same
            // empty URL and takes its own finish branch.
            finish();
        }
        attachFragment();
    }

    /**
     * 当前模式是否为页面全屏
     */
    private boolean isFullScreen() {
        return screenMode == MODE_FULL_SCREEN;
    }

    /**
     * 根据模式加载不同的Fragment
     */
    private void attachFragment() {
        if (!TextUtils.isEmpty(h5Url)) {
            if (fragment == null) {
                // After recreation the fragment manager may already hold the earlier fragment in
                // this container; reusing it keeps a second web view from being stacked on top.
                fragment = (BridgeWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.star_h5live_contrains);
                if (fragment != null) {
                    return;
                }
                if (isFullScreen()) {
                    fragment = FullScreenBridgeWebViewFragment.newInstance(h5Url, h5Title, backStyle);
                } else {
                    fragment = BridgeWebViewFragment.newInstance(h5Url, h5Title, hasTitleBar, false);
                }
            }
            // The fragment is added unless one was restored into the container. attachFragment is
            // called only from onCreate through parseIntent.
            getSupportFragmentManager().beginTransaction().add(R.id.star_h5live_contrains, fragment).
                    commitAllowingStateLoss();
        } else {
            //没有H5页面链接则直接关闭
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key code is offered to the fragment, not only back; a true result means it
        // consumed the event and the default handling is skipped.
        if (fragment != null && fragment.handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same label, so each visible interval is
        // timed.
        StatisticsReporter.onPageEnd(this, "game_module_show_time");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.onPageStart(this, "game_module_show_time");
    }

}
