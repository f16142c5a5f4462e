// Stand-in for the SDK's upgrade configuration: the values UpgradeModule sets, read by GlobalManager.
package com.tencent.upgrade.bean;

import com.tencent.upgrade.core.AbsApkInfoHandler;
import com.tencent.upgrade.core.IBasePkgFile;

import java.util.Map;

import logger.Logger;

public class UpgradeConfig {
    public final String appId;
    public final String appKey;
    public final String appChannel;
    public final String userId;
    public final Logger customLogger;
    public final AbsApkInfoHandler diffPkgHandler;
    public final IBasePkgFile basePkgFile;

    private UpgradeConfig(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        appChannel = b.appChannel;
        userId = b.userId;
        customLogger = b.customLogger;
        diffPkgHandler = b.diffPkgHandler;
        basePkgFile = b.basePkgFile;
    }

    public static class Builder {
        private String serverUrl, appId, appKey, systemVersion, userId, appChannel, devModel, devManufacturer;
        private Map<String, String> customParams;
        private boolean initMmkv, debugPackage, printInternalLog;
        private Logger customLogger;
        private AbsApkInfoHandler diffPkgHandler;
        private IBasePkgFile basePkgFile;

        public Builder customServerUrl(String url) { serverUrl = url; return this; }
        public Builder appId(String v) { appId = v; return this; }
        public Builder appKey(String v) { appKey = v; return this; }
        public Builder systemVersion(String v) { systemVersion = v; return this; }
        public Builder customParams(Map<String, String> v) { customParams = v; return this; }
        public Builder internalInitMMKVForRDelivery(boolean v) { initMmkv = v; return this; }
        public Builder isDebugPackage(boolean v) { debugPackage = v; return this; }
        public Builder userId(String v) { userId = v; return this; }
        public Builder appChannel(String v) { appChannel = v; return this; }
        public Builder devModel(String v) { devModel = v; return this; }
        public Builder devManufacturer(String v) { devManufacturer = v; return this; }
        public Builder printInternalLog(boolean v) { printInternalLog = v; return this; }
        public Builder customLogger(Logger v) { customLogger = v; return this; }
        public Builder diffPkgHandler(AbsApkInfoHandler v) { diffPkgHandler = v; return this; }
        public Builder basePkgFileForDiffUpgrade(IBasePkgFile v) { basePkgFile = v; return this; }

        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }
}
