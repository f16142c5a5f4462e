/*
 * Opens settings pages one at a time. request skips permissions already granted, starts the
 * settings intent for the next one that is not, and returns; each activity result calls request
 * again to continue the walk.
 */
package app.fragment;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.List;

import com.hjq.permissions.permission.base.IPermission;

/** Opens the settings page of each special permission not yet granted, one after the other. */
public final class PermissionFragmentByStartActivity extends PermissionFragment {

    /**
     * Index of the next permission to check. It advances even when the user leaves a page without
     * granting, so each page opens at most once per fragment.
     */
    private int next;

    @Override
    protected void request() {
        List<IPermission> permissions = getPermissions();
        while (next < permissions.size()) {
            IPermission permission = permissions.get(next++);
            if (!permission.isGranted(requireContext())) {
                startActivityForResult(permission.getSettingIntent(requireContext()), getRequestCode());
                return;
            }
        }
        // Reached once no ungranted permission is left, which also covers an empty list.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == getRequestCode()) {
            request();
        }
    }
}
