package app.beta.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.bugly.beta.ui.BetaActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.beta.common.BetaEnv;
import app.beta.info.BetaUpgradeInfo;

/** Fresh beta settings per test, and the BetaActivity that the last dispatch asked for. */
abstract class BetaTestBase {
    public static class Allowed extends Activity {
    }

    public static class Blocked extends Activity {
    }

    Application app;

    @Before
    public void resetBeta() {
        app = RuntimeEnvironment.getApplication();
        BetaEnv.instance.init(app);
        BetaEnv.instance.allowedActivities.clear();
        BetaEnv.instance.blockedActivities.clear();
        BetaEnv.instance.tipsDialogLayoutId = 0;
        BetaDialogManager.dialogs.clear();
        BetaDialogManager.delayedTasks.clear();
        BetaDialogManager.retryTasks.clear();
    }

    static BetaUpgradeInfo info(int upgradeType) {
        BetaUpgradeInfo info = new BetaUpgradeInfo();
        info.upgradeType = upgradeType;
        info.title = "New version";
        info.versionName = "2.0";
        info.newFeature = "Faster";
        info.apkUrl = "http://127.0.0.1:8/app.apk";
        return info;
    }

    static UpgradeDialog upgradeDialog(int upgradeType) {
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.upgradeInfo = info(upgradeType);
        return dialog;
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the BetaActivity the dispatch asked for. */
    ActivityController<BetaActivity> host() {
        Intent intent = nextStarted();
        assertNotNull("no dialog dispatched", intent);
        assertEquals(BetaActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BetaActivity.class, intent).setup();
    }
}
