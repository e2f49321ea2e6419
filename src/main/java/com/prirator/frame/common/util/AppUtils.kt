package com.prirator.frame.common.util

import android.os.Environment
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import org.json.JSONObject
import java.util.Locale

/**
 * The ids that requests and analytics carry: the device's (pid), the app's, and the signed-in user's session and
 * pk id, read from the user that the account code keeps as JSON under the "user" preference.
 */
object AppUtils {
    @JvmStatic fun getDeviceId(): String = DeviceUtils.getDeviceId()
    @JvmStatic fun getPid(): String = getDeviceId()
    @JvmStatic fun getProcessId(): String = getDeviceId()
    @JvmStatic fun getNpid(): String = getDeviceId()
    @JvmStatic fun getDeviceSerialNo(): String = getDeviceId()
    @JvmStatic fun getAppId(): String = config.AppConfig.getContext()?.packageName ?: ""
    @JvmStatic fun appId(): String = getAppId()
    @JvmStatic fun getVersionName(): String = DeviceUtils.getVersionName()
    @JvmStatic fun getLanguage(): String = Locale.getDefault().language
    @JvmStatic fun isSdCardMounted(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    private fun user(): JSONObject? = try {
        FMFSharedPreferenceManager.getString("user", "").takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
    } catch (e: Exception) {
        null
    }

    /** The signed-in user's session id, "0" when none is signed in. */
    @JvmStatic fun getSessionId(): String = user()?.optString("sessionid")?.takeIf { it.isNotEmpty() } ?: "0"
    @JvmStatic fun getUserPkId(): String = user()?.optJSONObject("content")?.optString("userPkId") ?: ""
    @JvmStatic fun userPkId(): String = getUserPkId()
    @JvmStatic fun getUtmContent(): String = getUserPkId()
}
