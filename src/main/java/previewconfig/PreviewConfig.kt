package previewconfig

import android.content.Context
import com.britevik.devtools.util.SharedPrefsHelper

/** Dev tools switch of the preview plugin. */
object PreviewConfig {
    @JvmStatic
    fun isEnabled(context: Context?): Boolean = SharedPrefsHelper.getValue(context, "enable_preview_config", false)

    @JvmStatic
    fun setEnabled(context: Context?, enable: Boolean) {
        SharedPrefsHelper.putValue(context, "enable_preview_config", enable)
    }
}
