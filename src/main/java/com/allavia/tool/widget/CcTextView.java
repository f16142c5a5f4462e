/*
 * A TextView whose touch handling can be switched off, so taps fall through to its parent.
 */
package com.allavia.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CcTextView extends TextView {
    private boolean consumeTouch = true; // 是否处理触摸事件，false 时不处理也不消费

    public CcTextView(Context context) {
        super(context);
    }

    public CcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * consumeTouch 为 false 时返回 false，事件交还给父View
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.consumeTouch) {
            return super.onTouchEvent(event);
        } else {
            return this.consumeTouch;
        }
    }

    /**
     * A change applies from the next event; with false, a down event returns false, so the view
     * gets no more events of that gesture.
     */
    public void setConsumption(boolean consumption) {
        this.consumeTouch = consumption;
    }

}
