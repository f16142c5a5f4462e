/*
 * Robolectric tests of a floating window shown through the app's WindowManager and moved by
 * SnapDraggable. show builds the window with a click listener on its icon and a drag listener, and
 * both write to events, so a test reads everything that happened as one ordered list. Touches go
 * straight to the decor view. The main looper is drained after showing and after removal, so
 * posted work has run before the checks.
 */
package floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import draggable.BaseDraggable;
import draggable.SnapDraggable;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    private final List<String> events = new ArrayList<>();

    private FloatWindow<?> show(boolean snap) {
        // snap turns edge snapping on or off; with it off, the window stays where it is dropped.
        SnapDraggable draggable = new SnapDraggable(0);
        draggable.setSnapEnabled(snap);
        draggable.setDragListener(new BaseDraggable.DragListener() {
            @Override
            public void onDragStart(@NonNull FloatWindow<?> window) {
                events.add("start");
            }

            @Override
            public void onDragging(@NonNull FloatWindow<?> window) {
                events.add("drag");
            }

            @Override
            public void onDragStop(@NonNull FloatWindow<?> window) {
                events.add("stop");
            }
        });
        // Uses start and top gravity with an x offset of 0; the click listener is set on the
        // layout's icon view.
        FloatWindow<?> window = FloatWindow.with(app).setContentView(android.R.layout.activity_list_item)
                .setGravity(Gravity.START | Gravity.TOP, 0, 0.2f).setDraggable(draggable)
                .setOnClickListener(android.R.id.icon, (OnWindowClickListener<ImageView>) (w, view) -> events.add("click"));
        window.show();
        shadowOf(Looper.getMainLooper()).idle();
        return window;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; coordinates are relative to
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsInWindowManagerClicksAndFollowsTheFinger() {
        FloatWindow<?> window = show(false);
        View decor = window.getDecorView();
        // The decor view must be registered with the window manager, and the shared state must
        // report a shown window.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(decor));
        assertTrue(FloatWindowState.isShowing());

        decor.findViewById(android.R.id.icon).performClick();
        // performClick fires the window's click listener once.
        assertEquals("[click]", events.toString());

        // The finger moves by (100, 50) from its down point, and the window's x and y must become
        // exactly 100 and 50.
        touch(decor, MotionEvent.ACTION_DOWN, 10, 10);
        touch(decor, MotionEvent.ACTION_MOVE, 110, 60);
        touch(decor, MotionEvent.ACTION_UP, 110, 60);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decor.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(50, params.y);
        // One move produces one drag event between start and stop; the earlier click stays first.
        assertEquals("[click, start, drag, stop]", events.toString());

        // Removing the view directly through WindowManager and then draining the looper is enough
        // for the state to report no window.
        windowManager.removeView(decor);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FloatWindowState.isShowing());
    }

    @Test
    public void droppedWindowSpringsBackToTheNearestEdge() {
        FloatWindow<?> window = show(true);
        View decor = window.getDecorView();
        // Rightmost x that keeps the whole window on screen; for example, a 320-wide screen and a
        // 100-wide window give 220.
        int right = app.getResources().getDisplayMetrics().widthPixels - decor.getWidth();
        touch(decor, MotionEvent.ACTION_DOWN, 0, 0);
        // The window is dropped 20 pixels past the middle of its travel, at 130 against a midpoint
        // of 110 in that example, so the right edge is nearer.
        touch(decor, MotionEvent.ACTION_MOVE, right / 2 + 20, 0);
        touch(decor, MotionEvent.ACTION_UP, right / 2 + 20, 0);
        // One second on the looper clock lets the spring-back finish before x is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(right, ((WindowManager.LayoutParams) decor.getLayoutParams()).x);
        windowManager.removeView(decor);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
