/*
 * Builds an overlay window around a FrameLayout and adds it to WindowManager on show. Setters
 * change the layout params or content and return the window typed as X, so calls chain from
 * subclasses. Touches go to the draggable, if one is set, which moves the window by writing
 * params.x and params.y and calling update. A window counts as showing from show until its view is
 * detached. setContentView must come before the click setters, since they look up views in the
 * current content.
 */
package floatwindow;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import draggable.BaseDraggable;

/**
 * A window over other apps, added through WindowManager: its content comes from a layout, its views
 * take click listeners, and a draggable moves it with the finger.
 */
public class FloatWindow<X extends FloatWindow<?>> {

    private final Context context;
    private final WindowManager windowManager;
    /**
     * One params object is shared with the draggable, which edits it in place before calling
     * update.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout decorView;
    private BaseDraggable draggable;

    public FloatWindow(@NonNull Application application) {
        context = application;
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input and the soft keyboard stay with the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // From Android O on, overlays need TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        decorView = new FrameLayout(application) {
            // Once the touch turns into a drag, the window takes it from its views.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Returning true here sends the rest of the gesture to onTouchEvent and a cancel
                // to the child that had it, so a drag does not also click a button.
                return draggable != null && draggable.onTouch(this, event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (draggable == null) {
                    return super.onTouchEvent(event);
                }
                draggable.onTouch(this, event);
                // Consuming every event keeps the draggable receiving the MOVE and UP that follow.
                return true;
            }
        };
        decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View view) {
                // Removing on detach also covers a view taken off by something other than this
                // class.
                FloatWindowState.SHOWING.remove(FloatWindow.this);
            }
        });
    }

    public static FloatWindow<?> with(@NonNull Application application) {
        return new FloatWindow<>(application);
    }

    @SuppressWarnings("unchecked")
    private X self() {
        // The cast is unchecked; X must be this object's own class for callers to get the right
        // type back.
        return (X) this;
    }

    public X setContentView(int layoutId) {
        // Replaces any earlier content, so click listeners set before are lost along with their
        // views.
        decorView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, decorView, true);
        return self();
    }

    /** Places the window by gravity, a horizontal offset in pixels and a vertical margin as a fraction of the screen. */
    public X setGravity(int gravity, int xOffset, float verticalMargin) {
        params.gravity = gravity;
        params.x = xOffset;
        params.verticalMargin = verticalMargin;
        return self();
    }

    public X setDraggable(@NonNull BaseDraggable draggable) {
        this.draggable = draggable;
        // The draggable keeps this window so it can read and update its params.
        draggable.start(this);
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> X setOnClickListener(int viewId, @NonNull OnWindowClickListener<V> listener) {
        // The id must exist in the current content. The listener gets the view cast to V.
        decorView.findViewById(viewId).setOnClickListener(view -> listener.onClick(this, (V) view));
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> X setOnLongClickListener(int viewId, @NonNull OnWindowLongClickListener<V> listener) {
        decorView.findViewById(viewId).setOnLongClickListener(view -> listener.onLongClick(this, (V) view));
        return self();
    }

    public void show() {
        // Showing a window that is already added does nothing, so it is never added twice.
        if (decorView.getParent() == null) {
            windowManager.addView(decorView, params);
            FloatWindowState.SHOWING.add(this);
        }
    }

    /** Applies changed layout params to the shown window. */
    public void update() {
        // Before show this does nothing; the changed params take effect when show adds the view.
        if (decorView.getParent() != null) {
            windowManager.updateViewLayout(decorView, params);
        }
    }

    public Context getContext() {
        return context;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    public View getDecorView() {
        return decorView;
    }

    /** Starts an activity from the window, which has no task of its own. */
    public void startActivity(@NonNull Intent intent) {
        // Starting an activity from a non-activity context is rejected on Android without
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
