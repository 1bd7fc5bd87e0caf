package com.veltetor.base.statistics;

import java.util.Set;

/**
 * Settings that StatisticsReporter2.init takes (see AppHelper.createStatConfig).
 */
public class StatConfig {
    /** No event is recorded while this is set (the user has not agreed to the privacy terms). */
    public boolean reportDisabled;
    public boolean debugEnabled;
    public boolean logEnabled;
    public String appVersionCode;
    public String appVersionName;
    /** Activities whose page time is not recorded. */
    public Set<Class<?>> excludedActivities;
}
