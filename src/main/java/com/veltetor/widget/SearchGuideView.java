/*
 * Shows a login-promotion image over a supplied container once the stored search count reaches a
 * configured threshold. It is gated by a remote switch, a task-center check, a one-time preference
 * flag and a per-day display cap. showIfEligible runs these checks, then setup inflates and sizes
 * the image, this view is hidden, and loadFloatImage starts a download. The download's weakly held
 * callback makes the view visible, records the display and schedules a five-second hide of the
 * container. Tapping the image starts login when the context is an Activity, and both taps cancel
 * the timer and hide the container.
 */
package com.veltetor.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltetor.R;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.DensityUtil;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.starunion.adswitch.AdSwitchManager;
import com.veltetor.starunion.adswitch.StarSwitchBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.eventmodel.DateUtil;
import com.veltetor.webframe.BrowserSettings;
import com.usercenter2345.library1.model.User;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 搜索次数触发弹窗
 */
public class SearchGuideView extends RelativeLayout {
    /**
     * Assigned only in setup, so before that getNightMode and loadFloatImage skip their work.
     */
    private Context context;
    /**
     * All hiding, whether by taps, by the timer or by a failed load, acts on this container, not
     * on this view.
     */
    private ViewGroup guideContainer;
    private ImageView guideImage;
    private ImageView dismissButton;

    // 触发隐藏的控制器
    private Handler handler;
    private boolean nightMode;

    // 当天已展示次数，默认次数0
    private int showCount = 0;


    public SearchGuideView(Context context) {
        super(context);
    }

    /**
     * Must follow setup, which assigns dismissButton; the context check keeps an earlier call from
     * touching the null button.
     */
    public void getNightMode() {
        nightMode = BrowserSettings.getInstance().isNightMode();
        if (context != null) {
            dismissButton.setImageResource(nightMode ? R.drawable.toast_close_night : R.drawable.toast_close);
        }
    }

