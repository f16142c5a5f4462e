package com.allavia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.allavia.tool.activity.CcHomeActivity;
import com.allavia.tool.activity.SplashActivity;
import com.allavia.tool.util.ADScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.accessibility.RedPacketUtils;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void splashWithoutAdOpensHomeAfterTwoSeconds() {
        ADScreenUtils.getInstance().readyToJump = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CcHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShownOncePerDay() {
        RedPacketUtils utils = RedPacketUtils.getInstance();
        assertTrue(utils.shouldShowSplash(RuntimeEnvironment.getApplication()));
        utils.saveSplashTime(RuntimeEnvironment.getApplication());
        assertFalse(utils.shouldShowSplash(RuntimeEnvironment.getApplication()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
        assertEquals(CcHomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
