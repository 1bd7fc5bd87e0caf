package com.veltetor.base.statistics;

import java.util.Map;

/**
 * Page events, each counted with the way the app was last started (see setStartType); see
 * {@link StatisticsReporter2}.
 */
public class PageStatTracker {

    private static volatile String sStartType = "";

    public static void setStartType(String startType) {
        sStartType = startType == null ? "" : startType;
    }

    public static void onEvent(String eventId) {
        StatisticsReporter2.count(eventId, sStartType);
    }

    public static void trackEvent(String eventId, Object value) {
        StatisticsReporter2.count(eventId, value, sStartType);
    }

    public static void record(String eventId, Map<String, String> values) {
        StatisticsReporter2.count(eventId, values, sStartType);
    }
}
