/*
 * Builds the User-Agent string from the app version, device id, channel, Android release, brand,
 * model and locale language, with a DEMOAPP and grade prefix added when a medal grade code is set.
 */
package app.useragent

import android.os.Build
import com.prirator.frame.common.util.DeviceUtils
import config.AppConfig
import java.util.Locale

object UserAgent {

    /**
     * 构建UserAgent (User-Agent)
     */
    fun buildUserAgent(): String {
        val medalGradeCode = AppConfig.getMedalGradeCode()
        val version = AppConfig.getAppVersion()
        return when {

            // For version 1.0 a null or empty grade gives "1.0/<id>/<channel> (Android;...)",
            // while grade "gold" gives "DEMOAPP/GOLD/1.0/..."; Locale.ROOT keeps the uppercasing
            // independent of the device language.
            medalGradeCode.isNullOrEmpty() -> {
                "$version/${DeviceUtils.getDeviceId()}/${DeviceUtils.getChannel()} (" +
                        "Android;${Build.VERSION.RELEASE};${Build.BRAND};${Build.MODEL};${Locale.getDefault().language})"
            }

            else -> {
                "DEMOAPP/" + medalGradeCode.uppercase(Locale.ROOT) + "/$version/${DeviceUtils.getDeviceId()}/${DeviceUtils.getChannel()} (" +
                        "Android;${Build.VERSION.RELEASE};${Build.BRAND};${Build.MODEL};${Locale.getDefault().language})"
            }
        }
    }


}
