// Stand-in for the anti-cheat SDK, which no registry serves: only the members the browser calls. Its data is empty.
package com.mobile2345.anticheatsdk;

import android.content.Context;

/** Collects no device data, so it has no event to report. */
public class AntiCheatClient {

    private static volatile EventReporter reporter;

    public static void init(boolean enable, Context context, EventReporter eventReporter) {
        reporter = eventReporter;
    }
}
