/*
 * Keeps one shared JSONObject of captured values in the companion and reads and writes it by key
 * through the store that getOrCreateStore returns. Writing null removes the key. Reading a stored
 * no-argument function runs it and returns its result, so a value can be computed when it is read.
 */
package analytics.capture

import android.util.Log
import app.sensors.CaptureKey
import org.json.JSONObject
import kotlin.jvm.functions.Function0

class CaptureStore {
    companion object CaptureStoreOps {
        private var instance: CaptureStore? = null
        private var jsonObject: JSONObject? = null

        fun getInstance() = instance
        fun getJsonObject() = jsonObject
        fun hasCaptureKey(jsonObject: JSONObject): Boolean {
            if (jsonObject.has(CaptureKey.FAValueCaptureKey.key)) {
                return true
            }
            return false
        }
        fun setInstance(instance: CaptureStore?) = run { this.instance = instance }
        fun setJsonObject(jsonObject: JSONObject?) = run { this.jsonObject = jsonObject }
        /**
         * 获取或创建一个 CaptureStore
         */
        fun getOrCreateStore(): CaptureStore {
            if (getInstance() == null) {
                setInstance(CaptureStore())
            }
            // The instance and the map are each created lazily on first use, so the returned store
            // has a map to act on.
            if (getJsonObject() == null) {
                setJsonObject(JSONObject())
            }
            return getInstance()!!
        }
    }

    /**
     * Works on the shared companion map, not on per-instance state, so every store sees the same
     * entries; if that map is null the call does nothing.
     */
    fun put(value: Any?, key: String){
        if(value != null){
            jsonObject?.put(key, value)
        }else{
            jsonObject?.remove(key)
        }
    }

    fun get(key: String): Any?{

        jsonObject?.let { ops ->
            if(ops.has(key)){
                val result = ops.get(key)

                Log.i("GetValueCapture", "$key:$result")
                // 存入的是无参函数时，返回其执行结果
                if(result is Function0<*>)
                {
                    val value = (result as () -> Any).invoke()
                    Log.i("GetValueCaptureFromFunc", value.toString())
                    return value
                }
                return result
            }
        }
        return null
    }

}
