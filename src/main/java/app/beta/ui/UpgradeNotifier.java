/*
 * Posts a notification for an offered upgrade; tapping it opens BetaActivity with the given
 * dialog. The dialog is registered in BetaDialogManager.dialogs under its hash code. That same
 * number is used as the notification id, the pending-intent request code and the activity's dialog
 * id extra, which ties all three together.
 */
package app.beta.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.bugly.beta.ui.BetaActivity;

import app.beta.common.BetaEnv;
import app.beta.info.BetaUpgradeInfo;

/**
 * Tells of an upgrade in the notification bar; tapping it opens the upgrade dialog.
 */
public class UpgradeNotifier {
    public static final UpgradeNotifier instance = new UpgradeNotifier();
    static final String CHANNEL = "beta_upgrade";

    public void showNotification(BetaUpgradeInfo info, BaseFragment dialog) {
        Context context = BetaEnv.instance.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service, nothing is registered and nothing is shown.
        if (manager == null) {
            return;
        }
        // A dialog posted again reuses its id, so its existing notification and pending intent are
        // updated rather than added a second time.
        int id = dialog.hashCode();
        BetaDialogManager.dialogs.put(id, dialog);
        Intent intent = new Intent(context, BetaActivity.class)
                .putExtra(BetaActivity.EXTRA_DIALOG_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are needed from Android O on. The upgrade title becomes the channel's
            // visible name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, info.title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(info.title)
                .setContentText(info.versionName)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
