/*
 * Builds the full upgrade APK from a downloaded diff patch and a local base file, as one handler
 * in a chain that is advanced with proceed(context). handle first reuses a merged APK already on
 * disk if its MD5 matches the full-APK MD5. Otherwise it prepares the base file, which defaults to
 * the installed APK, and checks that the base MD5 equals the one the diff was built against. It
 * then downloads the diff asynchronously, and the download callback hands the merge to
 * TaskExecutor. Each branch reports progress through updateStatus with HandleStatus values and
 * numeric codes, and calls proceed so the next handler runs.
 */
package app.upgrade.diff;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.DiffPkgInfo;
import com.tencent.upgrade.core.AbsApkInfoHandler;
import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.GlobalManager;

import api.DownloadCallback;
import download.ForceDownloader;
import download.Downloader;
import executor.TaskExecutor;
import patch.PkgMerger;
import app.upgrade.ReportManager;
import util.FileMd5Checker;
import util.FileUtils;
import util.Logger;
import util.PathUtils;

import java.io.IOException;

public class DiffPkgHandler extends AbsApkInfoHandler {

    /**
     * Runs on a TaskExecutor thread after a finished download. A diff whose MD5 differs from
     * getDiffPkg().getMd5() is reported with code 9, deleted and skipped, so no merge is attempted
     * on corrupt data.
     */
    private void mergeDownloaded(AbsApkInfoHandler.HandleContext context, String diffFilePath) {
        updateStatus(context, HandleStatus.MERGE_START, null);
        if (!FileMd5Checker.checkMd5(diffFilePath, context.getApkInfo().getDiffPkg().getMd5())) {
            Logger.warn("DiffPkgHandler", "mergePkg diffFile md5 error");
            updateStatus(context, HandleStatus.MERGE_END, new AbsApkInfoHandler.StatusInfo(false, 9));
            FileUtils.deleteFile(diffFilePath);
            proceed(context);
            return;
        }
        IBasePkgFile fromFile = context.getPkgFile();
        String localFilePath = fromFile.getFilePath();
        // This is the same path tryUseExistingMergedPkg checks, so a merged APK that survives to a
        // later run is reused once its MD5 matches.
        String targetFilePath = PathUtils.getMergedApkPath(context.getApkInfo());
        try {
            FileUtils.createFile(targetFilePath);
        } catch (IOException e) {
            // A creation failure is only logged; PkgMerger.merge still runs, and its result alone
            // decides the outcome.
            Logger.warn("DiffPkgHandler", "mergePkg create targetFile error, " + Log.getStackTraceString(e));
        }
        boolean mergeResult = PkgMerger.merge(localFilePath, targetFilePath, diffFilePath);
        Logger.info("DiffPkgHandler",
                "mergePkg ,localFilePath = " + localFilePath + ",diffFilePath = " + diffFilePath + ",targetFilePath = " + targetFilePath
                        + ",mergeResult = " + mergeResult + ",threadID = " + Thread.currentThread().getId());
        // The merged path is set on the context only on success, so later handlers see a path only
        // when the merge worked.
        if (mergeResult) {
            context.setMergedFilePath(targetFilePath);
        }
        // Code 0 marks success and 10 marks a failed merge.
        updateStatus(context, HandleStatus.MERGE_END, new AbsApkInfoHandler.StatusInfo(mergeResult, mergeResult ? 0 : 10));
        ReportManager.reportMergeDiffPkg(mergeResult);
        // The diff is deleted whether or not the merge succeeded, so a retry downloads it again.
        FileUtils.deleteFile(diffFilePath);
        // the original APK is the installed one and must not be removed
        if (fromFile.getDiffType() != IBasePkgFile.DiffType.DIFF_FROM_ORIGIN) {
            // A generated base, such as the zip-data copy, is removed, and its prepareBase
            // rebuilds it on the next attempt.
            FileUtils.deleteFile(localFilePath);
        }
        proceed(context);
    }

    /**
     * Returns true after calling proceed when the merged APK is already valid, so the caller must
     * stop. On false, any stale or partial file at that path is deleted first, so the merge starts
     * from a fresh target.
     */
    private boolean tryUseExistingMergedPkg(AbsApkInfoHandler.HandleContext context) {
        String mergedApkPath = PathUtils.getMergedApkPath(context.getApkInfo());
        boolean mergedApkFileExist =
                !TextUtils.isEmpty(mergedApkPath) && FileMd5Checker.checkMd5(mergedApkPath, context.getApkInfo().getApkMd5());
        if (mergedApkFileExist) {
            Logger.debug("DiffPkgHandler", "process mergedApkPath file already exist");
            AbsApkInfoHandler.StatusListener listener = context.getListener();
            // The path is stored before the listener runs, so the listener and later handlers see
            // the same ready file.
            context.setMergedFilePath(mergedApkPath);
            if (listener != null) {
                listener.onApkReady(context.getApkInfo(), mergedApkPath);
            }
            proceed(context);
            return true;
        }
        Logger.debug("DiffPkgHandler", "process mergedApkPath file not exist");
        if (!TextUtils.isEmpty(mergedApkPath)) {
            FileUtils.deleteFile(mergedApkPath);
        }
        return false;
    }

