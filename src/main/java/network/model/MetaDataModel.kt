/*
 * Gathers app and device details into one Gson-serializable record whose JSON keys match the
 * property names. fromContext builds it by making one DeviceInfo call per field. Only the
 * app-level lookups, resolution and battery receive the Context. Every field is nullable, so a
 * lookup that yields null becomes a null entry instead of blocking construction.
 */
package network.model

import android.content.Context
import ic.DeviceInfo
import com.google.gson.annotations.SerializedName

data class MetaDataModel(
    @field:SerializedName("appIdentifier") val appIdentifier: String?,
    @field:SerializedName("appName") val appName: String?,
    @field:SerializedName("appVersion") val appVersion: String?,
    @field:SerializedName("appBuildVersion") val appBuildVersion: String?,
    @field:SerializedName("deviceOS") val deviceOS: String?,
    @field:SerializedName("deviceModel") val deviceModel: String?,
    @field:SerializedName("deviceName") val deviceName: String?,
    @field:SerializedName("deviceLanguage") val deviceLanguage: String?,
    @field:SerializedName("deviceResolution") val deviceResolution: String?,
    @field:SerializedName("deviceBattery") val deviceBattery: String?,
    @field:SerializedName("usersnapSDKVersion") val usersnapSDKVersion: String?
) {
    companion object {
        fun fromContext(context: Context): MetaDataModel {
            // Refers to the DeviceInfo object itself, so this is only a short alias and creates no
            // instance.
            val deviceInfo = DeviceInfo

            // Named arguments tie each lookup to its property, so reordering the constructor
            // parameters cannot swap values.
            return MetaDataModel(
                appIdentifier = deviceInfo.appIdentifier(context),
                appName = deviceInfo.appName(context),
                appVersion = deviceInfo.appVersion(context),
                appBuildVersion = deviceInfo.appBuildVersion(context),
                deviceOS = deviceInfo.deviceOS(),
                deviceModel = deviceInfo.deviceModel(),
                deviceName = deviceInfo.deviceName(),
                deviceLanguage = deviceInfo.deviceLanguage(),
                deviceResolution = deviceInfo.deviceResolution(context),
                deviceBattery = deviceInfo.deviceBattery(context),
                usersnapSDKVersion = deviceInfo.usersnapSDKVersion()
            )
        }
    }
}
