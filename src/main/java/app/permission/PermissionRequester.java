package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.permission.PermissionChannel;
import com.hjq.permissions.permission.base.IPermission;

import app.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions through a fragment added to the activity's fragment manager of type F.
 */
public abstract class PermissionRequester<A extends Activity, F> {

    public static final String KEY_PERMISSIONS = "permissions";
    public static final String KEY_REQUEST_CODE = "request_code";

    private final A activity;
    private final F fragmentManager;

    public PermissionRequester(@NonNull A activity, @NonNull F fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public A getActivity() {
        return activity;
    }

    public F getFragmentManager() {
        return fragmentManager;
    }

    /** The fragment's arguments: the permissions to ask for and the request code. */
    protected Bundle createArguments(@NonNull List<IPermission> permissions, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_PERMISSIONS, new ArrayList<>(permissions));
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        return bundle;
    }

    /** The permissions' names, as requestPermissions takes them. */
    public static String[] namesOf(@NonNull List<IPermission> permissions) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getPermissionName();
        }
        return names;
    }

    /** Tells the callback which of the permissions are granted now and whether all are. */
    public static void reportGranted(@NonNull Context context, @NonNull List<IPermission> permissions,
            @Nullable PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (permission.isGranted(context)) {
                granted.add(permission.getPermissionName());
            }
        }
        if (callback != null) {
            callback.onResult(granted, granted.size() == permissions.size());
        }
    }

    public abstract void request(@NonNull List<IPermission> permissions, @NonNull PermissionChannel permissionChannel,
            @Nullable PermissionCallback requestCallback);
}
