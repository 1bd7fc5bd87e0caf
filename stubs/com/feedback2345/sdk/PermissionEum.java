// Stand-in for the feedback SDK, which no registry serves: only the members the browser calls. Its feedback screen and server are not rebuilt.
package com.feedback2345.sdk;

/** Permissions the feedback screen may need. */
public enum PermissionEum {
    PERMISSION_STORGE
}
