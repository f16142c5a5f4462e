package config

import android.os.Build
import irlog.IRLog

/**
 * The integration's parameters, read by ShiplyIntegrationHelper's modules as a() … p(). Made with
 * named arguments, e.g. ShiplyConfig(appId = "id", appKey = "key", userId = "u", initMmkv = false).
 * [i], [j], [k] and [o] are handed unchanged to the client setting's f0, d0, a0 and b0.
 */
class ShiplyConfig(
    private val appId: String,
    private val appKey: String,
    private val userId: String = "",
    private val systemVersion: String = Build.VERSION.RELEASE ?: "",
    private val appChannel: String? = null,
    private val customParams: Map<String, String> = emptyMap(),
    private val customServerUrl: String? = null,
    private val manufacturer: String = Build.MANUFACTURER ?: "",
    private val model: String = Build.MODEL ?: "",
    private val i: String? = null,
    private val j: String? = null,
    private val k: String? = null,
    private val o: String? = null,
    private val initMmkv: Boolean = true,
    private val irLog: IRLog? = null,
    private val isDebugPackage: Boolean? = null
) {
    fun a() = systemVersion
    fun b() = appChannel
    fun c() = appId
    fun d() = appKey
    fun e() = customParams
    fun f() = customServerUrl
    fun g() = manufacturer
    fun h() = model
    fun i() = i
    fun j() = j
    fun k() = k
    fun l() = initMmkv
    fun m() = irLog
    fun n() = userId
    fun o() = o
    fun p() = isDebugPackage
}
