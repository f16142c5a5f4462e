package dialog;

import android.app.Dialog;

/** SuccessDialog's buttons; override only the ones you need. */
public interface SuccessListener {
    default void onConfirm(Dialog dialog) {
    }

    default void onCancel(Dialog dialog) {
    }
}
