/*
 * Holds the most recently accepted task-center list as a process-wide singleton and exposes its
 * tasks, check-in entries and league info. validateListBean filters a fetched list first.
 * setListBean then stores it and rebuilds per-id task shortcuts by scanning the task list, and
 * getTaskById answers from those shortcuts, searching the list for other ids. applyReward,
 * markTaskFinished and the other mutators edit the stored TaskInfo objects in place, so later
 * reads see the change without a refetch. Observers are held weakly and told of success, error,
 * sign-in, login and logout; error and logout also drop every cached task, while a separate login
 * flag lives in preferences.
 */
package com.veltetor.starunion.taskcenter;

import android.text.TextUtils;

import com.veltetor.account.session.AccountManager;
import com.veltetor.assoc.VisitHistoryReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.starunion.reward.model.StarTaskBean.RewardBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean.StarTaskCenterListData.CheckInfo;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean.StarTaskCenterListData.StarLeagueInfo;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean.StarTaskCenterListData.TaskInfo;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean.StarTaskCenterListData.TaskInfo.RuleInfo;
import com.veltetor.usercenter.UserCenterManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarTaskCenterManager {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int CODE_SUCCESS = 10000;

    private static final String USER_STATE_KEY = "key_sp_user_state";

    /**
     * volatile is required by the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private volatile static StarTaskCenterManager instance = null;
    /**
     * Weak references let a listener be collected without removeObserver being called; cleared
     * references stay in the list and are skipped when notifying.
     */
    private final List<WeakReference<StarTaskCenterListObserver>> observers = new ArrayList<>();
    private StarTaskCenterListBean listBean;
    private TaskInfo loginTask;
    private TaskInfo signInTask;
    private TaskInfo newsTask;
    private TaskInfo shareTask;
    private TaskInfo watchTask;
    private TaskInfo videoTask;
    private TaskInfo rewardTask;
    private TaskInfo dailyTask;
    private TaskInfo moreTimesTask;
    private TaskInfo activeTask;
    private TaskInfo inviteFriendTask;
    private TaskInfo adTask;
    private TaskInfo readTask;
    /**
     * Body of the last accepted response, set only when that body is non-empty.
     */
    private String rawJson;

    private StarTaskCenterManager() {}

    /**
     * Every shortcut is reset before the scan so tasks absent from a new list do not keep pointing
     * at objects from an older one. When two entries share an id the later one wins, since each
     * match overwrites. Id 25 fills both adTask and moreTimesTask, so both refer to one object.
     */
    private void categorizeTasks() {
        loginTask = null;
        signInTask = null;
        shareTask = null;
        newsTask = null;
        moreTimesTask = null;
        dailyTask = null;
        activeTask = null;
        videoTask = null;
        rewardTask = null;
        watchTask = null;
        inviteFriendTask = null;
        adTask = null;
        readTask = null;

        final List<TaskInfo> taskInfos = getTaskList();
        if (taskInfos != null) {
            for (TaskInfo taskItem : taskInfos) {
                if (1 == taskItem.taskId) {
                    signInTask = taskItem;
                } else if (2 == taskItem.taskId) {
                    shareTask = taskItem;
                } else if (6 == taskItem.taskId) {
                    dailyTask = taskItem;
                } else if (8 == taskItem.taskId) {
                    videoTask = taskItem;
                } else if (11 == taskItem.taskId) {
                    newsTask = taskItem;
                } else if (13 == taskItem.taskId) {
                    readTask = taskItem;
                } else if (22 == taskItem.taskId) {
                    watchTask = taskItem;
                } else if (27 == taskItem.taskId) {
                    inviteFriendTask = taskItem;
                } else if (25 == taskItem.taskId) {
                    adTask = moreTimesTask = taskItem;
                }
            }
        }
    }

    /**
     * The unsynchronized first check serves the common case; the second check under the class lock
     * makes concurrent first calls create a single instance.
     */
    public static StarTaskCenterManager getInstance() {
        if (instance == null) {
            synchronized (StarTaskCenterManager.class) {
                if (instance == null) {
                    instance = new StarTaskCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * The shortcuts must be rebuilt here because the getters read them rather than the list;
     * TaskCenterRequest calls this only after validateListBean accepts the bean.
     */
    void setListBean(StarTaskCenterListBean listBean) {
        this.listBean = listBean;
        categorizeTasks();
    }

    /**
     * Returns the first non-null entry with a matching id, or null when no list is held, the list
     * is empty or nothing matches.
     */
    public TaskInfo findTaskInList(int taskId) {
        List<TaskInfo> taskList = getTaskList();
        if (taskList == null || taskList.isEmpty()) return null;
        for (TaskInfo taskInfo : taskList) {
            if (taskInfo != null && taskInfo.taskId == taskId) return taskInfo;
        }
        return null;
    }

    /**
     * Null when no list is held or its data is missing, the same convention as getTaskList and
     * getStarLeagueInfo.
     */
    public List<CheckInfo> getCheckInfos() {
        return listBean == null || listBean.data == null ? null : listBean.data.checkInfo;
    }

    public TaskInfo getDailyTask() {
        return dailyTask;
    }

    public TaskInfo getActiveTask() {
        return activeTask;
    }

    public RuleInfo getMoreTimesTaskRules() {
        return moreTimesTask == null ? null : moreTimesTask.rules;
    }

    public TaskInfo getMoreTimesTask() {
        return moreTimesTask;
    }

    public String getRawJson() {
        return rawJson;
    }

    public TaskInfo getLoginTask() {
        return loginTask;
    }

    public RuleInfo getLoginTaskRules() {
        return loginTask == null ? null : loginTask.rules;
    }

    public TaskInfo getAdTask() {
        return adTask;
    }

    public TaskInfo getInviteFriendTask() {
        return inviteFriendTask;
    }

    public StarLeagueInfo getStarLeagueInfo() {
        return listBean == null || listBean.data == null ? null : listBean.data.starLeagueInfo;
    }

    public TaskInfo getShareTask() {
        return shareTask;
    }

    public RuleInfo getShareTaskRules() {
        return shareTask == null ? null : shareTask.rules;
    }

    public TaskInfo getWatchTask() {
        return watchTask;
    }

    public TaskInfo getSignInTask() {
        return signInTask;
    }

    public List<TaskInfo> getTaskList() {
        return listBean == null || listBean.data == null ? null : listBean.data.taskList;
    }

    public StarTaskCenterListBean getListBean() {
        return listBean;
    }

    public TaskInfo getRewardTask() {
        return rewardTask;
    }

    public boolean hasActiveTask() {
        return activeTask != null;
    }

    /**
     * Reads the flag written by saveUserState and defaults to false before any save or after
     * clearUserState.
     */
    public boolean isUserLoggedIn() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), USER_STATE_KEY, false);
    }

    public boolean hasNewsTask() {
        return newsTask != null;
    }

    /**
     * True only while the current list holds a task with id 11 whose hasFinished reports it
     * incomplete.
     */
    public boolean canShowSearchGuide() {
        return newsTask != null && !newsTask.hasFinished();
    }

    public boolean canShowReadGuide() {
        return readTask != null && !readTask.hasFinished();
    }

    /**
     * Frozen means freeze equals 2; with no list held, or any other value, this returns false.
     */
    public boolean isStarLeagueFrozen() {
        StarLeagueInfo starLeagueInfo = getStarLeagueInfo();
        return starLeagueInfo != null && starLeagueInfo.freeze == 2;
    }

    /**
     * Cached tasks are dropped before notifying, so observers handling onError find the getters
     * returning null.
     */
    void notifyError() {
        clearTasks();
        for (WeakReference<StarTaskCenterListObserver> observerWeakReference : observers) {
            StarTaskCenterListObserver observer = observerWeakReference.get();
            if (observer != null) observer.onError();
        }
    }

    void notifySuccess() {
        for (WeakReference<StarTaskCenterListObserver> observerWeakReference : observers) {
            StarTaskCenterListObserver observer = observerWeakReference.get();
            if (observer != null) observer.onSuccess();
        }
    }

    public void notifySignInStateChanged() {
        for (WeakReference<StarTaskCenterListObserver> observerWeakReference : observers) {
            StarTaskCenterListObserver observer = observerWeakReference.get();
            if (observer != null) observer.onUpdateSignInState();
        }
    }

    /**
     * Edits the cached task in place only; observers are not told here, notifySignInStateChanged
     * is the separate call for that.
     */
    public void markSignInFinished() {
        if (signInTask != null) {
            signInTask.isFinished = 1;
        }
    }

    public void notifyUserLoginComplete() {
        for (WeakReference<StarTaskCenterListObserver> observerWeakReference : observers) {
            StarTaskCenterListObserver observer = observerWeakReference.get();
            if (observer != null) observer.onUserLoginComplete();
        }
    }

    /**
     * As in notifyError, tasks are cleared first so observers handling onLogout see no task data.
     */
    public void notifyLogout() {
        clearTasks();
        for (WeakReference<StarTaskCenterListObserver> observerWeakReference : observers) {
            StarTaskCenterListObserver observer = observerWeakReference.get();
            if (observer != null) observer.onLogout();
        }
    }

    /**
     * Null when getTaskById finds nothing or the task has no rules.
     */
    public RuleInfo getRulesByTaskId(int taskId) {
        TaskInfo taskInfo = getTaskById(taskId);
        return taskInfo == null ? null : taskInfo.rules;
    }

    void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    /**
     * In-place edit of the cached object; does nothing when the id is not found.
     */
    public void markTaskFinished(int taskId) {
        TaskInfo taskInfo = getTaskById(taskId);
        if (taskInfo != null) {
            taskInfo.isFinished = 1;
        }
    }

    /**
     * A null bean or a status of 0 fails and is reported with the body, using status -1 for a null
     * bean. A code other than CODE_SUCCESS or missing data also fails. Otherwise the list is
     * filtered in place, and the check-in entries are normalized only once the bean passes.
     * Example: two tasks, one with an empty title, leave one entry and the bean passes.
     */
    public boolean validateListBean(StarTaskCenterListBean bean, String bodyString) {
        if (bean == null || 0 == bean.status) {
            if (bean == null) {
                StatisticsReporter2.report(new String[]{});
            } else {
                StatisticsReporter2.report(new String[]{});
            }
            VisitHistoryReporter.reportTaskCenterErrorStat(bean == null ? -1 : bean.status, bodyString);
            return false;
        }
        if (CODE_SUCCESS != bean.code || bean.data == null) {
            StatisticsReporter2.report(new String[]{});
            return false;
        }
        List<TaskInfo> taskInfos = bean.data.taskList;
        if (taskInfos != null) {
            // Removal goes through the iterator, which allows deleting from the list while looping
            // over it.
            Iterator<TaskInfo> iterator = taskInfos.iterator();
            while (iterator.hasNext()) {
                TaskInfo taskInfo = iterator.next();
                if (taskInfo == null) {
                    iterator.remove();
                    continue;
                }
                // Entries with a negative status, id, type or count, or an empty button name or
                // title, are dropped rather than failing the whole bean.
                if (taskInfo.isFinished < 0 || taskInfo.taskId < 0 || taskInfo.taskType < 0 ||
                        TextUtils.isEmpty(taskInfo.buttonName) || TextUtils.isEmpty(taskInfo.title) ||
                        taskInfo.maxTimes < 0 || taskInfo.finishedTimes < 0) {
                    iterator.remove();
                    continue;
                }
                // 任务4还需满足用户中心与账号条件
                if (4 == taskInfo.taskId &&
                        (!UserCenterManager.isPlanetInstalled() || !AccountManager.getInstance().hasBoundPhone())) {
                    iterator.remove();
                }
            }
        }
        // Checked after filtering, so a list whose entries were all rejected fails the same way as
        // an absent one.
        if (bean.data.taskList == null || bean.data.taskList.size() == 0) {
            StatisticsReporter2.report(new String[]{});
            return false;
        }
        List<CheckInfo> checkInfos = bean.data.checkInfo;
        if (checkInfos != null) {
            for (CheckInfo checkInfo : checkInfos) {
                if (checkInfo != null) checkInfo.moreTimes = StringUtils.normalizeMoreTimes(checkInfo.moreTimes);
            }
        }
        return true;
    }

    /**
     * Writes freeze as 2 when frozen and 1 otherwise, which isStarLeagueFrozen then reads, and
     * passes SdkNewsHelper state 1 when frozen and 2 when not. With no league info held it does
     * nothing, including skipping the SdkNewsHelper call.
     */
    public void setStarLeagueFrozen(boolean frozen) {
        StarLeagueInfo starLeagueInfo = getStarLeagueInfo();
        if (starLeagueInfo != null) {
            if (frozen) {
                starLeagueInfo.freeze = 2;
                SdkNewsHelper.setAccountState(1);
            } else {
                starLeagueInfo.freeze = 1;
                SdkNewsHelper.setAccountState(2);
            }
        }
    }

    /**
     * Matches by identity and removes only the first match, then breaks at once so the for-each
     * does not keep iterating a list it has just modified.
     */
    public void removeObserver(StarTaskCenterListObserver observer) {
        if (observer == null) return;
        for (WeakReference<StarTaskCenterListObserver> observerWeakReference : observers) {
            StarTaskCenterListObserver listObserver = observerWeakReference.get();
            if (null != listObserver && observer == listObserver) {
                observers.remove(observerWeakReference);
                break;
            }
        }
    }

    /**
     * Unlike categorizeTasks this also discards listBean; rawJson keeps its value.
     */
    public void clearTasks() {
        listBean = null;
        loginTask = null;
        signInTask = null;
        newsTask = null;
        shareTask = null;
        moreTimesTask = null;
        dailyTask = null;
        activeTask = null;
        videoTask = null;
        inviteFriendTask = null;
        adTask = null;
        rewardTask = null;
        watchTask = null;
        readTask = null;
    }

    /**
     * moreTimesTask and adTask are the same object, so the value is also visible through
     * getAdTask; does nothing when no id-25 task is cached.
     */
    public void setMoreTimes(String result) {
        if (null != moreTimesTask) moreTimesTask.moreTimes = result;
    }

    /**
     * Ids in the chain come from the shortcuts set by categorizeTasks; others fall back to
     * findTaskInList. Example: id 22 is not in the chain, so the scan finds it and returns the
     * same object as getWatchTask.
     */
    public TaskInfo getTaskById(int taskId) {
        return 1 == taskId ? signInTask :
               2 == taskId ? shareTask :
               6 == taskId ? dailyTask :
               8 == taskId ? videoTask :
               11 == taskId ? newsTask :
               13 == taskId ? readTask :
               27 == taskId ? inviteFriendTask :
               25 == taskId ? adTask :
               findTaskInList(taskId);
    }

    /**
     * Copies completion state and count from the reward onto the cached task. For id 1,
     * finishedDay grows only when the cached task goes from 0 to 1, so applying the same reward
     * twice counts once. Freeze is updated from the reward (2 means frozen), but only when the
     * task is found.
     */
    public void applyReward(RewardBean reward) {
        if (reward == null) return;
        TaskInfo taskInfo = getTaskById(reward.taskId);
        if (taskInfo != null) {
            if (1 == reward.taskId && 0 == taskInfo.isFinished &&
                    1 == reward.isFinished) taskInfo.finishedDay++;
            taskInfo.isFinished = reward.isFinished;
            taskInfo.finishedTimes = reward.finishedTimes;
            setStarLeagueFrozen(2 == reward.freeze);
        }
    }

    /**
     * Null and an instance already held, compared by identity, are ignored, so each listener is
     * registered at most once.
     */
    public void addObserver(StarTaskCenterListObserver observer) {
        if (observer == null) return;
        for (WeakReference<StarTaskCenterListObserver> observerWeakReference : observers) {
            if (null != observerWeakReference.get() && observer == observerWeakReference.get()) return;
        }
        observers.add(new WeakReference<>(observer));
    }

    /**
     * Stored through PreferenceUtils under USER_STATE_KEY rather than in memory, so clearTasks
     * leaves it untouched.
     */
    public void saveUserState(boolean isUserLoggedIn) {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), USER_STATE_KEY, isUserLoggedIn);
    }

    public void clearUserState() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), USER_STATE_KEY);
    }
}
