package httpsconfig

import android.content.Context
import com.britevik.devtools.util.SharedPrefsHelper

/** Dev tools switch that forces HTTPS (on by default). */
object HttpsConfig {
    @JvmStatic
    fun isEnabled(context: Context?): Boolean = SharedPrefsHelper.getValue(context, "enable_https", true)

    @JvmStatic
    fun setEnabled(context: Context?, enable: Boolean) {
        SharedPrefsHelper.putValue(context, "enable_https", enable)
    }
}
