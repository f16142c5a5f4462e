package app.beta.upgrade;

import android.content.Intent;
import android.net.Uri;

import com.tencent.bugly.proguard.a0_2;

import app.beta.common.BetaEnv;

/**
 * Holds the current gray (staged rollout) strategy and starts an upgrade by handing its
 * package link to the system.
 */
public class BetaUpgradeManager {
    public static final BetaUpgradeManager instance = new BetaUpgradeManager();

    public volatile BetaGrayStrategy grayStrategy;

    public void startUpgrade(app.beta.info.BetaUpgradeInfo info) {
        try {
            BetaEnv.instance.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.apkUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            a0_2.e(e);
        }
    }
}
