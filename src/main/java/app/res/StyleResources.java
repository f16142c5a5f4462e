/*
 * Copies the app's dialog and animation style ids from R.style into constants, so code outside the
 * resource package can name them; the private constructor keeps the holder from being
 * instantiated.
 */
package app.res;

import com.xyuuu.xx.R;

public final class StyleResources {
    public static final int BaseDialogStyle = R.style.BaseDialogStyle;
    public static final int ScaleAnimStyle = R.style.ScaleAnimStyle;
    public static final int IOSAnimStyle = R.style.IOSAnimStyle;
    public static final int TopAnimStyle = R.style.TopAnimStyle;
    public static final int BottomAnimStyle = R.style.BottomAnimStyle;
    public static final int LeftAnimStyle = R.style.LeftAnimStyle;
    public static final int RightAnimStyle = R.style.RightAnimStyle;

    private StyleResources() {
    }
}
