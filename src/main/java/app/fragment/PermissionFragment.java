package app.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.permission.base.IPermission;

import app.callback.PermissionCallback;
import app.permission.PermissionRequester;

import java.util.List;

/**
 * A fragment without a view that asks for the permissions in its arguments once it resumes, reports
 * which of them are granted and removes itself.
 */
public abstract class PermissionFragment extends Fragment {

    private boolean requestPending;
    @Nullable
    private PermissionCallback callback;

    /** Marks the request as pending: it is asked once, when the fragment resumes. */
    public void setRequestPending(boolean pending) {
        requestPending = pending;
    }

    public void setCallback(@Nullable PermissionCallback callback) {
        this.callback = callback;
    }

    /** Adds the fragment to the manager, which starts the request. */
    public void attach(@NonNull FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestPending) {
            requestPending = false;
            request();
        }
    }

    protected abstract void request();

    protected List<IPermission> getPermissions() {
        return requireArguments().getParcelableArrayList(PermissionRequester.KEY_PERMISSIONS);
    }

    protected int getRequestCode() {
        return requireArguments().getInt(PermissionRequester.KEY_REQUEST_CODE);
    }

    /** Reports the permissions granted now, then removes the fragment. */
    protected void finish() {
        Context context = requireContext();
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        PermissionRequester.reportGranted(context, getPermissions(), callback);
    }
}
