package log

import android.util.Log

/**
 * The log of the IM link probe: written only while debugging is on.
 */
object LogHelper {
    @Volatile
    private var debugEnabled = false

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        if (debugEnabled) {
            Log.i(tag, message)
        }
    }
}
