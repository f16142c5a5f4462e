package app.upgrade.diff;

import android.util.Pair;

import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.GlobalManager;

import util.UpgradePaths;

/**
 * Base file backed by the installed APK. It needs no preparation, so prepareBase() always reports success
 * with code 0.
 */
public class OriginPkgFile implements IBasePkgFile {

    @Override
    public Pair<Boolean, Integer> prepareBase() {
        return new Pair<>(true, 0);
    }

    @Override
    public IBasePkgFile.DiffType getDiffType() {
        return IBasePkgFile.DiffType.DIFF_FROM_ORIGIN;
    }

    @Override
    public String getBaseMd5() {
        return UpgradePaths.getOriginBaseMd5(GlobalManager.getInstance().getContext(), GlobalManager.getInstance().getAppId(),
                GlobalManager.getInstance().getAppChannel(), UpgradePaths.getVersionTag());
    }

    @Override
    public String getFilePath() {
        return UpgradePaths.getLocalApkPath();
    }
}
