package app.beta.info;

/**
 * An offered upgrade. upgradeType 2 is a forced upgrade. imagePath is a local banner picture
 * (none when null), apkUrl where the new package is fetched from.
 */
public class BetaUpgradeInfo {
    public int    upgradeType;
    public String title;
    public String versionName;
    public String newFeature;
    public String apkUrl;
    public String imagePath;
}
