/*
 * Writes each message to the Android log at debug level under the caller's tag.
 */
package logging;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
