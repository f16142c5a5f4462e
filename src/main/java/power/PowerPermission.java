/*
 * Implements the permission library's IPermission for one permission name, which decides how it is
 * requested and checked. SYSTEM_ALERT_WINDOW and REQUEST_IGNORE_BATTERY_OPTIMIZATIONS go through a
 * settings activity and are checked through Settings and PowerManager. All other names are runtime
 * permissions checked with ContextCompat. The object is Parcelable, with the name as its only
 * state.
 */
package power;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.PermissionChannel;
import com.hjq.permissions.permission.base.IPermission;

/**
 * One permission by name. The overlay and battery-optimisation permissions are granted on their
 * settings page; every other one is a runtime permission.
 */
public final class PowerPermission implements IPermission {

    /**
     * Rebuilds a permission from the single string that writeToParcel writes.
     */
    public static final Creator<PowerPermission> CREATOR = new Creator<PowerPermission>() {
        @Override
        public PowerPermission createFromParcel(Parcel source) {
            return new PowerPermission(source.readString());
        }

        @Override
        public PowerPermission[] newArray(int size) {
            return new PowerPermission[size];
        }
    };

    private final String name;

    public PowerPermission(String name) {
        this.name = name;
    }

    @Override
    public String getPermissionName() {
        return name;
    }

    private boolean isOverlay() {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name);
    }

    private boolean isBattery() {
        return Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(name);
    }

    @Override
    public PermissionChannel getPermissionChannel() {
        return isOverlay() || isBattery() ? PermissionChannel.START_ACTIVITY : PermissionChannel.REQUEST_PERMISSIONS;
    }

    @Override
    public boolean isGranted(Context context) {
        if (isOverlay()) {
            // Below Android M both special permissions count as granted, since these checks do not
            // exist there.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        if (isBattery()) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .isIgnoringBatteryOptimizations(context.getPackageName());
        }
        // Covers every other name, including normal permissions that the manifest alone grants.
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Intent getSettingIntent(Context context) {
        // Every name other than the overlay one gets the battery-optimisation request page.
        String action = isOverlay() ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                : Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
        // The package URI opens the page for this app rather than a list of apps.
        return new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