    private void downloadDiffPkg(AbsApkInfoHandler.HandleContext context) {
        updateStatus(context, HandleStatus.DOWNLOAD_DIFF_FILE_START, null);
        Downloader downloader = GlobalManager.getInstance().getDownloader();
        // A forced download swaps the shared downloader for a new ForceDownloader used only for
        // this request.
        if (context.isForceDownload()) {
            downloader = new ForceDownloader();
        }
        DownloadCallback downloadCallback = new DownloadCallback() {

            @Override
            public void onDownloadFinish(String diffFilePath) {
                Logger.warn("DiffPkgHandler", "onDownloadFinish " + diffFilePath + ",threadID = " + Thread.currentThread().getId());
                ReportManager.reportDownloadDiffPkg(true);
                DiffPkgHandler.this.updateStatus(context, HandleStatus.DOWNLOAD_DIFF_FILE_END, new AbsApkInfoHandler.StatusInfo(true, 0));
                // The merge is moved off the thread that delivers the callback and onto
                // TaskExecutor.
                TaskExecutor.getInstance().execute(() -> mergeDownloaded(context, diffFilePath));
            }

            @Override
            public void onProgress(float progress) {
                DiffPkgHandler.this.updateStatus(context, HandleStatus.DOWNLOAD_DIFF_FILE_IN_PROGRESS, new AbsApkInfoHandler.StatusInfo(progress));
            }

            @Override
            public void onFail(Exception e) {
                Logger.warn("DiffPkgHandler", "downloadDiffPkg onFail " + Log.getStackTraceString(e));
                ReportManager.reportDownloadDiffPkg(false);
                AbsApkInfoHandler.StatusInfo statusInfo = new AbsApkInfoHandler.StatusInfo(false, 7);
                // The exception message can be null, in which case errString is null too.
                statusInfo.errString = e.getMessage();
                DiffPkgHandler.this.updateStatus(context, HandleStatus.DOWNLOAD_DIFF_FILE_END, statusInfo);
                // A failed download continues the chain with no merged path set and code 7.
                DiffPkgHandler.this.proceed(context);
            }
        };
        ApkBasicInfo apkBasicInfo = context.getApkInfo();
        downloader.download(apkBasicInfo.getDiffPkg().getDownloadUrl(),
                apkBasicInfo.getDiffPkg().getSize(), PathUtils.getDiffSavePath(apkBasicInfo), apkBasicInfo.getDiffPkg().getMd5(),
                downloadCallback);
    }

    @Override
    public void handle(AbsApkInfoHandler.HandleContext context) {
        if (tryUseExistingMergedPkg(context)) {
            // tryUseExistingMergedPkg has already called proceed, so continuing here would advance
            // the chain twice.
            return;
        }
        DiffPkgInfo diffPkgInfo = context.getApkInfo().getDiffPkg();
        if (diffPkgInfo != null && !TextUtils.isEmpty(diffPkgInfo.getDownloadUrl())) {
            updateStatus(context, HandleStatus.PREPARE_BASE_FILE_START, null);
            IBasePkgFile pkgFile = context.getPkgFile();
            // With no base set, the installed APK is the base, and its prepareBase always
            // succeeds.
            if (pkgFile == null) {
                pkgFile = new OriginPkgFile();
                context.setPkgFile(pkgFile);
            }
            Pair<Boolean, Integer> baseFilePrepared = pkgFile.prepareBase();
            String localBaseMd5 = null;
            if (baseFilePrepared.first) {
                localBaseMd5 = pkgFile.getBaseMd5();
            }
            // the diff can only be applied to the base it was built against
            if (TextUtils.isEmpty(localBaseMd5) || !localBaseMd5.equals(diffPkgInfo.getBaseMd5())) {
                // If prepareBase returned (false, 5), the reported code is 5. If it succeeded but
                // the MD5 was empty or different, the code is 8. With OriginPkgFile a mismatch
                // therefore always gives 8.
                int error = baseFilePrepared.first ? 8 : baseFilePrepared.second;
                updateStatus(context, HandleStatus.PREPARE_BASE_FILE_END, new AbsApkInfoHandler.StatusInfo(false, error));
                Logger.warn("DiffPkgHandler",
                        "process error for baseMd5 not equal,local = " + localBaseMd5 + ", server = " + diffPkgInfo.getBaseMd5());
                proceed(context);
            } else {
                updateStatus(context, HandleStatus.PREPARE_BASE_FILE_END, new AbsApkInfoHandler.StatusInfo(true, 0));
                downloadDiffPkg(context);
            }
        } else {
            Logger.debug("DiffPkgHandler", "downloadDiffPkg empty diffPkgInfo");
            proceed(context);
        }
    }
}
