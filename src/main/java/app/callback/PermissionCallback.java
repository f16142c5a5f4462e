package app.callback;

import java.util.List;

/** Told once a permission request ends: which of the asked permissions are granted. */
public interface PermissionCallback {
    void onResult(List<String> granted, boolean allGranted);
}
