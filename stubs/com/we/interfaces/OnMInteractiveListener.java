// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.interfaces;

/** Told when an ad page asks the host for an action, such as "action_login". */
public interface OnMInteractiveListener {

    void onInteractive(String action);
}
