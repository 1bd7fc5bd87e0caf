/*
 * Times how long the user stays on a search page and claims a read-duration reward once the
 * task-center rule allows it. onTaskEvent resets the session and stores the mapped task type.
 * setEnabled(true) is then needed before onSearchStarted can move the state from IDLE to ACTIVE
 * and start a one-second tick through the MessageHandler. onTick counts seconds until isRewardDue
 * holds. tryShowReward then rechecks eligibility, sets REWARDED, stops ticking and calls
 * RewardApi.submitReadTask. SearchRewardCallback sets FINISHED, and on subCode 10000 it shows
 * coins, clears one-time flags and updates the task center. A new session can only start after
 * reset returns the state to IDLE.
 */
package com.veltetor.starunion.reward;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.blog.www.guideview.Guide;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.search.searchengine.SearchHelper;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.reward.model.IStarBaseModel;
import com.veltetor.starunion.reward.model.RewardInfo;
import com.veltetor.starunion.reward.model.RewardTimeModel;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.base.ITab;
import com.lzy.okgo.model.Response;
import com.mobile2345.goldcoin.GoldCoinNotifier;

import java.lang.ref.WeakReference;

import network.http.request.callback.BaseJsonCallback;

// 处理搜索奖励
public class SearchTaskRewardHelper implements HandlerUtils.OnReceiveMessageListener, StarRewardTaskHelper.DailyRewardDialog.OnCancelDismissListener {
    private Guide guide;

    @Override
    public void onCancelDismiss() {

    }

    // 状态变量
    private static final int STATE_IDLE = 0;
    /**
     * Flow: IDLE to ACTIVE in onSearchStarted, ACTIVE to REWARDED in tryShowReward, then FINISHED
     * in the callback's onFinish. dismissGuide sets DISMISSED from any state, and only reset goes
     * back to IDLE.
     */
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_REWARDED = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_DISMISSED = 4;

    // 数据源类型
    private static final int SOURCE_SEARCH = 1;
    /**
     * sourceType is 0 until reset sets SOURCE_GUIDE. markSearchSource changes it only while
     * ACTIVE, and it is passed into RewardTimeModel.
     */
    private static final int SOURCE_GUIDE = 2;

    // 任务类型对应
    private static final int FLAG_TASK_17 = 1 << 3;
    /**
     * These are mapTaskType outputs. The flags are single bits (4, 8, 16, 32) next to the plain
     * values 0, 1 and 2, so type 3 maps to 2, not 3.
     */
    private static final int FLAG_TASK_2 = 1 << 2;
    private static final int FLAG_TASK_18 = 1 << 4;
    private static final int FLAG_TASK_16 = 1 << 5;
    private static final int TASK_TYPE_NONE = 0;
    private static final int TASK_TYPE_ONE = 1;
    private static final int TASK_TYPE_THREE = 2;


    public Activity activity;
    private int sourceType;
    private int taskType;

    private String query;

    /**
     * While true, isRewardDue is met as soon as a rule exists, so the first search can reward on
     * its first tick.
     */
    private boolean firstSearchTask;
    private boolean enabled;
    private long elapsedSeconds;
    private long startTimeSeconds;

    private int state = STATE_IDLE;

    private ITab tab;

    public SearchTaskRewardHelper(Activity activity, ITab tab) {
        this.activity = activity;
        this.handler = new HandlerUtils.MessageHandler(this);
        this.tab = tab;
        // Read once here from a preference that defaults to true. clearFirstSearchFlag later
        // updates both the field and the preference.
        this.firstSearchTask = isFirstSearchTaskFlag();
    }

    private HandlerUtils.MessageHandler handler;

    private static final int MSG_TICK = 0;
    private static final int TICK_INTERVAL_MS = 1000;
    /**
     * Limits each session to one reward attempt. Only reset clears it.
     */
    private boolean rewardTriggered;
    private int taskId;

    private boolean canTriggerRewardFor(String query, int type, int taskId) {
        return canTriggerReward(type, taskId);
    }

