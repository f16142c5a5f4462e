/*
 * Shows the system permission dialog for all the listed runtime permissions at once, and finishes
 * when an answer arrives with this fragment's request code.
 */
package app.fragment;

import androidx.annotation.NonNull;

import app.permission.PermissionRequester;

/** Asks for runtime permissions through requestPermissions. */
public final class PermissionFragmentByRequestPermissions extends PermissionFragment {

    @Override
    protected void request() {
        requestPermissions(PermissionRequester.namesOf(getPermissions()), getRequestCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with other request codes are ignored. finish checks which permissions are
        // granted now, rather than reading grantResults.
        if (requestCode == getRequestCode()) {
            finish();
        }
    }
}
