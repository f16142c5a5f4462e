package app.beta.common;

import android.content.Intent;

import com.tencent.bugly.beta.ui.BetaActivity;

import java.util.Map;

import app.beta.ui.BaseFragment;
import app.beta.ui.BetaDialogManager;
import app.beta.utils.UiHandler;

/**
 * Posted work of the dialog manager. 11 (dialog, modal, immediate, delay) dispatches the dialog
 * again; 15 (same args) keeps a forced upgrade on screen: while it isn't showing it is dispatched
 * again, else checked again 3000 ms later; 17 (dialogs, id, dialog) shows the dialog in a new
 * BetaActivity.
 */
public class TaskRunnable implements Runnable {
    final int      type;
    final Object[] args;

    public TaskRunnable(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        switch (type) {
            case 11:
            case 15:
                BaseFragment dialog = (BaseFragment) args[0];
                if (type == 15 && dialog.isResumed()) {
                    UiHandler.postDelayed(this, 3000);
                } else {
                    BetaDialogManager.dispatchDialog(dialog, (Boolean) args[1], (Boolean) args[2], (Long) args[3]);
                }
                break;
            case 17:
                int id = (Integer) args[1];
                ((Map<Integer, BaseFragment>) args[0]).put(id, (BaseFragment) args[2]);
                BetaEnv.instance.context.startActivity(new Intent(BetaEnv.instance.context, BetaActivity.class)
                        .putExtra(BetaActivity.EXTRA_DIALOG_ID, id)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                break;
        }
    }
}
