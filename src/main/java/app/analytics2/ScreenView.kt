/*
 * Tracking record for one screen instance: its creation time, a page-view id and JSON params
 * seeded from the target's class name.
 */
package app.analytics2

import com.dalvidex.focusanalytics.track_view_screen.buildPageTypeJson
import com.dalvidex.focusanalytics.track_view_screen.generateUniqueId
import org.json.JSONException
import org.json.JSONObject

class ScreenView(val target: Any) {

    val startTime: Long = System.currentTimeMillis()

    var pvId: String = generateUniqueId()

    /**
     * Each read returns a new copy made by a string round trip, so edits to the result never
     * change the stored params; assign the property to replace them.
     */
    var params: JSONObject = JSONObject()
        get() {
            val jsonString = field.toString()
            return JSONObject(jsonString)
        }

    var isPaused: Boolean = false

    var isSent: Boolean = false

    @Throws(JSONException::class)
    fun buildPayload(): JSONObject {
        if (isSent) {
            pvId = generateUniqueId()
        }

        return JSONObject().apply {
            put("pv_id", pvId)
            put("pgctnt", params.toString())
            isSent = true
        }
    }

    /**
     * Runs after the params initializer above, so the class-name JSON replaces the initial empty
     * object.
     */
    init {
        params = buildPageTypeJson(target.javaClass.name)
    }
}
