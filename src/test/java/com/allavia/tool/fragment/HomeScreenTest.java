/*
 * Drives the home activity and its first page, HotPacketFragment. The tests cover the counters and
 * config line, the master switch with its select-to-speak check, the tutorial and back-pop
 * dialogs, notices, splash timing and the banner ad. open builds the activity, drains the main
 * looper and takes the first fragment, so each test works with the fragment's views directly.
 * State lives in shared preferences and secure settings, which tests set before opening. Toasts,
 * dialogs and started intents are read back through Robolectric's shadows.
 */
package com.allavia.tool.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.*;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import app.accessibility.*;
import app.dialog.DialogGuard;
import bus.MessageBus;
import com.allavia.tool.activity.*;
import com.allavia.tool.util.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import com.xyuuu.xx.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CcHomeActivity> controller;
    private CcHomeActivity home;
    private HotPacketFragment fragment;

    /**
     * Runs every task due now on the main looper without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        controller = Robolectric.buildActivity(CcHomeActivity.class).setup();
        idle();
        home = controller.get();
        // The cast throws if the first fragment is not the hot-packet page.
        fragment = (HotPacketFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    private Object pref(String key, Object defaultValue) {
        return SharedPreferencesUtils.getPref(app, key, defaultValue);
    }

    /**
     * Writing select-to-speak's component into the enabled accessibility services marks it
     * enabled; an empty string clears every enabled service.
     */
    private void setSelectToSpeak(boolean on) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? "com.google.android.marvin.talkback/com.google.android.accessibility.selecttospeak.SelectToSpeakService" : "");
    }

    @Before
    public void setUp() throws Exception {
        // The dialog guard is static, so a show from an earlier test could otherwise drop this
        // test's first dialog.
        DialogGuard.reset();
        // the first-run reward dialog is another job's
        SharedPreferencesUtils.putPref(app, "KEY_REWARD_TIME", RedPacketUtils.getInstance().getTodayDate());
    }

    @Test
    public void showsRecordedCountsMoneyAndConfigLine() {
        RedPacketUtils.getInstance().recordReward(app, "0.35");
        RedPacketUtils.getInstance().recordReward(app, "1.20");
        open();
        // Two seconds lets delayed view updates run to their end before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("今天为您抢到2个红包", fragment.tvNumberHotToday.getText().toString());
        assertEquals("总共为您抢到2个红包", fragment.tvNumberHotTotal.getText().toString());
        // 0.35 plus 1.20 gives 1.55, and today and total match because both rewards were recorded
        // today.
        assertEquals("1.55元", fragment.tvTodayMoney.getText().toString());
        assertEquals("1.55元", fragment.tvTotalMoney.getText().toString());
        String config = fragment.tvConfigInfo.getText().toString();
        // Only the notice segment and the official channel at the end are checked; the rest of the
        // line is left free.
        assertTrue(config, config.contains(".notice:0-OR:false") && config.endsWith("-cl:official"));
        // No accessibility service is enabled in this test, so select-to-speak reads as off.
        assertEquals("随选朗读:未开启", fragment.tvSxld.getText().toString());
    }

    @Test
    public void switchAreaChecksSelectToSpeakThenTurnsTheMasterSwitchOnAndOff() {
        List<Object> homeEvents = new ArrayList<>();
        // Subscribed before open, so events sent during launch are counted too.
        io.reactivex.disposables.Disposable homeBus = MessageBus.get("KEY_HOME").observe().subscribe(homeEvents::add);
        open();
        fragment.llSwitch.performClick();
        // Without select-to-speak the tap sends the user to accessibility settings and leaves the
        // switch off.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(fragment.sbIos2.isChecked());
        // back without select-to-speak: one step left, the tutorial opens
        controller.pause().resume();
        // The pause and resume stand for returning from settings. Select-to-speak is still off, so
        // a toast and the tutorial follow.
        idle();
        assertEquals("离成功仅一步之遥", ShadowToast.getTextOfLatestToast());
        assertEquals("开启【随选朗读】教程", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // with select-to-speak on, the tap flips the switch
        setSelectToSpeak(true);
        // With select-to-speak enabled, the same tap now flips the switch on.
        fragment.llSwitch.performClick();
        idle();
        assertTrue(fragment.sbIos2.isChecked());
        // The opposite default proves the value was read from the stored preference.
        assertEquals(true, pref("KEY_ENABLE_WECHAT", false));
        assertEquals("状态：已开启", fragment.tvStatus.getText().toString());
        fragment.llSwitch.performClick();
        assertEquals(false, pref("KEY_ENABLE_WECHAT", true));
        assertEquals("状态：未开启", fragment.tvStatus.getText().toString());
        // Counts every KEY_HOME event from launch through the second toggle, so a step that posts
        // one more or one fewer breaks it.
        assertEquals(5, homeEvents.size());
        homeBus.dispose();
        // recreated (a change it does not handle, such as night mode), the activity keeps working with the page ViewPager2 restores
        controller.recreate();
        // recreate replaces the activity, so home and fragment are fetched again; the old
        // references point at destroyed views.
        idle();
        home = controller.get();
        fragment = (HotPacketFragment) home.getSupportFragmentManager().getFragments().get(0);
        fragment.llSwitch.performClick();
        // The switch was off after the second toggle, so a working tap on the restored page turns
        // it back on.
        assertTrue(fragment.sbIos2.isChecked());
    }

    @Test
    public void storedSwitchShownOnLaunchAndKeptWithTheTutorialAcrossRotation() {
        // Stored before open so the launch reads it.
        SharedPreferencesUtils.putPref(app, "KEY_ENABLE_WECHAT", true);
        open();
        assertTrue(fragment.sbIos2.isChecked());
        assertEquals("状态：已开启", fragment.tvStatus.getText().toString());
        // The content background turns blue when the stored switch is on.
        assertEquals(app.getColor(R.color.color_blue), ((ColorDrawable) fragment.rlContent.getBackground()).getColor());
        // With the switch on but select-to-speak off, the tutorial shows at launch. Its reference
        // is kept to prove the same dialog survives rotation.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric keeps the same activity instance only when the activity declares it handles
        // this change; otherwise it recreates it, and assertSame would fail.
        controller.configurationChange();
        idle();
        assertSame(home, controller.get());
        assertTrue(fragment.sbIos2.isChecked());
        assertEquals("状态：已开启", fragment.tvStatus.getText().toString());
        assertTrue(tutorial.isShowing());
        assertEquals("开启【随选朗读】教程", ((TextView) tutorial.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("好的，我知道了", ((TextView) tutorial.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void selectToSpeakTutorialUntilDismissed() {
        open();
        // Checking the switch directly, without select-to-speak, brings up the tutorial.
        fragment.sbIos2.setChecked(true);
        idle();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.btn_cancel).performClick();
        idle();
        // Cancel stores KEY_OPTION_READ as false; the opposite default proves the stored value is
        // read.
        assertEquals(false, pref("KEY_OPTION_READ", true));

        // Moves past the 500 ms guard so the next tutorial is not dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Tapping the select-to-speak line reopens the tutorial, and its confirm button leads to
        // accessibility settings.
        fragment.tvSxld.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void backPopDialogOpensAppSettingsAndCloses() {
        open();
        home.findViewById(R.id.tv_back_pop_setting).performClick();
        idle();
        // The back-pop dialog is an appcompat AlertDialog, so its positive button is fetched by
        // constant.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI names the app, so settings open on its own details page.
        assertEquals("package:com.allavia.tool", settings.getDataString());

        home.findViewById(R.id.iv_cancel).performClick();
        // The close icon hides the back-pop panel.
        assertEquals(View.GONE, fragment.rlBackPop.getVisibility());
    }

    @Test
    public void joinQqGroupOpensGroupCard() {
        open();
        fragment.tvJoinQqGroup.performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        // Only the scheme and path of the group-card link are checked; the query may vary.
        assertTrue(card.getDataString().startsWith("mqqapi://card/show_pslcard?"));
    }

    @Test
    public void clickableNoticeOpensFaqWithItsContent() {
        open();
        // Two notices are parsed: index 0 is clickable and carries a link, and index 1 is not
        // clickable.
        fragment.notices = new com.google.gson.Gson().fromJson("{\"result\":[{\"noticePostion\":0,\"click\":true,"
                + "\"noticeContent\":\"教程 https://example.com/faq\"},{\"noticePostion\":1,\"click\":false}]}",
                com.allavia.tool.bean.NoticeEntity.class).getResult();
        new NoticeItemClickListener(fragment).onItemClick(1);
        // A notice that is not clickable starts nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        new NoticeItemClickListener(fragment).onItemClick(0);
        Intent faq = shadowOf(home).getNextStartedActivity();
        // The FAQ intent is fed to a real FAQActivity to check the content it carries.
        TextView content = Robolectric.buildActivity(FAQActivity.class, faq).setup().get()
                .findViewById(R.id.tv_content);
        assertEquals("教程 https://example.com/faq", content.getText().toString());
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Exactly one link span is made from the URL inside the text.
        assertEquals(1, links.length);
        links[0].onClick(content);
        // The link's view intent goes out through the application, so it is read from the
        // application's shadow, not the activity's.
        assertEquals("https://example.com/faq", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void splashWithoutAdOpensHomeAfterTwoSeconds() {
        ADScreenUtils.getInstance().readyToJump = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started at 1.5 s, but home has started 600 ms later. That places the splash
        // delay between 1.5 and 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CcHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerWithoutAdToastsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        new ADUtils().fetchBannerAD(activity, container);
        idle();
        // Even with no ad, the fetch adds one child to the container, and the failure toasts the
        // error code and message.
        assertEquals(1, container.getChildCount());
        assertEquals("onNoAD, error code: 5004, error msg: no ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashShownOncePerDay() {
        RedPacketUtils utils = RedPacketUtils.getInstance();
        // Fresh preferences allow the splash, and saving today's time suppresses it for the rest
        // of the day.
        assertTrue(utils.shouldShowSplash(app));
        utils.saveSplashTime(app);
        assertFalse(utils.shouldShowSplash(app));

        // Only create is run: once the splash was already shown today, onCreate finishes it and
        // starts home at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
        assertEquals(CcHomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
