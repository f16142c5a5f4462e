/*
 * Builds a tips dialog whose message view comes either from a configured layout or from code, then
 * fills in the message, title and two buttons from BetaStrings.
 */
package app.beta.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.proguard.a0_2;

import app.beta.common.BetaEnv;
import app.beta.common.TipsClickListener;
import app.beta.info.BetaUpgradeInfo;
import app.beta.strings.BetaStrings;

/**
 * Tips dialog. upgradeInfo is passed to the confirm button's listener.
 */
public class BetaTipsFragment extends BaseDialogFragment {
    public  BetaUpgradeInfo upgradeInfo;
    protected TextView           tipsMessage;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the fragment from holding a destroyed view; onCreateView
        // assigns it again.
        tipsMessage = null;
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Set before the super call, so the base onCreateView runs with the configured layout id
        // already in the field; 0 means no custom layout.
        layoutId = BetaEnv.instance.tipsDialogLayoutId;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (layoutId == 0) {
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            // Default layout: the message TextView is created here, given the same tag a custom
            // layout would use, and appended to contentLayout.
            tipsMessage = new TextView(context);
            tipsMessage.setLayoutParams(layoutParams);
            tipsMessage.setTextColor(Color.parseColor("#757575"));
            tipsMessage.setTextSize(16.0f);
            tipsMessage.setTag("beta_tip_message");
            contentLayout.addView(tipsMessage);
        } else {
            if (view != null) {
                // A custom layout needs a TextView tagged beta_tip_message. Without one,
                // tipsMessage stays null, setText throws, and the catch below logs a hint about
                // tipsDialogLayoutId.
                tipsMessage = (TextView) view.findViewWithTag("beta_tip_message");
            }
        }
        
        try {
            tipsMessage.setText(BetaStrings.tipsMessageText);
            titleView.setText(BetaStrings.tipsTitleText);
            // Cancel gets a type-2 TipsClickListener. Confirm gets type 3 plus upgradeInfo, which
            // is read here at view creation time.
            initButtons(BetaStrings.tipsCancelText, new TipsClickListener(2, this), BetaStrings.tipsConfirmText, new TipsClickListener(3, this, upgradeInfo));
        } catch (Exception e) {
            if (layoutId != 0) {
                a0_2.g("please confirm your argument: [Beta.tipsDialogLayoutId] is correct");
            }
            if (!a0_2.e(e)) {
                e.printStackTrace();
            }
        }
        return view;
    } 

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, leaving every key event unconsumed here.
        return false; 
    }
}
