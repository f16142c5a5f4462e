// Stand-in for the crash SDK's internal logger: warnings and caught errors go to logcat.
package com.tencent.bugly.proguard;

import android.util.Log;

public class a0_2 {
    private static final String TAG = "Beta";

    public static void g(String message) {
        Log.w(TAG, message);
    }

    /** Logs t; true when it was logged. */
    public static boolean e(Throwable t) {
        if (t == null) {
            return false;
        }
        Log.w(TAG, t);
        return true;
    }
}
