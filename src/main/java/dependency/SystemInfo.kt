package dependency

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** Facts read from the device. */
class SystemInfo(context: Context) {

    /** The device's ANDROID_ID, or null where the device gives none. */
    @SuppressLint("HardwareIds")
    val deviceId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
