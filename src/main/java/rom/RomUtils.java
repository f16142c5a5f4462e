/*
 * Tells whether the build's manufacturer or brand equals the name checked here, ignoring case.
 */
package rom;

import android.os.Build;

public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }
}
