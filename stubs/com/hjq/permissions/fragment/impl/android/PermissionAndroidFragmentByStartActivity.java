// Stand-in for XXPermissions' android.app.Fragment that opens each special permission's settings page in turn.
package com.hjq.permissions.fragment.impl.android;

import android.content.Intent;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public final class PermissionAndroidFragmentByStartActivity extends PermissionAndroidFragment {

    private int next;

    @Override
    protected void request() {
        List<IPermission> permissions = getPermissions();
        while (next < permissions.size()) {
            IPermission permission = permissions.get(next++);
            if (!permission.isGranted(getActivity())) {
                startActivityForResult(permission.getSettingIntent(getActivity()), getRequestCode());
                return;
            }
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getRequestCode()) {
            request();
        }
    }
}
