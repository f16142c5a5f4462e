package app.beta.common;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 1 (pressed, normal): the view shows the pressed drawable while touched. Touches stay
 * unhandled so clicks still come through.
 */
public class DrawableToggleListener implements View.OnTouchListener {
    final int      type;
    final Object[] args;

    public DrawableToggleListener(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (type == 1) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setBackgroundDrawable((Drawable) args[0]);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setBackgroundDrawable((Drawable) args[1]);
            }
        }
        return false;
    }
}
