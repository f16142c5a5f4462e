package util;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.core.GlobalManager;

import java.io.File;

/**
 * Where the chain keeps its files: the folder "upgrade" in the app's files folder, named by md5.
 */
public class PathUtils {

    static String dir() {
        return new File(GlobalManager.getInstance().getContext().getFilesDir(), "upgrade").getPath();
    }

    public static String getMergedApkPath(ApkBasicInfo info) {
        return dir() + "/merged_" + info.getApkMd5() + ".apk";
    }

    public static String getDiffSavePath(ApkBasicInfo info) {
        return dir() + "/diff_" + info.getDiffPkg().getMd5() + ".patch";
    }

    public static String getFullApkDownloadPath(ApkBasicInfo info) {
        return dir() + "/full_" + info.getApkMd5() + ".apk";
    }
}
