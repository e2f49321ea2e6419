package push

import android.app.Application
import com.prirator.frame.core.PushManager

/**
 * The device's push registration at start: keeps the device id and channel it was registered with and
 * starts the first valid push channel among those the app added to [PushManager].
 */
class PushClient private constructor() {
    var deviceId: String = ""
        private set
    var channel: String = ""
        private set

    fun register(application: Application, deviceId: String?, channel: String?) {
        this.deviceId = deviceId.orEmpty()
        this.channel = channel.orEmpty()
        PushManager.register(application, *PushManager.channelListeners.map { it.channel() }.toIntArray())
    }

    companion object {
        private val instance = PushClient()

        @JvmStatic
        fun getInstance(): PushClient = instance
    }
}
