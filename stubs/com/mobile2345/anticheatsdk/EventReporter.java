// Stand-in for the anti-cheat SDK, which no registry serves: only the members the browser calls. Its data is empty.
package com.mobile2345.anticheatsdk;

import org.json.JSONObject;

/** Where the anti-cheat SDK hands its events to the app's statistics. */
public interface EventReporter {
    void onReport(JSONObject event);
}
