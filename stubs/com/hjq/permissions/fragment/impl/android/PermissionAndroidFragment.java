// Stand-in for XXPermissions' permission fragment on android.app.Fragment: asks once it resumes, reports what is granted, removes itself.
package com.hjq.permissions.fragment.impl.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.hjq.permissions.permission.base.IPermission;

import app.callback.PermissionCallback;
import app.permission.PermissionRequester;

import java.util.List;

public abstract class PermissionAndroidFragment extends Fragment {

    private boolean requestPending;
    private PermissionCallback callback;

    /** Marks the request as pending: it is asked once, when the fragment resumes. */
    public void setRequestPending(boolean pending) {
        requestPending = pending;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /** Adds the fragment to the manager, which starts the request. */
    public void attach(FragmentManager fragmentManager) {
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
        return getArguments().getParcelableArrayList(PermissionRequester.KEY_PERMISSIONS);
    }

    protected int getRequestCode() {
        return getArguments().getInt(PermissionRequester.KEY_REQUEST_CODE);
    }

    /** Reports the permissions granted now, then removes the fragment. */
    protected void finish() {
        Context context = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        PermissionRequester.reportGranted(context, getPermissions(), callback);
    }
}