    /**
     * Every check must pass. For example, a background tab, no bound phone, a missing task, a
     * frozen league or an already finished task each blocks the reward.
     */
    private boolean canTriggerReward(int type, int taskId) {
        return tab != null
                && tab.inForeground()
                && isAdSwitchOn()
                && isLoggedIn()
                && hasTask(taskId)
                && !isTaskLimitReached()
                && !isTaskFinished(taskId);
    }

    private boolean isTaskFinished(int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo task = StarTaskCenterManager.getInstance().getTaskById(taskId);
        // A missing task counts as not finished here. hasTask rejects that case earlier in
        // canTriggerReward.
        return task != null && task.isFinished == 1;
    }

    private void onTick() {
        // Pending ticks that arrive after the state leaves ACTIVE do nothing, so the tick loop
        // ends there.
        if (state != STATE_ACTIVE) {
            return;
        }

        // Counts ticks rather than measuring clock time, so delivery delays of the one-second
        // messages make this lag real time.
        elapsedSeconds++;

        // The tick that triggers the reward schedules no next tick. In every other case ticking
        // continues once per second while ACTIVE.
        if (!rewardTriggered && isRewardDue(elapsedSeconds, taskId)) {
            rewardTriggered = true;
            tryShowReward();
        } else if (handler != null) {
            // What code 0 equals MSG_TICK, which handlerMessage routes back to onTick.
            handler.sendEmptyMessageDelayed(0, TICK_INTERVAL_MS);
        }
    }

    private boolean isAdSwitchOn() {
        return StarSwitchManager.isSdkSupported();
    }

    private boolean isLoggedIn() {
        return AccountManager.getInstance().hasBoundPhone();
    }

    public boolean hasTask(int taskId) {
        return StarTaskCenterManager.getInstance().getTaskById(taskId) != null;
    }

    private boolean isRewardDue(long elapsed, int taskId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo rule = StarTaskCenterManager.getInstance().getRulesByTaskId(taskId);
        // Example with remainTime 30: elapsed 31 is due and 30 is not. Without a rule nothing is
        // ever due, even on a first search.
        return rule != null && (firstSearchTask || elapsed > rule.remainTime);
    }

