/*
 * A TextSwitcher that cycles through a list of strings, sliding each new line in as the old one
 * slides out. The view itself is the factory for the two TextViews the switcher alternates
 * between. Both use FlipAnimation, which moves the text vertically by the view's full height.
 * startScrolling posts a Runnable that shows the next string and reposts itself every
 * intervalMillis, and onDetachedFromWindow cancels it. The click listener receives the index of
 * the line shown when it is tapped.
 */
package com.allavia.tool.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private FlipAnimation inAnimation;//进入动画
    private FlipAnimation outAnimation;//出去动画
    private OnItemClickListener clickListener;//每一项的点击事件
    private int currentIndex = 0;//当前播放文字下标
    private int intervalMillis = 6000;//切换时间间隔
    private List<String> texts;//文字内容
    /**
     * Created in init on the thread that builds the view, so scrollRunnable runs on that thread.
     */
    private Handler handler;
    private Runnable scrollRunnable;
    private Context context;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private FlipAnimation createAnimation(boolean isEntering, boolean isUpward) {
        FlipAnimation animation = new FlipAnimation(isEntering, isUpward);//配置效果，isEntering判断是否是进入动画，isUpward判断是向上还是向下翻动
        animation.setDuration(800);//动画时长
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());//配置加速器
        return animation;
    }

    private void init() {
        // setFactory makes the switcher create its two child views through makeView at once;
        // makeView reads the context field, which the constructor sets before init runs.
        setFactory(this);

        //初始化动画效果
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);

        //为翻转器配置动画效果
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);

        //初始化为轮播做准备
        handler = new Handler();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (texts == null || texts.isEmpty()) return;// 若无任何文字内容，无需触发任何滚动逻辑
                // The index advances before the text is set, wrapping to 0 past the end; with
                // three strings, a run started at 0 shows indices 1, 2, 0, 1 and so on.
                currentIndex++;
                if (currentIndex >= texts.size()) {
                    currentIndex = 0;
                }
                // Restores the flip animations in case other code replaced them on the switcher.
                refreshAnimations();
                setText(texts.get(currentIndex));
                handler.postDelayed(scrollRunnable, intervalMillis);
            }
        };
    }

    public void refreshAnimations() {
        if (getInAnimation() != inAnimation) setInAnimation(inAnimation);
        if (getOutAnimation() != outAnimation) setOutAnimation(outAnimation);
    }
    //开启滚动
    public void startScrolling() {
        currentIndex = 0;
        // A chain started earlier is dropped, so only one keeps reposting.
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The closed screen no longer shows the view, so its chain stops here.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#0e0e0e"));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reports currentIndex, the index of the string most recently passed to
                    // setText.
                    clickListener.onItemClick(currentIndex);
                }
            }
        });
        return textView;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setList(List<String> texts) {
        // The list is kept by reference and read on every tick, so changes to it show on the next
        // switch; a null or empty list makes the runnable return without reposting, which ends the
        // chain.
        this.texts = texts;
    }

    /**
     * Translates a view vertically by the switcher's full height. Entering views start a height
     * away and end in place. Leaving views start in place and end a height away, moving in the
     * same direction.
     */
    class FlipAnimation extends Animation {
        private float pivotY;
        private float pivotX;
        private Camera camera;
        private final boolean isEntering;
        private final boolean isUpward;
        /**
         *
         * @param isEntering 判断是进入还是退出动画，true是进入，false是退出
         * @param isUpward 判断是向上滚动还是向下滚动 true为向上，false为向下
         */
        public FlipAnimation(boolean isEntering, boolean isUpward) {
            this.isEntering = isEntering;
            this.isUpward = isUpward;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float centerY = pivotY;
            float centerX = pivotX;
            Camera camera = this.camera;
            // direction flips the sign of the offset for downward scrolling.
            final int direction = isUpward ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            camera.save();
            if (isEntering) {
                // Example with height 40 and upward direction: at time 0 the offset is -40, at 0.5
                // it is -20, at 1 it is 0; a leaving view goes 0, 20, 40.
                camera.translate(0.0f, direction * pivotY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, direction * pivotY * interpolatedTime, 0.0f);
            }

            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Camera and pivots are set here because applyTransformation needs them and the outer
            // view's size is known once the animation starts.
            camera = new Camera();
            pivotY = AutoScrollTextView.this.getHeight();
            pivotX = AutoScrollTextView.this.getWidth();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
