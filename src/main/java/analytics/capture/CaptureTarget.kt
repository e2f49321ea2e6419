/*
 * Builds a CaptureTarget from a config JSONObject that holds the capture key field, then reads
 * that target's value from the shared CaptureStore by its key.
 */
package analytics.capture

import app.sensors.CaptureKey
import org.json.JSONObject

class CaptureTarget {
    companion object CaptureTargetFactory {
        fun parse(configObj: JSONObject):CaptureTarget?{
            if(CaptureStore.hasCaptureKey(configObj)){
                // The field must hold a String, or the cast throws.
                configObj.get(CaptureKey.FAValueCaptureKey.key).let {
                    return create(it as String)
                }
            }else{
                return null
            }
        }

        fun create(key: String): CaptureTarget {
            return CaptureTarget().also { it.key = key }
        }
    }

    //key 为采集键，或采集键与事件名以 "_" 拼接的值
    var key: String = ""
    fun getValue(): Any?{
        return CaptureStore.getOrCreateStore().get(key)
    }
}
