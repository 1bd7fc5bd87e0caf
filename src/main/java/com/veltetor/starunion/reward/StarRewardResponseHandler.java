/*
 * Turns the server's reply to a star reward request into calls on a StarRewardRequestCallback. It
 * also updates shared task-center and user-guide state along the way. onSuccess first screens out
 * a missing response or body, which it reports as onFail, and a frozen account, which it reports
 * as onUserFreeze. It then hands the bean to dispatchResult, which picks exactly one callback
 * method by subCode. onError and onFinish are passed straight through. Every forward is skipped
 * when no callback was given.
 */
package com.veltetor.starunion.reward;

import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsCounter;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.StringUtils;
import com.veltetor.starunion.integralgold.RewardGoldAdController;
import com.veltetor.starunion.reward.model.IStarBaseModel;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.lzy.okgo.model.Response;

import network.http.request.callback.BaseJsonCallback;

public class StarRewardResponseHandler extends BaseJsonCallback<StarTaskBean> {
    private int ruleId;
    /**
     * May be null; every path checks it before calling, so a handler without a listener still
     * applies the shared side effects.
     */
    private StarRewardTaskHelper.StarRewardRequestCallback callback;
    /**
     * Passed to RewardDataUtils.reportStatistics only when the reply's subCode is 10000.
     */
    private IStarBaseModel model;

    public StarRewardResponseHandler(int ruleId, StarRewardTaskHelper.StarRewardRequestCallback callback, IStarBaseModel model) {
        this.ruleId = ruleId;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onError(Response<StarTaskBean> response) {
        // The base class handles the error first; only then is the listener told.
        super.onError(response);
        if (callback != null) {
            callback.onError(response);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onSuccess(Response<StarTaskBean> response) {
        super.onSuccess(response);
        // A null response or a null body counts as a failure, not an error, so the listener gets
        // onFail and no dispatch happens.
        if (response == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        StarTaskBean starTaskBean = response.body();
        if (starTaskBean == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // Counted before the freeze check, so a frozen reply with a non-10000 subCode is reported
        // here as well as handled below.
        if (starTaskBean.subCode != 10000) {
            StatisticsCounter.report(new String[]{});
        }
        // The freeze value 2 wins over any subCode, even 10000. In that case no reward is applied,
        // the league is marked frozen and dispatchResult is never reached.
        if (null != starTaskBean.data && starTaskBean.data.freeze == 2) {
            StarTaskCenterManager.getInstance().setStarLeagueFrozen(true);
            if (callback != null) {
                callback.onUserFreeze(starTaskBean);
            }
            return;
        }
        dispatchResult(starTaskBean);
    }

    /**
     * Each subCode branch calls at most one listener method; codes not listed fall to
     * onOtherState. Only 10000 touches reward state, and 10004 and 10011 also count statistics.
     */
    private void dispatchResult(StarTaskBean starTaskBean) {
        switch (starTaskBean.subCode) {
            case 10000:
                RewardDataUtils.reportStatistics(model);
                // The gold balance and the formatted counts are written into the bean before
                // applyReward, the pop-up and onSuccess. All three therefore see the formatted
                // moreTimes and maxMoreTimes strings.
                if (starTaskBean.data != null) {
                    UserGuideManager.getInstance().updateRemainGold(starTaskBean.data.remainGold);
                    starTaskBean.data.moreTimes = StringUtils.formatNumber(starTaskBean.data.moreTimes);
                    starTaskBean.data.maxMoreTimes = StringUtils.formatNumber(starTaskBean.data.maxMoreTimes);
                }
                // Called even when data is null; the null guard above covers only the balance
                // update and the formatting.
                StarTaskCenterManager.getInstance().applyReward(starTaskBean.data);
                RewardGoldAdController.applyRewardPopUp(starTaskBean.data);
                if (callback != null) {
                    callback.onSuccess(starTaskBean);
                }
                break;
            case 10010:
                if (callback != null) {
                    callback.onTooFrequently(starTaskBean);
                }
                break;
            case 10004:
                StatisticsCounter.report(new String[]{});
                if (callback != null) {
                    callback.onSystemTimeError(starTaskBean);
                }
                break;
            case 10016:
                // This subCode has the same effect as the freeze value checked in onSuccess: the
                // league flag is set and onUserFreeze is called.
                StarTaskCenterManager.getInstance().setStarLeagueFrozen(true);
                if (callback != null) {
                    callback.onUserFreeze(starTaskBean);
                }
                break;
            case 10019:
                if (callback != null) {
                    callback.onReachSingleNewsCountLimit(starTaskBean);
                }
                break;
            case 10007:
                if (callback != null) {
                    callback.onReachCountLimit(starTaskBean);
                }
                break;
            case 10011:
                StatisticsCounter.report(new String[]{});
                // Besides the counter, an event with id "success" and type "anticheat" is sent to
                // the statistics reporter.
                StatisticsReporter.reportEvent(PropEvent.ofEventId("success").type("anticheat"));
                if (callback != null) {
                    callback.onAntiCheatBlock(starTaskBean);
                }
                break;
            default:
                if (callback != null) {
                    callback.onOtherState(starTaskBean);
                }
                break;
        }
    }

}
