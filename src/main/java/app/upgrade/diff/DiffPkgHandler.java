package app.upgrade.diff;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.DiffPkgInfo;
import com.tencent.upgrade.core.AbsApkInfoHandler;
import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.e_2;

import callback.DownloadCallback;
import downloader.AltDownloader;
import downloader.Downloader;
import executor.TaskExecutor;
import patch.PkgMerger;
import app.upgrade.ReportManager;
import util.FileMd5Checker;
import util.FileUtils;
import util.Logger;
import util.PathUtils;

import java.io.IOException;

/**
 * Handles an update delivered as a diff package. It reuses a merged APK whose MD5 already matches.
 * Otherwise it checks the local base file against the diff's base MD5, downloads the diff and
 * merges it into a new APK.
 */
public class DiffPkgHandler extends AbsApkInfoHandler {

    /**
     * Runs on the task executor, not on the download callback. Every path out of it deletes the
     * downloaded diff file.
     */
    private void mergeDownloaded(AbsApkInfoHandler.b context, String diffFilePath) {
        d(context, HandleStatus.MERGE_START, null);
        // A diff whose MD5 differs from the server value is rejected with code 9 and deleted
        // before any merge is attempted.
        if (!FileMd5Checker.check(diffFilePath, context.a().getDiffPkg().getMd5())) {
            Logger.w("DiffPkgHandler", "mergePkg diffFile md5 error");
            d(context, HandleStatus.MERGE_END, new AbsApkInfoHandler.c_2(false, 9));
            FileUtils.deleteFile(diffFilePath);
            a(context);
            return;
        }
        IBasePkgFile fromFile = context.b();
        String localFilePath = fromFile.getFilePath();
        String targetFilePath = PathUtils.getMergedApkPath(context.a());
        // A failure to create the target file is only logged. The merge still runs, and its own
        // result decides success.
        try {
            FileUtils.createFile(targetFilePath);
        } catch (IOException e) {
            Logger.w("DiffPkgHandler", "mergePkg create targetFile error, " + Log.getStackTraceString(e));
        }
        boolean mergeResult = PkgMerger.merge(localFilePath, targetFilePath, diffFilePath);
        Logger.i("DiffPkgHandler",
                "mergePkg ,localFilePath = " + localFilePath + ",diffFilePath = " + diffFilePath + ",targetFilePath = " + targetFilePath
                        + ",mergeResult = " + mergeResult + ",threadID = " + Thread.currentThread().getId());
        // The merged path is stored only on success. A failed merge reports code 10.
        if (mergeResult) {
            context.i(targetFilePath);
        }
        d(context, HandleStatus.MERGE_END, new AbsApkInfoHandler.c_2(mergeResult, mergeResult ? 0 : 10));
        ReportManager.reportMergeDiffPkg(mergeResult);
        FileUtils.deleteFile(diffFilePath);
        // the original APK is the installed one and must not be removed
        if (fromFile.b() != IBasePkgFile.DiffType.DIFF_FROM_ORIGIN) {
            FileUtils.deleteFile(localFilePath);
        }
        a(context);
    }

    /**
     * Returns true when a merged APK from an earlier run matches the full APK MD5; no download
     * happens then. Returns false for an empty path or a mismatching file. A mismatching file is
     * deleted first, so the next merge writes a fresh one.
     */
    private boolean tryUseExistingMergedPkg(AbsApkInfoHandler.b context) {
        String mergedApkPath = PathUtils.getMergedApkPath(context.a());
        boolean mergedApkFileExist =
                !TextUtils.isEmpty(mergedApkPath) && FileMd5Checker.check(mergedApkPath, context.a().getApkMd5());
        if (mergedApkFileExist) {
            Logger.d("DiffPkgHandler", "process mergedApkPath file already exist");
            AbsApkInfoHandler.a listener = context.d();
            context.i(mergedApkPath);
            if (listener != null) {
                listener.a(context.a(), mergedApkPath);
            }
            a(context);
            return true;
        }
        Logger.d("DiffPkgHandler", "process mergedApkPath file not exist");
        if (!TextUtils.isEmpty(mergedApkPath)) {
            FileUtils.deleteFile(mergedApkPath);
        }
        return false;
    }

