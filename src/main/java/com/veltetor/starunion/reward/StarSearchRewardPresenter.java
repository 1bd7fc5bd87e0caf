/*
 * Tracks one search-page session and decides when to claim its search reward. A once-per-second
 * tick counts elapsedSeconds, and onTouch counts clicks and records touch positions. Once the
 * rule's remain time has passed and its click count is met, submitReward posts a RewardInfo
 * through RewardApi. The state field moves from idle to running to submitted, and then to rejected
 * when the request finishes. stop moves it to stopped from any other state. Only reset returns it
 * to idle, so a fresh start after a finished or stopped session needs reset first, which
 * updateTask calls when rewarding is allowed.
 */
package com.veltetor.starunion.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsCounter;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.starunion.reward.model.IStarBaseModel;
import com.veltetor.starunion.reward.model.RewardInfo;
import com.veltetor.starunion.reward.model.RewardTimeModel;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.webframe.base.ITab;
import com.lzy.okgo.model.Response;
import com.mobile2345.goldcoin.GoldCoinNotifier;

import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StarSearchRewardPresenter implements HandlerUtils.OnReceiveMessageListener {
    public static final String TAG = "StarSearchH5RewardPresenter";
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_SUBMITTED = 2;

    private static final int MODE_NONE = 0;
    private static final int MODE_ANY = 1;

    private String keyword;
    private long elapsedSeconds;
    private int taskType;
    private long startTime;
    private int rewardMode;
    private long clickCount;
    /**
     * Each entry is "x*y" from StatisticsReporter.getTouchPosition, sent with the reward and
     * cleared by reset.
     */
    private List<String> touchPoints = new ArrayList<>();
    private ITab tab;
    private Activity activity;

    private int state;
    /**
     * Only message code 0 is used; handlerMessage routes it to onTick, and every removal targets
     * code 0.
     */
    private HandlerUtils.MessageHandler tickHandler;
    private static final int DELAY_MILLIS = 1000;
    /**
     * Set once the elapsed time passes the rule's remainTime; submission needs both this and the
     * click count.
     */
    private boolean ruleReached;
    private int ruleId;
    /**
     * Keyed entries added by putExtra and dropped by removeExtra; start removes the entry for its
     * key.
     */
    protected HashMap<String, String> extras;

    public StarSearchRewardPresenter(Activity activity, ITab tab, int ruleId) {
        extras = new HashMap<>();
        state = STATE_IDLE;
        this.activity = activity;
        this.tab = tab;
        this.ruleId = ruleId;
        tickHandler = new HandlerUtils.MessageHandler(this);
    }

    /**
     * A call outside the idle state does not restart; it stops the current session and returns, so
     * a second start without reset ends tracking.
     */
    public void start(String key, String url, int ruleId) {
        if (state != STATE_IDLE) {
            stop();
            return;
        }
        state = STATE_RUNNING;
        // keyword is set from url, not from key, and canSubmit requires it to be non-empty.
        this.keyword = url;
        this.ruleId = ruleId;
        startTime = System.currentTimeMillis() / 1000;
        removeExtra(key, url);
        if (tickHandler != null) {
            // The first tick is sent at once, so elapsedSeconds is 1 almost immediately and
            // reaches n about n-1 seconds after start.
            tickHandler.sendEmptyMessage(0);
        }
    }

    public void onTouch(View view, float x, float y) {
        if (state != STATE_RUNNING) {
            return;
        }
        // Clicks are counted only while running; touches before start or after submission are
        // ignored.
        clickCount++;
        float[] points = StatisticsReporter.getTouchPosition(view, x, y);
        if (points != null && points.length == 2) {
            touchPoints.add(points[0] + "*" + points[1]);
        }
        // Covers the case where time was reached first: the tick loop has already ended, so the
        // qualifying touch triggers the submission.
        if (isClickCountReached(clickCount, ruleId) && ruleReached) {
            submitReward();
        }
    }

    private boolean isClickCountReached(long clickCount, int ruleId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo ruleInfo = StarTaskCenterManager.getInstance().getRulesByTaskId(ruleId);
        // Inclusive check: with clickNum 3, the third touch qualifies. A missing rule never
        // qualifies.
        return (ruleInfo != null && (clickCount >= ruleInfo.clickNum));
    }


    public void reset() {
        if (tickHandler != null) {
            tickHandler.removeMessages(0);
        }
        keyword = null;
        elapsedSeconds = 0;
        taskType = 0;
        startTime = 0;
        // rewardMode is set to the STATE_SUBMITTED constant (2). isRuleFlagMatch then needs bit 2
        // in the rule's from value until enableReward sets MODE_ANY.
        rewardMode = STATE_SUBMITTED;
        ruleId = 0;
        ruleReached = false;
        state = STATE_IDLE;
        clickCount = 0;
        if (touchPoints != null) {
            touchPoints.clear();
        }
    }

    public void enableReward() {
        if (state == STATE_RUNNING) {
            rewardMode = MODE_ANY;
        }
    }

    /**
     * The tick reschedules itself only while the time rule is not yet met. On the tick that meets
     * it, the loop ends whether or not submission follows, and any later submission comes from
     * onTouch.
     */
    private void onTick() {

        if (state != STATE_RUNNING) {
            return;
        }
        elapsedSeconds++;
        // If the rule lookup returns null, this stays false and the tick keeps rescheduling each
        // second until stop or reset.
        if (!ruleReached && isRemainTimeReached(elapsedSeconds, ruleId)) {
            ruleReached = true;
            if (isClickCountReached(clickCount, ruleId)) {
                submitReward();
            }
        } else {
            if (tickHandler != null) {
                tickHandler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
            }
        }
    }

    private void submitReward() {
        if (state == STATE_RUNNING && ruleReached) {
            boolean submit = canSubmit(keyword, rewardMode, ruleId);
            if (submit) {
                // The state changes before the request and even when the OEM checks below skip the
                // request, so no second submission can start from this session.
                state = STATE_SUBMITTED;
                if (tickHandler != null) {
                    tickHandler.removeMessages(0);
                }
                RewardInfo rewardInfo = new RewardInfo(keyword, elapsedSeconds, taskType, touchPoints);
                RewardTimeModel rewardTimeModel = new RewardTimeModel(startTime, keyword, rewardMode);
                if (!BrowserFlavor.isXxOemBrowser() && !BrowserFlavor.isOemBrowser()) {
                    // The callback holds the presenter weakly and carries a RewardTimeModel of the
                    // start time, keyword and mode for statistics.
                    RewardApi.submitSearchTask(rewardInfo, new RewardCallback(ruleId, StarSearchRewardPresenter.this, rewardTimeModel));
                }
            }
        }
    }


    private boolean canSubmit(String keyword, int rewardMode, int ruleId) {
        return canStartReward(rewardMode, ruleId) && !TextUtils.isEmpty(keyword);
    }


    private boolean isRemainTimeReached(long elapsedSeconds, int ruleId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo ruleInfo = StarTaskCenterManager.getInstance().getRulesByTaskId(ruleId);
        // Strictly greater: with remainTime 10, the 11th tick (about 10 seconds after start) sets
        // ruleReached.
        return (ruleInfo != null && (elapsedSeconds > ruleInfo.remainTime));
    }

    public void updateTask(int lastTaskType, int ruleId) {
        // The task type doubles as the reward mode for this check, so a type other than 22 maps to
        // 0, fails isRuleFlagMatch and stops the session.
        boolean canReward = canStartReward(mapTaskType(lastTaskType), ruleId);
        if (canReward) {
            reset();
            taskType = mapTaskType(lastTaskType);
        } else {
            stop();
        }
    }

    private int mapTaskType(int lastTaskType) {
        // Task type 22 maps to 1; every other value maps to 0.
        return (lastTaskType == 22) ? 1 : 0;
    }

    public void removeExtra(String key, String url) {
        if (null != extras && extras.containsKey(key)) {
            extras.remove(key);
        }
    }

    /**
     * The first value stored for a key is kept; later puts for the same key are ignored until
     * removeExtra.
     */
    public void putExtra(String key, String url) {
        if (null != extras) {
            boolean containsKey = extras.containsKey(key);
            if (containsKey) {
                return;
            }
            extras.put(key, url);
        }
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * All of these must hold: the tab exists and is in the foreground, the ad switch is on, the
     * user is logged in, task info exists for the rule, the task center is not reported as loaded,
     * the task is not finished, and the mode matches the rule's flags.
     */
    private boolean canStartReward(int rewardMode, int ruleId) {
        return tab != null && tab.inForeground()
                && StarRewardTaskHelper.isAdSwitchOn() && StarRewardTaskHelper.isUserLoggedIn()
                && StarRewardTaskHelper.hasTaskInfo(ruleId) && !StarRewardTaskHelper.isTaskCenterLoaded()
                && !isTaskFinished(ruleId) && isRuleFlagMatch(rewardMode, ruleId);
    }

    private boolean isRuleFlagMatch(int rewardMode, int ruleId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo ruleInfo = StarTaskCenterManager.getInstance().getRulesByTaskId(ruleId);
        if (null != ruleInfo) {
            int from = ruleInfo.from;
            // A from value of -1 and a mode of 0 never match. Otherwise every bit of the mode must
            // be set in from. For example, from 3 with mode 1 gives 3 & 1 = 1, a match, while from
            // 2 with mode 1 gives 0, no match.
            if (from != -1 && rewardMode != FLAG_OFF && ((from & rewardMode) == rewardMode)) {
                return true;
            }
        }


        return false;
    }

    private boolean isTaskFinished(int ruleId) {
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskById = StarTaskCenterManager.getInstance().getTaskById(ruleId);
        // Finished means the task's isFinished equals 1; a task that cannot be found counts as
        // unfinished.
        return taskById != null && taskById.isFinished == FLAG_ON;
    }

    public void stop() {
        // Pending ticks are removed so onTick cannot run after stopping; a second stop does
        // nothing.
        if (state != STATE_STOPPED) {
            state = STATE_STOPPED;
            if (tickHandler != null) {
                tickHandler.removeMessages(0);
            }
        }
    }

    private static final int FLAG_ON = 1;
    private static final int FLAG_OFF = 0;
    /**
     * STATE_FINISHED shares the value 2 with STATE_SUBMITTED.
     */
    private static final int STATE_FINISHED = 2;
    private static final int STATE_REJECTED = 3;
    private static final int STATE_STOPPED = 4;


    @Override
    public void handlerMessage(Message message) {
        if (message.what == 0) {
            onTick();
        }
    }

    public static class RewardCallback extends BaseJsonCallback<StarTaskBean> {
        private int ruleId;
        /**
         * Held weakly so a pending request does not keep the presenter, and its activity, alive;
         * each use checks for a cleared reference.
         */
        private WeakReference<StarSearchRewardPresenter> presenterRef;
        private IStarBaseModel model;

        public RewardCallback(int ruleId, StarSearchRewardPresenter starSearchRewardPresenter, IStarBaseModel model) {
            this.ruleId = ruleId;
            this.presenterRef = new WeakReference<>(starSearchRewardPresenter);
            this.model = model;
        }

        @Override
        public void onError(Response<StarTaskBean> response) {
            super.onError(response);
        }


        @Override
        public void onFinish() {
            super.onFinish();
            if (presenterRef == null) {
                return;
            }
            StarSearchRewardPresenter presenter = presenterRef.get();
            if (null != presenter) {
                // Runs after every finished request, success or not, so the presenter ends in the
                // rejected state and ignores ticks and touches until reset.
                presenter.state = STATE_REJECTED;
            }
        }

        @Override
        public void onSuccess(Response<StarTaskBean> response) {
            super.onSuccess(response);
            if (response == null) {
                return;
            }
            StarTaskBean starListBean = response.body();
            if (starListBean == null) {
                return;
            }
            // A frozen reply only sets the league flag; no statistics, formatting or reward
            // handling follows.
            if (null != starListBean.data && starListBean.data.freeze == 2) {
                StarTaskCenterManager.getInstance().setStarLeagueFrozen(true);
            } else {
                if (starListBean.subCode != 10000) {
                    StatisticsCounter.report(new String[]{});
                }
                if (null != starListBean.data) {
                    // Counts are formatted before the switch so the gold-coin notice shows the
                    // formatted moreTimes.
                    starListBean.data.moreTimes = StringUtils.formatNumber(starListBean.data.moreTimes);
                    starListBean.data.maxMoreTimes = StringUtils.formatNumber(starListBean.data.maxMoreTimes);
                }
                switch (starListBean.subCode) {
                    case 10000:
                        RewardDataUtils.reportStatistics(model);
                        if (presenterRef != null) {
                            StarSearchRewardPresenter presenter = presenterRef.get();
                            if (null != presenter && null != presenter) {
                                if (starListBean.data != null && starListBean.data.goldCoin > 0) {
                                    // The coin notice needs the presenter still alive and a
                                    // positive goldCoin; the shared reward state below is applied
                                    // either way.
                                    presenter.showGoldCoinReward(starListBean.data);
                                }
                            }
                        }
                        StarTaskCenterManager.getInstance().applyReward(starListBean.data);
                        if (null != starListBean.data) {
                            UserGuideManager.getInstance().updateRemainGold(starListBean.data.remainGold);
                            if (starListBean.data.isFinished == 1) {
                                StatisticsCounter.report(new String[]{});
                            }
                        }
                        break;
                    case 10004:
                        StatisticsCounter.report(new String[]{});
                        break;
                    case 10011:
                        StatisticsCounter.report(new String[]{});
                        StatisticsReporter.reportEvent(PropEvent.ofEventId("success").type("anticheat"));
                        break;
                }
            }
        }
    }

    /**
     * The notice is skipped once the activity is no longer alive. With no moreTimes text only the
     * coin amount is shown; otherwise the amount and moreTimes are shown together.
     */
    private void showGoldCoinReward(StarTaskBean.RewardBean data) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (data != null && data.goldCoin > 0) {
            if (TextUtils.isEmpty(data.moreTimes)) {
                GoldCoinNotifier.showGoldCoin(activity, data.goldCoin);
            } else {
                GoldCoinNotifier.showGoldCoin(activity, data.goldCoin, data.moreTimes);
            }
        }
    }
}
