package com.britevik.components.constant

/** Values the components share within the running app. */
object ComponentsConstants {
    /** A deferred deep link kept for later instead of opened at once (AppsFlyerConversionHelper). */
    @JvmStatic
    var h5SchemeUri: String? = null
}
