/*
 * Configures and initializes the UpgradeManager singleton from ShiplyIntegrationHelper's params
 * and context, and can turn on diff upgrades. The build runs once, inside the lazy value. diffType
 * is read only during that build, so setDiffType changes nothing after the first getUpgrade call.
 */
package com.tencent.shiply.integration.module

import app.upgrade.diff.DiffPkgHandler
import app.upgrade.diff.OriginPkgFile
import app.upgrade.diff.ZipDataBasePkgFile
import com.tencent.shiply.integration.ShiplyIntegrationHelper
import com.tencent.upgrade.bean.UpgradeConfig
import com.tencent.upgrade.core.UpgradeManager
import dependency.DefaultIRLog

internal object UpgradeModule {

    private val upgradeLazy = lazy {
        buildUpgrade()
    }

    /**
     * The default NONE leaves diff upgrades off.
     */
    private var diffType = ShiplyIntegrationHelper.UpgradeDiffType.NONE

    private fun getLazyUpgrade(): UpgradeManager = upgradeLazy.value

    fun getUpgrade(): UpgradeManager {
        return getLazyUpgrade()
    }

    fun setDiffType(diffType: ShiplyIntegrationHelper.UpgradeDiffType) {
        this.diffType = diffType
    }

    private fun buildUpgrade(): UpgradeManager {
        val params = ShiplyIntegrationHelper.params

        val builder = UpgradeConfig.Builder()

        // customServerUrl is set only when params.customServerUrl is non-null.
        params.customServerUrl?.let { builder.customServerUrl(it) }

        // A null isDebugPackage becomes false and a null appChannel becomes an empty string. A
        // null irLog falls back to DefaultIRLog, wrapped in LogAdapter.
        builder.appId(params.appId)
            .appKey(params.appKey)
            .systemVersion(params.systemVersion)
            .customParams(params.customParams)
            .internalInitMMKVForRDelivery(false)
            .isDebugPackage(params.isDebugPackage ?: false)
            .userId(params.userId)
            .appChannel(params.appChannel ?: "")
            .devModel(params.model)
            .devManufacturer(params.manufacturer)
            .printInternalLog(true)
            .customLogger(LogAdapter(params.irLog ?: DefaultIRLog()))

        // Any type other than NONE installs a DiffPkgHandler. OriginPackage then uses
        // OriginPkgFile as the base package, and OriginPackageWithoutChannel uses
        // ZipDataBasePkgFile.
        if (diffType != ShiplyIntegrationHelper.UpgradeDiffType.NONE) {
            builder.diffPkgHandler(DiffPkgHandler())

            val basePkgFile =
                if (diffType == ShiplyIntegrationHelper.UpgradeDiffType.OriginPackage) {
                    OriginPkgFile()
                } else {
                    ZipDataBasePkgFile()
                }
            builder.basePkgFileForDiffUpgrade(basePkgFile)
        }

        // The instance returned by getInstance() is the one that was just initialized.
        UpgradeManager.getInstance().init(
            ShiplyIntegrationHelper.context,
            builder.build())

        return UpgradeManager.getInstance()
    }
}
