/*
 * Turns a touch sequence on a floating window into window movement. DOWN records the finger's
 * screen position and the window's position. MOVE becomes a drag only past the touch slop, and
 * then sets the window's x and y to their start plus the finger's total offset. UP or CANCEL ends
 * a drag. start must be called with the window before any touch arrives, since onTouch reads its
 * layout params. Listeners hear the start, each move and the stop, and subclasses act after a drop
 * through onDragEnd.
 */
package draggable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import floatwindow.FloatWindow;

/** Moves a floating window with the finger; the window stays where it is dropped. */
public class BaseDraggable {

    public interface DragListener {
        void onDragStart(@NonNull FloatWindow<?> window);

        void onDragging(@NonNull FloatWindow<?> window);

        void onDragStop(@NonNull FloatWindow<?> window);
    }

    private FloatWindow<?> window;
    private DragListener dragListener;
    private float downX;
    private float downY;
    /**
     * The window position at DOWN. Moves are applied relative to it, so truncating each float
     * offset never accumulates drift.
     */
    private int startX;
    private int startY;
    private boolean dragging;

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** Called by the window that this moves. */
    public void start(@NonNull FloatWindow<?> window) {
        this.window = window;
    }

    protected FloatWindow<?> getWindow() {
        return window;
    }

    /** Follows a touch on the window; returns whether it has become a drag. */
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        WindowManager.LayoutParams params = window.getWindowParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Raw screen coordinates are used because the window itself moves under the
                // finger. Example: with a slop of 16 px, a move of 10 by 12 px is about 15.6 px
                // and still counts as a tap.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart(window);
                    }
                }
                if (dragging) {
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    window.update();
                    if (dragListener != null) {
                        dragListener.onDragging(window);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never passed the slop ends with no stop callback and no onDragEnd.
                if (dragging) {
                    if (dragListener != null) {
                        dragListener.onDragStop(window);
                    }
                    onDragEnd();
                }
                break;
            default:
                break;
        }
        // FloatWindow takes the touch from its child views once this becomes true.
        return dragging;
    }

    /** Called when a drag ends. */
    protected void onDragEnd() {
    }
}
