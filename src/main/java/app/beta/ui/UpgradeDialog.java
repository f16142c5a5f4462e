/*
 * Fills the base dialog frame with an upgrade offer: an optional banner decoded from a local file,
 * scrolling text with the version and new features, and the later and upgrade buttons. The banner,
 * the scroll area and both buttons are each handed to a PreDrawTask listener that runs before they
 * are drawn. upgradeInfo must be set before the view is created.
 */
package app.beta.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.bugly.proguard.a0_2;

import java.io.FileInputStream;
import java.io.IOException;

import app.beta.info.BetaUpgradeInfo;
import app.beta.strings.BetaStrings;
import app.beta.upgrade.BetaUpgradeManager;

/**
 * The upgrade dialog: banner, version and new features, later / upgrade. upgradeType 2 is a
 * forced upgrade: no later button, back is swallowed and upgrade keeps it open.
 * style 2 draws rounded banner and buttons, 1 square ones.
 */
public class UpgradeDialog extends BaseDialogFragment {
    public BetaUpgradeInfo upgradeInfo;
    public Drawable        bannerDrawable;
    public int             style = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This call must come first, because it creates the frame and sets titleView,
        // contentLayout and the buttons used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(upgradeInfo.title);

        Bitmap banner = null;
        if (upgradeInfo.imagePath != null) {
            // A file that is missing or unreadable is logged, and the dialog then shows without a
            // banner. If decodeStream returns null, the result is the same.
            try (FileInputStream in = new FileInputStream(upgradeInfo.imagePath)) {
                banner = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                a0_2.e(e);
            }
        }
        if (banner != null) {
            bannerDrawable = null; // PreDrawTask sets only a banner it builds: a re-shown view needs its own
            // An empty placeholder view. Its PreDrawTask gets this dialog, the view, the decoded
            // bitmap and style.
            TextView bannerView = new TextView(context);
            bannerView.setGravity(Gravity.CENTER);
            contentLayout.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerView.getViewTreeObserver().addOnPreDrawListener(new PreDrawTask(1, this, bannerView, banner, style));
        }

        ScrollView updateLayout = new ScrollView(context);
        TextView info = new TextView(context);
        info.setTextColor(Color.parseColor("#757575"));
        info.setText(upgradeInfo.versionName + "\n" + upgradeInfo.newFeature);
        updateLayout.addView(info);
        contentLayout.addView(updateLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawTask(3, updateLayout, context));

        // forced is fixed when the view is built, whereas onKeyDown reads upgradeType each time it
        // runs.
        final boolean forced = upgradeInfo.upgradeType == 2;
        // A null later text hides the cancel button, so upgrade fills the row.
        initButtons(forced ? null : BetaStrings.upgradeLaterText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, BetaStrings.upgradeConfirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BetaUpgradeManager.instance.startUpgrade(upgradeInfo);
                // A forced dialog stays open after the upgrade starts, and is closed only by
                // dismiss from elsewhere.
                if (!forced) {
                    dismiss();
                }
            }
        });
        // Both buttons get the same task, with style and 1, including a hidden later button.
        for (TextView button : new TextView[]{cancelButton, confirmButton}) {
            button.getViewTreeObserver().addOnPreDrawListener(new PreDrawTask(2, style, button, 1));
        }
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks back as handled, so back cannot close a forced dialog. Other keys,
        // and back on a non-forced dialog, are passed on unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK && upgradeInfo.upgradeType == 2;
    }
}
