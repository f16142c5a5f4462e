/*
 * Installs the APK whose path an earlier handler stored in the context, then continues the chain
 * whether or not an install was attempted. The install starts at once when the app is not in the
 * background. Otherwise a lifecycle listener waits for the app to return and starts the install
 * then. A successful install saves the APK info and path through GlobalManager, and every finished
 * install reports its result.
 */
package com.tencent.upgrade.core;

import android.text.TextUtils;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.monitor.ActivityLifeCycleMonitor;

import api.Installer;
import app.upgrade.ReportManager;
import util.Logger;

import java.io.File;

public class InstallHandler extends AbsApkInfoHandler {

    // 安装结束
    private static void onInstallFinished(ApkBasicInfo info, String fullApkPath, boolean isSuccess) {
        // The installed info and path are saved only on success, but the result is reported either
        // way.
        if (isSuccess) {
            GlobalManager.getInstance().saveInstalledApkInfo(info);
            GlobalManager.getInstance().saveInstalledApkPath(fullApkPath);
        }
        ReportManager.reportInstall(isSuccess);
    }

    private void installApk(String fullApkPath, ApkBasicInfo info) {
        String md5 = info.getApkMd5();
        Installer installer = GlobalManager.getInstance().getInstaller();
        Logger.debug("InstallHandler", "installApk apkPath = " + fullApkPath + ", md5 = " + md5 + ", installer = " + installer);
        if (installer != null) {
            // With no installer registered nothing happens, so onInstallFinished is never called
            // and no install result is reported.
            installer.install(fullApkPath, md5, isSuccess -> onInstallFinished(info, fullApkPath, isSuccess));
        }
    }

    @Override
    public void handle(HandleContext context) {
        String fullApkPath = context.getMergedFilePath();
        if (!TextUtils.isEmpty(fullApkPath) && new File(fullApkPath).exists()) {
            ApkBasicInfo apkInfo = context.getApkInfo();
            // INSTALL_APK is recorded before the install begins, so the report's c_install flag
            // means an install was triggered, not that it succeeded.
            updateStatus(context, HandleStatus.INSTALL_APK, null);
            tryInstall(apkInfo, fullApkPath);
        } else {
            Logger.debug("InstallHandler", "process fullApkPath not exist, fullApkPath = " + fullApkPath);
        }
        // proceed runs at once without waiting for the install, even when the install is deferred.
        proceed(context);
    }

    public void tryInstall(ApkBasicInfo info, String apkPath) {
        if (info == null) {
            Logger.debug("InstallHandler", "tryInstall ApkBasicInfo is null");
            return;
        }

        if (!ActivityLifeCycleMonitor.getInstance().isAppInBackground()) {
            ReportManager.reportStartInstall();
            installApk(apkPath, info);
        } else {
            Logger.debug("InstallHandler", "tryInstall process app in background");
            ActivityLifeCycleMonitor.AppStateListener listener = new ActivityLifeCycleMonitor.AppStateListener() {
                @Override
                public void onAppEnter() {
                    Logger.debug("InstallHandler", "tryInstall process onAppEnter");
                    // The listener removes itself before installing, so the install runs only
                    // once, on the first return to the app.
                    ActivityLifeCycleMonitor.getInstance().removeListener(this);
                    ReportManager.reportStartInstall();
                    installApk(apkPath, info);
                }

                @Override
                public void onAppExit() {
                    // ignore
                }
            };
            ActivityLifeCycleMonitor.getInstance().addListener(listener);
        }
    }
}
