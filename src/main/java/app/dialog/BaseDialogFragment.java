/*
 * Hosts a prebuilt BaseDialog inside a DialogFragment and drops repeated show calls that come too
 * fast. A builder subclass creates the dialog, injects it and shows the fragment under a tag taken
 * from its class name. Show attempts with the same tag less than 500 ms apart are skipped. The
 * timing state is static, so it is shared by every instance.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    /// Dialog 应用于 Fragment 上的辅助类
    // 上一次 show 对象
    private static String lastTag;
    // 上一次 show 时间
    private static long lastShowTime;

    private BaseDialog dialog;
    
    /**
     * 设置Dialog对象
     */
    public void setDialog(BaseDialog dialog) {
        // Must be called before the fragment creates its dialog, so that onCreateDialog returns
        // this instance.
        this.dialog = dialog;
    }
    
    /**
     * 获取Dialog对象
     */
    @Override
    public Dialog getDialog() {
        // Prefers the injected dialog over the one DialogFragment tracks.
        if (dialog != null) {
            return dialog;
        }
        return super.getDialog();
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (dialog != null) {
            return dialog;
        }
        // When nothing was injected, a plain BaseDialog is built from the hosting activity.
        dialog = new BaseDialog(getActivity());
        return dialog;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // A skipped show returns -1 instead of a back-stack id.
        if (!isDuplicateShow(tag)) {
            return super.show(transaction, tag);
        }
        return -1;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isDuplicateShow(tag)) {
            super.show(manager, tag);
        }
    }

    protected boolean isDuplicateShow(String tag) {
        // The tag must be non-null. For example, "A" at 1000 ms and "A" again at 1300 ms counts as
        // a duplicate, since 300 < 500.
        boolean isDuplicate = tag.equals(lastTag) && (SystemClock.uptimeMillis() - lastShowTime < 500);
        lastTag = tag;
        // Updated even for duplicates. In the example, a third "A" at 1700 ms is also skipped,
        // because 400 < 500.
        lastShowTime = SystemClock.uptimeMillis();
        return isDuplicate;
    }

    public static class DialogFragmentBuilder<B extends BaseDialog.DialogBuilder> extends BaseDialog.DialogBuilder<B> {
        // 当前 Activity 对象
        private FragmentActivity activity;
        protected FragmentActivity getActivity() {
            return activity;
        }
        // 当前显示的 DialogFragment
        private BaseDialogFragment fragment;

        public DialogFragmentBuilder(FragmentActivity activity) {
            super(activity);
            this.activity = activity;
        }

        protected String getTag() {
            // The runtime class name, so each builder subclass has its own duplicate-show key.
            return getClass().getName();
        }

        public BaseDialog show() {
            // Builds through the inherited create(), which applies all the builder settings first.
            BaseDialog dialog = create();
            fragment = new BaseDialogFragment();
            fragment.setDialog(dialog);
            fragment.show(getActivity().getSupportFragmentManager(), getTag());
            // 设置 Fragment 是否可以被取消
            fragment.setCancelable(isCancelable());
            return dialog;
        }
    }
}
