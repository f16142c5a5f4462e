// Stand-in for XXPermissions' android.app.Fragment that asks for runtime permissions through requestPermissions.
package com.hjq.permissions.fragment.impl.android;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public final class PermissionAndroidFragmentByRequestPermissions extends PermissionAndroidFragment {

    @Override
    protected void request() {
        List<IPermission> permissions = getPermissions();
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getPermissionName();
        }
        requestPermissions(names, getRequestCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == getRequestCode()) {
            finish();
        }
    }
}
