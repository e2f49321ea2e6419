package com.prirator.britevik.business

/**
 * Holds what the app does when UpdateManager may not install an APK (Android O and later, the
 * install-unknown-apps permission not granted).
 */
class InstallPermissionHelper private constructor() {

    interface Callback {
        fun onPermissionDenied()
    }

    var callback: Callback? = null

    companion object {
        private val instance = InstallPermissionHelper()

        @JvmStatic
        fun getInstance(): InstallPermissionHelper = instance
    }
}
