package com.dalvidex.focusanalytics.FAAutoTrack

import org.json.JSONObject

/**
 * Hooks into the automatic event tracking: propertiesInterceptor gets each auto-tracked event's
 * name and properties and returns the properties to send.
 */
object AutoTrackHooks {

    @JvmField
    var propertiesInterceptor: ((String, JSONObject) -> JSONObject)? = null
}
