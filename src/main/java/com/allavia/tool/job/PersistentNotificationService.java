/*
 * Keeps a foreground notification up for the app, driven by intents sent through start and stop.
 * Each start command does one of two things. It either removes the notification and stops the
 * service, or it builds a notification with PersistentNotifications from the title and content
 * extras. That notification is posted with startForeground under one fixed id, so a new command
 * replaces the shown notification instead of adding another.
 */
package com.allavia.tool.job;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.accessibility.PersistentNotifications;

public class PersistentNotificationService extends Service {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT = "extra_content";
    private static final String ACTION_STOP = "action_stop";
    private static final String ACTION_UPDATE = "action_update";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is driven only by start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart a killed service and call this with a null
        // intent, so the default text is shown again.
        if (intent == null) {
            showNotification("运行中", "Cc工具正在后台运行");
            return START_STICKY;
        }

        String action = intent.getAction();
        // Stopping returns START_NOT_STICKY so the system does not recreate the service after
        // stopSelf.
        if (ACTION_STOP.equals(action)) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        // Missing extras fall back to the same default text used on a restart.
        if (title == null) title = "运行中";
        if (content == null) content = "Cc工具正在后台运行";

        if (ACTION_UPDATE.equals(action)) {
            updateNotification(title, content);
        } else {
            showNotification(title, content);
        }

        return START_STICKY;
    }

    private void showNotification(String title, String content) {
        Notification notification = PersistentNotifications.buildNotification(
                this, title, content, null);
        startForeground(10086, notification);
    }

    private void updateNotification(String title, String content) {
        Notification notification = PersistentNotifications.buildNotification(
                this, title, content, null);
        startForeground(10086, notification);
    }

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, PersistentNotificationService.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        // No action is set, so onStartCommand takes the showNotification path.
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, PersistentNotificationService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }
}
