/*
 * A NestedScrollView whose first child can be pulled past the top or bottom and springs back on
 * release. dispatchTouchEvent tracks the finger, and once a move is mainly vertical it sends every
 * event of the gesture to handleTouch. While the scroll position sits at an edge, handleTouch
 * records the child's original bounds and shifts the child by half the finger's movement. On up or
 * cancel, restoreContent animates it back; all events still go on to the normal scroll handling.
 */
package com.allavia.tool.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class BounceScrollView extends NestedScrollView {
    //原始的布局
    private Rect originalRect = new Rect();
    private boolean isPulling = false;//标志ScrollView是否拉动
    //x轴y轴
    private float prevX = 0, prevY = 0;
    private float curX = 0, curY = 0;
    //x轴y轴偏移
    private float deltaX = 0, deltaY = 0;
    //第一个子View
    private View contentView;
    private float lastTouchY;
    private boolean isVerticalMove = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is moved; without a child, dispatchTouchEvent never calls
            // handleTouch.
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }
    //重置触屏状态
    private void resetTouchState() {
        prevX = 0.0f;
        prevY = 0.0f;
        deltaX = 0.0f;
        deltaY = 0.0f;
        isVerticalMove = false;
        isPulling = false;
    }

    //恢复原始布局
    public void restoreContent(){
        // The animation runs from the displaced top to the saved top while the layout call puts
        // the content back at once; clearing the rect marks the content as unmoved.
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }
    //触碰时的处理
    public void handleTouch(MotionEvent ev){
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
              //手指移动时的y坐标和上次y坐标的差值
                int stepY = (int) (lastTouchY - ev.getY());
                if (!isPulling) {
                    // lastTouchY may hold a position from an earlier gesture, so the first move of
                    // a pull uses a step of 0.
                    stepY = 0;
                }
                lastTouchY = ev.getY();
                if (isAtEdge()) {
                    //是否是第一次下拉
                    if (originalRect.isEmpty())
                        originalRect.set(contentView.getLeft(),
                                contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    // Half the step gives resistance: a finger moving 20 px down gives stepY -20
                    // and moves the content 10 px down; integer division truncates, so -3 moves it
                    // 1 px.
                    contentView.layout(contentView.getLeft(),
                            contentView.getTop() - stepY / 2, contentView.getRight(),
                            contentView.getBottom() - stepY / 2);
                }
                isPulling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moved content slides back. isPulling is cleared with the touch state.
                if (isContentMoved()) {
                    restoreContent();
                }
                resetTouchState();
                break;
        }
    }

    //内容是否已偏离原始位置
    public boolean isContentMoved(){
        return !originalRect.isEmpty();
    }

    //是否滚动到顶部或底部
    public boolean isAtEdge(){
        int maxScrollY = contentView.getMeasuredHeight() - getHeight();
        int scrollY =this.getScrollY();
        // When the content is shorter than the view, maxScrollY is negative and only the top test
        // can match.
        return (scrollY == 0 || scrollY == maxScrollY);
    }

    //获取当前滑动的xy坐标
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        curX = ev.getX();
        curY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = curX - prevX;
            deltaY = curY - prevY;
            // A move counts as vertical when its vertical distance since the last event beats the
            // horizontal one and exceeds 12 px; the flag then stays set until resetTouchState runs
            // at up or cancel.
            if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > 12.0) {
                isVerticalMove = true;
            }
        }
        prevX = curX;
        prevY = curY;

        if (isVerticalMove && contentView != null) {
            handleTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
