package com.veltetor.base.statistics;

/**
 * Event counts for the start and privacy screens; see {@link StatisticsReporter2}.
 */
public class StatisticsUtils {

    public static void onEvent(String... ids) {
        StatisticsReporter2.onEvent(ids);
    }

    public static void reportEvent(String... idAndValues) {
        StatisticsReporter2.reportEvent(idAndValues);
    }

    /** Events about faults in the app ("dev_..."). */
    public static void onDevEvent(String... ids) {
        StatisticsReporter2.onEvent(ids);
    }
}
