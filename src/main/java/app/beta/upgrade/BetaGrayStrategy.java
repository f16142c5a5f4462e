package app.beta.upgrade;

import app.beta.info.BetaUpgradeInfo;

/** A gray (staged rollout) strategy; upgradeInfo is the upgrade it offers. */
public class BetaGrayStrategy {
    public BetaUpgradeInfo upgradeInfo;
}
