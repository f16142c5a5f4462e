// Stand-in for XXPermissions' permission channel: how a permission is asked for.
package com.hjq.permissions.permission;

public enum PermissionChannel {
    /** A runtime permission, asked through requestPermissions. */
    REQUEST_PERMISSIONS,
    /** A special permission, granted on its settings page opened through startActivityForResult. */
    START_ACTIVITY
}
