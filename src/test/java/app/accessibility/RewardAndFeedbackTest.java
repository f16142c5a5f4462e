package app.accessibility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.*;
import android.provider.Settings;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.dialog.DialogGuard;
import com.allavia.tool.activity.CcHomeActivity;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import com.xyuuu.xx.R;

@RunWith(RobolectricTestRunner.class)
public class RewardAndFeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RedPacketUtils utils = RedPacketUtils.getInstance();
    private ActivityController<CcHomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        DialogGuard.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CcHomeActivity open() {
        controller = Robolectric.buildActivity(CcHomeActivity.class).setup();
        idle();
        return controller.get();
    }

    private void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        latestAlert().getButton(button).performClick();
        idle();
    }

    private Object pref(String key, Object defaultValue) {
        return SharedPreferencesUtils.getPref(app, key, defaultValue);
    }

    @Test
    public void recordRewardCountsTodayAndTotalAndRestartsTodayOnANewDay() {
        utils.recordReward(app, "0.35");
        utils.recordReward(app, "红包");
        utils.recordReward(app, "1,5");
        assertEquals(1, pref("KEY_TODAY_COUNT", 0));
        SharedPreferencesUtils.putPref(app, "KEY_TOTAL_TIME", "2000-01-01");
        utils.recordReward(app, "1.20");
        utils.recordReward(app, "5");
        assertEquals(2, pref("KEY_TODAY_COUNT", 0));
        assertEquals(6.20f, (float) pref("KEY_TODAY_MONEY", 0f), 1e-4);
        assertEquals(3, pref("KEY_TOTAL_COUNT", 0));
        assertEquals(6.55f, (float) pref("KEY_TOTAL_MONEY", 0f), 1e-4);
    }

    @Test
    public void rewardDialogOnceADayAndConfirmDonates() {
        for (int i = 0; i < 6; i++) {
            utils.recordReward(app, "2.00");
        }
        SharedPreferencesUtils.putPref(app, "KEY_REWARD_TIME", "2000-01-01");
        install("com.eg.android.AlipayGphone", "10.0");
        CcHomeActivity home = open();
        utils.recordReward(app, "1.00");
        controller.pause().resume();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已为您抢到6个红包，共12.00元。\n您的支持是我们持续更新的动力！",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals(true, pref("KEY_REWARD_FLAG", false));
        assertEquals("com.eg.android.AlipayGphone", shadowOf(home).getNextStartedActivity().getPackage());

        SharedPreferencesUtils.putPref(app, "KEY_REWARD_TIME", "2000-01-01");
        utils.recordReward(app, "1.00");
        controller.pause().resume();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackYesIsAskedOnceThenPowerSaving() {
        CcHomeActivity home = open();
        utils.showFeedbackDialog(home, null);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(false, pref("KEY_FEED_BACK", false));
        utils.showFeedbackDialog(home, null);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, pref("KEY_FEED_BACK", false));
        utils.showFeedbackDialog(home, null);
        assertTrue(latestAlert().isShowing());
        assertEquals("省电优化", ((TextView) latestAlert().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void feedbackNoChecksChatVersionThenSelectToSpeakThenAsksForText() {
        CcHomeActivity home = open();
        install("com.tencent.mm", "8.0.5");
        utils.showFeedbackDialog(home, null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("微信版本过低,请升级最新版8.0.69", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm", "8.1.0");
        utils.showFeedbackDialog(home, null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("请开启【随选朗读】,这很关键!", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.google.android.marvin.talkback/com.google.android.accessibility.selecttospeak.SelectToSpeakService");
        utils.showFeedbackDialog(home, null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(true, pref("KEY_FEED_BACK", false));
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("联系开发者", ((TextView) input.findViewById(R.id.btn_cancel)).getText().toString());
        input.findViewById(R.id.btn_cancel).performClick();
        assertEquals("com.tencent.mobileqq", shadowOf(home).getNextStartedActivity().getPackage());
    }

    @Test
    public void powerSavingAsksThroughTheSettingsPageThenCallsBack() {
        CcHomeActivity home = open();
        AtomicBoolean done = new AtomicBoolean();
        utils.showPowerSavingDialog(home, () -> done.set(true));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请将省电策略设置为无限制>", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertTrue(done.get());

        done.set(false);
        int shown = ShadowDialog.getShownDialogs().size();
        utils.showPowerSavingDialog(home, () -> done.set(true));
        assertTrue(done.get());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
