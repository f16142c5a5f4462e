/*
 * Shows short and long toasts with the application context from App, so callers need no context.
 * Toast needs a thread with a Looper, normally the main thread.
 */
package toast;

import android.widget.Toast;

import com.allavia.tool.App;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showLong(String text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
