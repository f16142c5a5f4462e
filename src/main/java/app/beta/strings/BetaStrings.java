package app.beta.strings;

/** Texts of the beta dialogs; the app may replace them before a dialog shows. */
public class BetaStrings {
    public static String tipsTitleText      = "Tips";
    public static String tipsMessageText    = "Start the upgrade now?";
    public static String tipsCancelText     = "Cancel";
    public static String tipsConfirmText    = "OK";
    public static String upgradeLaterText   = "Later";
    public static String upgradeConfirmText = "Upgrade";
}
