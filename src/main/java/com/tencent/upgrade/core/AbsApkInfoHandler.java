/*
 * Runs an APK upgrade as a chain of handlers that pass one shared HandleContext along. Each
 * handler does its work and then calls proceed, which hands the context to the next handler. When
 * the chain has no next handler, proceed calls finish, which sends a single timing and result
 * report. Handlers call updateStatus to record each stage in the context's StatusTracker and to
 * forward it to the optional StatusListener. Earlier handlers set the base package file and the
 * merged file path on the context, and later handlers read them. StatusInfo carries either a
 * success flag with an error code or a progress percentage.
 */
package com.tencent.upgrade.core;

import android.os.SystemClock;

import com.tencent.upgrade.bean.ApkBasicInfo;

import report.ReportHelper;
import util.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsApkInfoHandler {

    /**
     * Next link in the chain, set through setNextHandler. It is null for the last handler, and
     * then proceed ends the run.
     */
    private AbsApkInfoHandler nextHandler;

    /**
     * Calls the next handler's handle, or finish on the last handler, so the report is sent only
     * when the chain runs past its end. If a handler never calls proceed, finish never runs and
     * nothing is reported.
     */
    public void proceed(HandleContext context) {
        if (nextHandler != null) {
            nextHandler.handle(context);
        } else {
            context.finish();
        }
    }

    /**
     * Implementations do their stage's work and then call proceed to continue the chain. They may
     * call it later from an asynchronous callback rather than before returning.
     */
    public abstract void handle(HandleContext context);

    public void setNextHandler(AbsApkInfoHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public void updateStatus(HandleContext context, HandleStatus status, StatusInfo statusInfo) {
        // Progress statuses are kept out of the debug log because the download progress callback
        // sends them again and again.
        if (status != HandleStatus.DOWNLOAD_DIFF_FILE_IN_PROGRESS
                && status != HandleStatus.DOWNLOAD_FULL_FILE_IN_PROGRESS) {
            Logger.debug("AbsApkInfoHandler", "updateStatus " + status + ",info = " + statusInfo);
        }
        StatusListener listener = context.getListener();

        // The status is recorded before the listener check, so the tracker still gets timings when
        // no listener is set.
        context.recordStatus(status, statusInfo);

        if (listener == null) {
            return;
        }

        // The END and IN_PROGRESS cases read statusInfo fields, so callers pass a non-null
        // StatusInfo for them; START cases accept null. INSTALL_APK reaches no listener method.
        switch (status) {
            case PREPARE_BASE_FILE_START:
                listener.onPrepareBaseFileStart();
                break;

            case PREPARE_BASE_FILE_END:
                listener.onPrepareBaseFileEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;

            case DOWNLOAD_DIFF_FILE_START:
                listener.onDownloadDiffFileStart();
                break;

            case DOWNLOAD_DIFF_FILE_IN_PROGRESS:
                listener.onDownloadDiffFileProgress(statusInfo.percent);
                break;

            case DOWNLOAD_DIFF_FILE_END:
                listener.onDownloadDiffFileEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;

            case MERGE_START:
                listener.onMergeStart();
                break;

            case MERGE_END:
                listener.onMergeEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;

            case DOWNLOAD_FULL_FILE_START:
                listener.onDownloadFullFileStart();
                break;

            case DOWNLOAD_FULL_FILE_IN_PROGRESS:
                listener.onDownloadFullFileProgress(statusInfo.percent);
                break;

            case DOWNLOAD_FULL_FILE_END:
                listener.onDownloadFullFileEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;
            default:
                break;
        }
    }

    /**
     * Per-run state shared by every handler in the chain. mergedFilePath starts null and is set to
     * the path of a ready APK by whichever handler produced it.
     */
    public static class HandleContext {
        private ApkBasicInfo apkInfo;
        private boolean forceDownload;
        private AbsApkInfoHandler.StatusListener listener;
        private IBasePkgFile pkgFile;
        private String mergedFilePath;
        /**
         * Each context gets its own tracker, so a report covers only that run's stages.
         */
        private StatusTracker tracker = new StatusTracker();

        public HandleContext(ApkBasicInfo apkInfo, boolean forceDownload, AbsApkInfoHandler.StatusListener listener, IBasePkgFile pkgFile) {
            this.apkInfo = apkInfo;
            this.forceDownload = forceDownload;
            this.listener = listener;
            this.pkgFile = pkgFile;
        }

        public ApkBasicInfo getApkInfo() {
            return apkInfo;
        }

        public IBasePkgFile getPkgFile() {
            return pkgFile;
        }

        public String getMergedFilePath() {
            return mergedFilePath;
        }

        public AbsApkInfoHandler.StatusListener getListener() {
            return listener;
        }

        public boolean isForceDownload() {
            return forceDownload;
        }

        /**
         * Reached through proceed at the end of the chain; it sends the report and leaves the
         * tracker's data in place.
         */
        public void finish() {
            tracker.report();
        }

        public void recordStatus(HandleStatus status, StatusInfo info) {
            tracker.record(status, info);
        }

        public void setPkgFile(IBasePkgFile pkgFile) {
            this.pkgFile = pkgFile;
        }

        public void setMergedFilePath(String mergedFilePath) {
            this.mergedFilePath = mergedFilePath;
        }

        public static class StatusTracker {
            private Map<HandleStatus, Long> timestamps = new HashMap<>();
            private Map<HandleStatus, Integer> resultCodes = new HashMap<>();

            /**
             * Keeps only the latest timestamp per status, so repeated progress records overwrite
             * one another. An error code is stored only for a failure with a non-zero code.
             */
            public void record(HandleStatus status, StatusInfo info) {
                // uptimeMillis is a clock that only counts up from boot, so subtracting two
                // readings gives elapsed time that system clock changes cannot affect.
                long current = SystemClock.uptimeMillis();
                timestamps.put(status, current);

                if (info != null && !info.isSuccess) {
                    int code = info.errCode;
                    if (code != 0) {
                        resultCodes.put(status, code);
                    }
                }
            }

            private int getResultCode(HandleStatus status) {
                Integer result = resultCodes.get(status);
                // Returns 0 when no failure code was stored, so a success and a missing END stage
                // both read as 0.
                return result != null ? result : 0;
            }

            /**
             * Returns -1 when either stage was never recorded. For example, a start at 1000 and an
             * end at 1450 gives 450.
             */
            private long getCost(HandleStatus start, HandleStatus end) {
                Long startTime = timestamps.get(start);
                if (startTime != null) {
                    Long endTime = timestamps.get(end);
                    return endTime != null ? endTime - startTime : -1L;
                }
                return -1L;
            }

            /**
             * Each stage adds its cost and result keys only if its START was recorded, so a run
             * that skipped the diff download has no d_diff_f_ keys. A stage that started but has
             * no END reports cost -1 and result 0.
             */
            public void report() {
                HashMap<String, String> params = new HashMap<>();
                if (timestamps.get(HandleStatus.PREPARE_BASE_FILE_START) != null) {
                    long cost = getCost(HandleStatus.PREPARE_BASE_FILE_START, HandleStatus.PREPARE_BASE_FILE_END);
                    int resultCode = getResultCode(HandleStatus.PREPARE_BASE_FILE_END);
                    params.put("p_base_f_cost", String.valueOf(cost));
                    params.put("p_base_f_result", String.valueOf(resultCode));
                }

                if (timestamps.get(HandleStatus.DOWNLOAD_DIFF_FILE_START) != null) {
                    long cost = getCost(HandleStatus.DOWNLOAD_DIFF_FILE_START, HandleStatus.DOWNLOAD_DIFF_FILE_END);
                    int resultCode = getResultCode(HandleStatus.DOWNLOAD_DIFF_FILE_END);
                    params.put("d_diff_f_cost", String.valueOf(cost));
                    params.put("d_diff_f_result", String.valueOf(resultCode));
                }

                if (timestamps.get(HandleStatus.MERGE_START) != null) {
                    long cost = getCost(HandleStatus.MERGE_START, HandleStatus.MERGE_END);
                    int resultCode = getResultCode(HandleStatus.MERGE_END);
                    params.put("do_merge_cost", String.valueOf(cost));
                    params.put("do_merge_result", String.valueOf(resultCode));
                }

                if (timestamps.get(HandleStatus.DOWNLOAD_FULL_FILE_START) != null) {
                    long cost = getCost(HandleStatus.DOWNLOAD_FULL_FILE_START, HandleStatus.DOWNLOAD_FULL_FILE_END);
                    int resultCode = getResultCode(HandleStatus.DOWNLOAD_FULL_FILE_END);
                    params.put("d_full_f_cost", String.valueOf(cost));
                    params.put("d_full_f_result", String.valueOf(resultCode));
                }

                // Install is reported as a flag only, with no cost or result.
                if (timestamps.get(HandleStatus.INSTALL_APK) != null) {
                    params.put("c_install", String.valueOf(1));
                }

                // The map is empty when no stage was recorded, and it is still passed to the
                // reporter.
                ReportHelper.report(params);
            }
        }
    }

    /**
     * Stages in the order they occur, numbered 1 to 11 through getValue. The tracker's maps are
     * keyed by the enum constants themselves, not by these numbers.
     */
    public enum HandleStatus {
        // 通知开始准备基准文件
        PREPARE_BASE_FILE_START(1),
        // 基准文件准备结束
        PREPARE_BASE_FILE_END(2),
        // 开始下载差量更新包
        DOWNLOAD_DIFF_FILE_START(3),
        // 下载差量更新包中
        DOWNLOAD_DIFF_FILE_IN_PROGRESS(4),
        // 下载差量更新包结束
        DOWNLOAD_DIFF_FILE_END(5),
        // 开始合并
        MERGE_START(6),
        // 合并结束 成功或失败
        MERGE_END(7),
        // 开始下载完整包
        DOWNLOAD_FULL_FILE_START(8),
        // 下载完整包中
        DOWNLOAD_FULL_FILE_IN_PROGRESS(9),
        // 下载完整包结束 成功或失败
        DOWNLOAD_FULL_FILE_END(10),
        // 触发安装程序
        INSTALL_APK(11);

        private int value;

        HandleStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * updateStatus calls the start, progress and end methods. Handlers call onApkReady and
     * onDownloadFail directly, outside updateStatus.
     */
    public interface StatusListener {
        //开始准备基准文件
        void onPrepareBaseFileStart();

        //基准文件准备结束
        void onPrepareBaseFileEnd(boolean isSuccess, int code, String errorInfo);

        // 开始下载差量包
        void onDownloadDiffFileStart();

        // 下载差量包进度更新
        void onDownloadDiffFileProgress(float percent);

        // 差量包下载结束
        void onDownloadDiffFileEnd(boolean isSuccess, int code, String errorInfo);

        //合包开始
        void onMergeStart();

        // 合包结束
        void onMergeEnd(boolean isSuccess, int code, String errorInfo);

        // 开始下载全量包
        void onDownloadFullFileStart();

        // 下载全量包进度更新
        void onDownloadFullFileProgress(float progress);

        // 准备就绪，可安装
        void onApkReady(ApkBasicInfo apkInfo, String fullApkPath);

        // 全量包下载结束
        void onDownloadFullFileEnd(boolean isSuccess, int code, String errorInfo);

        // 全量包下载失败
        void onDownloadFail();
    }

    /**
     * Has two constructors for two uses: a success flag and error code for END statuses, and a
     * percent for IN_PROGRESS statuses. Callers set errString afterwards when there is a message.
     */
    public static class StatusInfo {
        public boolean isSuccess = false;
        public int errCode;
        public String errString;
        public float percent;

        public StatusInfo(boolean isSuccess, int errCode) {
            this.isSuccess = isSuccess;
            this.errCode = errCode;
        }

        public StatusInfo(float percent) {
            this.percent = percent;
        }

        @Override
        public String toString() {
            return "StatusInfo{" + "isSuccess=" + isSuccess +
                    ", errCode=" + errCode +
                    ", errString='" + errString +
                    ", percent=" + percent +
                    '}';
        }
    }
}
