/*
 * Decides whether a page visit can earn a star-union task reward, and shows reward results in four
 * Dialog subclasses. The checks read task info and rules from the StarTaskCenterManager singleton
 * and recorded pages from RewardCache. canRewardTask rejects empty URLs, allows repeatable task
 * types, and otherwise allows only URL/type pairs that are not yet recorded. Each dialog builds
 * its whole view in its constructor through initView, fills texts from application string
 * resources, and colors chosen substrings through highlightLastOccurrence or similar inline span
 * code. StarRewardRequestCallback declares the outcomes a reward request can report back to its
 * caller.
 */
package com.veltetor.starunion.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.reward.cache.RewardCache;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.lzy.okgo.model.Response;

/**
 * 星联盟奖励机制 工具类
 *
 */
public class StarRewardTaskHelper {

    /**
     * 星联盟-累计阅读时长是否开启 Map Key
     */
    public static final String CUMULATIVE_READ_OPENED_KEY = "task_center_cumulative_read_opened";

    /**
     * Implementations get one callback per outcome; most methods receive the parsed StarTaskBean,
     * onFinish and onFail receive nothing, and onError receives the raw okgo Response.
     */
    public interface StarRewardRequestCallback{
        /**
         * 已完成任务 & 激励成功
         */
        void onSuccess(StarTaskBean starTaskBean);

        /**
         * 已完成任务 & 重复激励，无需展示
         */
        void onFinish();

        /**
         * 已完成任务 & 防作弊问题，无法获得激励
         */
        void onAntiCheatBlock(StarTaskBean starTaskBean);

        /**
         * 已完成任务 & 单天激励次数已达上限
         */
        void onReachCountLimit(StarTaskBean starTaskBean);

        /**
         * 已完成任务 & 单条资讯激励次数已达上限
         */
        void onReachSingleNewsCountLimit(StarTaskBean starTaskBean);

        /**
         * 已完成任务 & 激励请求失败
         */
        void onFail();

        /**
         * 请求成功，处理非固定响应码
         */
        void onOtherState(StarTaskBean starTaskBean);

        /**
         * Gets the whole okgo Response rather than a parsed bean, so the implementer can inspect
         * the failed response directly.
         */
        void onError(Response<StarTaskBean> response);

        /**
         * 已完成任务 & 用户注销
         */
        void onUserFreeze(StarTaskBean starTaskBean);

        /**
         * 已完成任务 & 系统时间错误
         */
        void onSystemTimeError(StarTaskBean starTaskBean);

        /**
         * 已完成任务 & 任务/资讯太频繁
         */
        void onTooFrequently(StarTaskBean starTaskBean);
    }

    /**
     * Uses the account manager's bound-phone state as the login condition; no other session field
     * is consulted.
     */
    public static boolean isUserLoggedIn(){
        return AccountManager.getInstance().hasBoundPhone();
    }

    /**
     * Returns the task-center manager's isStarLeagueFrozen flag unchanged, so the meaning of the
     * result follows that manager rather than this method's name.
     */
    public static boolean isTaskCenterLoaded(){
        return StarTaskCenterManager.getInstance().isStarLeagueFrozen();
    }

    /**
     * Nothing is cached here, so each call returns StarSwitchManager's current isSdkSupported
     * answer.
     */
    public static boolean isAdSwitchOn(){
        return StarSwitchManager.isSdkSupported();
    }


    /**
     * 判断是否可以执行激励任务，满足以下任意之一
     * 1.为重复任务
     * 2.未完成过的任务
     */
    public static boolean canRewardTask(String newsUrl, int type) {
        // A null or empty URL returns false before any rule or cache lookup.
        if (TextUtils.isEmpty(newsUrl)) {
            return false;
        }

        // Repeatable types skip the cache check, so a URL that is already recorded can still be
        // rewarded; a type whose rule has isRepeat 2 returns true even for a recorded URL.
        if (isRepeatTask(type)) {
            return true;
        }

        // Non-repeatable types need the URL/type pair to be absent from RewardCache; a recorded
        // pair yields false.
        return !hasRecordedReward(newsUrl,type);
    }

    /**
     * 判断是否存在符合当前资讯的用户任务
     * @param type 用户任务类型
     */
    public static boolean hasTaskInfo(int type) {
        // Only checks that the task is present; its finished state is not looked at here.
        return StarTaskCenterManager.getInstance().getTaskById(type) != null;
    }

    /**
     * 判断Page是否已经被记录达到过任务激励时
     */
    public static boolean hasRecordedReward(String curResultUrl, int taskType) {
        // Only queries RewardCache; nothing in this class writes to it.
        return RewardCache.getInstance().isRecorded(curResultUrl, taskType);
    }

