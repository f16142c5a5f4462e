/*
 * Stores the Application and ShiplyConfig passed to init and exposes the RDelivery and
 * UpgradeManager clients that the module objects build lazily. init has to run before either
 * client getter, because both builds read context and params, and reading an unset lateinit
 * property throws.
 */
package com.tencent.shiply.integration

import android.annotation.SuppressLint
import android.app.Application
import com.tencent.mmkv.MMKV
import com.tencent.shiply.integration.module.RDeliveryModule
import com.tencent.shiply.integration.module.UpgradeModule
import com.tencent.upgrade.core.UpgradeManager
import rdelivery.RDelivery
import config.ShiplyConfig

public object ShiplyIntegrationHelper {

    @SuppressLint("StaticFieldLeak")
    public lateinit var context: Application
        private set

    public lateinit var params: ShiplyConfig
        private set

    public fun getRDeliveryClient(): RDelivery {
        return RDeliveryModule.getRDelivery()
    }

    public fun getUpgradeClient(): UpgradeManager {
        return UpgradeModule.getUpgrade()
    }

    public enum class UpgradeDiffType {
        NONE,
        OriginPackage,
        OriginPackageWithoutChannel
    }

    /**
     * Takes effect only if called before the first getUpgradeClient call, because the diff type is
     * read only while the client is built.
     */
    public fun setUpgradeDiffType(diffType: UpgradeDiffType) {
        UpgradeModule.setDiffType(diffType)
    }

    public fun init(context: Application, params: ShiplyConfig) {
        this.context = context
        this.params = params

        // MMKV is initialized only when params.initMmkv is true.
        if (params.initMmkv) {
            MMKV.initialize(context)
        }
    }

}
