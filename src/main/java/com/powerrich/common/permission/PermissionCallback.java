package com.powerrich.common.permission;

import java.util.List;

/** Told when a request ends with at least one permission granted. */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);
}
