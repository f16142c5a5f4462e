/*
 * A small builder around PowerUtils. with binds an activity, and permission adds names one at a
 * time. request forwards the result only when at least one permission was granted, so a fully
 * denied request calls nothing.
 */
package com.powerrich.common.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import power.PowerUtils;

/** Asks for permissions through {@link PowerUtils}; the callback hears only of granted ones. */
public final class PermissionRequest {

    private final PowerUtils request;

    private PermissionRequest(FragmentActivity activity) {
        request = PowerUtils.with(activity);
    }

    public static PermissionRequest with(@NonNull FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(@NonNull String permission) {
        request.permission(permission);
        return this;
    }

    public void request(@NonNull PermissionCallback callback) {
        request.request((granted, allGranted) -> {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, allGranted);
            }
        });
    }
}
