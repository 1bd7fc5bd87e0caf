// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.epermission;

import android.Manifest;

public class PermissionConstants {

    /** Permissions that are granted together. */
    public static class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
    }
}
