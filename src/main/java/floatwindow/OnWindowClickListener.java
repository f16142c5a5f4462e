/*
 * Receives a click on a view of a floating window, together with that window.
 */
package floatwindow;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnWindowClickListener<V extends View> {
    void onClick(@NonNull FloatWindow<?> window, @NonNull V view);
}