    /**
     * 判断任务是否完成
     * @return  true：完成， false：未完成 & 无该类型任务
     */
    public static boolean isTaskFinished(int type) {
        // Missing task info counts as unfinished, and only isFinished equal to 1 counts as
        // finished; any other value returns false.
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(type);
        return (taskInfo != null && taskInfo.isFinished == 1);
    }

    /**
     * 判断任务是否为重复任务
     */
    public static boolean isRepeatTask(int type) {
        // Only a rule whose isRepeat equals 2 makes the type repeatable; a missing rule or any
        // other value returns false, which sends canRewardTask on to the cache check.
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo ruleInfo = StarTaskCenterManager.getInstance().getRulesByTaskId(type);
        return (ruleInfo != null && ruleInfo.isRepeat == 2);
    }

    /**
     * 任务奖励弹窗，展示金币数量及重复奖励文案
     */
    public static class DailyRewardDialog extends Dialog {

        /**
         * Used only to inflate the layout; strings and colors are read through the application
         * object from CompatBrowser.
         */
        private Context context;
        private int taskType;
        private int coinCount;
        private LinearLayout goldLayout;//金币
        private ImageView rewardIcon;//图标
        private ImageView closeButton;//关闭
        private TextView coinText;//金币数量
        private TextView hintText;//描述
        private Button moreTaskButton;//做其他任务
        private DailyRewardDialog.OnCancelDismissListener dismissListener;//父页面关闭返回键事件监听

        /**
         * When this is null, or moreTimes or maxMoreTimes is empty, the dialog falls back to the
         * default hint without multiplier text.
         */
        private StarTaskBean.RewardBean rewardBean;

        /**
         * The fields must be assigned before initView runs, because it reads taskType, coinCount
         * and rewardBean at once; a dismiss listener set later still takes effect, since the
         * handlers read the field only when an event fires.
         */
        public DailyRewardDialog(@NonNull Context context, int type, int coins, StarTaskBean.RewardBean bean) {
            super(context, R.style.dialog);
            this.context = context;
            this.taskType = type;
            this.coinCount = coins;
            this.rewardBean = bean;
            initView();
        }

        /**
         * Both moreTimes and maxMoreTimes must be non-empty to get the multiplier wording;
         * otherwise the plain hint is used.
         */
        private void showReward() {
            goldLayout.setVisibility(View.VISIBLE);
            rewardIcon.setImageResource(R.drawable.star_dialog_reward);
            coinText.setText(ResourceUtils.formatString(CompatBrowser.getApplication(),R.string.star_reward_gold_coin, coinCount));
            if (rewardBean == null || TextUtils.isEmpty(rewardBean.moreTimes) || TextUtils.isEmpty(rewardBean.maxMoreTimes)){
                showDefaultHint();
            } else {
                showMoreTimesHint();
            }
        }

