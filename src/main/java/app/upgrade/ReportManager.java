package app.upgrade;

import logging.AppLogger;

import com.tencent.upgrade.bean.ReportParam;

/**
 * Each method logs first, then sends a single event tagged with its event type.
 */
public class ReportManager {
    public static void reportActive(String tacticsId) {
        AppLogger.log("ReportManager", "reportActive tacticsId = " + tacticsId);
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
        AppLogger.log("ReportManager", "reportClickCancel");
        new ReportParam()
                .setEventType("clickCancel")
                .report();
    }

    public static void reportClickDownload() {
        AppLogger.log("ReportManager", "reportClickDownload");
        new ReportParam()
                .setEventType("clickDownload")
                .report();
    }

    public static void reportDownload(boolean success) {
        AppLogger.log("ReportManager", "reportDownload success = " + success);
        // Result encoding for download, diff download, merge and install: 0 means success, 1 means
        // failure.
        new ReportParam()
                .setEventType("download")
                .setEventResult((byte)(success ? 0 : 1))
                .report();
    }

    public static void reportDownloadDiffPkg(boolean success) {
        AppLogger.log("ReportManager", "reportDownloadDiffPkg success = " + success);
        new ReportParam()
                .setEventType("diffPkgDownload")
                .setEventResult((byte) (success ? 0 : 1))
                .report();
    }

    public static void reportInstall(boolean success) {
        AppLogger.log("ReportManager", "reportInstall success = " + success);
        new ReportParam()
                .setEventType("install")
                .setEventResult((byte)(success ? 0 : 1))
                .report();
    }

    public static void reportMergeDiffPkg(boolean success) {
        AppLogger.log("ReportManager", "reportMergeDiffPkg success = " + success);
        new ReportParam()
                .setEventType("diffPkgMerged")
                .setEventResult((byte) (success ? 0 : 1))
                .report();
    }

    public static void reportPopupExposure() {
        AppLogger.log("ReportManager", "reportPopupExposure");
        new ReportParam()
                .setEventType("popupExposure")
                .report();
    }

    public static void reportReceive() {
        AppLogger.log("ReportManager", "reportReceive");
        // Receipt always reports result 0, the same value used for success.
        new ReportParam()
                .setEventType("rcv")
                .setEventResult((byte) 0)
                .report();
    }

    public static void reportStartDownload() {
        AppLogger.log("ReportManager", "reportStartDownload");
        new ReportParam()
                .setEventType("startDownload")
                .report();
    }

    public static void reportStartInstall() {
        AppLogger.log("ReportManager", "reportStartInstall");
        new ReportParam()
                .setEventType("startInstall")
                .report();
    }
}
