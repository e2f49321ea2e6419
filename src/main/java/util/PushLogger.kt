package util

import android.util.Log

/** The push module's log, which the app turns on or off (PushManager.setPushEnabled). */
object PushLogger {
    @Volatile private var enabled = true

    @JvmStatic fun setEnabled(enable: Boolean) { enabled = enable }

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (enabled) Log.d(tag ?: "FMFPush", msg ?: "")
    }
}
