package com.veltetor.base.statistics;

/**
 * Event counts of the reward screens; see {@link StatisticsReporter2}.
 */
public class StatisticsCounter {

    public static void report(String... ids) {
        StatisticsReporter2.onEvent(ids);
    }
}
