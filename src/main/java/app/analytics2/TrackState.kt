/*
 * Process-wide singleton holding the current source, pvId, params and fields for tracking; every
 * read of params or fields returns a copy.
 */
package app.analytics2

import org.json.JSONObject

object TrackState {
    var currentSource: String? = null
    var currentPvId: String? = null
    var params: JSONObject = JSONObject()
        get() {
            val json = field.toString()
            return JSONObject(json)
        }
    var fields: JSONObject = JSONObject()
        get() {
            val json = field.toString()
            return JSONObject(json)
        }

    /**
     * Copies pvId and params from the screen, and leaves currentSource and fields unchanged.
     */
    fun updateFromScreen(trackViewScreenData: ScreenView) {
        currentPvId = trackViewScreenData.pvId
        params = trackViewScreenData.params
    }
}
