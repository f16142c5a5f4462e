package app.upgrade.diff;

import android.util.Pair;

import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.e_2;

import util.UpgradePaths;

/**
 * Base file backed by the installed APK. It needs no preparation, so a() always reports success
 * with code 0.
 */
public class OriginPkgFile implements IBasePkgFile {

    @Override
    public Pair<Boolean, Integer> a() {
        return new Pair<>(true, 0);
    }

    @Override
    public IBasePkgFile.DiffType b() {
        return IBasePkgFile.DiffType.DIFF_FROM_ORIGIN;
    }

    @Override
    public String c() {
        return UpgradePaths.getOriginBasePath(e_2.r().l(), e_2.r().n(),
                e_2.r().m(), UpgradePaths.getVersionTag());
    }

    @Override
    public String getFilePath() {
        return UpgradePaths.getLocalApkPath();
    }
}
