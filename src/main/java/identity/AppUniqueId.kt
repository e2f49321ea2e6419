package identity

import com.prirator.frame.common.util.DeviceUtils

/** The id that tells this installation apart in analytics reports: the device id the app keeps. */
object AppUniqueId {
    @JvmStatic fun uniqueId(): String? = DeviceUtils.getDeviceId().ifEmpty { null }
}
