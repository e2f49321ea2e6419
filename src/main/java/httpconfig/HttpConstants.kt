/*
 * Holds the service base URLs, the response field keys, and a net capture flag whose changes are
 * announced to registered callbacks.
 */
package httpconfig

import android.content.Context
import config.AppConfig

object HttpConstants {

    const val HTTP_BASE_URL = "http://app.service.example/"
    const val HTTPS_BASE_URL = "https://app.service.example/"

    const val CONTENT_KEY = "content"
    const val CODE_KEY = "code"
    const val ERR_KEY = "err"

    const val NET_CAPTURE_MODE_KEY = "sp_key_net_capture_mode"
    /**
     * In debug builds this starts true. Otherwise it is read from shared preferences under
     * NET_CAPTURE_MODE_KEY, defaulting to false. It is read once, when the object is first
     * touched, so AppConfig's context must be ready by then.
     */
    private var netCaptureMode: Boolean = if (!AppConfig.isDebug()) {
        AppConfig.getContext().getSharedPreferences(AppConfig.getSharedPreferencesName(), Context.MODE_PRIVATE).getBoolean(NET_CAPTURE_MODE_KEY, false)
    } else true


    val isNetCaptureMode: Boolean
        get() = netCaptureMode

    private var callbacks: ArrayList<() -> Unit> = arrayListOf()

    fun setNetCaptureMode(netCaptureMode: Boolean) {
        // Callbacks run only on an actual change, and they run before the field is assigned. A
        // callback that reads isNetCaptureMode therefore still sees the old value.
        if (this.netCaptureMode != netCaptureMode) {
            this.callbacks.forEach {
                it()
            }
        }
        this.netCaptureMode = netCaptureMode
    }

    fun getCallbacks(): ArrayList<() -> Unit> {
        return callbacks
    }

    /**
     * Replaces the whole list. getCallbacks returns the live list, so callers can also add to it
     * directly.
     */
    fun setCallbacks(callbacks: ArrayList<() -> Unit>) {
        this.callbacks = callbacks
    }
}
