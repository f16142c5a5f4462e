/*
 * Runs one of three view adjustments each time the observed view is about to draw. The branch is
 * chosen by type, and each branch fixes the order of its untyped args. Type 1 sizes a banner
 * TextView and animates a loading text until the rounded banner drawable can be built, then
 * detaches itself. Type 2 builds the normal and pressed button backgrounds once, and type 3 caps a
 * layout's height and detaches. Returning true lets the frame draw; exceptions and unknown types
 * return false, which cancels that frame.
 */
package app.beta.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tencent.bugly.proguard.a0_2;

import app.beta.common.BetaEnv;
import app.beta.common.DrawableToggleListener;
import app.beta.common.ViewUtils;

/**
 * tasks run on {@link android.view.ViewTreeObserver.OnPreDrawListener} on View thread.
 */
public class PreDrawTask implements ViewTreeObserver.OnPreDrawListener {
    final int             type;
    final Object[]        args;
    /**
     * Time of the last loading-text change; starting at 0 makes the first pre-draw update at once.
     */
    long                  lastTickTime;
    /**
     * Grows from "loading" by one dot per tick and is replaced once it is longer than 9
     * characters.
     */
    StringBuilder loadingDots = new StringBuilder().append("loading");

    public PreDrawTask(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @Override
    public boolean onPreDraw() {
        try {
            if (type == 1) {
                // args: dialog, banner TextView, source Bitmap, corner mode.
                UpgradeDialog dialog = (UpgradeDialog) args[0];
                TextView textView = (TextView) args[1];
                Bitmap banner = (Bitmap) args[2];
                int mode = (Integer) args[3];
                int width = textView.getMeasuredWidth();
                // Height is 3/7 of the width, the 120:280 banner ratio, so a 700 px wide view gets
                // 300 px.
                int height = (int) (width * (0.42857142857142855d));// banner pic
                // ratio 120px : 280px

                textView.setHeight(height);
                if (dialog.bannerDrawable == null) {
                    // Mode 2 rounds the corners by 6 dp and any other mode uses radius 0; the
                    // drawable is cached on the dialog.
                    if (mode == 2) {
                        dialog.bannerDrawable = ViewUtils.getRoundedDrawable(banner, width, height, ViewUtils
                                .dp2px(BetaEnv
                                        .instance.context, 6.0f));// 圆角效果
                    } else {
                        dialog.bannerDrawable = ViewUtils.getRoundedDrawable(banner, width, height, ViewUtils
                                .dp2px(BetaEnv
                                        .instance.context, 0.0f));
                    }

                    if (dialog.bannerDrawable != null) {
                        textView.setText("");
                        textView.setBackgroundDrawable(dialog.bannerDrawable);
                        // Once the banner is set, the listener is removed so later frames skip
                        // this work.
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                }

                long nowTime = System.currentTimeMillis();
                // Advances at most once per 300 ms. Starting from "loading" the text shows
                // "loading.", "loading..", "loading...", and once the length exceeds 9 it resets
                // to "loading".
                if (nowTime - lastTickTime > 300) {
                    lastTickTime = nowTime;
                    if (loadingDots.length() > 9) {
                        loadingDots = new StringBuilder().append("loading");
                    } else {
                        loadingDots.append(".");
                    }
                    textView.setText(loadingDots.toString());
                }
                return true;

            } else if (type == 2) {
                // args: mode, TextView, pending flag. The flag must be positive, and it is set to
                // 0 after drawing so the backgrounds are built only once while the listener stays
                // attached.
                if ((Integer) args[2] > 0) {
                    int mode = (Integer) args[0];
                    TextView textView = (TextView) args[1];
                    int width = textView.getMeasuredWidth();
                    int height = textView.getMeasuredHeight();
                    DisplayMetrics displayMetrics = BetaEnv
                            .instance.displayMetrics;
                    int maxSize = (int) ((displayMetrics.widthPixels *
                            displayMetrics.heightPixels) * 0.4f);
                    // Waits for a measured, non-zero size and skips views larger than 40% of the
                    // screen area; on a 1080x1920 screen that limit is 829,440 px.
                    if (width != 0 && height != 0) {
                        if (width * height > maxSize) { // 将图片大小限制在屏幕面积40%以内
                            return true;
                        }
                        args[2] = 0;
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        int norRadius = 0, preRadius = 0;
                        // Mode 2 uses 8 px outer and 7 px inner corner radii; other modes draw
                        // square corners.
                        if (mode == 2) {
                            norRadius = 8;
                            preRadius = 7;
                        }
                        // White drawn 2 px inside the light gray leaves a 2 px gray border for the
                        // normal state.
                        paint.setColor(Color.LTGRAY);
                        Bitmap norBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(norBmp);
                        canvas.drawRoundRect(new RectF(0, 0, width, height), norRadius,
                                norRadius, paint);
                        paint.setColor(Color.WHITE);
                        canvas.drawRoundRect(new RectF(2, 2, width - 2, height - 2),
                                preRadius, preRadius, paint);
                        paint.setColor(Color.LTGRAY);
                        // The pressed background is solid light gray, without the white fill.
                        Bitmap preBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas preCanvas = new Canvas(preBmp);
                        preCanvas.drawRoundRect(new RectF(0, 0, width, height), norRadius,
                                norRadius, paint);

                        BitmapDrawable norDrawable = new BitmapDrawable(norBmp);
                        BitmapDrawable preDrawable = new BitmapDrawable(preBmp);
                        textView.setBackgroundDrawable(norDrawable);
                        // The pressed drawable is passed first and the normal one second.
                        textView.setOnTouchListener(new DrawableToggleListener(1,
                                preDrawable, norDrawable));
                    }
                }
                return true;

            } else if (type == 3) {
                // args: layout, Context. While the measured height stays at or below 158 dp the
                // listener remains; above that the height is fixed to 200 dp and the listener is
                // removed.
                ViewGroup updateLayout = (ViewGroup) args[0];
                Context context = (Context) args[1];
                int adjustHeightLimit = ViewUtils.dp2px(context, 158);
                if (updateLayout.getMeasuredHeight() > adjustHeightLimit) {
                    ViewGroup.LayoutParams params = updateLayout.getLayoutParams();
                    params.height = ViewUtils.dp2px(context, 200);
                    updateLayout.setLayoutParams(params);
                    updateLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;

            }
        } catch (Exception e) {
            // a0_2.e decides whether the stack trace is printed; false is then returned.
            if (!a0_2.e(e)) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
