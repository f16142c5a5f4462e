// Stand-in for the upgrade SDK's host activity: shows one beta dialog page, forwards keys to it, runs y once destroyed.
package com.tencent.bugly.beta.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import app.beta.ui.BaseFragment;
import app.beta.ui.BetaDialogManager;

public class BetaActivity extends Activity {
    public static final String EXTRA_DIALOG_ID = "beta_dialog_id";

    /** Run once this activity has finished and is destroyed. */
    public Runnable y;
    private BaseFragment dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the page lives in BetaDialogManager.dialogs and is added again below: no fragment state restored
        super.onCreate(null);
        dialog = BetaDialogManager.dialogs.get(getIntent().getIntExtra(EXTRA_DIALOG_ID, 0));
        if (dialog == null || dialog.isDismissed()) {
            finish();
        } else if (!dialog.isAdded()) {
            getFragmentManager().beginTransaction().add(android.R.id.content, dialog).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (dialog != null && dialog.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runnable task = y;
        y = null;
        if (task != null) {
            task.run();
        }
    }
}
