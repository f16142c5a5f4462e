package app.beta.ui;

import android.app.Activity;
import android.app.Fragment;
import android.view.KeyEvent;

/**
 * A beta dialog page, hosted by BetaActivity. Once dismissed it is never dispatched again.
 */
public class BaseFragment extends Fragment {
    private volatile boolean dismissed;

    public boolean isDismissed() {
        return dismissed;
    }

    /** Marks the page dismissed, forgets it and closes its host. */
    public void dismiss() {
        dismissed = true;
        BetaDialogManager.dialogs.remove(hashCode());
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Keys of the host activity come here first; true means handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
