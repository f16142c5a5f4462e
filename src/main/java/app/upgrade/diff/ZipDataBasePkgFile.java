/*
 * Creates a diff base file by copying the installed APK's bytes that come before its signature
 * offset into a path keyed by app, channel, version tag and diff type. The prepareBase and
 * getBaseMd5 methods are synchronized on the instance and linked by fileGenerated, so an MD5 is
 * computed only after prepareBase has found or written a non-empty file. Failures return codes 4
 * (nothing copied), 5 (no signature found) or 6 (I/O error).
 */
package app.upgrade.diff;

import android.util.Log;
import android.util.Pair;

import com.tencent.shiply.utils.SignatureNotFoundException;
import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.GlobalManager;

import patch.ZipUtils;
import util.FileUtils;
import util.Logger;
import util.UpgradePaths;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class ZipDataBasePkgFile implements IBasePkgFile {

    /**
     * Becomes true once a non-empty base file exists. getBaseMd5() returns null until then.
     */
    private volatile boolean fileGenerated = false;

    @Override
    public synchronized Pair<Boolean, Integer> prepareBase() {
        String baseFilePath = getFilePath();
        File baseFile = new File(baseFilePath);
        // An existing non-empty file is reused without rereading the APK. A wrong file is caught
        // later, when its MD5 is compared with the diff's base MD5.
        if (baseFile.exists() && baseFile.length() > 0) {
            fileGenerated = true;
            Logger.debug("ZipDataBasePkgFile", "generateBasePkgFile return for already exist");
            return new Pair<>(fileGenerated, 0);
        }
        int errorCode = 0;
        try {
            FileUtils.createFile(baseFilePath);
            String apkPath = UpgradePaths.getLocalApkPath();
            File apkFile = new File(apkPath);
            long offset;
            // Closing the channel closes the installed APK's file too.
            try (FileChannel apkFileChannel = new RandomAccessFile(apkFile, "r").getChannel()) {
                offset = ZipUtils.getSignatureOffset(apkFileChannel);
            }
            File dataFile = new File(baseFilePath);
            // the base file is the APK data before the signature offset
            long copiedDataLength = FileUtils.copyData(new File(apkPath), dataFile, 0, offset);
            if (copiedDataLength > 0) {
                fileGenerated = true;
            } else {
                // The created file stays empty in this case, so the next prepareBase does not take
                // the reuse path and tries the copy again.
                errorCode = 4;
            }
            Logger.debug("ZipDataBasePkgFile", "generateBasePkgFile offset = " + offset + ",copiedDataLength = " + copiedDataLength);
        } catch (SignatureNotFoundException e) {
            errorCode = 5;
            Logger.warn("ZipDataBasePkgFile", "generateBasePkgFile SignatureNotFoundException " + Log.getStackTraceString(e));
        } catch (IOException e) {
            errorCode = 6;
            Logger.warn("ZipDataBasePkgFile", "generateBasePkgFile IOException " + Log.getStackTraceString(e));
        }
        return new Pair<>(fileGenerated, errorCode);
    }

    @Override
    public IBasePkgFile.DiffType getDiffType() {
        return IBasePkgFile.DiffType.DIFF_FROM_ZIP_DATA;
    }

    @Override
    public synchronized String getBaseMd5() {
        String md5 = null;
        // Null is returned before generation, and DiffPkgHandler treats a null MD5 as a base
        // mismatch.
        if (fileGenerated) {
            md5 = UpgradePaths.getFileMd5(GlobalManager.getInstance().getContext(), GlobalManager.getInstance().getAppId(),
                    GlobalManager.getInstance().getAppChannel(), UpgradePaths.getVersionTag(), getFilePath());
        }
        Logger.debug("ZipDataBasePkgFile", "getFileMd5 md5 = " + md5 + ",fileGenerated = " + fileGenerated);
        return md5;
    }

    @Override
    public String getFilePath() {
        // The diff type is part of the path, keeping this base apart from files stored for other
        // diff types.
        String path = UpgradePaths.getZipDataPath(GlobalManager.getInstance().getContext(), GlobalManager.getInstance().getAppId(),
                GlobalManager.getInstance().getAppChannel(), UpgradePaths.getVersionTag(), getDiffType());
        Logger.debug("ZipDataBasePkgFile", "getFilePath path = " + path);
        return path;
    }
}
