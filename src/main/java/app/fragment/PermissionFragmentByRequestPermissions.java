package app.fragment;

import androidx.annotation.NonNull;

import java.util.List;

import com.hjq.permissions.permission.base.IPermission;

/** Asks for runtime permissions through requestPermissions. */
public final class PermissionFragmentByRequestPermissions extends PermissionFragment {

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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == getRequestCode()) {
            finish();
        }
    }
}
