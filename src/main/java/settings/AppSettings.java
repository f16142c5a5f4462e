package settings;

import android.Manifest;

/** The permissions each feature needs. */
public final class AppSettings {

    private AppSettings() {
    }

    /** To run in the background without being stopped by battery optimisation. */
    public static String[] batteryPermissions() {
        return new String[]{Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS};
    }

    /** To show the floating window over other apps. */
    public static String[] floatWindowPermissions() {
        return new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
    }
}
