package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.upgrade.core.GlobalManager;
import com.tencent.upgrade.core.IBasePkgFile;

/**
 * The installed APK and the base files made from it, keyed on app id, channel and installed version.
 */
public class UpgradePaths {

    public static String getLocalApkPath() {
        return GlobalManager.getInstance().getContext().getApplicationInfo().sourceDir;
    }

    /** versionName_versionCode of the installed app. */
    public static String getVersionTag() {
        Context context = GlobalManager.getInstance().getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    /** The md5 of the installed APK, which a diff from the original package is built against. */
    public static String getOriginBaseMd5(Context context, String appId, String channel, String versionTag) {
        return getFileMd5(context, appId, channel, versionTag, getLocalApkPath());
    }

    public static String getFileMd5(Context context, String appId, String channel, String versionTag, String path) {
        return FileMd5Checker.md5(path);
    }

    public static String getZipDataPath(Context context, String appId, String channel, String versionTag,
                                        IBasePkgFile.DiffType diffType) {
        return context.getFilesDir() + "/upgrade/base/" + appId + "_" + channel + "_" + versionTag + "_"
                + diffType.getValue() + ".data";
    }
}
