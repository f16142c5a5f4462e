/*
 * Requests permissions for an AndroidX FragmentActivity through the app's own permission
 * fragments. It picks the fragment type by channel and works out the request-code limit the
 * activity accepts. It then configures the fragment and attaches it to the stored FragmentManager.
 * The limit is probed only for the REQUEST_PERMISSIONS channel.
 */
package app.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.permission.PermissionChannel;
import com.hjq.permissions.permission.base.IPermission;

import app.callback.PermissionCallback;
import app.fragment.PermissionFragment;
import app.fragment.PermissionFragmentByRequestPermissions;
import app.fragment.PermissionFragmentByStartActivity;
import app.util.RequestCodeProvider;

import java.util.List;

public final class FragmentActivityPermissionRequester extends PermissionRequester<FragmentActivity, FragmentManager> {

    public FragmentActivityPermissionRequester(@NonNull FragmentActivity fragmentActivity,
            @NonNull FragmentManager fragmentManager) {
        super(fragmentActivity, fragmentManager);
    }

    @Override
    public void request(@NonNull List<IPermission> permissions, @NonNull PermissionChannel permissionChannel,
            @Nullable PermissionCallback requestCallback) {
        PermissionFragment permissionFragment;

        if (permissionChannel == PermissionChannel.REQUEST_PERMISSIONS) {
            permissionFragment = new PermissionFragmentByRequestPermissions();
        } else {
            // Every channel other than REQUEST_PERMISSIONS uses the startActivity variant.
            permissionFragment = new PermissionFragmentByStartActivity();
        }

        // Default limit. It stays at 65535 unless the probe below rejects that value.
        int requestCodeHighLimit = 65535;
        if (permissionChannel == PermissionChannel.REQUEST_PERMISSIONS) {
            // Older fragment versions only accept request codes up to 255
            try {
                // Probes with the largest code. An IllegalArgumentException lowers the limit to
                // 255, and any other exception leaves it at 65535.
                getActivity().validateRequestPermissionsRequestCode(65535);
            } catch (IllegalArgumentException e) {
                requestCodeHighLimit = 255;
            } catch (Exception e) {
            }
        }
        // Arguments and the retain flag are set before the fragment is attached, in the same
        // order as ActivityPermissionRequester.
        permissionFragment.setArguments(createArguments(permissions, RequestCodeProvider.generate(requestCodeHighLimit)));
        // Retaining the instance keeps the pending request across configuration changes.
        permissionFragment.setRetainInstance(true);
        permissionFragment.setRequestPending(true);
        permissionFragment.setCallback(requestCallback);
        // Attached only after the arguments, flags and callback are set.
        permissionFragment.attach(getFragmentManager());
    }
}
