package com.veltetor.starunion.reward.cache;

import java.util.HashSet;
import java.util.Set;

/**
 * The searches and pages already rewarded in this session, per task: one reward each. Cleared
 * when the user signs out.
 */
public class RewardCache {

    private static final RewardCache INSTANCE = new RewardCache();

    private final Set<String> recorded = new HashSet<>();

    public static RewardCache getInstance() {
        return INSTANCE;
    }

    private static String key(String keyword, int taskType) {
        return taskType + "#" + keyword;
    }

    public synchronized boolean isRecorded(String keyword, int taskType) {
        return keyword != null && recorded.contains(key(keyword, taskType));
    }

    public synchronized void record(String keyword, int taskType) {
        if (keyword != null) {
            recorded.add(key(keyword, taskType));
        }
    }

    public synchronized void clear() {
        recorded.clear();
    }
}
