/*
 * Tracks one search session for the star-union search reward task and reports it to the server
 * once the task's rules are met. onTaskStart maps the incoming action code to a bit flag and, if
 * the task is eligible, resets the session. startSearchTracking then moves phase from idle to
 * counting and starts a one-second handler tick that grows countdownSeconds. When the rule's time
 * threshold passes, tryReportReward submits a RewardInfo; on the home-search path it also needs
 * enough taps, which onTouchRecorded counts. RewardResponseCallback handles the reply by showing
 * coins and guides, caching the keyword and updating the task center, while dismissGuide parks the
 * session until the next onTaskStart.
 */
package com.veltetor.starunion.reward;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.blog.www.guideview.Guide;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.reward.cache.RewardCache;
import com.veltetor.starunion.reward.model.IStarBaseModel;
import com.veltetor.starunion.reward.model.RewardInfo;
import com.veltetor.starunion.reward.model.RewardTimeModel;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.userguide.StarGuideManager;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.starunion.view.GuideDrawableView;
import com.veltetor.starunion.view.SearchGuideView2;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.base.ITab;
import com.lzy.okgo.model.Response;
import com.mobile2345.goldcoin.GoldCoinNotifier;
import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * STAR -> 搜索任务
 */
public class StarSearchRewardPresenter1 implements HandlerUtils.OnReceiveMessageListener, StarRewardTaskHelper.DailyRewardDialog.OnCancelDismissListener {
    private static final String FIRST_SEARCH_GUIDE_KEY = "sp_key_first_search_guide";
    public static final String SEARCH_DETAIL_GUIDE_KEY = "sp_key_search_detail_guide";
    public static final String KEYWORD_TIP_TEXT = "首次用户中心上传的关键字";
    private static final String SEARCH_DETAIL_GUIDE_FIRST_KEY = "sp_key_search_detail_guide_first";
    public static final String KEYWORD_LABEL_TEXT = "首次上传的关键字";

    /**
     * Moves idle → counting → requesting → finished, or jumps to the terminal value from
     * dismissGuide; most entry points return early unless phase is the step they expect.
     */
    private int phase = 0;
    private static final int STATE_IDLE = 0;//关键字监控未开始
    private static final int STATE_COUNTING = 1;//关键字监控中
    private static final int STATE_REQUESTING = 2;//关键字满足条件，提交监控结果中
    private static final int STATE_FINISHED = 3;//关键字满足条件，提交监控结果结束
    private static final int STATE_FINISH_GUIDE_PHASE = 4;//监控已终止，停止计时

    private static final int FLAG_NONE = 0;
    /**
     * Passed into RewardTimeModel when a report is submitted; markRewardPending sets it to 1 while
     * counting, and resetState sets it to 2, the value of STATE_REQUESTING.
     */
    private int rewardState;
    private static final int REPEAT_LIMITED = 2;
    private static final int FINISHED_FLAG = 1; // 1为已完成
    /**
     * Single-bit flags produced by mapTaskCodeToFlag and tested by matchesTaskFlags against the
     * rule's from mask.
     */
    private static final int FLAG_ONE = 0x01;
    private static final int FLAG_FOUR = 0x04;
    private static final int FLAG_EIGHT = 0x08;
    private static final int FLAG_THIRTY_TWO = 0x20;
    private static final int FLAG_SIXTY_FOUR = 0x40;
    private static final int FLAG_SIXTEEN = 0x10;
    private static final int DELAY_MS = 1000;
    private static final int TYPE_NONE = 0;
    private static final int FLAG_TWO = 0x02;
    //关键字监控信息
    private String keyword;
    /**
     * Grows by one per tick and is sent as the session duration; for first-search tasks
     * tryReportReward overwrites it from the rule's remainTime first.
     */
    private long countdownSeconds;
    /**
     * Wall-clock start of the session in epoch seconds, set by startSearchTracking and passed to
     * RewardTimeModel.
     */
    private long startTimeSeconds;
    /**
     * Taps counted by onTouchRecorded; only the home-search path, where pageType has no task,
     * increments it.
     */
    private long clickCount;
    private int taskType;
    private int pageType;
    private int actionType;
    private Guide guide;
    /**
     * Set once, on the first tick that satisfies isCountdownDone; after that onRewardTick no
     * longer reschedules itself.
     */
    private boolean thresholdReached;
    /**
     * Holds "x*y" touch rates such as "0.25*0.6"; it is sent only on the home-search path and
     * cleared by resetState.
     */
    private List<String> touchPoints = new ArrayList();

