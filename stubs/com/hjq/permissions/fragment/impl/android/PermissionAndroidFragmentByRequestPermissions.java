// Stand-in for XXPermissions' android.app.Fragment that asks for runtime permissions through requestPermissions.
package com.hjq.permissions.fragment.impl.android;

import app.permission.PermissionRequester;

public final class PermissionAndroidFragmentByRequestPermissions extends PermissionAndroidFragment {

    @Override
    protected void request() {
        requestPermissions(PermissionRequester.namesOf(getPermissions()), getRequestCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == getRequestCode()) {
            finish();
        }
    }
}
