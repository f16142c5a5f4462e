package app.beta.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.beta.common.ViewUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreDrawTaskTest extends BetaTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap bitmapOf(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    @Test
    public void upgradeDialogSizesBannerBuildsButtonsAndLimitsContent() throws Exception {
        File png = tmp.newFile("banner.png");
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UpgradeDialog dialog = upgradeDialog(1);
        dialog.upgradeInfo.imagePath = png.getPath();
        dialog.upgradeInfo.newFeature = "line\n".repeat(60);
        Robolectric.buildActivity(Allowed.class).setup();
        BetaDialogManager.showUpgradeDialog(dialog, false);
        host();
        idleMainLooper(1, TimeUnit.SECONDS);

        TextView banner = (TextView) dialog.contentLayout.getChildAt(0);
        assertEquals((int) (banner.getWidth() * 120 / 280.0), banner.getHeight());
        assertSame(dialog.bannerDrawable, banner.getBackground());
        Bitmap shown = bitmapOf(banner);
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        TextView button = dialog.confirmButton;
        Bitmap normal = bitmapOf(button);
        int midX = normal.getWidth() / 2, midY = normal.getHeight() / 2;
        assertEquals(0xFFCCCCCC, normal.getPixel(0, midY));
        assertEquals(Color.WHITE, normal.getPixel(midX, midY));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, midX, midY, 0));
        assertEquals(0xFFCCCCCC, bitmapOf(button).getPixel(midX, midY));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, midX, midY, 0));
        assertSame(normal, bitmapOf(button));

        View content = dialog.contentLayout.getChildAt(1);
        assertEquals(ViewUtils.dp2px(app, 200), content.getLayoutParams().height);
    }

    private <T extends View> T measured(T view, int width, int height) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void waitsForBannerSkipsHugeButtonsAndKeepsShortContent() {
        UpgradeDialog dialog = upgradeDialog(1);
        TextView banner = measured(new TextView(app), 280, 10);
        PreDrawTask loading = new PreDrawTask(1, dialog, banner, null, 2);
        assertTrue(loading.onPreDraw());
        assertEquals("loading.", banner.getText().toString());
        assertNull(dialog.bannerDrawable);

        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        TextView huge = measured(new TextView(app), w, h / 2);
        PreDrawTask buttons = new PreDrawTask(2, 2, huge, 1);
        assertTrue(buttons.onPreDraw());
        assertNull(huge.getBackground());
        assertEquals(1, buttons.args[2]);

        LinearLayout shortContent = measured(new LinearLayout(app), w, ViewUtils.dp2px(app, 100));
        assertTrue(new PreDrawTask(3, shortContent, app).onPreDraw());
        assertEquals(ViewUtils.dp2px(app, 100), shortContent.getLayoutParams().height);
    }
}
