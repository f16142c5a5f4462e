package app.beta.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allavia.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.beta.common.BetaEnv;
import app.beta.strings.BetaStrings;

@RunWith(RobolectricTestRunner.class)
public class BetaTipsFragmentTest extends BetaTestBase {

    private Activity show(BetaTipsFragment tips) {
        Robolectric.buildActivity(Allowed.class).setup();
        BetaDialogManager.showUpgradeDialog(tips, true);
        return host().get();
    }

    private static String text(View root, String tag) {
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    @Test
    public void builtInCodeShowsTipsTextsAndCancelCloses() {
        BetaTipsFragment tips = new BetaTipsFragment();
        Activity host = show(tips);
        assertEquals(BetaStrings.tipsTitleText, tips.titleView.getText().toString());
        assertEquals(BetaStrings.tipsMessageText, text(tips.getView(), "beta_tip_message"));
        assertEquals(BetaStrings.tipsCancelText, tips.cancelButton.getText().toString());
        assertEquals(BetaStrings.tipsConfirmText, tips.confirmButton.getText().toString());
        tips.cancelButton.performClick();
        assertTrue(tips.isDismissed());
        assertTrue(host.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void fromLayoutShowsTipsTextsAndConfirmStartsUpgrade() {
        BetaEnv.instance.tipsDialogLayoutId = R.layout.beta_tips_dialog;
        BetaTipsFragment tips = new BetaTipsFragment();
        tips.upgradeInfo = info(1);
        Activity host = show(tips);
        View root = tips.getView();
        assertEquals(BetaStrings.tipsTitleText, text(root, "beta_title"));
        assertEquals(BetaStrings.tipsMessageText, text(root, "beta_tip_message"));
        assertEquals(BetaStrings.tipsCancelText, text(root, "beta_cancel_button"));
        root.findViewWithTag("beta_confirm_button").performClick();
        assertTrue(host.isFinishing());
        Intent upgrade = nextStarted();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals(tips.upgradeInfo.apkUrl, upgrade.getDataString());
    }
}
