package device

import android.app.Application
import android.content.Context
import android.os.Build
import config.AppConfig

/**
 * What the app tells servers about the device: the id and channel it registered with at start (its token for
 * pushes and the chat connection), a line describing the hardware, and the app's environment, channel and locale.
 */
class DeviceInfo private constructor() {
    private var deviceToken: String = ""
    private var channel: String = ""

    fun register(application: Application, deviceId: String?, channel: String?) {
        deviceToken = deviceId.orEmpty()
        this.channel = channel.orEmpty()
    }

    fun getDeviceToken(): String = deviceToken

    /** "manufacturer model; Android release (sdk)", e.g. "Google Pixel 7; Android 14 (34)". */
    fun getEquipmentInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"

    companion object {
        private val instance = DeviceInfo()

        @JvmStatic fun getInstance(): DeviceInfo = instance
        @JvmStatic fun getChannel(context: Context?): String = instance.channel.ifEmpty { AppConfig.getChannel() }
        @JvmStatic fun getEnvironment(context: Context?): String = AppConfig.getEnv()

        /** The language tag of the context's locale, e.g. "en-US"; null without a context. */
        @JvmStatic
        fun getLocale(context: Context?): String? = context?.resources?.configuration?.locales?.get(0)?.toLanguageTag()
    }
}
