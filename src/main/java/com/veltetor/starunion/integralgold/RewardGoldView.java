/*
 * A RelativeLayout badge that offers a timed gold-coin reward in one of two states: claimable,
 * showing the coin count, or counting down, showing minutes and seconds until the next claim. Its
 * values come from the task center's cached task with id 8, read at construction for two browser
 * flavors and again on each HomePageEvent of type 2, or from the claim response. Values are stored
 * through the setters first and then applied by setState, which redraws the badge or hides it.
 * Tapping while claimable checks the network, makes sure a phone is bound (logging in if needed),
 * then submits the claim. Tapping during the countdown opens a tip dialog. A one-second timer
 * refreshes the clock and switches back to claimable when it runs out.
 */
package com.veltetor.starunion.integralgold;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.CountDownTimer;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.starunion.reward.RewardApi;
import com.veltetor.starunion.reward.StarRewardResponseHandler;
import com.veltetor.starunion.reward.StarRewardTaskHelper;
import com.veltetor.starunion.reward.model.ClickTag;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.utils.StarTaskUtils;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.eventmodel.HomePageEvent;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.model.Response;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;
import com.usercenter2345.library1.model.User;

import java.lang.ref.WeakReference;

/**
 * Desc: 整点领金币view
 */
public class RewardGoldView extends RelativeLayout {

    /**
     * These match the status field of the task and the response; setState hides the view for any
     * other value.
     */
    public static final int STATUS_GET_GOLD = 1;
    public static final int STATUS_COUNT_DOWN = 2;
    /**
     * Set to true each time a claim tap passes the network check.
     */
    private static final String IS_SHOW_GOLD_TIP_KEY = "is_show_gold_tip";
    /**
     * At most one live timer is referenced here; setState cancels it before a new one can be
     * started.
     */
    private CountDownTimer countDownTimer; //领金币倒计时
    @BindView(R.id.iv_integral_gold_bg)
    ImageView mIvIntegralGoldBg; //金币背景
    @BindView(R.id.home_urlbar_right_gold)
    TextView mHomeUrlBarRightGold; //获取金币数量
    @BindView(R.id.home_urlbar_right_count_down)
    TextView mHomeUrlBarRightCountDown; //倒计时或立即领取
    @BindView(R.id.home_urlbar_gold_root)
    RelativeLayout mHomeUrlBarRoot;//根布局
    @BindView(R.id.star_integral_gif)
    ImageView mLightGif; // 背景光圈动画
    /**
     * Shown as text only in the STATUS_GET_GOLD state.
     */
    private int goldShow; // 金币个数
    private String countDownTip;//倒计时结束后的提示语
    /**
     * Measured in seconds; startCountDown turns it into milliseconds.
     */
    private int countDown;//倒计时剩余时间
    /**
     * Starts at -1, which matches neither status, so taps do nothing until setState runs.
     */
    private int state = -1; //状态
    private Context context;
    private String guideTip; //新手引导提示语
    /**
     * Read only in updateTaskState; when it is EXPANDED, the right margin is reset to 0 before the
     * badge is shown.
     */
    private SlidingUpPanelLayout.PanelState panelState;
    private int tapCount = 0;
    /**
     * Replaced by a new dialog on every tap during the countdown.
     */
    private RewardGoldDialog rewardDialog;

    /**
     * These flags latch once per view instance, so each exposure event is reported at most once
     * while this view lives.
     */
    private boolean goldShowLogged; //去统计 是否是一次"公务员有礼"曝光
    private boolean countDownLogged;//去统计 是否是一次"公务员有礼可领当前金币"曝光

    public RewardGoldView(Context context) {
        super(context);
        init(context);
    }

