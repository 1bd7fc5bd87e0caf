// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** A plugin screen, driven by the host activity that holds it. */
public interface IActivityBridge {

    void attach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
