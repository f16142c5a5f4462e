/*
 * Builds the ongoing notification for background running. Where the platform needs one, it first
 * creates the notification channel that the notification posts to.
 */
package app.accessibility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.xyuuu.xx.R;

public final class PersistentNotifications {
    public static final String CHANNEL_ID = "persistent";

    private PersistentNotifications() {
    }

    /** An ongoing notification on its own low-importance channel; contentIntent may be null. */
    public static Notification buildNotification(Context context, String title, String content,
            PendingIntent contentIntent) {
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // add a second one, so this step runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台运行",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // setOngoing keeps the user from swiping the notification away. On versions before O, the
        // builder ignores the channel id.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }
}
