/*
 * Writes values into the shared CaptureStore under a plain key, or under key and event name joined
 * by an underscore: key price with event buy is stored as price_buy.
 */
package analytics.capture

import org.json.JSONObject

/**
 * 值采集的对外入口
 */
class ValueCaptureFacade {
    companion object ValueCaptureOps {
        fun captureValue(value: Any?, key: String) = CaptureStore.getOrCreateStore().put(value, key)
        fun captureValueWithEvent(value: Any?, key: String, eventName: String) =
            CaptureStore.getOrCreateStore().put(value, "${key}_$eventName")

        fun hasCaptureKey(obj: JSONObject): Boolean {
            return CaptureStore.hasCaptureKey(obj)
        }
    }
}