    private void downloadDiffPkg(AbsApkInfoHandler.b context) {
        d(context, HandleStatus.DOWNLOAD_DIFF_FILE_START, null);
        Downloader downloader = e_2.r().q();
        if (context.e()) {
            downloader = new AltDownloader();
        }
        DownloadCallback downloadCallback = new DownloadCallback() {

            private void mergeDownloaded(AbsApkInfoHandler.b context0, String diffFilePath) {
                DiffPkgHandler.this.mergeDownloaded(context0, diffFilePath);
            }

            @Override
            public void onFinish(String diffFilePath) {
                Logger.w("DiffPkgHandler", "onDownloadFinish " + diffFilePath + ",threadID = " + Thread.currentThread().getId());
                ReportManager.reportDownloadDiffPkg(true);
                DiffPkgHandler.this.d(context, HandleStatus.DOWNLOAD_DIFF_FILE_END, new AbsApkInfoHandler.c_2(true, 0));
                // The merge is handed to the task executor, so the callback returns without
                // waiting for APK-sized file work.
                TaskExecutor.getInstance().execute(() -> mergeDownloaded(context, diffFilePath));
            }

            @Override
            public void onProgress(float progress) {
                DiffPkgHandler.this.d(context, HandleStatus.DOWNLOAD_DIFF_FILE_IN_PROGRESS, new AbsApkInfoHandler.c_2(progress));
            }

            @Override
            public void onFail(Exception e) {
                Logger.w("DiffPkgHandler", "downloadDiffPkg onFail " + Log.getStackTraceString(e));
                ReportManager.reportDownloadDiffPkg(false);
                // A download failure reports code 7 and carries the exception message.
                AbsApkInfoHandler.c_2 statusInfo = new AbsApkInfoHandler.c_2(false, 7);
                statusInfo.c = e.getMessage();
                DiffPkgHandler.this.d(context, HandleStatus.DOWNLOAD_DIFF_FILE_END, statusInfo);
                DiffPkgHandler.this.a(context);
            }
        };
        ApkBasicInfo apkBasicInfo = context.a();
        // The expected MD5 is also given to the downloader; mergeDownloaded checks it again before
        // merging.
        downloader.download(apkBasicInfo.getDiffPkg().getDownloadUrl(),
                apkBasicInfo.getDiffPkg().getSize(), PathUtils.getDiffSavePath(apkBasicInfo), apkBasicInfo.getDiffPkg().getMd5(),
                downloadCallback);
    }

    @Override
    public void b(AbsApkInfoHandler.b context) {
        if (tryUseExistingMergedPkg(context)) {
            return;
        }
        DiffPkgInfo diffPkgInfo = context.a().getDiffPkg();
        if (diffPkgInfo != null && !TextUtils.isEmpty(diffPkgInfo.getDownloadUrl())) {
            d(context, HandleStatus.PREPARE_BASE_FILE_START, null);
            IBasePkgFile pkgFile = context.b();
            if (pkgFile == null) {
                pkgFile = new OriginPkgFile();
                context.h(pkgFile);
            }
            Pair<Boolean, Integer> baseFilePrepared = pkgFile.a();
            String localBaseMd5 = null;
            if (baseFilePrepared.first) {
                localBaseMd5 = pkgFile.c();
            }
            // the diff can only be applied to the base it was built against
            if (TextUtils.isEmpty(localBaseMd5) || !localBaseMd5.equals(diffPkgInfo.getBaseMd5())) {
                // A base that could not be prepared reports its own error code. A prepared base
                // with an empty or different MD5 reports code 8.
                int error = baseFilePrepared.first ? 8 : baseFilePrepared.second;
                d(context, HandleStatus.PREPARE_BASE_FILE_END, new AbsApkInfoHandler.c_2(false, error));
                Logger.w("DiffPkgHandler",
                        "process error for baseMd5 not equal,local = " + localBaseMd5 + ", server = " + diffPkgInfo.getBaseMd5());
                a(context);
            } else {
                d(context, HandleStatus.PREPARE_BASE_FILE_END, new AbsApkInfoHandler.c_2(true, 0));
                downloadDiffPkg(context);
            }
        } else {
            Logger.d("DiffPkgHandler", "downloadDiffPkg empty diffPkgInfo");
            a(context);
        }
    }
}
