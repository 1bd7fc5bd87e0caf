package com.veltetor.deeplink;

import android.net.Uri;

import com.veltetor.base.statistics.StatisticsReporter2;

/**
 * Statistics of the app's deep links: the deep link pages opened, and what a user who came in by a
 * deep link does next.
 */
public class DeepLinkReporter {

    private static volatile boolean fromDeepLink;

    public static void setFromDeepLink(boolean value) {
        fromDeepLink = value;
    }

    /** Counts the event with the others of the day. */
    public static void onEvent(String eventId) {
        StatisticsReporter2.onEvent(eventId);
    }

    /** Sends the event at once. */
    public static void onEventNow(String eventId) {
        StatisticsReporter2.onEventNow(eventId);
    }

    /** Counts the event only when this run was started by a deep link. */
    public static void report(String eventId) {
        if (fromDeepLink) {
            StatisticsReporter2.onEvent(eventId);
        }
    }

    /** The deep link that opened the app. */
    public static void reportDeepLink(Uri uri) {
        if (uri != null) {
            StatisticsReporter2.onEventWithValue("deeplink", uri.toString());
        }
    }
}