    private boolean isFirstSearchTaskFlag() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_first_search_task_2", true);
    }

    private boolean isTaskLimitReached() {
        return StarTaskCenterManager.getInstance().isStarLeagueFrozen();
    }

    private void refreshRemainTime() {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo rule = StarTaskCenterManager.getInstance().getRulesByTaskId(taskId);
        if (rule != null) {
            // Sets the reported duration one second past the rule, for example remainTime 30 gives
            // 31. A first-search reward that fired early still sends a duration that meets the
            // rule.
            elapsedSeconds = rule.remainTime + 1;
        }
    }

    private void tryShowReward() {
        // Parsed as state != ACTIVE || (!firstSearchTask && !rewardTriggered). onTick sets
        // rewardTriggered before calling this, so from there only the state check can stop it.
        if (state != STATE_ACTIVE || !firstSearchTask && !rewardTriggered) {
            return;
        }

        if (canTriggerRewardFor(query, taskType, taskId)) {

            if (firstSearchTask) {
                refreshRemainTime();
            }

            // Set before submitting, so later ticks stop at onTick's state check and cannot submit
            // a second time.
            state = STATE_REWARDED;
            if (handler != null) {
                handler.removeMessages(0);
            }

            RewardInfo data = new RewardInfo(query, elapsedSeconds, taskType, null);
            RewardTimeModel timeModel = new RewardTimeModel(startTimeSeconds, query, sourceType);
            // OEM flavors send no request. The state stays REWARDED because no callback will set
            // FINISHED.
            if (!BrowserFlavor.isXxOemBrowser() && !BrowserFlavor.isOemBrowser()) {
                RewardApi.submitReadTask(data, new SearchRewardCallback(this, timeModel, taskId, query));
            }
            StatisticsReporter2.onEvent(new String[]{});
        }
    }

    public void markSearchSource() {
        if (state != STATE_ACTIVE) {
            return;
        }
        sourceType = SOURCE_SEARCH;
    }

    public boolean shouldShowSearchGuide() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_first_from_guide_search_task", true)
                && PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_show_star_search_guide", false);
    }

    /**
     * Also sets enabled to false, so setEnabled(true) must follow before the next onSearchStarted
     * is accepted.
     */
    public void reset() {
        if (handler != null) {
            handler.removeMessages(0);
        }

        query = null;
        elapsedSeconds = 0;
        taskType = TASK_TYPE_NONE;
        startTimeSeconds = 0;
        sourceType = SOURCE_GUIDE;
        taskId = 0;
        rewardTriggered = false;

        state = STATE_IDLE;

        enabled = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onTick();
                break;
        }
    }

    public void onTaskEvent(int type, int taskId) {
        // canTriggerReward ignores the type argument. taskType is set after reset because reset
        // clears it. The taskId is not kept here; onSearchStarted supplies it.
        if (canTriggerReward(mapTaskType(type), taskId)) {
            reset();
            taskType = mapTaskType(type);
        } else {
            dismissGuide();
        }
    }

    public void clearFirstSearchFlag() {
        if (firstSearchTask) {
            firstSearchTask = false;
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_first_search_task_2", false);
        }
    }

    private int mapTaskType(int type) {
        // Examples: 17 maps to 8, 16 to 32, 3 to 2, and any unlisted type such as 5 maps to
        // TASK_TYPE_NONE (0).
        if (type == 1) {
            return TASK_TYPE_ONE;
        }
        if (type == 3) {
            return TASK_TYPE_THREE;
        }
        if (type == 2) {
            return FLAG_TASK_2;
        }
        if (type == 17) {
            return FLAG_TASK_17;
        }
        if (type == 16) {
            return FLAG_TASK_16;
        }
        if (type == 18) {
            return FLAG_TASK_18;
        }
        return TASK_TYPE_NONE;
    }

    public void dismissGuide() {
        if (guide != null) {
            // The guide reference is dropped after the call, so a repeated dismissGuide skips this
            // block.
            guide.O000000o();
            guide = null;
        }

        // Clearing pending ticks ends the loop. DISMISSED also makes onSearchStarted return until
        // reset is called.
        if (state != STATE_DISMISSED) {
            state = STATE_DISMISSED;
            if (handler != null) {
                handler.removeMessages(0);
            }
        }
    }

    public void clearFromGuideFlag() {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "key_first_from_guide_search_task", false);
    }

    public void showGoldCoinToast(final StarTaskBean.RewardBean data) {
        // Shows nothing for a finishing activity, null data or zero coins.
        if (activity != null && !activity.isFinishing() && data != null && data.goldCoin > 0) {
            // The callback has already run moreTimes through StringUtils.normalize, so this empty
            // check applies to the normalized value.
            if (TextUtils.isEmpty(data.moreTimes)) {
                GoldCoinNotifier.showGoldCoin(activity, data.goldCoin);
            } else {
                GoldCoinNotifier.showGoldCoin(activity, data.goldCoin, data.moreTimes);
            }
        }
    }

    public void onSearchStarted(String url, String query, int taskId) {
        if (!enabled) {
            return;
        }

        SearchEngineBO engineName = SearchHelper.findEngineByUrl(url);
        boolean engineVerify = SearchHelper.matchesEngineUrl(engineName, url);

        // A URL that matchesEngineUrl accepts for its engine returns here without starting a
        // session. Only URLs that do not match continue.
        if (engineVerify) {
            return;
        }

        // A session that is active, rewarded, finished or dismissed blocks a new one until reset.
        if (state != STATE_IDLE) {
            return;
        }

        state = STATE_ACTIVE;
        this.query = query;
        this.taskId = taskId;
        // Stored in epoch seconds and passed to RewardTimeModel when the reward is submitted.
        startTimeSeconds = System.currentTimeMillis() / 1000;
        if (handler != null) {
            // The first tick is sent with no delay, so elapsedSeconds becomes 1 almost at once.
            // Later ticks come one second apart.
            handler.sendEmptyMessage(0);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class SearchRewardCallback extends BaseJsonCallback<StarTaskBean> {
        /**
         * Weak reference, so a pending request does not keep the helper or its Activity alive. If
         * the helper is collected, the task-center update still runs.
         */
        private WeakReference<SearchTaskRewardHelper> helperRef;
        private IStarBaseModel model;
        private int taskIdValue;
        private String queryText;

        public SearchRewardCallback(SearchTaskRewardHelper helper, IStarBaseModel model, final int taskId, final String query) {
            this.helperRef = new WeakReference<>(helper);
            this.model = model;
            this.taskIdValue = taskId;
            this.queryText = query;
        }

        @Override
        public void onError(Response<StarTaskBean> response) {
            super.onError(response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            SearchTaskRewardHelper helper = helperRef.get();
            if (helper != null) {
                // Runs after both success and error, so a session ends FINISHED in either case and
                // stays blocked until reset.
                helper.state = SearchTaskRewardHelper.STATE_FINISHED;
            }
        }

        @Override
        public void onSuccess(Response<StarTaskBean> response) {
            super.onSuccess(response);

            if (response == null) {
                return;
            }

            StarTaskBean taskBean = response.body();
            if (taskBean == null) {
                return;
            }

            StarTaskBean.RewardBean rewardBean = taskBean.data;
            // freeze 2 marks the league frozen and returns before any coins are shown.
            // isTaskLimitReached then blocks later rewards.
            if (rewardBean != null && rewardBean.freeze == 2) {
                StarTaskCenterManager.getInstance().setStarLeagueFrozen(true);
                return;
            } else if (taskBean.subCode != 10000) {
                StatisticsReporter2.onEvent(new String[]{});
            }

            if (taskBean.data != null) {
                taskBean.data.moreTimes = StringUtils.normalize(taskBean.data.moreTimes);
                taskBean.data.maxMoreTimes = StringUtils.normalize(taskBean.data.maxMoreTimes);
            }
            // Subcodes other than 10000, 10004 and 10011 get only the earlier event report and no
            // further handling.
            switch (taskBean.subCode) {
                case 10000:
                    RewardDataUtils.reportStatistics(model);
                    SearchTaskRewardHelper helper = helperRef.get();
                    if (helper != null) {
                        if (taskBean.data != null && taskBean.data.goldCoin > 0) {
                            if (helper.shouldShowSearchGuide()) {
                                helper.clearFromGuideFlag();
                                helper.showSearchCoin(taskBean.data);
                            } else {
                                helper.showGoldCoinToast(taskBean.data);
                            }

                            // isFirstSearchTaskFlag reads the stored preference, not the field, so
                            // the flag is cleared even if the field is out of date.
                            if (helper.isFirstSearchTaskFlag()) {
                                helper.clearFirstSearchFlag();
                            }
                        }
                    }
                    // Runs even when the helper has been collected, so the task-center state still
                    // gets the reward.
                    StarTaskCenterManager.getInstance().applyReward(taskBean.data);
                    if (taskBean.data != null) {
                        UserGuideManager.getInstance().updateRemainGold(taskBean.data.remainGold);
                    }
                    break;
                case 10004:
                    StatisticsReporter2.onEvent(new String[]{});
                    break;
                case 10011:
                    StatisticsReporter2.onEvent(new String[]{});
                    StatisticsReporter.reportEvent(PropEvent.ofEventId("success").type("anticheat"));
                    break;
            }
        }
    }

    public void showSearchCoin(StarTaskBean.RewardBean data) {
        IWebService service = ServiceManager.getInstance().getService("BrowserActivity_web_controller", IWebService.class);
        if (service != null) {
            // Reads data.goldCoin without a null check. The only shown caller has already checked
            // that data is non-null and its goldCoin is above zero.
            service.showSearchCoinView(data.goldCoin);
        }
    }
}
