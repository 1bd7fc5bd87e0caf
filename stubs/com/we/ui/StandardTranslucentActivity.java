// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.ui;

import android.app.Activity;

/** The ad SDK's translucent screen for its pages; no page of it opens here. */
public class StandardTranslucentActivity extends Activity {
}
