package rdelivery

import android.content.Context
import com.tencent.rdelivery.RDeliverySetting
import util.Logger

/** The remote-config client: its setting and what it runs on. */
class RDelivery private constructor(
    val context: Context,
    val setting: RDeliverySetting,
    val dependencies: RDeliveryDependencies
) {
    companion object {
        /**
         * Builds the client; the setting gets the device id read from the device (unless it has
         * one) and a logger writing to the dependencies' IRLog. [listener] is called once the client is ready.
         */
        @JvmStatic
        fun create(
            context: Context,
            setting: RDeliverySetting,
            dependencies: RDeliveryDependencies,
            listener: (() -> Unit)?
        ): RDelivery {
            if (setting.deviceId == null) setting.deviceId = dependencies.systemInfo.deviceId
            if (setting.logger == null) setting.logger = Logger(dependencies.irLog)
            return RDelivery(context, setting, dependencies).also { listener?.invoke() }
        }
    }
}