    private void bindListeners() {
        guideImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and the click report run only for an Activity context; for any other
                // context the tap still cancels the timer, hides the guide and sends the second
                // reporter's event.
                if (context != null && context instanceof Activity) {
                    UserCenterManager.getInstance().login(true, new LoginCallback("ld_login_search") {
                        @Override
                        protected void onLoginSuccess(String from, User user, int error) {
                            DeeplinkHelper.openTaskCenterFromLogin(!PlanetSDKHelper.isSdkReady());
                            StatisticsReporter.report(PropEvent.ofEventId("loginsuc").type("login").pageName("searchpop").position("searchguide"));
                        }
                    });
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("login").pageName("searchpop").position("searchguide"));
                }
                // handler is created only after a successful load; clearing it cancels the pending
                // five-second hide.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                hideGuide();
                StatisticsReporter2.onEvent(new String[0]);
            }
        });

        // Unlike the read guide, this close listener is bound regardless of the container's
        // visibility.
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                StatisticsReporter2.onEvent(new String[0]);
            }
        });
    }

    /**
     * 这个类需要同时满足开关打开，接口数据返回等 才展示
     *
     * @param guideContainer 父容器
     * @param context        上下文
     */
    public void showIfEligible(ViewGroup guideContainer, Context context) {
        if (guideContainer == null) {
            return;
        }
        StarSwitchBean.DataBean.LoginGuideSwitch loginGuideSwitch = AdSwitchManager.getLoginGuideSwitch();
        // Written true by SearchGuideCallback.onSuccess; while it stays true, showIfEligible
        // cannot get past this condition.
        boolean hasShow = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "SEARCH_GUIDE_VIEW_HAS_SHOW", false);
        // hasSearchFloatUrl rejects a null switch before isSearchNumReached and isWithinShowLimit
        // dereference it. isWithinShowLimit comes last because on a new day it stores the current
        // time.
        if (AdSwitchManager.isLoginGuideEnabled()
                && StarTaskCenterManager.getInstance().canShowSearchGuide()
                && hasSearchFloatUrl(loginGuideSwitch)
                && isSearchNumReached(loginGuideSwitch)
                && !hasShow
                && isWithinShowLimit(loginGuideSwitch)) {
            // Must run before loadFloatImage, which needs the context and guideImage assigned
            // here.
            setup(guideContainer, context);
            setVisibility(GONE);// 图片加载成功之前，不展示
            loadFloatImage();
        }
    }

    /**
     * 构建控件
     *
     * @param container 父容器
     * @param context   上下文
     */
    public void setup(ViewGroup container, Context context) {
        this.guideContainer = container;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.module_view_search_guide_login, container);

        guideImage = view.findViewById(R.id.home_iv_guide_login);
        dismissButton = view.findViewById(R.id.home_btn_guide_login_dismiss);

        ViewGroup.LayoutParams params = guideImage.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 7.5f);
        // Height keeps a 1050:207 ratio to the width; e.g. a screen width minus 7.5 dp of 2100 px
        // gives 207 * 2100 / 1050 = 414 px.
        params.height = 207 * width / 1050;
        params.width = width;
        guideImage.setLayoutParams(params);

        bindListeners();
        getNightMode();
    }

    // 每天展示次数不超过配置上限
    private boolean isWithinShowLimit(StarSwitchBean.DataBean.LoginGuideSwitch loginGuideSwitch) {
        // A stored time of 0 counts as a past day, so the first check takes the reset branch.
        long showTime = PreferenceUtils.getLong(CompatBrowser.getApplication(), "SEARSH_GUIDE_SHOW_TIME", 0L);
        long nowTime = System.currentTimeMillis();
        if (DateUtil.isSameDay(new Date(nowTime), new Date(showTime))) {
            // Example: with searchMaxDIsplayTimes 3, a count of 2 shows today passes, and a count
            // of 3 fails until the date changes.
            showCount = PreferenceUtils.getInt(CompatBrowser.getApplication(), "SEARCH_VIEW_SHOW_TIMES", 0);
            if (showCount < loginGuideSwitch.searchMaxDIsplayTimes) { // 未达上限
                return true;
            }
        } else {
            // Only the field resets; the stored count is replaced with 1 when the next load
            // succeeds. A limit of 0 or below still returns false.
            showCount = 0; // 新的一天展示次数重置
            PreferenceUtils.putLong(CompatBrowser.getApplication(), "SEARSH_GUIDE_SHOW_TIME", nowTime);
            if (showCount < loginGuideSwitch.searchMaxDIsplayTimes) { // 未达上限
                return true;
            }
        }
        return false;
    }

    /**
     * 搜索次数不足时不弹
     *
     * @return 返回控制结果
     **/
    private boolean isSearchNumReached(StarSwitchBean.DataBean.LoginGuideSwitch loginGuideSwitch) {
        // A missing count reads as 0, passing only when searchNum is 0 or less.
        int searchCount = PreferenceUtils.getInt(CompatBrowser.getApplication(), "SEARCH_TIMES", 0);
        return loginGuideSwitch != null && (searchCount >= loginGuideSwitch.searchNum);
    }


    /**
     * 加载图片
     */
    public void loadFloatImage() {
        StarSwitchBean.DataBean.LoginGuideSwitch loginGuideSwitch = AdSwitchManager.getLoginGuideSwitch();
        // Repeats hasSearchFloatUrl's test because this public method reads the switch again.
        if (loginGuideSwitch != null && !TextUtils.isEmpty(loginGuideSwitch.searchFloatViewUrl)) {
            if (context != null) {
                ImageLoader.with(context).load(loginGuideSwitch.searchFloatViewUrl, guideImage, new SearchGuideCallback(this));
            }
        }
    }

    /**
     * The weak reference lets the view be collected while the image request is pending; both
     * callbacks then return without doing anything.
     */
    private static class SearchGuideCallback implements Callback {
        private WeakReference<SearchGuideView> viewRef;

        public SearchGuideCallback(SearchGuideView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onError() {
            if (viewRef == null) {
                return;
            }
            SearchGuideView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Nothing is stored on failure, so the guide remains eligible for a later attempt.
            view.hideGuide();
        }

        @Override
        public void onSuccess() {
            if (viewRef == null) {
                return;
            }
            final SearchGuideView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setVisibility(VISIBLE);
            StatisticsReporter2.onEvent(new String[0]);
            // Counts up from the value isWithinShowLimit loaded or reset to 0; it is saved so
            // later checks on the same day see it.
            view.showCount++;
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "SEARCH_GUIDE_VIEW_HAS_SHOW", true);// 判断保证展示1次
            PreferenceUtils.putInt(CompatBrowser.getApplication(), "SEARCH_VIEW_SHOW_TIMES", view.showCount);// 记录展示次数
            // With no visible container no timer is scheduled, and the guide stays until tapped.
            if (view.guideContainer != null && view.guideContainer.getVisibility() == VISIBLE) {
                view.handler = new Handler(Looper.getMainLooper());
                view.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.guideContainer != null) {
                            view.guideContainer.setVisibility(GONE);
                        }
                        // Empties anything else still queued on the handler once the container is
                        // hidden.
                        if (view.handler != null) {
                            view.handler.removeCallbacksAndMessages(null);
                        }
                    }
                }, 5000); // 从加载完成开始计时
            }
        }
    }

    /**
     * Hides the container, and with it everything setup inflated into it.
     */
    public void hideGuide() {
        if (guideContainer != null) {
            guideContainer.setVisibility(GONE);
        }
    }

    private boolean hasSearchFloatUrl(StarSwitchBean.DataBean.LoginGuideSwitch loginGuideSwitch) {
        return loginGuideSwitch != null && !TextUtils.isEmpty(loginGuideSwitch.searchFloatViewUrl);
    }
}
