/*
 * After a drag ends, animates the window along one axis to whichever end of the screen is closer.
 * Each frame updates the layout params and the shown window. Any orientation other than
 * LinearLayout.HORIZONTAL gives the vertical axis. Snapping can be switched off, and a listener
 * hears the animation start and end.
 */
package draggable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import floatwindow.FloatWindow;

/**
 * Once dropped, the window springs back to the nearest screen edge: left or right for
 * LinearLayout.HORIZONTAL (0), top or bottom for LinearLayout.VERTICAL (1).
 */
public class SnapDraggable extends BaseDraggable {

    public interface SpringBackListener {
        void onSpringBackStart(@NonNull FloatWindow<?> window, @NonNull Animator animator);

        void onSpringBackEnd(@NonNull FloatWindow<?> window, @NonNull Animator animator);
    }

    private final int orientation;
    private boolean snapEnabled = true;
    private SpringBackListener springBackListener;

    public SnapDraggable(int orientation) {
        this.orientation = orientation;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public void setSpringBackListener(SpringBackListener springBackListener) {
        this.springBackListener = springBackListener;
    }

    @Override
    protected void onDragEnd() {
        // With snapping off, the window stays where it was dropped.
        if (!snapEnabled) {
            return;
        }
        FloatWindow<?> window = getWindow();
        WindowManager.LayoutParams params = window.getWindowParams();
        View view = window.getDecorView();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int from = horizontal ? params.x : params.y;
        // The far end is the screen size less the window's size, so the window ends flush with
        // that edge.
        int end = horizontal ? metrics.widthPixels - view.getWidth() : metrics.heightPixels - view.getHeight();
        // The current position is compared with half the travel. Example: on a screen 1080 px wide
        // with a 200 px window, end is 880. Dropped at x 300, which is below 440, it goes to 0;
        // dropped at x 500, it goes to 880.
        ValueAnimator animator = ValueAnimator.ofInt(from, from < end / 2 ? 0 : end);
        animator.addUpdateListener(animation -> {
            if (horizontal) {
                params.x = (int) animation.getAnimatedValue();
            } else {
                params.y = (int) animation.getAnimatedValue();
            }
            // Each value must be pushed to WindowManager, because writing params alone does not
            // move the shown window.
            window.update();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (springBackListener != null) {
                    springBackListener.onSpringBackStart(window, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (springBackListener != null) {
                    springBackListener.onSpringBackEnd(window, animation);
                }
            }
        });
        animator.start();
    }
}
