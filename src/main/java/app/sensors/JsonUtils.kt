/*
 * Copies each non-null top-level value of one JSONObject into another, replacing any values stored
 * under the same keys.
 */
package app.sensors

import org.json.JSONObject

class JsonUtils {

    companion object {

        fun copyKeys(jsnObj: JSONObject, toJsnObj: JSONObject) {
            jsnObj.keys().forEach {
                val data = jsnObj.get(it)
                if (data != null)
                    toJsnObj.put(it, data)
            }
        }
    }

}
