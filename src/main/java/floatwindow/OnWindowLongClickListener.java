package floatwindow;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnWindowLongClickListener<V extends View> {
    /** Returns whether the long click is consumed. */
    boolean onLongClick(@NonNull FloatWindow<?> window, @NonNull V view);
}
