package com.zennoza.library_camera

import java.util.Locale

/** The camera screens' settings that the app hands in: the language they show, when it differs from the system's. */
object ExtraParam {
    private val cameraConfigManager = CameraConfigManager()

    @JvmStatic
    fun getCameraConfigManager(): CameraConfigManager = cameraConfigManager

    class CameraConfigManager {
        private var locale: Locale? = null

        fun getLocale(): Locale? = locale

        fun setLocale(locale: Locale?) {
            this.locale = locale
        }
    }
}
