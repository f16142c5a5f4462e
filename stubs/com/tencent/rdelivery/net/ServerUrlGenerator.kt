// Stand-in for the SDK's URL builder: the setting's server URL (set through V) plus the protocol's path.
package com.tencent.rdelivery.net

import com.tencent.rdelivery.RDeliverySetting

class ServerUrlGenerator {

    enum class ProtocolPathInUrl(val path: String) { BUSINESS_REPORT("/business/report") }

    companion object a {
        fun a(setting: RDeliverySetting, path: ProtocolPathInUrl): String =
            setting.serverUrl.trimEnd('/') + path.path
    }
}
