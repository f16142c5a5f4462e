/*
 * Builds one RDelivery client on the first request and returns that same instance on every later
 * call. The build reads ShiplyIntegrationHelper.params and context, so
 * ShiplyIntegrationHelper.init must have run first. The settings builder is filled from the
 * config. The dependencies bundle system info, MMKV storage, a default HTTP client and a logger.
 */
package com.tencent.shiply.integration.module

import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.dependencyimpl.MmkvStorage
import com.tencent.shiply.integration.ShiplyIntegrationHelper
import rdelivery.RDelivery
import rdelivery.RDeliveryDependencies
import dependency.DefaultHttpClient
import dependency.DefaultIRLog
import dependency.SystemInfo

internal object RDeliveryModule {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * client.
     */
    private val rdeliveryLazy = lazy {
        buildRDelivery()
    }

    private fun getLazyRDelivery(): RDelivery = rdeliveryLazy.value

    fun getRDelivery(): RDelivery {
        return getLazyRDelivery()
    }

    private fun buildRDelivery(): RDelivery {
        val params = ShiplyIntegrationHelper.params
        // A null appChannel reaches the settings builder as an empty string.
        val setting = RDeliverySetting.a()
            .i0(params.userId)
            .Q(params.appId)
            .R(params.appKey)
            .d0(params.j)
            .a0(params.k)
            .c0(params.isDebugPackage)
            .f0(params.i)
            .Y(true)
            .c0(params.isDebugPackage)
            .X(params.model)
            .W(params.manufacturer)
            .O(params.systemVersion)
            .P(params.appChannel ?: "")
            .b0(params.o)
            .apply {
                // V is applied only when params.customServerUrl is non-null; otherwise the setting
                // keeps its own value.
                params.customServerUrl?.let { V(it) }
            }
            .a()
        // A null params.irLog falls back to DefaultIRLog, the same fallback UpgradeModule uses.
        val rDeliveryDependencies = RDeliveryDependencies(
            SystemInfo(ShiplyIntegrationHelper.context),
            MmkvStorage.b(),
            DefaultHttpClient(),
            params.irLog ?: DefaultIRLog()
        )

        return RDelivery.create(
            ShiplyIntegrationHelper.context,
            setting,
            rDeliveryDependencies,
            null
        )
    }
}
