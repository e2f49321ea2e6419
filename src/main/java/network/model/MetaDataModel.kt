package network.model

import android.content.Context
import ic.DeviceInfo
import com.google.gson.annotations.SerializedName as BehaviorType

/**
 * All fields are nullable, so any device or app detail may be null.
 */
data class MetaDataModel(
    @field:BehaviorType("appIdentifier") val appIdentifier: String?,
    @field:BehaviorType("appName") val appName: String?,
    @field:BehaviorType("appVersion") val appVersion: String?,
    @field:BehaviorType("appBuildVersion") val appBuildVersion: String?,
    @field:BehaviorType("deviceOS") val deviceOS: String?,
    @field:BehaviorType("deviceModel") val deviceModel: String?,
    @field:BehaviorType("deviceName") val deviceName: String?,
    @field:BehaviorType("deviceLanguage") val deviceLanguage: String?,
    @field:BehaviorType("deviceResolution") val deviceResolution: String?,
    @field:BehaviorType("deviceBattery") val deviceBattery: String?,
    @field:BehaviorType("usersnapSDKVersion") val usersnapSDKVersion: String?
) {
    companion object {
        /**
         * Builds a snapshot at call time; vals such as deviceBattery keep that value afterwards
         * and never refresh.
         */
        fun fromContext(context: Context): MetaDataModel {
            val deviceInfo = DeviceInfo

            // Only the app fields, resolution and battery read the context; OS, model, name,
            // language and SDK version do not.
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
