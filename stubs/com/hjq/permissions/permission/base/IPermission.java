// Stand-in for XXPermissions' permission type: one permission, how it is asked for and whether it is granted.
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.hjq.permissions.permission.PermissionChannel;

public interface IPermission extends Parcelable {
    String getPermissionName();

    PermissionChannel getPermissionChannel();

    boolean isGranted(Context context);

    /** The settings page where a special permission is granted. */
    Intent getSettingIntent(Context context);
}