    public Activity activity;
    private HandlerUtils.MessageHandler handler;
    private ITab tab;

    public StarSearchRewardPresenter1(Activity activity, ITab tab, int taskType, int pageType) {
        this.activity = activity;
        // The handler calls back into handlerMessage, where message what 0 drives the tick.
        handler = new HandlerUtils.MessageHandler(this);
        this.tab = tab;
        this.taskType = taskType;
        this.pageType = pageType;
    }

    private void markFirstSearchGuideShown() {
        // Writing false makes isFirstSearchGuidePending, which defaults to true, report the
        // title-bar guide as already shown.
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), FIRST_SEARCH_GUIDE_KEY, false);
    }

    private void clearFirstSearchTask() {
        // Clears only the stored first-search flag, so isFirstSearchTask stays true while the
        // user-center keyword flag is still set.
        if (isFirstSearchTask()) {
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_first_search_task", false);
        }
    }

    private boolean isAdSwitchOn() { // 是否打开广告开关
        return StarSwitchManager.isStarUnionEnabled();
    }

    /**
     * Example: remainTime 5, with the first tick sent at once on start. Ticks at 0s to 5s raise
     * the count to 1 through 6, and the tick at 5s is the first where 6 > 5, so the threshold is
     * reached then.
     */
    private void onRewardTick() {
        if (phase != STATE_COUNTING) {
            return;
        }
        countdownSeconds += 1;
        if (!thresholdReached && isCountdownDone(countdownSeconds, taskType)) {
            thresholdReached = true;
            //网页搜索
            if (hasTask(pageType)) {
                tryReportReward();
            } else {
                //首页搜索
                if (hasReachedClickNum(clickCount, taskType)) {
                    tryReportReward();
                }
            }
        } else {
            if (handler != null) {
                // Only reached before the threshold, so ticking stops once thresholdReached is set
                // or phase leaves counting.
                handler.sendEmptyMessageDelayed(0, DELAY_MS);
            }
        }
    }

    /**
     * 是否从新手引导进去搜索引导
     */
    private boolean shouldShowFromGuideSearch() {
        // All three must hold: the guide-search flag (default true) is not yet cleared, the star
        // search guide flag (default false) has been set, and pageType has no task.
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_first_from_guide_search_task", true)
                && PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_show_star_search_guide", false) && !hasTask(pageType);
    }

    private boolean isFirstSearchTask() {
        // The stored flag defaults to true, so a new install counts as a first search until
        // clearFirstSearchTask runs; a user-center keyword also makes this true.
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_first_search_task", true)
                || isFromUserCenterKeyword();
    }

    private boolean isTaskCenterLocked() {
        return StarTaskCenterManager.getInstance().isStarLeagueFrozen();
    }

    private boolean isFirstSearchGuidePending() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), FIRST_SEARCH_GUIDE_KEY, true);
    }

    private boolean isLoggedIn() {
        return AccountManager.getInstance().hasBoundPhone();
    }

    private boolean isSearchDetailGuideFirstPending() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), SEARCH_DETAIL_GUIDE_FIRST_KEY, true);
    }

    private boolean isSearchDetailGuidePending() {
        // Defaults to false, so this detail guide shows only after some other code stores true
        // under SEARCH_DETAIL_GUIDE_KEY.
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), SEARCH_DETAIL_GUIDE_KEY, false);
    }

    private void notifySearchTaskSuccess() {
        if (callback != null) {
            callback.onTaskSuccess();
        }
    }

    private void refreshRemainTime() {
        // Example: a rule remainTime of 8 sets the count to 9, one more than the rule needs,
        // whatever time actually passed.
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo info = StarTaskCenterManager.getInstance().getRulesByTaskId(taskType);
        if (info != null) {
            countdownSeconds = 1 + info.remainTime;
        }
    }

    private void showDetailGuideOnWeb() {
        IHomePageManagerServcie iManagerServcie = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        if (activity == null || activity.isFinishing() || iManagerServcie == null) {
            return;
        }
        if (BrowserSettings.getInstance().isGuideDisabled()) {
            return;
        }
        // The SEARCH_DETAIL_GUIDE_KEY guide takes priority over the first-time one. Each flag is
        // cleared only when the web view is visible, so a hidden view leaves the guide pending for
        // a later call.
        if (isSearchDetailGuidePending()) {
            WebView webView = tab.getWebView();
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), SEARCH_DETAIL_GUIDE_KEY, false);
                StarGuideManager.showGuide(webView, activity, guide,
                        new GuideDrawableView(R.drawable.guidance_pic_detail));
            }
        } else if (isSearchDetailGuideFirstPending()) {
            WebView webView = tab.getWebView();
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), SEARCH_DETAIL_GUIDE_FIRST_KEY, false);
                StarGuideManager.showGuide(webView, activity, guide,
                        new GuideDrawableView(R.drawable.guidance_pic_detail));
            }
        }
    }
    private void showGuideOnHome() {
        IHomePageManagerServcie iManagerServcie = ServiceManager.getInstance().getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class);
        if (!ActivityUtils.isActivityAlive(activity) || iManagerServcie == null) {
            return;
        }
        if (BrowserSettings.getInstance().isGuideDisabled()) {
            return;
        }
        // Unlike showDetailGuideOnWeb, this needs a task for pageType and falls back to the
        // title-bar search guide once both detail guides are done.
        if (!hasTask(pageType)) {
            return;
        }
        if (isSearchDetailGuidePending()) {
            WebView webView = tab.getWebView();
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), SEARCH_DETAIL_GUIDE_KEY, false);
                StarGuideManager.showGuide(webView, activity, guide,
                        new GuideDrawableView(R.drawable.guidance_pic_detail));
            }
        } else if (isSearchDetailGuideFirstPending()) {
            WebView webView = tab.getWebView();
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), SEARCH_DETAIL_GUIDE_FIRST_KEY, false);
                StarGuideManager.showGuide(webView, activity, guide,
                        new GuideDrawableView(R.drawable.guidance_pic_detail));
            }
        } else if (isFirstSearchGuidePending()) {
            View view = activity.findViewById(R.id.fixed_titlebar_container);
            // The first-search guide is marked shown only if the title bar is actually visible.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                markFirstSearchGuideShown();
                StarGuideManager.showGuide(view, activity, guide,
                        new SearchGuideView2(R.drawable.pic_search));
            }
        }
    }

    private void tryReportReward() {
        if (phase != STATE_COUNTING) {
            return;
        }
        // Apart from first-search tasks, nothing is reported before the time threshold, even if
        // the click count is met.
        if (!isFirstSearchTask() && !thresholdReached) {
            return;
        }
        // Rechecks eligibility at send time, because foreground state, login, freeze or the
        // task-finished status can change during the countdown.
        if (!canRewardKeyword(keyword, actionType, taskType)) {
            return;
        }
        if (isFirstSearchTask()) {
            refreshRemainTime();
        }
        // Leaving the counting phase and dropping pending ticks makes onRewardTick,
        // onTouchRecorded and this method return early, so one session submits at most once.
        phase = STATE_REQUESTING;
        if (handler != null) {
            handler.removeMessages(0);
        }
        RewardInfo taskInfo;
        //网页搜索
        if (hasTask(pageType)) {
            // The web-search path sends no touch points; the home-search path sends the collected
            // list.
            taskInfo = new RewardInfo(keyword, countdownSeconds, actionType, null);
        } else {
            //首页搜索
            taskInfo = new RewardInfo(keyword, countdownSeconds, actionType, touchPoints);
        }
        IStarBaseModel model = new RewardTimeModel(startTimeSeconds, keyword, rewardState);
        // Skipped on both OEM flavors; there no callback runs, so phase stays at requesting until
        // resetState.
        if (!BrowserFlavor.isXxOemBrowser() && !BrowserFlavor.isOemBrowser()) {
            RewardApi.submitClickTask(taskInfo,
                    new RewardResponseCallback(this, model, taskType, keyword));
        }
        if (!hasTask(pageType)) {
            StatisticsReporter2.onEvent(new String[0]);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Only what 0 is ever sent by this class, and it advances the tick.
        if (msg.what == 0) {
            onRewardTick();
        }
    }

    @Override
    public void onCancelDismiss() {
        // Shows the home guide when the daily reward dialog is cancelled.
        showGuideOnHome();
    }

    private void clearFromGuideSearchTask() {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_first_from_guide_search_task", false);
    }

    public void markRewardPending() {
        // Has an effect only while counting, so a late call cannot change a session that is
        // already submitting or finished.
        if (phase != STATE_COUNTING) {
            return;
        }
        rewardState=1;
    }

    public boolean isFromUserCenterKeyword() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_star_search_keyword_from_user_center", false);
    }

    public boolean isKeywordFirstTime() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_star_search_keyword_first_time", true);
    }

    /**
     * Called from onTaskStart before each new session, so keyword, counters, touch list and
     * threshold start clean and phase returns to idle, re-enabling startSearchTracking.
     */
    public void resetState() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        keyword = null;
        countdownSeconds = 0;
        actionType=TYPE_NONE;
        startTimeSeconds = 0;
        rewardState = STATE_REQUESTING;
        taskType = 0;
        thresholdReached = false;
        phase = STATE_IDLE;
        clickCount = 0;
        if (touchPoints != null) {
            touchPoints.clear();
        }
    }

    private boolean isTaskFinished(int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(taskId);
        // The task center must hold the task, and its isFinished must equal 1.
        return taskInfo != null && taskInfo.isFinished == FINISHED_FLAG;
    }

    private boolean canStartTask(String keyword, int taskId) {
        // Example: a non-first task with keyword "abc" starts if its rule is repeatable (isRepeat
        // 2), or if RewardCache has not recorded "abc" for this task id. An empty keyword starts
        // only a first-search task.
        return isFirstSearchTask()
                || !TextUtils.isEmpty(keyword)
                && (isRepeatTask(taskId) || !isKeywordRewardable(keyword, taskId));
    }

    private boolean isKeywordRewardable(String keyword, int taskId) {
        // Returns true when the keyword was already recorded for this task, which happens after a
        // successful reward in RewardResponseCallback.
        return RewardCache.getInstance().isRecorded(keyword, taskId);
    }

    public interface SearchTaskCallback {
        void onTaskSuccess();
    }

    public SearchTaskCallback callback;

    public void setSearchTaskCallback(SearchTaskCallback callback) {
        this.callback = callback;
    }

    private boolean isRepeatTask(int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo info = StarTaskCenterManager.getInstance().getRulesByTaskId(taskId);
        return info != null && info.isRepeat == REPEAT_LIMITED;
    }

    private boolean matchesTaskFlags(int actionType, int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo info = StarTaskCenterManager.getInstance().getRulesByTaskId(taskId);
        // The flag's bits must all be set in the rule's from mask. Example: from 0x05 accepts code
        // 2 (0x04) but rejects code 3 (0x02). A from of -1 and the zero flag for unknown codes are
        // both rejected.
        return info != null && info.from != -1 && (actionType != FLAG_NONE && (info.from & actionType) == actionType);
    }

    public void onTaskStart(int actionType, int taskType) {
        // Eligibility is checked against the mapped flag, and that flag, not the raw code, is what
        // gets stored and later sent.
        int flag = mapTaskCodeToFlag(actionType); // 任务type映射wei（请求的type）
        if (canShowReward(flag, taskType)) {
            resetState();
            this.actionType = flag;
        } else {
            dismissGuide();
        }
    }

    private boolean isCountdownDone(long seconds, int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo info = StarTaskCenterManager.getInstance().getRulesByTaskId(taskId);
        // First-search tasks pass on the first tick; others need the count to exceed remainTime,
        // and a missing rule never passes.
        return info != null && (isFirstSearchTask() || seconds > info.remainTime);
    }

    private boolean canShowReward(int actionType, int taskId) {
        // Each condition is read live, so the same check is repeated in tryReportReward at submit
        // time.
        return tab != null
                && tab.inForeground()
                && isAdSwitchOn() //广告开关
                && isLoggedIn()
                && hasTask(taskId)
                && !isTaskCenterLocked()
                && !isTaskFinished(taskId)
                && matchesTaskFlags(actionType, taskId);
    }

    public void dismissGuide() {
        if (guide != null) {
            // Hands the current guide back to its own method before dropping the reference, so a
            // later call does not touch it again.
            guide.O000000o();
            guide = null;
        }
        // The terminal phase makes ticks, touches and reports no-ops, and startSearchTracking
        // rejects new keywords until onTaskStart resets the session.
        if (phase != STATE_FINISH_GUIDE_PHASE) {
            phase = STATE_FINISH_GUIDE_PHASE;
            if (handler != null) {
                handler.removeMessages(0);
            }
        }
    }

    private void showGoldCoinToast(StarTaskBean.RewardBean data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (data == null || data.goldCoin <= 0) {
            return;
        }
        // An empty moreTimes shows the plain coin amount; otherwise the formatted multiplier text
        // is shown with it.
        if (TextUtils.isEmpty(data.moreTimes)) {
            GoldCoinNotifier.showGoldCoin(activity, data.goldCoin);
        } else {
            GoldCoinNotifier.showGoldCoin(activity, data.goldCoin, data.moreTimes);
        }
        // Runs only after a toast is shown; when the reply has no coins, the response callback
        // shows the home guide itself.
        showGuideOnHome();
    }

    public void startSearchTracking(String keyword, int taskType) {
        // A second keyword during an active or finished session is ignored; on the web-search path
        // it also ends the session through dismissGuide.
        if (phase != STATE_IDLE) {
            if (hasTask(pageType)) {
                dismissGuide();
            }
            return;
        }
        if (!canStartTask(keyword, taskType)) {
            dismissGuide();
            return;
        }
        // The web detail guide is offered only when pageType has no task; showGuideOnHome handles
        // the other case.
        if (!hasTask(pageType)) {
            showDetailGuideOnWeb();
        }
        phase = STATE_COUNTING;
        this.keyword = keyword;
        this.taskType = taskType;
        startTimeSeconds = System.currentTimeMillis() / 1000;
        if (handler != null) {
            // The first tick runs at once, so the count becomes 1 right away and then rises once
            // per second.
            handler.sendEmptyMessage(0);
        }
    }

    public void onTouchRecorded(View view, float touchX, float touchY) {
        // Taps count only on the home-search path and only while counting.
        if (hasTask(pageType)) {
            return;
        }
        if (phase != STATE_COUNTING) {
            return;
        }
        clickCount++;
        float[] rate = StatisticsReporter.getTouchRate(view, touchX, touchY);
        // A rate is stored only when the reporter returns exactly two values; the tap is still
        // counted either way.
        if (rate != null && rate.length == 2) {
            touchPoints.add(rate[0] + "*" + rate[1]);
        }
        // Both the click and the time thresholds must hold, whichever comes last triggers the
        // report.
        if (hasReachedClickNum(clickCount, taskType) && thresholdReached) {
            tryReportReward();
        }
    }

    public boolean hasTask(int taskType) {
        // Used both with task ids and with pageType; for pageType the result selects the
        // web-search path (task exists) or the home-search path.
        return StarTaskCenterManager.getInstance().getTaskById(taskType) != null;
    }

    private boolean hasReachedClickNum(long clickCount, int taskType) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo info = StarTaskCenterManager.getInstance().getRulesByTaskId(taskType);
        // Example: clickNum 3 passes on the third recorded tap; a missing rule never passes.
        return info != null && clickCount >= info.clickNum;
    }

    private boolean canRewardKeyword(String keyword, int actionType, int taskId) {
        return canShowReward(actionType, taskId) && canStartTask(keyword, taskId);
    }

    public void showSearchCoin(StarTaskBean.RewardBean data) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (data == null || data.goldCoin <= 0) {
            return;
        }
        // The coin view is shown through the web controller service, and nothing happens if that
        // service is not registered.
        IWebService webService = ServiceManager.getInstance()
                .getService("BrowserActivity_web_controller", IWebService.class);
        if (webService != null) {
            webService.showSearchCoinView(data.goldCoin);
        }
    }

    /**
     * Codes outside the seven listed return FLAG_NONE, which matchesTaskFlags always rejects, so
     * onTaskStart dismisses the guide.
     */
    private int mapTaskCodeToFlag(int taskCode) {
        if (taskCode == 1) {
            return FLAG_ONE;
        } else if (taskCode == 3) {
            return FLAG_TWO;
        } else if (taskCode == 2) {
            return FLAG_FOUR;
        }   else if (taskCode == 17) {
            return FLAG_EIGHT;
        } else if (taskCode == 16) {
            return FLAG_THIRTY_TWO;
        } else if (taskCode == 18) {
            return FLAG_SIXTEEN;
        } else if (taskCode == 21) {
            return FLAG_SIXTY_FOUR;
        }
        return FLAG_NONE;  
    }

    /**
     * Holds the presenter weakly so a pending request does not keep it reachable; each use checks
     * for null. The keyword and type are captured at submit time, so a later session does not
     * change what gets recorded.
     */
    public static class RewardResponseCallback extends BaseJsonCallback<StarTaskBean> {
        private WeakReference<StarSearchRewardPresenter1> presenterRef;
        private IStarBaseModel model;
        private int type;
        private String keyword;

        public RewardResponseCallback(StarSearchRewardPresenter1 presenter, IStarBaseModel model, int type, String keyword) {
            presenterRef = new WeakReference<>(presenter);
            this.model = model;
            this.type = type;
            this.keyword = keyword;
        }

        @Override
        public void onError(Response<StarTaskBean> response) {
            super.onError(response);
        }

        /**
         * Runs after success or error and moves the session to finished, so startSearchTracking
         * stays blocked until the next onTaskStart.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            StarSearchRewardPresenter1 presenter = presenterRef.get();
            if (presenter != null) {
                presenter.phase = STATE_FINISHED;
            }
        }

        @Override
        public void onSuccess(Response<StarTaskBean> response) {
            super.onSuccess(response);
            if (response == null) {
                return;
            }
            StarTaskBean body = response.body();
            if (body == null) {
                return;
            }
            // A freeze value of 2 marks the league frozen and skips all reward handling;
            // canShowReward then rejects later sessions.
            if (body.data != null && body.data.freeze == 2) { // 被冻结
                StarTaskCenterManager.getInstance().setStarLeagueFrozen(true);
                return;
            }
            if (body.subCode != 10000) {
                StatisticsReporter2.onEvent(new String[0]);
            }
            if (body.data != null) {
                // Both multiplier strings are reformatted before any display code reads them.
                body.data.moreTimes = StringUtils.formatNumber(body.data.moreTimes);
                body.data.maxMoreTimes = StringUtils.formatNumber(body.data.maxMoreTimes);
            }
            // Only subCode 10000 leads to the reward path; 10004 and 10011 only report events.
            if (body.subCode == 10000) {
                RewardDataUtils.reportStatistics(model);
                StarSearchRewardPresenter1 presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.notifySearchTaskSuccess();
                }
                if (presenter != null) {
                    if (presenter != null && body.data != null && body.data.goldCoin > 0) {
                        // A session reached from the new-user guide shows the in-page coin view
                        // once and clears its flag; any other session shows the coin toast.
                        if (presenter.shouldShowFromGuideSearch()) {
                            presenter.clearFromGuideSearchTask();
                            presenter.showSearchCoin(body.data);
                        } else {
                            presenter.showGoldCoinToast(body.data);
                        }
                    } else {
                        presenter.showGuideOnHome();
                    }
                    // Clears the first-search flag only after a successful reply, so a failed
                    // first search can be reported again.
                    if (presenter.isFirstSearchTask()) {
                        presenter.clearFirstSearchTask();
                    }
                }
                // 记录已奖励的关键字
                RewardCache.getInstance().record(keyword, type);
                // Runs even when the presenter is gone, so task-center state and the remaining
                // gold stay current whether or not the UI updates.
                StarTaskCenterManager.getInstance().applyReward(body.data);
                if (body.data != null) {
                    UserGuideManager.getInstance().updateRemainGold(body.data.remainGold);
                    if (body.data.isFinished == FINISHED_FLAG) {
                        StatisticsReporter2.onEvent(new String[0]);
                    }
                }
            } else if (body.subCode == 10004) {
                StatisticsReporter2.onEvent(new String[0]);
            } else if (body.subCode == 10011) {
                StatisticsReporter2.onEvent(new String[0]);
                StatisticsReporter.onPropEvent(PropEvent.ofEventId("success")
                    .type("anticheat"));
            }
        }
    }
}
