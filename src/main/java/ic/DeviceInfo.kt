package ic

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import java.util.Locale

/** The app and device facts that a feedback report's metadata carries. */
object DeviceInfo {
    fun appIdentifier(context: Context): String = context.packageName
    fun appName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
    fun appVersion(context: Context): String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    fun appBuildVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
    fun deviceOS(): String = "Android ${Build.VERSION.RELEASE}"
    fun deviceModel(): String = Build.MODEL
    fun deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
    fun deviceLanguage(): String = Locale.getDefault().toLanguageTag()

    /** Width x height in pixels, e.g. "1080x2400". */
    fun deviceResolution(context: Context): String =
        context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    /** The battery level in percent, or null when the system doesn't say. */
    fun deviceBattery(context: Context): String? {
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return null
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) null else "${level * 100 / scale}%"
    }

    /** Device, system and screen in one line, as the feedback page is started with. */
    fun describe(context: Context): String = "${deviceName()}; ${deviceOS()}; ${deviceResolution(context)}"

    /** The feedback SDK carries no version of its own here. */
    fun usersnapSDKVersion(): String? = null
}
