/*
 * Callbacks that report a push token, or an error code with an optional message, for each push
 * manufacturer.
 */
package push

import com.prirator.frame.core.model.PushManufacturerEnum

interface PushTokenListener {
    fun onTokenReceived(pushManufacturerEnum: PushManufacturerEnum, token: String)
    fun onTokenError(pushManufacturerEnum: PushManufacturerEnum, errorCode: String, errorString: String?)
}
