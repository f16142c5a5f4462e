package app.upgrade;

import app.log.Logger;

import com.tencent.upgrade.bean.ReportParam;

/**
 * Each method logs first, then sends a single event tagged with its event type.
 */
public class ReportManager {
    public static void reportActive(String tacticsId) {
        Logger.log("ReportManager", "reportActive tacticsId = " + tacticsId);
        // Activation always reports result 0.
        new ReportParam()
                .setEventType("active")
                .setEventResult((byte) 0)
                .setTacticsId(tacticsId)
                .report();
    }

    /**
     * Click, exposure and start events send no result, only the event type.
     */
    public static void reportClickCancel() {
        Logger.log("ReportManager", "reportClickCancel");
        new ReportParam()
                .setEventType("clickCancel")
                .report();
    }

    public static void reportClickDownload() {
        Logger.log("ReportManager", "reportClickDownload");
        new ReportParam()
                .setEventType("clickDownload")
                .report();
    }

    public static void reportDownload(boolean success) {
        Logger.log("ReportManager", "reportDownload success = " + success);
        // Result encoding for download, diff download, merge and install: 0 means success, 1 means
        // failure.
        new ReportParam()
                .setEventType("download")
                .setEventResult((byte)(success ? 0 : 1))
                .report();
    }

    public static void reportDownloadDiffPkg(boolean success) {
        Logger.log("ReportManager", "reportDownloadDiffPkg success = " + success);
        new ReportParam()
                .setEventType("diffPkgDownload")
                .setEventResult((byte) (success ? 0 : 1))
                .report();
    }

    public static void reportInstall(boolean success) {
        Logger.log("ReportManager", "reportInstall success = " + success);
        new ReportParam()
                .setEventType("install")
                .setEventResult((byte)(success ? 0 : 1))
                .report();
    }

    public static void reportMergeDiffPkg(boolean success) {
        Logger.log("ReportManager", "reportMergeDiffPkg success = " + success);
        new ReportParam()
                .setEventType("diffPkgMerged")
                .setEventResult((byte) (success ? 0 : 1))
                .report();
    }

    public static void reportPopupExposure() {
        Logger.log("ReportManager", "reportPopupExposure");
        new ReportParam()
                .setEventType("popupExposure")
                .report();
    }

    public static void reportReceive() {
        Logger.log("ReportManager", "reportReceive");
        // Receipt always reports result 0, the same value used for success.
        new ReportParam()
                .setEventType("rcv")
                .setEventResult((byte) 0)
                .report();
    }

    public static void reportStartDownload() {
        Logger.log("ReportManager", "reportStartDownload");
        new ReportParam()
                .setEventType("startDownload")
                .report();
    }

    public static void reportStartInstall() {
        Logger.log("ReportManager", "reportStartInstall");
        new ReportParam()
                .setEventType("startInstall")
                .report();
    }
}
