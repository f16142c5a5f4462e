/*
 * A process-wide singleton that UpgradeManager's init fills from UpgradeConfig, creating a fresh
 * Downloader and the SystemInstaller. The getters then return those values. Nothing is set before
 * init, so every getter needs it to have run. The save methods write installed-APK facts through
 * PersistentValue into a private SharedPreferences file named after the app id.
 */
package com.tencent.upgrade.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.UpgradeConfig;

import java.io.File;

import api.Installer;
import app.storage.PersistentValue;
import download.Downloader;
import util.FileMd5Checker;
import util.Logger;

/**
 * Holds what UpgradeManager was configured with, the downloader and installer the handlers use,
 * and the storage the upgrade state persists in.
 */
public class GlobalManager {
    private static final GlobalManager INSTANCE = new GlobalManager();

    private Context context;
    private String appId;
    private String appChannel;
    private logger.Logger logger;
    private AbsApkInfoHandler diffPkgHandler;
    private IBasePkgFile basePkgFile;
    private Downloader downloader;
    private Installer installer;

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private, so only this package, such as UpgradeManager with the application context,
     * configures it. Calling it again replaces every field, including the downloader.
     */
    void init(Context context, UpgradeConfig config) {
        this.context = context;
        appId = config.appId;
        appChannel = config.appChannel;
        logger = config.customLogger;
        diffPkgHandler = config.diffPkgHandler;
        basePkgFile = config.basePkgFile;
        downloader = new Downloader();
        installer = new SystemInstaller();
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public logger.Logger getLogger() {
        return logger;
    }

    public AbsApkInfoHandler getDiffPkgHandler() {
        return diffPkgHandler;
    }

    public IBasePkgFile getBasePkgFile() {
        return basePkgFile;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public Installer getInstaller() {
        return installer;
    }

    public SharedPreferences getStorage() {
        // Example: appId "abc" gives the file upgrade_abc. Before init, context is null and this
        // call throws NullPointerException.
        return context.getSharedPreferences("upgrade_" + appId, Context.MODE_PRIVATE);
    }

    public void saveInstalledApkInfo(ApkBasicInfo info) {
        // The info is stored as Gson JSON text; being a String, it goes through PersistentValue's
        // putString branch.
        new PersistentValue<>("installed_apk_info", "", getStorage()).set(new Gson().toJson(info));
    }

    public void saveInstalledApkPath(String path) {
        new PersistentValue<>("installed_apk_path", "", getStorage()).set(path);
    }

    /**
     * Checks the md5, then opens the system package installer on the file through the app's
     * FileProvider (authority: package name + ".fileprovider"); reports whether it could.
     */
    static class SystemInstaller implements Installer {
        @Override
        public void install(String path, String md5, Callback callback) {
            Context ctx = INSTANCE.context;
            boolean started = false;
            if (FileMd5Checker.checkMd5(path, md5)) {
                try {
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths; the catch turns that into a false result.
                    Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(path));
                    // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the installer, and
                    // the read grant lets the installer open the content URI.
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    // True means the installer screen was opened, not that installation finished.
                    started = true;
                } catch (RuntimeException e) {
                    Logger.error("SystemInstaller", "install failed: " + e);
                }
            } else {
                Logger.error("SystemInstaller", "md5 mismatch: " + path);
            }
            // Reached on every path, so the callback runs exactly once, with false after an md5
            // mismatch or an exception.
            callback.onInstallFinish(started);
        }
    }
}
