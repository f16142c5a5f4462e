package config

import android.os.Build
import irlog.IRLog

/**
 * The integration's parameters, read by ShiplyIntegrationHelper's modules. Made with
 * named arguments, e.g. ShiplyConfig(appId = "id", appKey = "key", userId = "u", initMmkv = false).
 * [i], [j], [k] and [o] are handed unchanged to the client setting's f0, d0, a0 and b0.
 */
class ShiplyConfig(
    val appId: String,
    val appKey: String,
    val userId: String = "",
    val systemVersion: String = Build.VERSION.RELEASE ?: "",
    val appChannel: String? = null,
    val customParams: Map<String, String> = emptyMap(),
    val customServerUrl: String? = null,
    val manufacturer: String = Build.MANUFACTURER ?: "",
    val model: String = Build.MODEL ?: "",
    val i: String? = null,
    val j: String? = null,
    val k: String? = null,
    val o: String? = null,
    val initMmkv: Boolean = true,
    val irLog: IRLog? = null,
    val isDebugPackage: Boolean? = null
)
