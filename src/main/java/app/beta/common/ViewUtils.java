/*
 * Pixel helpers for the beta UI: a dp-to-pixel conversion, and drawing a bitmap into a drawable
 * with rounded corners.
 */
package app.beta.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class ViewUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The bitmap scaled to width x height with rounded corners; null without a bitmap or size. */
    public static BitmapDrawable getRoundedDrawable(Bitmap bitmap, int width, int height, float radius) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The source is scaled to the target size first, so the CLAMP shader maps it one to one
        // onto the rounded rectangle. Anti-aliasing smooths the corner edges.
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, width, height, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The resources come from BetaEnv, so BetaEnv.init must have run before this is called.
        return new BitmapDrawable(BetaEnv.instance.context.getResources(), out);
    }
}
