/*
 * Reuses the shared message layout. The setters fill the title, confirm label and message and
 * return this. Both buttons dismiss, then hand getDialog() to the listener when one is set.
 */
package dialog;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xyuuu.xx.R;

import app.dialog.BaseDialogFragment;

/** A message with a title, a confirm button and a close button. */
public class SuccessDialog extends BaseDialogFragment.DialogFragmentBuilder<SuccessDialog> {
    private SuccessListener listener;

    public SuccessDialog(FragmentActivity activity) {
        super(activity);
        setContentLayout(R.layout.dialog_message);
        findView(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        });
        findView(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(getDialog());
            }
        });
    }

    public SuccessDialog setTitle(String title) {
        this.<TextView>findView(R.id.tv_title).setText(title);
        return this;
    }

    public SuccessDialog setConfirmText(String text) {
        this.<TextView>findView(R.id.btn_confirm).setText(text);
        return this;
    }

    /**
     * Takes a string resource id rather than text, so TextView.setText(int) resolves it.
     */
    public SuccessDialog setMessage(int messageId) {
        this.<TextView>findView(R.id.tv_message).setText(messageId);
        return this;
    }

    /**
     * The listener's onCancel and onConfirm both receive the dialog as returned by getDialog().
     */
    public SuccessDialog setListener(SuccessListener listener) {
        this.listener = listener;
        return this;
    }
}
