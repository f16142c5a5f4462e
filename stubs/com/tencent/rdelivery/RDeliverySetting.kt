// Stand-in for the SDK's client setting: holds what its builder was given, read back under the matching getters.
package com.tencent.rdelivery

import util.Logger

class RDeliverySetting private constructor(b: Builder) {

    private val appId = b.appId
    private val appKey = b.appKey
    private val model = b.model
    private val manufacturer = b.manufacturer
    private val detailLog = b.detailLog
    val serverUrl = b.serverUrl

    /** Values handed on through f0 / d0 / a0 / b0, under those names. */
    val extras: Map<String, String?> = b.extras.toMap()

    /** Filled by rdelivery.RDelivery.create from the device when it builds the client. */
    var deviceId: String? = null

    /** Filled by rdelivery.RDelivery.create. */
    var logger: Logger? = null

    fun A(): Logger? = logger
    /** No setter in use gives an extra log tag. */
    fun u(): String? = null
    fun f(): String = appId
    fun G(): String? = deviceId
    fun p(): String = model
    fun o(): String = manufacturer
    fun g(): String = appKey
    fun r(): Boolean = detailLog

    class Builder {
        internal var userId = ""
        internal var appId = ""
        internal var appKey = ""
        internal var isDebugPackage: Boolean? = null
        internal var detailLog = false
        internal var model = ""
        internal var manufacturer = ""
        internal var systemVersion = ""
        internal var appChannel = ""
        internal var serverUrl = ""
        internal val extras = mutableMapOf<String, String?>()

        fun i0(v: String) = apply { userId = v }
        fun Q(v: String) = apply { appId = v }
        fun R(v: String) = apply { appKey = v }
        fun c0(v: Boolean?) = apply { isDebugPackage = v }
        fun Y(v: Boolean) = apply { detailLog = v }
        fun X(v: String) = apply { model = v }
        fun W(v: String) = apply { manufacturer = v }
        fun O(v: String) = apply { systemVersion = v }
        fun P(v: String) = apply { appChannel = v }
        fun V(v: String) = apply { serverUrl = v }
        fun f0(v: String?) = apply { extras["f0"] = v }
        fun d0(v: String?) = apply { extras["d0"] = v }
        fun a0(v: String?) = apply { extras["a0"] = v }
        fun b0(v: String?) = apply { extras["b0"] = v }
        fun a() = RDeliverySetting(this)
    }

    companion object {
        @JvmStatic
        fun a() = Builder()
    }
}
