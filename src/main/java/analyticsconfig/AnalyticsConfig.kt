package analyticsconfig

import android.content.Context
import com.britevik.devtools.util.SharedPrefsHelper

/** Dev tools switch of the analytics acceptance plugin (its float windows show from the next start). */
object AnalyticsConfig {
    @JvmStatic
    fun isEnabled(context: Context?): Boolean = SharedPrefsHelper.getValue(context, "enable_analytics_config", false)

    @JvmStatic
    fun setEnabled(context: Context?, enable: Boolean) {
        SharedPrefsHelper.putValue(context, "enable_analytics_config", enable)
    }
}
