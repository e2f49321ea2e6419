package util

import android.os.Build

/** Names the device's system build for the push log. */
object ViewScreenDispatcher {
    @JvmStatic fun getRomName(): String = "${Build.MANUFACTURER} ${Build.DISPLAY}"
}
