/*
 * Supplies the complete APK for the chain by trying three sources in order. It first tries a
 * merged file already stored in the context, then a previously downloaded full APK at the fixed
 * download path, and last a fresh download. A file from either of the first two is used only if
 * its MD5 matches the expected APK MD5. Any success stores the APK path in the context, calls the
 * listener's onApkReady and then proceed. A failed download also calls proceed, so the chain still
 * reaches its end and reports.
 */
package com.tencent.upgrade.core;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.upgrade.bean.ApkBasicInfo;

import api.DownloadCallback;
import download.ForceDownloader;
import download.Downloader;
import app.upgrade.ReportManager;
import util.FileMd5Checker;
import util.FileUtils;
import util.Logger;
import util.PathUtils;

public class FullPkgHandler extends AbsApkInfoHandler {

    /**
     * Checks the fixed download location for this APK. A file there whose MD5 matches is reused
     * without downloading and becomes the merged path.
     */
    private boolean useExistingFullApk(HandleContext context) {   //判断是否有存在的全量更新文件
        String fullFilePath = PathUtils.getFullApkDownloadPath(context.getApkInfo());
        if (FileMd5Checker.checkMd5(fullFilePath, context.getApkInfo().getApkMd5())) {
            Logger.info("FullPkgHandler", "process fullApkDownloadPath file already exist");
            StatusListener listener = context.getListener();
            context.setMergedFilePath(fullFilePath);

            if (listener != null) {
                listener.onApkReady(context.getApkInfo(), fullFilePath);
            }
            proceed(context);
            return true;
        } else {
            Logger.debug("FullPkgHandler", "process fullApkDownloadPath file not exist");
            return false;
        }
    }

    /**
     * Reuses the path an earlier handler put in the context if its MD5 matches. A non-empty path
     * that fails the check is deleted and cleared, so the install step cannot pick up that file.
     */
    private boolean useMergedFile(HandleContext context) {   //判断之前是否有已完成的文件
        String filePath = context.getMergedFilePath();
        if (!TextUtils.isEmpty(filePath) && FileMd5Checker.checkMd5(filePath, context.getApkInfo().getApkMd5())) {
            Logger.debug("FullPkgHandler", "process merged file already exist");
            StatusListener listener = context.getListener();

            if (listener != null) {
                listener.onApkReady(context.getApkInfo(), filePath);
            }
            proceed(context);
            return true;
        } else {
            Logger.debug("FullPkgHandler", "process merged file not exist");
            if (!TextUtils.isEmpty(filePath)) {
                FileUtils.deleteFile(filePath);
                context.setMergedFilePath(null);
            }
            return false;
        }
    }

    private void downloadFullApk(HandleContext context) {   //进行全量更新下载
        // START is recorded before the download begins so the tracker can time it against the END
        // recorded in either callback.
        updateStatus(context, HandleStatus.DOWNLOAD_FULL_FILE_START, null);

        Downloader downloader = GlobalManager.getInstance().getDownloader();
        // With forceDownload set, ForceDownloader replaces the global downloader for this download.
        if (context.isForceDownload()) {
            downloader = new ForceDownloader();
        }
        Logger.debug("FullPkgHandler", "downloadFullApk");
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDownloadFinish(String path) {
                Logger.debug("FullPkgHandler", "onDownloadFinish " + path);
                ReportManager.reportDownload(true);
                // The path reported by the downloader becomes the merged path that the install
                // step reads.
                context.setMergedFilePath(path);
                updateStatus(context, HandleStatus.DOWNLOAD_FULL_FILE_END, new StatusInfo(true, 0));

                StatusListener listener = context.getListener();
                if (listener != null) {
                    listener.onApkReady(context.getApkInfo(), path);
                }
                proceed(context);
            }

            @Override
            public void onProgress(float progress) {
                updateStatus(context, HandleStatus.DOWNLOAD_FULL_FILE_IN_PROGRESS, new StatusInfo(progress));
            }

            @Override
            public void onFail(Exception e) {
                Logger.error("FullPkgHandler", "downloadFullApk onFail " + Log.getStackTraceString(e));
                StatusListener listener = context.getListener();
                if (listener != null) {
                    listener.onDownloadFail();
                }
                ReportManager.reportDownload(false);
                // Failure uses error code 11, which the tracker stores and the report sends as
                // d_full_f_result.
                StatusInfo info = new StatusInfo(false, 11);
                info.errString = e.getMessage();
                updateStatus(context, HandleStatus.DOWNLOAD_FULL_FILE_END, info);
                // proceed runs on failure too, so the chain reaches finish and the report is sent.
                proceed(context);
            }
        };

        ApkBasicInfo info = context.getApkInfo();
        // Downloads into the same path that useExistingFullApk checks, so a completed file can be
        // reused on a later run without downloading again.
        downloader.download(info.getDownloadUrl(), info.getApkSize(), PathUtils.getFullApkDownloadPath(info), info.getApkMd5(), callback);
    }

    @Override
    public void handle(HandleContext context) {
        // A path already set by an earlier handler is tried before the stored download, and a new
        // download starts only when both are missing or fail the MD5 check. A true result means
        // proceed has already been called.
        if (useMergedFile(context)) {
            return;
        }

        if (useExistingFullApk(context)) {
            return;
        }

        downloadFullApk(context);
    }
}
