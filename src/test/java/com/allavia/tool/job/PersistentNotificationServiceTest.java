/*
 * Follows the persistent notification service through each command. It starts with a title and
 * text, gets an update action, restarts with a null intent, and stops. start and stop send
 * intents, which the test takes from the application shadow and hands to the service controller,
 * because Robolectric does not run started services on its own. Each step checks the latest
 * foreground notification.
 */
package com.allavia.tool.job;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.*;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class PersistentNotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String title(ShadowService service) {
        // Reads the title from the extras the notification builder filled in.
        return service.getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void startUpdateRestartAndStop() {
        PersistentNotificationService.start(app, "抢红包中", "已抢2个");
        ServiceController<PersistentNotificationService> controller = Robolectric
                .buildService(PersistentNotificationService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        // The foreground id and the persistent channel are fixed by the service, not passed by the
        // caller.
        assertEquals(10086, service.getLastForegroundNotificationId());
        assertEquals("抢红包中", title(service));
        assertEquals("persistent", service.getLastForegroundNotification().getChannelId());

        // The update action rebuilds the notification: the title becomes the fixed 运行中 and the
        // text comes from extra_content.
        controller.withIntent(new Intent(app, PersistentNotificationService.class).setAction("action_update")
                .putExtra("extra_content", "已抢3个")).startCommand(0, 2);
        assertEquals("运行中", title(service));
        assertEquals("已抢3个", service.getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));

        // A null intent, as the system passes when it restarts a sticky service, returns
        // START_STICKY and keeps the current notification.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 3));
        assertEquals("运行中", title(service));

        PersistentNotificationService.stop(app);
        // The stop intent from stop removes the foreground notification and makes the service stop
        // itself.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        assertTrue(service.isForegroundStopped());
        assertTrue(service.isStoppedBySelf());
    }
}
