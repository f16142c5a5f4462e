/*
 * Requests permissions for a platform Activity through an android.app fragment. The channel picks
 * between a requestPermissions-based fragment and a startActivity-based one. The arguments, retain
 * flag, pending flag and callback are set, and the fragment is then attached to the stored
 * FragmentManager.
 */
package app.permission;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.fragment.impl.android.PermissionAndroidFragment;
import com.hjq.permissions.fragment.impl.android.PermissionAndroidFragmentByRequestPermissions;
import com.hjq.permissions.fragment.impl.android.PermissionAndroidFragmentByStartActivity;
import com.hjq.permissions.permission.PermissionChannel;
import com.hjq.permissions.permission.base.IPermission;

import app.callback.PermissionCallback;
import app.util.RequestCodeProvider;

import java.util.List;

public final class ActivityPermissionRequester extends PermissionRequester<Activity, FragmentManager> {

    public ActivityPermissionRequester(@NonNull Activity activity, @NonNull FragmentManager fragmentManager) {
        super(activity, fragmentManager);
    }

    @Override
    public void request(@NonNull List<IPermission> permissions, @NonNull PermissionChannel permissionChannel,
            @Nullable PermissionCallback requestCallback) {
        PermissionAndroidFragment permissionFragment;

        // Every channel other than REQUEST_PERMISSIONS uses the startActivity variant.
        if (permissionChannel == PermissionChannel.REQUEST_PERMISSIONS) {
            permissionFragment = new PermissionAndroidFragmentByRequestPermissions();
        } else {
            permissionFragment = new PermissionAndroidFragmentByStartActivity();
        }

        // The request code comes from RequestCodeProvider with an upper limit of 65535 and no
        // version probe.
        permissionFragment.setArguments(createArguments(permissions, RequestCodeProvider.generate(65535)));
        // Retaining the instance keeps the pending request across configuration changes.
        permissionFragment.setRetainInstance(true);
        permissionFragment.setRequestPending(true);
        permissionFragment.setCallback(requestCallback);
        // Attached last, after all setup is in place.
        permissionFragment.attach(getFragmentManager());
    }
}