    public RewardGoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardGoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and binds the fields before any listener or
     * updateTaskState can touch them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.home_reward_gold, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view must be created with an Activity context, because the cast throws for
                // any other Context.
                if (!ActivityUtils.isActivityAlive((Activity) RewardGoldView.this.context)) {
                    return;
                }
                if (state == STATUS_GET_GOLD) {
                    //点击“公务员有礼”后处理登陆手机号流程：已登陆 未登陆
                    StatisticsReporter2.report(new String[]{});
                    // When offline, the tap shows an error toast and returns before the preference
                    // is written or a claim is tried.
                    if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                        CustomToast.showError(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.home_integral_gold_network_error));
                        return;
                    }
                    PreferenceUtils.putBoolean(CompatBrowser.getApplication(), IS_SHOW_GOLD_TIP_KEY, true);
                    claimOrLogin(v);
                } else if (state == STATUS_COUNT_DOWN) {
                    //倒计时状态下点击弹出领取提示
                    StatisticsReporter2.report(new String[]{});
                    rewardDialog = new RewardGoldDialog(RewardGoldView.this.context, countDownTip);
                    rewardDialog.show();
                }
            }
        });

        // Records the press on ACTION_DOWN so that claimReward can send it later with the claim
        // request.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ClickTag clickTag;
                    // An existing ClickTag is reused and overwritten rather than replaced.
                    if (v.getTag() != null && v.getTag() instanceof ClickTag) {
                        clickTag = (ClickTag) v.getTag();
                    } else {
                        clickTag = new ClickTag();
                    }
                    float[] touchXY = StatisticsReporter.getTouchCoords(v, event.getX(), event.getY());
                    if (touchXY != null && touchXY.length == 2) {
                        // Position is stored as "x*y", for example 12.5*40.0; it becomes empty
                        // when no coordinate pair comes back.
                        clickTag.position = touchXY[0] + "*" + touchXY[1];
                    } else {
                        clickTag.position = "";
                    }
                    // Timestamp is in whole seconds, not milliseconds.
                    clickTag.timestamp = System.currentTimeMillis() / 1000;

                    v.setTag(clickTag);
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
        if (mLightGif != null) {
            ImageLoader.with(CompatBrowser.getApplication()).load(R.drawable.home_integral_high_flash, mLightGif);
            // Keeps the halo animation faint, at 30% opacity behind the badge.
            mLightGif.setAlpha(0.3f);
        }
        // Only these two flavors load state at construction; the others wait for a type 2 bus
        // event.
        if (BrowserFlavor.isJsBrowser() || BrowserFlavor.isKsBrowser()) {
            updateTaskState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window attachment, so bus events reach the view only while
        // it is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onGoldGuideTip(HomePageEvent event) {
        if (event == null)
            return;
        if (context == null) {
            return;
        }
        // Same Activity-context precondition as the click listener; events are ignored once the
        // Activity is finishing.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        int type = event.type;
        if (type == 2) {
            //这里应该更新状态
            updateTaskState();
        }
    }

    private void updateTaskState() {
        // The task is re-read from the manager's cache on every call, so the badge reflects
        // whatever the manager last loaded.
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo info = StarTaskCenterManager.getInstance().getTaskById(8);
        if (isTaskUnavailable(info)) {
            hide();
        } else {
            if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                setMargin(0);
            }
            // The values are stored before setState because setState reads goldShow and countDown
            // to draw the badge.
            setGoldShow(info.hourGoldCoin);
            setCountDown(info.countDown);
            setCountDownTip(info.popUpDesc);
            setGuideTip(info.tipsDesc);
            setState(info.status);
            // show() is needed here because setState can hide the view but never makes it visible
            // again.
            show();
        }
    }

    /**
     * This setter and the three after it only store a value; nothing is redrawn until setState
     * runs.
     */
    public void setGoldShow(int goldShow) {
        this.goldShow = goldShow;
    }


    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setCountDownTip(String countDownTip) {
        this.countDownTip = countDownTip;
    }

    public void setGuideTip(String guideTip) {
        this.guideTip = guideTip;
    }

    public void setMargin(int rightMargin) {
        // The parent must supply RelativeLayout.LayoutParams, because the cast throws for other
        // layout types.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        this.setLayoutParams(layoutParams);
    }

    private void hide() {
        setVisibility(GONE);
    }

    private void switchToGetGold() {
        setState(STATUS_GET_GOLD);
    }

    private void show() {
        setVisibility(VISIBLE);
    }

    private void refreshGoldView() {
        // Returns quietly when the bound views are missing, so nothing is drawn.
        if (mHomeUrlBarRightGold == null || mHomeUrlBarRightCountDown == null || null == mIvIntegralGoldBg) {
            return;
        }
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(8);
        // This check only hides a missing or finished task; the fuller test is in
        // isTaskUnavailable, used by updateTaskState.
        if (null == taskInfo || taskInfo.isFinished()) {
            hide();
            return;
        }
        reportExposure(taskInfo.getGoldImgUrl, taskInfo.countDownImgUrl);
        if (STATUS_GET_GOLD == state) {
            if (TextUtils.isEmpty(taskInfo.getGoldImgUrl)) {
                mIvIntegralGoldBg.setImageResource(R.drawable.integral_get_gold);
            } else {
                // A remote image is used when a URL is given, with the bundled drawable as the
                // placeholder.
                ImageLoader.with(CompatBrowser.getApplication()).load(taskInfo.getGoldImgUrl, R.drawable.integral_get_gold, mIvIntegralGoldBg);
            }
            mHomeUrlBarRightCountDown.setText(R.string.home_integral_get_gold);
            mLightGif.setVisibility(VISIBLE);
        } else if (STATUS_COUNT_DOWN == state) {
            if (TextUtils.isEmpty(taskInfo.countDownImgUrl)) {
                mIvIntegralGoldBg.setImageResource(R.drawable.integral_gold_count_down);
            } else {
                ImageLoader.with(CompatBrowser.getApplication()).load(taskInfo.countDownImgUrl, R.drawable.integral_gold_count_down, mIvIntegralGoldBg);
            }
            // The countdown branch clears the coin text; the clock text is already set by
            // setCountDownTV.
            mHomeUrlBarRightGold.setText("");
            mLightGif.setVisibility(GONE);
        } else {
            hide();
        }
    }

    public void setGoldAlpha(float alpha) {
        setAlpha(alpha);
    }

    public void setState(int state) {
        // The old timer is cancelled first so that it cannot later call switchToGetGold and
        // override the new state.
        cancelCountDown();
        this.state = state;
        boolean isShow = false;
        if (STATUS_GET_GOLD == state) {

            if (null != mHomeUrlBarRightGold) {
                mHomeUrlBarRightGold.setText(String.valueOf(goldShow));
                isShow = true;
            }
        } else if (STATUS_COUNT_DOWN == state) {
            // A countdown of 0 still starts a zero-length timer, whose onFinish moves the view to
            // STATUS_GET_GOLD.
            if (countDown >= 0) {
                setCountDownTV(countDown);
                startCountDown(countDown);
                isShow = true;
            }
        }
        // isShow stays false for unknown states, a negative countdown or an unbound coin field,
        // and each of these hides the view.
        if (isShow) {
            refreshGoldView();
        } else {
            hide();
        }
    }

    /**
     * 去统计 公务员有礼曝光 ：金币值曝光 点金币
     * 去统计 公务员有礼曝光 ：可领当前金币曝光
     */
    private void reportExposure(String goldUrl, String countDoweUrl) {
        // The combined exposure event fires only while neither state has been logged yet, so it
        // fires once, on the first refresh.
        if (!goldShowLogged && !countDownLogged) {
            StatisticsReporter2.report(new String[]{});
        }
        if (state == STATUS_GET_GOLD) {
            if (goldShowLogged) {
                return;
            }
            StatisticsReporter2.report(new String[]{});
            goldShowLogged = true;
        } else if (state == STATUS_COUNT_DOWN) {
            if (countDownLogged) {
                return;
            }
            StatisticsReporter2.report(new String[]{});
            countDownLogged = true;
        }
    }
    /**
     * Hours are dropped. For 3725 seconds the minutes are (3725/60)%60 = 2 and the seconds are 5,
     * and each single digit goes through the count_down_time format resource before the two are
     * joined.
     */
    private void setCountDownTV(long second) {
        String secondOfMinStr = String.valueOf(second % 60);
        String minOfHourStr = String.valueOf((second / 60) % 60);
        if (minOfHourStr.length() == 1) {
            minOfHourStr = String.format(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.home_integral_gold_count_down_time), minOfHourStr);
        }
        if (secondOfMinStr.length() == 1) {
            secondOfMinStr = String.format(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.home_integral_gold_count_down_time), secondOfMinStr);
        }
        if (mHomeUrlBarRightCountDown != null) {
            mHomeUrlBarRightCountDown.setText(String.format(ResourceUtils.getString(CompatBrowser.getApplication(),R.string.home_integral_gold_count_down), minOfHourStr, secondOfMinStr));
        }
    }

    private void startCountDown(long countDown) {
        // Ticks every 1000 ms for countDown seconds; for example, 90 becomes 90000 ms.
        countDownTimer =  new GoldCountDownTimer(countDown * 1000, 1000, this);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Holds the view weakly, so a pending claim request does not keep a detached view in memory.
     * Four callbacks pass the bean to the task error display, and several others do nothing.
     */
    public static class IntegralGoldRequestCallback implements StarRewardTaskHelper.StarRewardRequestCallback {

        private WeakReference<RewardGoldView> viewRef;

        IntegralGoldRequestCallback(RewardGoldView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSystemTimeError(@NonNull StarTaskBean data) {

            dispatchBean(data);
        }

        @Override
        public void onReachCountLimit(@NonNull StarTaskBean data) {

        }

        @Override
        public void onTooFrequently(@NonNull StarTaskBean data) {

            dispatchBean(data);
        }

        @Override
        public void onAntiCheatBlock(@NonNull StarTaskBean data) {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onReachSingleNewsCountLimit(@NonNull StarTaskBean data) {

        }

        @Override
        public void onUserFreeze(@NonNull StarTaskBean data) {

            dispatchBean(data);
        }

        @Override
        public void onOtherState(@NonNull StarTaskBean data) {

            dispatchBean(data);
        }

        @Override
        public void onSuccess(StarTaskBean data) {
            // A collected view means the response is dropped without any update.
            final RewardGoldView rewardGoldView = viewRef.get();
            if (rewardGoldView == null) {
                return;
            }
            LogUtil.warn("RewardGoldView", "IntegralGoldRequestCallback: SUCCESS, but rewardGoldView is null");
            if (data != null) {
                // Only subCode 10000 with a non-null payload changes the badge; other codes leave
                // it as it is.
                if (data.subCode == 10000) {
                    if (data.data != null) {
                        // Updates the stored values and then calls setState, in the same order as
                        // updateTaskState; setState cancels the timer again anyway.
                        rewardGoldView.cancelCountDown();
                        rewardGoldView.setGoldShow(data.data.hourGoldCoin);
                        rewardGoldView.setCountDown(data.data.countDown);
                        rewardGoldView.setCountDownTip(data.data.popUpDesc);
                        rewardGoldView.setGuideTip(data.data.tipsDesc);
                        rewardGoldView.setState(data.data.status);

                        // Stops before any jump or dialog when the Activity is gone, but after the
                        // badge has been updated.
                        if (!ActivityUtils.isActivityAlive((Activity) rewardGoldView.context)) {
                            return;
                        }

                        // A positive reward opens the jump target when one is present; otherwise
                        // it shows the result dialog.
                        if (data.data.goldCoin > 0) {
                            final JumpBean jump = data.data.jump;
                            if (jump != null) {
                                JumpRouter.handleJump(jump, null, PropEvent.ofEventId("click").type("login").pageName("clock"));
                            } else {
                                rewardGoldView.showRewardPopup(data.data);
                            }
                        }
                    }
                }
            } else {
                // A null bean hides the badge.
                rewardGoldView.hide();
            }
        }

        @Override
        public void onError(Response<StarTaskBean> response) {
            RewardGoldView rewardGoldView = viewRef.get();
            if (rewardGoldView != null) {
                rewardGoldView.hide();
            }
        }

        private void dispatchBean(StarTaskBean data) {
            // Falls back to a null context when the view has been collected, and still passes the
            // bean along.
            if (viewRef != null && null != viewRef.get()) {
                StarTaskUtils.showTaskError(viewRef.get().getContext(), data);
            } else {
                StarTaskUtils.showTaskError(null, data);
            }
        }
    }

    /**
     * Holds the view weakly, so a running timer does not keep a detached view alive.
     */
    private static class GoldCountDownTimer extends CountDownTimer {
        private final WeakReference<RewardGoldView> viewRef;

        GoldCountDownTimer(long millisInFuture, long countDownInterval, RewardGoldView view) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onFinish() {
            final RewardGoldView view = viewRef.get();
            if (view != null) {
                view.switchToGetGold();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            final RewardGoldView view = viewRef.get();
            if (view != null) {
                // The milliseconds are divided down to whole seconds, so 59999 ms shows as 59
                // seconds.
                view.setCountDownTV(millisUntilFinished / 1000);
            }
        }
    };

    private void claimOrLogin(final View v) {
        // A bound phone is required to claim; without one, the user goes through login first.
        if (AccountManager.getInstance().hasBoundPhone()) {
            claimReward(v);
        } else {
            final Context ctx = context;
            if (ctx != null) {
                // Existing credentials without a bound phone only add a toast; the login flow
                // starts in both cases.
                if (AccountManager.getInstance().hasCredentials()) {
                    //用户存在登录信息（即登录过，不过可能手机号没绑定）
                    if (null != getContext()) {
                        CustomToast.show(getContext(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.login_task_tip));
                    }

                }

                final LoginCallback callback = new LoginCallback("ld_login_fromOClock") {
                    @Override
                    protected void onLoginSuccess(String value, User user, int oauthType) {
                        // After login, the claim goes ahead only if the returned user has a phone
                        // and the Activity is still alive; the success event is reported in every
                        // case.
                        if (v != null && user != null && !TextUtils.isEmpty(user.getPhone())) {
                            if ((RewardGoldView.this.context != null) && RewardGoldView.this.context instanceof Activity) {
                                if (ActivityUtils.isActivityAlive((Activity) RewardGoldView.this.context)) {
                                    claimReward(v);
                                }
                            }
                        }
                        StatisticsReporter.report(PropEvent.ofEventId("loginsuc").type("login").pageName("clock"));
                    }
                };

                UserCenterManager.getInstance().toLogin(true, callback);
                StatisticsReporter.report(PropEvent.ofEventId("click").type("login").pageName("clock"));
            }
        }
    }

    private void claimReward(View v) {
        // Reads the ClickTag stored by the touch listener, so the press position and time go with
        // the request.
        final ClickTag clickTag = v == null ? null : (ClickTag) v.getTag();
        // The two OEM flavors skip the claim request, but the ad is still prepared for every
        // flavor.
        if (!BrowserFlavor.isXxOemBrowser() && !BrowserFlavor.isOemBrowser()) {
            //实际金币领取的逻辑
            RewardApi.submitTypeEight(new StarRewardResponseHandler(8, new IntegralGoldRequestCallback(this), clickTag));
        }
        //提前拉去广告
        RewardGoldAdController.prepareAd();
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
        this.panelState = panelState;
    }

    /**
     * 判断整点金币任务是否不可用
     *
     * @return 任务为空、不是整点金币任务、无金币、状态不对或已完成时返回true
     */
    private boolean isTaskUnavailable(StarTaskCenterListBean.StarTaskCenterListData.TaskInfo task) {
        // The null test comes first so that the short-circuit keeps the field reads and isFinished
        // from running on a null task.
        return task == null
                || task.taskId != 8
                || task.hourGoldCoin <= 0 || (task.status != STATUS_COUNT_DOWN && task.status != STATUS_GET_GOLD)
                || task.isFinished();
    }

    /**
     * rewardBean must be non-null; onSuccess only calls this with a payload it has already
     * checked.
     */
    public void showRewardPopup(StarTaskBean.RewardBean rewardBean) {
        final RewardGoldResultDialog dialog = new RewardGoldResultDialog(context, rewardBean.goldCoin, rewardBean.popUp);
        dialog.show();
    }


    /**
     * Tip dialog shown during the countdown. Its header image comes from the cached task's
     * popupHeadImgUrl, and its text is the given tip parsed as HTML.
     */
    public static class RewardGoldDialog extends Dialog {

        private ImageView tipImage, closeButton;
        private TextView tipText;
        private Button confirmButton;
        private String tip;
        private Context context;

        RewardGoldDialog(@NonNull Context context, String tip) {
            super(context, R.style.dialog);
            this.context = context;
            this.tip = tip;
            initView();
        }


        private void initView() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.star_dialog_integral_gold, null);
            tipImage = (ImageView) contentView.findViewById(R.id.star_dialog_integral_tip_iv);
            closeButton = (ImageView) contentView.findViewById(R.id.star_dialog_integral_tip_close_btn);
            tipText = (TextView) contentView.findViewById(R.id.star_dialog_integral_tip_tv);
            confirmButton = (Button) contentView.findViewById(R.id.star_dialog_integral_tip_btn);

            //弹窗的图片
            StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(8);
            // Falls back to the bundled header image when the task or its URL is missing.
            if (null != taskInfo && !TextUtils.isEmpty(taskInfo.popupHeadImgUrl)) {
                ImageLoader.with(context).load(taskInfo.popupHeadImgUrl, R.drawable.reward_gold_popup_head, tipImage);
            } else {
                tipImage.setImageResource(R.drawable.reward_gold_popup_head);
            }

            // An empty tip, or one whose HTML parsing throws, is replaced by the default countdown
            // tip resource.
            if (!TextUtils.isEmpty(tip)) {
                try {
                    tipText.setText(Html.fromHtml(tip));
                } catch (Exception e) {
                    e.printStackTrace();
                    tipText.setText(Html.fromHtml(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_integral_countdown_default_tip)));
                }
            } else {
                tipText.setText(Html.fromHtml(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_integral_countdown_default_tip)));
            }
            confirmButton.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_integral_btn_know));

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            setContentView(contentView);
            // Touches outside the dialog do not close it, but the back key does, and so do both
            // buttons.
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

}
