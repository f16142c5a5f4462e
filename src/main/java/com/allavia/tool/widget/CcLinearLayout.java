/*
 * A LinearLayout that claims every touch gesture from its start, so its children get no touch
 * events and the layout's own onTouchEvent and click listener handle them instead.
 */
package com.allavia.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CcLinearLayout extends LinearLayout {
    public CcLinearLayout(Context context) {
        super(context);
    }

    public CcLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CcLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;// 返回true，拦截所有触摸事件，子View收不到
    }

}
