package app.beta.common;

import android.view.View;

import app.beta.info.BetaUpgradeInfo;
import app.beta.ui.BaseFragment;
import app.beta.upgrade.BetaUpgradeManager;

/**
 * Buttons of the tips dialog: 2 (dialog) cancels it, 3 (dialog, info) closes it and starts the
 * upgrade of info.
 */
public class TipsClickListener implements View.OnClickListener {
    final int      type;
    final Object[] args;

    public TipsClickListener(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
        ((BaseFragment) args[0]).dismiss();
        if (type == 3) {
            BetaUpgradeManager.instance.startUpgrade((BetaUpgradeInfo) args[1]);
        }
    }
}
