// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.interfaces;

/** Told how the ad SDK's start went. */
public interface SdkInitListener {

    void onSuccess();

    void onFail();
}
