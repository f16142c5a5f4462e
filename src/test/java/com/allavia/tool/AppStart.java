/*
 * Boots the app under Robolectric like a real launch and prints what the home screen shows instead
 * of asserting. Two rewards are recorded first so the counters have values. The splash activity
 * then gets two looper seconds, in which it starts the next activity, and that intent builds the
 * home activity. Home's decor view is walked to print every visible text, then drawn into a bitmap
 * and saved as a PNG. NATIVE graphics mode is what lets the draw produce real pixels.
 */
package com.allavia.tool;

import static org.robolectric.Shadows.*;
import android.app.Application;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import app.accessibility.RedPacketUtils;
import com.allavia.tool.activity.*;
import java.io.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test): launches the launcher activity with the App from the manifest, lets the
 * splash hand over to the home screen, prints the screen's texts and writes target/app-home.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // two red packets grabbed, as the accessibility job records them
        RedPacketUtils.getInstance().recordReward(app, "0.35");
        RedPacketUtils.getInstance().recordReward(app, "1.20");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("App: " + app.getClass().getName() + ", launcher: " + splash.getClass().getSimpleName());
        // Two seconds of looper time lets the splash reach the point where it starts the next
        // activity; otherwise next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getShortClassName());

        // Built from the splash's own intent so home receives whatever extras that launch carries.
        CcHomeActivity home = Robolectric.buildActivity(CcHomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = home.getWindow().getDecorView();
        System.out.println("--- home screen ---");
        printTexts(root);

        // The decor view has its size only after setup and idling; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped along with all its children, and
     * empty TextViews print nothing. Buttons print too, since they are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
