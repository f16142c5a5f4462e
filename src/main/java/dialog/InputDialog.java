/*
 * Reuses the shared message layout, hiding the message text and showing the input field instead.
 * Both buttons dismiss first, then call the listener if one is set: cancel calls onCancel, and
 * confirm passes the field's text. The setters fill the title, hint and cancel label and return
 * this for chaining.
 */
package dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xyuuu.xx.R;

import app.dialog.BaseDialogFragment;

/** A title and a text field; confirm hands on the text. */
public class InputDialog extends BaseDialogFragment.DialogFragmentBuilder<InputDialog> {
    private InputListener listener;

    public InputDialog(FragmentActivity activity) {
        super(activity);
        setContentLayout(R.layout.dialog_message);
        findView(R.id.tv_message).setVisibility(View.GONE);
        findView(R.id.et_input).setVisibility(View.VISIBLE);
        findView(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findView(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The text is read at click time, after dismiss, so it is whatever was typed; an
                // empty field gives "".
                listener.onConfirm(this.<EditText>findView(R.id.et_input).getText().toString());
            }
        });
    }

    public InputDialog setTitle(String title) {
        this.<TextView>findView(R.id.tv_title).setText(title);
        return this;
    }

    public InputDialog setHint(String hint) {
        this.<EditText>findView(R.id.et_input).setHint(hint);
        return this;
    }

    public InputDialog setCancelText(String text) {
        this.<TextView>findView(R.id.btn_cancel).setText(text);
        return this;
    }

    /**
     * A null listener is allowed; clicks then only dismiss.
     */
    public InputDialog setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    public interface InputListener {
        void onCancel();

        void onConfirm(String text);
    }
}
