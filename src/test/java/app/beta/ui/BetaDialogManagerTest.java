package app.beta.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import com.tencent.bugly.beta.ui.BetaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import app.beta.common.BetaEnv;

@RunWith(RobolectricTestRunner.class)
public class BetaDialogManagerTest extends BetaTestBase {

    @Test
    public void allowedActivityOnTopShowsDialogInBetaActivity() {
        BetaEnv.instance.allowedActivities.add(Allowed.class);
        Robolectric.buildActivity(Allowed.class).setup();
        UpgradeDialog dialog = upgradeDialog(1);
        BetaDialogManager.showUpgradeDialog(dialog, false);
        ActivityController<BetaActivity> host = host();
        assertSame(dialog, host.get().getFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(dialog.isResumed());
        // a change BetaActivity does not handle recreates it with the same page
        BetaActivity first = host.get();
        RuntimeEnvironment.setQualifiers("+night");
        host.configurationChange();
        assertNotSame(first, host.get());
        assertSame(dialog, host.get().getFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(dialog.isResumed());
    }

    @Test
    public void blockedActivityWaitsUntilAllowedOneIsOnTop() {
        BetaEnv.instance.blockedActivities.add(Blocked.class);
        ActivityController<Blocked> blocked = Robolectric.buildActivity(Blocked.class).setup();
        UpgradeDialog dialog = upgradeDialog(1);
        BetaDialogManager.showUpgradeDialog(dialog, false);
        idleMainLooper(12, TimeUnit.SECONDS);
        assertNull(nextStarted());
        blocked.pause();
        Robolectric.buildActivity(Allowed.class).setup();
        idleMainLooper(5, TimeUnit.SECONDS);
        assertSame(dialog, host().get().getFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void modalDialogShowsAtOnceOverBlockedActivity() {
        BetaEnv.instance.blockedActivities.add(Blocked.class);
        Robolectric.buildActivity(Blocked.class).setup();
        UpgradeDialog dialog = upgradeDialog(1);
        BetaDialogManager.showUpgradeDialog(dialog, true);
        assertSame(dialog, host().get().getFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void dialogRetriesWhileAppIsInBackground() {
        UpgradeDialog dialog = upgradeDialog(1);
        BetaDialogManager.showUpgradeDialog(dialog, true);
        idleMainLooper(12, TimeUnit.SECONDS);
        assertNull(nextStarted());
        Robolectric.buildActivity(Allowed.class).setup();
        idleMainLooper(5, TimeUnit.SECONDS);
        assertSame(dialog, host().get().getFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void activityHostingTheDialogIsFinishedFirst() {
        Robolectric.buildActivity(Allowed.class).setup();
        UpgradeDialog dialog = upgradeDialog(1);
        BetaDialogManager.showUpgradeDialog(dialog, false);
        ActivityController<BetaActivity> first = host();
        BetaDialogManager.showUpgradeDialog(dialog, false);
        assertTrue(first.get().isFinishing());
        assertNull(nextStarted());
        first.pause().stop().destroy();
        BetaActivity second = host().get();
        assertSame(dialog, second.getFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void forcedUpgradeIsShownAgainWhenCovered() {
        Robolectric.buildActivity(Allowed.class).setup();
        UpgradeDialog dialog = upgradeDialog(2);
        BetaDialogManager.showUpgradeDialog(dialog, false);
        ActivityController<BetaActivity> host = host();
        idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(host.get().isFinishing());
        host.pause().stop();
        Robolectric.buildActivity(Allowed.class).setup();
        idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void canShowUpgradeFollowsAllowedAndBlockedLists() {
        assertFalse("background", BetaDialogManager.canShowUpgrade());
        Robolectric.buildActivity(Blocked.class).setup();
        assertTrue("no lists", BetaDialogManager.canShowUpgrade());
        BetaEnv.instance.blockedActivities.add(Activity.class);
        assertFalse("blocked superclass", BetaDialogManager.canShowUpgrade());
        BetaEnv.instance.allowedActivities.add(Blocked.class);
        assertTrue("allowed list decides alone", BetaDialogManager.canShowUpgrade());
        BetaEnv.instance.allowedActivities.set(0, Allowed.class);
        assertFalse("not allowed", BetaDialogManager.canShowUpgrade());
        assertEquals(Blocked.class.getName(), BetaDialogManager.getTopActivityName());
    }
}