        /**
         * 给出默认提示文字
         */
        private void showDefaultHint() {
            String hint;
            String buttonText;
            // Type 1 gets the sign-in hint and the OK button label; every other type gets the
            // generic gain text, formatted with a task name, and the do-more-tasks label.
            if (taskType == 1) {//签到
                hint = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_gain_sign_in_reward);
                buttonText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_ok);
            } else {//阅读或搜索
                String taskName;
                // Types 11 and 2 share the search task name and type 27 uses the read name; any
                // other type falls back to the default name.
                if (taskType == 11 || taskType == 2){//搜索任务
                    taskName = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_task_name_search);
                } else if (taskType == 27){//阅读任务
                    taskName = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_task_name_read);
                } else {
                    taskName = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_task_name_default);
                }
                hint = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_gain_reward, taskName);
                buttonText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_do_more_task);
            }
            hintText.setText(hint);
            moreTaskButton.setText(buttonText);
        }

        /**
         * 给出重复奖励描述
         */
        private void showMoreTimesHint(){

            // Same guard as showReward, so a direct call with incomplete reward data falls back to
            // the default hint rather than formatting empty values.
            if (rewardBean == null || TextUtils.isEmpty(rewardBean.moreTimes) || TextUtils.isEmpty(rewardBean.maxMoreTimes)){
                showDefaultHint();
                return;
            }

            StarTaskCenterListBean.StarTaskCenterListData.TaskInfo signInTaskInfo = StarTaskCenterManager.getInstance().getSignInTask();
            // Defaults to 1 when no sign-in task exists, which selects the first-day wording
            // below; finishedDay 3 selects the n-day wording, while 0 or 1 selects the first-day
            // wording.
            int finishedSignDay = 1;
            if (signInTaskInfo != null){
                finishedSignDay = signInTaskInfo.finishedDay;
            }

            int highlightColor = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.star_reward_dialog_highlight_color);
            String hint;
            String buttonText;
            SpannableString spannableString = null;//高亮/加粗的字符串

            if (taskType == 1) {//签到
                String highlightText;
                // Sign-in after more than one day highlights the formatted moreTimes multiplier
                // text and puts the day count in the hint; on day one the raw maxMoreTimes is
                // highlighted instead.
                if (finishedSignDay > 1){//累计签到多天，显示金币翻倍文字
                    highlightText = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_bonus_times_with_x, rewardBean.moreTimes);
                    hint = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_sign_in_n_day, finishedSignDay, highlightText);
                    spannableString = highlightLastOccurrence(hint, highlightText, highlightColor);
                } else {//首次签到
                    highlightText = rewardBean.maxMoreTimes;
                    hint = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_sign_in_first_day, rewardBean.maxMoreTimes);
                    spannableString = highlightLastOccurrence(hint, highlightText, highlightColor);
                }
                // The sign-in button label carries maxMoreTimes whichever day branch was taken.
                buttonText = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_sign_in_button, rewardBean.maxMoreTimes);

            } else {//阅读或搜索
                String taskName;
                if (taskType == 11 || taskType == 2){//搜索任务
                    taskName = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_task_name_search);
                } else if (taskType == 27){//阅读任务
                    taskName = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_task_name_read);
                } else {
                    taskName = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_task_name_default);
                }
                String highlightText;
                // Non-sign-in tasks swap which value is wrapped: after several days the raw
                // moreTimes is highlighted, and on day one the formatted maxMoreTimes multiplier
                // text is.
                if (finishedSignDay > 1){//累计签到多天，显示金币翻倍文字
                    highlightText = rewardBean.moreTimes;
                    hint = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_common_n_day, highlightText, taskName);
                    spannableString = highlightLastOccurrence(hint, highlightText, highlightColor);

                } else {//首次签到
                    highlightText = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_bonus_times_with_x, rewardBean.maxMoreTimes);
                    hint = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_common_first_day, taskName, highlightText);
                    spannableString = highlightLastOccurrence(hint, highlightText, highlightColor);
                }
                buttonText = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_do_more_task);
            }

            // highlightLastOccurrence returns null only when the hint or the highlight is empty,
            // and then the plain string is shown.
            if (spannableString != null) {
                hintText.setText(spannableString);
            } else {
                hintText.setText(hint);
            }
            moreTaskButton.setText(buttonText);
        }

        private void initView() {
            View view = LayoutInflater.from(context).inflate(R.layout.star_reward_common_dialog, null);
            goldLayout = view.findViewById(R.id.ll_gold);
            rewardIcon = view.findViewById(R.id.iv_reward_icon);
            closeButton = view.findViewById(R.id.iv_close_btn);
            coinText = view.findViewById(R.id.tv_reward_coin);
            hintText = view.findViewById(R.id.tv_hint);
            moreTaskButton = view.findViewById(R.id.iv_do_more_task_btn);

            // Must run after every findViewById above, because it writes into goldLayout,
            // rewardIcon, coinText, hintText and moreTaskButton.
            showReward();

            // Notifies the optional parent listener before cancelling, so the parent learns of the
            // close.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissListener != null){
                        dismissListener.onCancelDismiss();
                    }
                    cancel();
                }
            });

            // For sign-in the main button acts like close; for other types it opens the task
            // center through DeeplinkHelper and cancels without notifying the listener.
            if (taskType == 1) {
                moreTaskButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dismissListener != null){
                            dismissListener.onCancelDismiss();
                        }
                        cancel();
                    }
                });
            }else{
                moreTaskButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeeplinkHelper.openTaskCenterFromLogin(false);
                        cancel();
                    }
                });
            }

            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // The listener is notified only on release of the back key, so one press
                    // notifies once and not also on key down.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (dismissListener != null){
                            dismissListener.onCancelDismiss();
                        }
                    }
                    // Returning false leaves the event unconsumed, so with setCancelable(true) the
                    // Dialog's default back handling still cancels it.
                    return false;
                }
            });

            setContentView(view);
            // Outside touches do not dismiss, which leaves the buttons and the back key as the
            // only ways to close.
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }

        /**
         * Can be called after construction, because the handlers read dismissListener at event
         * time.
         */
        public void setDismissListener(DailyRewardDialog.OnCancelDismissListener listener){
            dismissListener = listener;
        }

        /**
         * Fired by the close button, the sign-in main button and the back key; the task-center
         * button does not fire it.
         */
        public interface OnCancelDismissListener {
            public void onCancelDismiss();
        }
    }

    /**
     * 累计阅读阶段奖励，轻提示，金币数量
     */
    public static class CommonRewardDialog extends Dialog {

        private Context context;
        private StarTaskBean.RewardBean rewardBean;

        private int coinCount;
        /**
         * Formatted into the hint text, separate from coinCount, which is shown in the coin row.
         */
        private int cumulativeReward;

        private LinearLayout goldLayout;//金币
        private ImageView rewardIcon;//图标
        private ImageView closeButton;
        private TextView coinText;
        private TextView hintText;
        private Button moreTaskButton;

        /**
         * Arguments come in the order bean, coins, then cumulative amount; the view is built
         * before the constructor returns.
         */
        public CommonRewardDialog(@NonNull Context context, StarTaskBean.RewardBean bean, int coins, int cumulative) {
            super(context, R.style.dialog);
            this.context = context;

            rewardBean = bean;
            coinCount = coins;
            cumulativeReward = cumulative;
            initView();
        }

        private void initView() {
            View view = LayoutInflater.from(context).inflate(R.layout.star_reward_common_dialog, null);
            goldLayout = view.findViewById(R.id.ll_gold);
            rewardIcon = view.findViewById(R.id.iv_reward_icon);
            closeButton = view.findViewById(R.id.iv_close_btn);
            coinText = view.findViewById(R.id.tv_reward_coin);
            hintText = view.findViewById(R.id.tv_hint);
            moreTaskButton = view.findViewById(R.id.iv_do_more_task_btn);

            // Unlike DailyRewardDialog, no task type or sign-in day affects the text; only
            // maxMoreTimes changes the button label.
            goldLayout.setVisibility(View.VISIBLE);
            rewardIcon.setImageResource(R.drawable.star_dialog_reading_complete);
            coinText.setText(ResourceUtils.formatString(CompatBrowser.getApplication(),R.string.star_reward_gold_coin, coinCount));
            hintText.setText(ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_gain_cumulative_task_reward, cumulativeReward));

            // Without maxMoreTimes the button reads OK; otherwise its label is formatted with that
            // value. Both buttons only cancel.
            if (rewardBean == null || TextUtils.isEmpty(rewardBean.maxMoreTimes)){
                moreTaskButton.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_ok));
            } else {
                moreTaskButton.setText(ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_common_button, rewardBean.maxMoreTimes));
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            moreTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            setContentView(view);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }

    }

    /**
     * 累计阅读阶段奖励，轻提示，半截阅读进度文字
     */
    public static class HalfTaskDialog extends Dialog {

        private Context context;

        private int completedCount;
        /**
         * Both counts are formatted into the hint, and only the total's text is colored.
         */
        private int totalCount;

        private ImageView rewardIcon;//图标
        private ImageView closeButton;
        private TextView hintText;
        private TextView subHintText;
        private Button moreTaskButton;

        public HalfTaskDialog(@NonNull Context context, int completed, int total) {
            super(context, R.style.dialog);
            this.context = context;
            this.completedCount = completed;
            this.totalCount = total;
            initView();
        }

        private void initView() {
            View view = LayoutInflater.from(context).inflate(R.layout.star_reward_common_dialog, null);
            rewardIcon = view.findViewById(R.id.iv_reward_icon);
            closeButton = view.findViewById(R.id.iv_close_btn);
            hintText = view.findViewById(R.id.tv_hint);
            // This dialog alone shows the shared layout's sub hint, and it never looks up ll_gold,
            // so the coin row keeps the visibility set in the layout.
            subHintText = view.findViewById(R.id.tv_sub_hint);
            moreTaskButton = view.findViewById(R.id.iv_do_more_task_btn);

            String hint = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_half_task_hint, completedCount, totalCount);
            SpannableString spannableString = new SpannableString(hint);
            try {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(CompatBrowser.getApplication(),R.color.star_reward_dialog_highlight_color));
                String endStr = String.valueOf(totalCount);//突出显示总共条数
                // Colors the last match of the total's decimal text anywhere in the hint; with
                // completed 3 and total 5 the last "5" found is colored. If the text is missing,
                // lastIndexOf gives -1, setSpan throws, and the catch leaves the hint uncolored.
                int startIndex = hint.lastIndexOf(endStr);
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + endStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rewardIcon.setImageResource(R.drawable.star_dialog_reading_half);
            hintText.setText(spannableString);
            subHintText.setVisibility(View.VISIBLE);
            subHintText.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_half_task_sub_hint));
            moreTaskButton.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_continue_read));

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            moreTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            setContentView(view);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

    /**
     * 累计阅读阶段奖励，轻提示，阅读进度翻倍文字
     */
    public static class ReadTimeDialog extends Dialog{

        private Context context;
        private String readTimeText;//阅读时间
        private String highlightText;//高亮文字
        /**
         * Compared against a fixed literal below to decide whether a multiplier phrase is added.
         */
        private String bonusTimes;//翻倍文案

        private ImageView rewardIcon;//图标
        private ImageView closeButton;
        private TextView hintView;
        private Button moreTaskButton;

        public ReadTimeDialog(@NonNull Context context, String readTimeStr, String highlightStr, String bonusTimesStr) {
            super(context, R.style.dialog);
            this.context = context;
            this.readTimeText = readTimeStr;
            this.highlightText = highlightStr;
            this.bonusTimes = bonusTimesStr;
            initView();
        }

        private void initView() {
            // Uses its own layout, unlike the other three dialogs, which share
            // star_reward_common_dialog.
            View view = LayoutInflater.from(context).inflate(R.layout.star_dialog_task_read_time, null);
            rewardIcon = view.findViewById(R.id.iv_reward_icon);
            closeButton = view.findViewById(R.id.iv_close_btn);
            hintView = view.findViewById(R.id.tv_hint);
            moreTaskButton = view.findViewById(R.id.iv_do_more_task_btn);

            rewardIcon.setImageResource(R.drawable.star_dialog_reading_half);

            String times = "";//翻倍时间文字
            // times stays empty when bonusTimes is empty or equals the fixed literal, so no
            // multiplier phrase and no second span are added.
            if (!TextUtils.isEmpty(bonusTimes) && !TextUtils.equals(bonusTimes, "1\u500d")){
                times = ResourceUtils.formatString(CompatBrowser.getApplication(), R.string.star_reward_bonus_times_with_x, bonusTimes);
            }
            // Formats the raw resource string with String.format, passing read time, highlight
            // text and multiplier text in that order.
            String hint = String.format(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_accumulative_read_hint), readTimeText, highlightText, times);
            SpannableString spannableString = new SpannableString(hint);
            try {
                int color = ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.star_reward_dialog_highlight_color);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                // If highlightText is null, lastIndexOf throws NullPointerException, and if it is
                // absent, setSpan gets -1 and throws; either way the catch also skips the
                // multiplier span.
                int startIndex = hint.lastIndexOf(highlightText);
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + highlightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//突出显示高亮文字

                if (!TextUtils.isEmpty(times)){
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(color);
                    // Searched separately from the highlight text, so the last match of the
                    // multiplier text wins even where the two texts overlap.
                    startIndex = hint.lastIndexOf(times);
                    spannableString.setSpan(foregroundColorSpan1, startIndex, startIndex + times.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//突出显示翻倍文字
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hintView.setText(spannableString);
            moreTaskButton.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_reward_continue_read));

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            moreTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            setContentView(view);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

    /**
     * 高亮/加粗指定字符串内  目标字符串最后一次出现的文字
     * @param source 源字符串
     * @param target 目标字符串
     * @param color 文字颜色
     * @return SpannableString
     */
    private static SpannableString highlightLastOccurrence(String source, String target, int color){
        // Returns null for empty input so callers can fall back to plain text; a non-null result
        // may still have no span.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)){
            return null;
        }

        SpannableString spannableString = new SpannableString(source);
        try {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // valueOf leaves a String unchanged, and the empty check above guarantees target is
            // not null here.
            String endStr = String.valueOf(target);
            // With source "a 2x b 2x" and target "2x", lastIndexOf gives 7, so characters 7 to 9
            // are colored; a missing target gives -1, setSpan throws, and the catch returns the
            // string without color.
            int startIndex = source.lastIndexOf(endStr);
            spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + endStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public static boolean isCooldownExceeded(long cooldownRemainingSeconds,int taskId) {
        // True only when a rule exists and the given seconds are strictly greater than the rule's
        // remainTime: 30 against 20 returns true, 20 against 20 returns false, and a missing rule
        // returns false.
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo ruleInfo = StarTaskCenterManager.getInstance().getRulesByTaskId(taskId);
        return (ruleInfo != null && (cooldownRemainingSeconds > ruleInfo.remainTime));
    }


}
