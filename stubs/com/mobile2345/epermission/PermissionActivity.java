// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.epermission;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/** The screen that asks the system for permissions and hands the answer to {@link EPermissionManager}. */
public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST_ID = "request_id";

    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            EPermissionManager.onPermissionsAnswered(requestId);
            finish();
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EPermissionManager.onPermissionsAnswered(requestId);
        finish();
        overridePendingTransition(0, 0);
    }
}
