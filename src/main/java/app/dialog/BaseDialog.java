/*
 * Wraps AppCompatDialog so that show, cancel and dismiss events go to ordered lists of callbacks
 * instead of a single listener, and adds a nested builder that collects a content view, window
 * layout and animation settings. The builder's setters only store state. create() builds the
 * dialog through createDialog, hands over the builder's callback lists and then writes the window
 * attributes and per-view settings. The dialog registers itself as the platform listener for each
 * event kind and relays each event to its list. The deprecated setOn*Listener overrides wrap a
 * listener in an adapter and append it, so it joins those same lists.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

import app.res.StyleResources;

/**
 * Acts as its own show, cancel and dismiss listener and passes itself, typed as BaseDialog, to
 * every callback.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * 主线程Handler对象
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Dialog显示监听对象
     */
    private List<ShowCallback> showCallbacks;
    /**
     * Dialog取消监听对象
     */
    private List<CancelCallback> cancelCallbacks;
    /**
     * Dialog销毁监听对象
     */
    private List<DismissCallback> dismissCallbacks;
    
    public BaseDialog(Context context) {
        // Uses BaseDialogStyle as the theme when the caller gives none.
        this(context, StyleResources.BaseDialogStyle);
    }
    
    public BaseDialog(Context context, int themeResId) {
        // Any themeResId of zero or below falls back to BaseDialogStyle, so the builder's default
        // of -1 reaches the style resource instead of an invalid id.
        super(context, (themeResId <= 0 ? StyleResources.BaseDialogStyle : themeResId));
    }

    /**
     * Called only from DialogBuilder.create(). It stores the builder's list object itself, so
     * later addCancelCallback calls append to that same list.
     */
    private void setCancelCallbacks(@Nullable List<CancelCallback> cancelCallbacks) {
        // Calls super directly because this class's own setOnCancelListener would wrap this dialog
        // in an adapter inside its own list, and onCancel would then call itself without end.
        super.setOnCancelListener(this);
        this.cancelCallbacks = cancelCallbacks;
    }

    private void setDismissCallbacks(@Nullable List<DismissCallback> dismissCallbacks) {
        super.setOnDismissListener(this);
        this.dismissCallbacks = dismissCallbacks;
    }

    private void setShowCallbacks(@Nullable List<ShowCallback> showCallbacks) {
        super.setOnShowListener(this);
        this.showCallbacks = showCallbacks;
    }

    /**
     * 推荐使用：添加Dialog取消监听对象
     */
    public void addCancelCallback(@Nullable CancelCallback callback) {
        // The list is created lazily on the first add, and the dialog registers itself with the
        // platform only then, once per dialog.
        if (cancelCallbacks == null) {
            cancelCallbacks = new ArrayList<>();
            super.setOnCancelListener(this);
        }
        cancelCallbacks.add(callback);
    }

    /**
     * 推荐使用：添加Dialog销毁监听对象
     */
    public void addDismissCallback(@Nullable DismissCallback callback) {
        if (dismissCallbacks == null) {
            dismissCallbacks = new ArrayList<>();
            super.setOnDismissListener(this);
        }
        dismissCallbacks.add(callback);
    }

    /**
     * 推荐使用：添加Dialog显示监听对象
     */
    public void addShowCallback(@Nullable ShowCallback callback) {
        if (showCallbacks == null) {
            showCallbacks = new ArrayList<>();
            super.setOnShowListener(this);
        }
        showCallbacks.add(callback);
    }

    /**
     * Dialog取消事件回调
     * @param dialog                      当前的Dialog对象
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Callbacks run in the order they were added. Each receives this dialog rather than the
        // DialogInterface argument.
        if (cancelCallbacks != null) {
            for (CancelCallback callback : cancelCallbacks) {
                callback.onCancel(this);
            }
        }
    }

    /**
     * Dialog销毁事件回调
     * @param dialog                      当前的Dialog对象
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 移除当前Dialog的所有消息
        MAIN_HANDLER.removeCallbacksAndMessages(this);
        // Runs after MAIN_HANDLER has dropped every pending message whose token is this dialog, so
        // nothing posted under this dialog runs once it is gone.
        if (dismissCallbacks != null) {
            for (DismissCallback callback : dismissCallbacks) {
                callback.onDismiss(this);
            }
        }
    }

    /**
     * Dialog显示事件回调
     * @param dialog                      当前的Dialog对象
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Invoked through the platform show listener that setShowCallbacks or addShowCallback
        // registered, in insertion order.
        if (showCallbacks != null) {
            for (ShowCallback callback : showCallbacks) {
                callback.onShow(this);
            }
        }
    }
    
    @Deprecated
    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        // Each call appends, so earlier listeners keep firing instead of being replaced. A null
        // adds nothing.
        if (listener != null) {
            // The adapter lets a plain platform listener sit in the same ordered list as
            // CancelCallback entries.
            addCancelCallback(new CancelListenerAdapter(listener));
        }
    }

    /**
     * 已过期：请使用{@link #addDismissCallback(DismissCallback)}
     */
    @Deprecated
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Appends like addDismissCallback. Earlier dismiss listeners stay registered. A null, as
        // DialogFragment passes while the callbacks run, adds nothing.
        if (listener != null) {
            // Goes through addDismissCallback, so the first dismiss listener also registers this
            // dialog with the platform.
            addDismissCallback(new DismissListenerAdapter(listener));
        }
    }

    /**
     * 已过期：请使用{@link #addShowCallback(ShowCallback)}
     */
    @Deprecated
    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        // Appends like addShowCallback. Earlier show listeners stay registered. A null adds nothing.
        if (listener != null) {
            // Wrapped in ShowListenerAdapter and appended after any callbacks already added.
            addShowCallback(new ShowListenerAdapter(listener));
        }
    }

    // Dialog显示监听接口
    public interface ShowCallback {
        /**
         * Receives the BaseDialog itself, so implementations can use its subclass API without a
         * cast.
         */
        void onShow(BaseDialog dialog);
    }

    // Dialog取消监听接口
    public interface CancelCallback {
        void onCancel(BaseDialog dialog);
    }

    // Dialog销毁监听接口
    public interface DismissCallback {
        void onDismiss(BaseDialog dialog);
    }

    // View 点击回调
    public interface ViewCallback<V extends View> {
        /**
         * The view type V is not checked at the call site. ViewClickAdapter passes whatever View
         * was clicked.
         */
        void onView(BaseDialog dialog, V view);
    }

    /**
     * Dialog显示监听 对 OnShowListener 的适配器
     */
    private static final class ShowListenerAdapter implements ShowCallback {
        private final DialogInterface.OnShowListener listener;

        private ShowListenerAdapter(DialogInterface.OnShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Forwards the BaseDialog, which is itself a DialogInterface, to the wrapped listener.
            listener.onShow(dialog);
        }
    }

    /**
     * Dialog取消监听 对 OnCancelListener 的适配器
     */
    private static final class CancelListenerAdapter implements CancelCallback {
        private final DialogInterface.OnCancelListener listener;

        private CancelListenerAdapter(DialogInterface.OnCancelListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            listener.onCancel(dialog);
        }
    }

    /**
     * Dialog销毁监听 对 OnDismissListener 的适配器
     */
    private static final class DismissListenerAdapter implements DismissCallback {
        private final DialogInterface.OnDismissListener listener;

        private DismissListenerAdapter(DialogInterface.OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(BaseDialog dialog) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * 对 View.OnClickListener 的适配器
     */
    private final static class ViewClickAdapter implements View.OnClickListener {

        private final BaseDialog dialog;
        /**
         * Held as a raw type so that any clicked View can be passed through without a generic
         * check.
         */
        private final ViewCallback callback;

        private ViewClickAdapter(BaseDialog dialog, ViewCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public final void onClick(View v) {
            // Pairs the clicked view with the dialog captured when create() bound this adapter.
            callback.onView(dialog, v);
        }
    }

    /**
     * 动画样式
     */
    public final static class AnimationStyles {
        /**
         * 动画效果：缩放
         */
        static final int SCALE = StyleResources.ScaleAnimStyle;
        /**
         * 动画效果：IOS 风格
         */
        public static final int IOS = StyleResources.IOSAnimStyle;
        /**
         * 动画效果：顶部弹出
         */
        public static final int TOP = StyleResources.TopAnimStyle;
        /**
         * 动画效果：底部弹出
         */
        public static final int BOTTOM = StyleResources.BottomAnimStyle;
        /**
         * 动画效果：左侧弹出
         */
        public static final int LEFT = StyleResources.LeftAnimStyle;
        /**
         * 动画效果：右侧弹出
         */
        public static final int RIGHT = StyleResources.RightAnimStyle;
    }

    /**
     * BaseDialog 建造者
     *
     * [B extends DialogBuilder] 此类最大的作用是为了让子类返回子类对象，防止链式调用时调用父类
     */
    public static class DialogBuilder<B extends DialogBuilder> {
        // 上下文对象
        private Context context;
        /**
         * Returns the context given to the constructor. create() and the resource helpers use it.
         */
        protected Context getContext() {
            return context;
        }
        
        // Dialog 实例
        private BaseDialog dialog;
        /**
         * Stays null until create() runs, so dismiss() and subclasses that use it must wait until
         * then.
         */
        protected BaseDialog getDialog() {
            return dialog;
        }
        
        // Dialog 是否可以被取消
        private boolean cancelable = true;
        /**
         * Read by subclasses such as the fragment builder, which applies the same flag to its
         * fragment.
         */
        protected boolean isCancelable() {
            return cancelable;
        }
        
        // 内容布局
        private View contentView;
        // 文本关联集合
        private SparseArray<CharSequence> texts;
        // View 显示状态 集合
        private SparseIntArray visibilities;
        // View 背景集合
        private SparseArray<Drawable> backgrounds;
        // ImageView 图片集合
        private SparseArray<Drawable> imageDrawables;
        // View 点击监听集合
        private SparseArray<ViewCallback> clickListeners;
        // Dialog 主题样式
        private int themeResId = -1;
        // Dialog 动画样式
        private int animationStyle = -1;
        // Dialog 对齐方式
        private int gravity = Gravity.CENTER;
        // Dialog 宽度
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Dialog 高度
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Dialog 左右间距
        private int horizontalMargin;
        // Dialog 上下间距
        private int verticalMargin;
        // Dialog 显示监听集合
        private List<ShowCallback> showCallbacks;
        // Dialog 取消监听集合
        private List<CancelCallback> cancelCallbacks;
        // Dialog 销毁监听集合
        private List<DismissCallback> dismissCallbacks;
        // Dialog 按键监听对象
        private DialogInterface.OnKeyListener keyListener;

        /**
         * The sparse arrays are created eagerly, so the loops in create() simply skip when they
         * are empty.
         */
        public DialogBuilder(Context context) {
            this.context = context;

            this.texts = new SparseArray<>();
            this.visibilities = new SparseIntArray();
            this.backgrounds = new SparseArray<>();
            this.imageDrawables = new SparseArray<>();
            this.clickListeners = new SparseArray<>();
        }

        // 添加 Dialog 销毁监听
        public B addDismissCallback(@NonNull DismissCallback callback) {
            // Only collects callbacks here. create() hands the list object itself to the dialog.
            if (dismissCallbacks == null) {
                dismissCallbacks = new ArrayList<>();
            }
            dismissCallbacks.add(callback);
            // Unchecked cast to B, so chained calls keep returning the subclass builder type.
            return (B) this;
        }

        // 查找 View
        protected <V extends View> V findView(@IdRes int id) {
            // Valid only after a content view is set, because it looks up ids directly in
            // contentView.
            return contentView.findViewById(id);
        }

        // 获取字符串
        protected CharSequence getText(@StringRes int id) {
            // Uses the builder's context and keeps any styling in the string resource.
            return getContext().getText(id);
        }

        // 获取资源对象
        protected Resources getResources() {
            return getContext().getResources();
        }

        // 取消 Dialog
        protected void dismiss() {
            // Requires a prior create(), since the dialog field starts as null.
            getDialog().dismiss();
        }
        
        // 创建 BaseDialog 对象
        protected BaseDialog createDialog(Context context, int themeResId) {
            // Subclasses override this to return their own BaseDialog subtype. A themeResId left
            // at -1 makes the constructor fall back to BaseDialogStyle.
            return new BaseDialog(context, themeResId);
        }

        // 设置 Dialog 是否可以被取消
        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        // 设置 Dialog 布局，通过布局的 ID
        public B setContentLayout(@LayoutRes int id) {
            // Inflates with no parent, so the root gets no LayoutParams. create() then leaves
            // width and height at WRAP_CONTENT.
            return setContentView(LayoutInflater.from(getContext()).inflate(id, null));
        }
        
        // 设置 Dialog 布局，通过布局的 View
        public B setContentView(@NonNull View contentView) {
            this.contentView = contentView;
            return (B) this;
        }

        // 设置 Dialog 动画
        public B setAnimationStyle(@StyleRes int animationStyle) {
            this.animationStyle = animationStyle;
            return (B) this;
        }

        // 设置 Dialog 主题样式
        public B setThemeResId(@StyleRes int themeResId) {
            this.themeResId = themeResId;
            return (B) this;
        }

        // 设置 Dialog 对齐方式
        public B setGravity(int gravity) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Turns START and END into LEFT or RIGHT for the current layout direction on API
                // 17 and above, so the switch below can match them. For example, START in a
                // right-to-left layout becomes RIGHT and selects RightAnimStyle.
                gravity = Gravity.getAbsoluteGravity(gravity, getResources().getConfiguration().getLayoutDirection());
            }
            this.gravity = gravity;
            // 判断对齐方式的种类
            if (animationStyle == -1) {
                // Only runs while no animation has been chosen, so an earlier setAnimationStyle
                // call wins over the gravity-based choice.
                int animationId;
                // Matches exact values only. BOTTOM | CENTER_HORIZONTAL is 80 | 1 = 81, which is
                // not 80, so it falls to default and leaves the style at -1.
                switch (gravity) {
                    case Gravity.TOP:
                        animationId = AnimationStyles.TOP;
                        break;
                    case Gravity.BOTTOM:
                        animationId = AnimationStyles.BOTTOM;
                        break;
                    case Gravity.LEFT:
                        animationId = AnimationStyles.LEFT;
                        break;
                    case Gravity.RIGHT:
                        animationId = AnimationStyles.RIGHT;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                    case Gravity.CENTER:
                    default:
                        // Returns early and leaves animationStyle at -1, so create() later picks
                        // SCALE.
                        return (B) this;
                }
                animationStyle = animationId;
            }
            return (B) this;
        }

        // 创建 BaseDialog
        public BaseDialog create() {
            // A content view is mandatory, because every later step either inserts it or searches
            // ids inside it.
            if (contentView == null) {
                throw new IllegalArgumentException("Dialog layout cannot be empty");
            }

            // 获取内容布局的宽高
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Only dimensions still at WRAP_CONTENT take the root's layout params. A root declared
            // as MATCH_PARENT makes width -1. The fields themselves are overwritten, so a second
            // create() sees the new values.
            if (params != null) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = params.width;
                }
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = params.height;
                }
            }

            // Stored in the field so getDialog() and dismiss() refer to this instance.
            dialog = createDialog(getContext(), themeResId);
            dialog.setContentView(contentView);
            // Also applied as outside-touch cancel when true. When false, canceledOnTouchOutside
            // is left untouched.
            dialog.setCancelable(cancelable);
            // 如果设置了取消效果，则默认给予点击外部取消
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // 设置 Dialog 显示监听
            if (showCallbacks != null) {
                // Passes the builder's list object, which the dialog then shares with the builder.
                dialog.setShowCallbacks(showCallbacks);
            }
            // 设置 Dialog 取消监听
            if (cancelCallbacks != null) {
                dialog.setCancelCallbacks(cancelCallbacks);
            }
            // 设置 Dialog 销毁监听
            if (dismissCallbacks != null) {
                dialog.setDismissCallbacks(dismissCallbacks);
            }
            // 设置 Dialog 按键监听
            if (keyListener != null) {
                // Given to the platform directly, since the key listener has no callback list.
                dialog.setOnKeyListener(keyListener);
            }

            // 当没有指定动画样式时使用默认的动画样式
            if (animationStyle == -1) {
                // The fallback is written back to the field, so later reads see SCALE rather than
                // -1.
                animationStyle = AnimationStyles.SCALE;
            }

            // 设置 Dialog 窗口属性
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // The window attributes are changed on a copy from getAttributes and take effect only
            // through setAttributes below.
            attributes.width = width;
            attributes.height = height;
            attributes.gravity = gravity;
            attributes.windowAnimations = animationStyle;
            attributes.horizontalMargin = horizontalMargin;
            attributes.verticalMargin = verticalMargin;
            dialog.getWindow().setAttributes(attributes);

            // 设置对应 TextView 文本
            for (int i = 0; i < texts.size(); i++) {
                // Each key must be the id of a TextView inside contentView. A missing id gives a
                // null view, and a view of another type fails the cast.
                TextView textView = contentView.findViewById(texts.keyAt(i));
                textView.setText(texts.valueAt(i));
            }
            // 设置对应 View 可视状态
            for (int i = 0; i < visibilities.size(); i++) {
                View view = contentView.findViewById(visibilities.keyAt(i));
                // Values are View visibility constants such as View.GONE, stored per view id.
                view.setVisibility(visibilities.valueAt(i));
            }
            // 设置对应 View 背景
            for (int i = 0; i < backgrounds.size(); i++) {
                // setBackground exists only from API 16. Older releases use setBackgroundDrawable
                // for the same effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    View view = contentView.findViewById(backgrounds.keyAt(i));
                    view.setBackground(backgrounds.valueAt(i));
                } else {
                    View view = contentView.findViewById(backgrounds.keyAt(i));
                    view.setBackgroundDrawable(backgrounds.valueAt(i));
                }
            }
            // 设置对应 ImageView 图片
            for (int i = 0; i < imageDrawables.size(); i++) {
                ImageView imageView = contentView.findViewById(imageDrawables.keyAt(i));
                // Keys must name ImageViews in contentView, as with the text loop.
                imageView.setImageDrawable(imageDrawables.valueAt(i));
            }
            // 设置 View 点击事件
            for (int i = 0; i < clickListeners.size(); i++) {
                // Every listed view gets its own adapter bound to the dialog just created, so the
                // callbacks receive that dialog.
                contentView.findViewById(clickListeners.keyAt(i))
                        .setOnClickListener(new ViewClickAdapter(dialog, clickListeners.valueAt(i)));
            }
            // The dialog is returned without being shown. The caller or a subclass decides when to
            // show it.
            return dialog;
        }
    }
}
