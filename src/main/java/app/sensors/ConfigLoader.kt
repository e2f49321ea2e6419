/*
 * Turns tracking configuration, a JSON array read from a local file or fetched by HTTP GET, into
 * registered entries. Both loaders hand the parsed array to parseConfig. Depending on the
 * ConfigType, it either stores auto-track rules and props in RoleActionCache or registers
 * custom-event entries with TrackConfigStore. Before anything is stored, convertProps and
 * convertRules replace each JSON object that CaptureStore recognizes with a parsed CaptureTarget,
 * the wrapper that ConditionEvaluator.evaluate unwraps. Malformed input reaches the caller as an
 * exception.
 */
package app.sensors

import analytics.capture.CaptureStore
import analytics.capture.CaptureTarget
import com.dalvidex.focusanalytics.FAAutoTrack.RoleActionCache
import com.dalvidex.focusanalytics.FAAutoTrack.TrackConfigStore
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class ConfigLoader {

    @NBSInstrumented
    companion object {
        /**
         * Builds a new object instead of editing props. Only top-level values are inspected, and a
         * value that CaptureTarget.parse cannot handle is kept as the original JSON.
         */
        fun convertProps(props: JSONObject): JSONObject {
            val newProps = JSONObject()
            for (key in props.keys()) {
                val prop = props.get(key)
                if (prop is JSONObject && CaptureStore.hasCaptureKey(prop)) {
                    val newProp = CaptureTarget.parse(prop)
                    if (newProp == null) {
                        newProps.put(key, prop)
                    } else {
                        newProps.put(key, newProp)
                    }
                } else {
                    newProps.put(key, prop)
                }
            }
            return newProps
        }

        fun convertRules(rules: JSONArray): JSONArray {
            val newRules = JSONArray()
            for (index in 0 until rules.length()) {
                // getJSONObject throws if an element is not an object, so one bad rule aborts the
                // whole conversion.
                var rule = rules.getJSONObject(index)
                if (rule is JSONObject) {
                    // The rebuilt rule carries only l, opt and r; get throws when any of them is
                    // absent, and all other keys are dropped.
                    val newRule = JSONObject()

                    var l = rule.get("l")
                    if (l is JSONObject && CaptureStore.hasCaptureKey(l)) {
                        val newProp = CaptureTarget.parse(l)
                        if (newProp == null) {
                            newRule.put("l", l)
                        } else {
                            newRule.put("l", newProp)
                        }
                    } else {
                        newRule.put("l", l)
                    }

                    newRule.put("opt", rule.get("opt"))

                    var r = rule.get("r")
                    if (r is JSONObject && CaptureStore.hasCaptureKey(r)) {
                        val newProp = CaptureTarget.parse(r)
                        if (newProp == null) {
                            newRule.put("r", r)
                        } else {
                            newRule.put("r", newProp)
                        }
                    } else {
                        newRule.put("r", r)
                    }

                    // Writing at the source index keeps the rule order identical to the input.
                    newRules.put(index, newRule)
                }
            }
            return newRules
        }

        /**
         * Entries are processed in order and stored as they go, so an exception on one entry
         * leaves the entries before it already registered.
         */
        fun parseConfig(configType: ConfigType, config: JSONArray) {
            if (configType == ConfigType.ConfigTypeAutoTrack) {
                for (index in 0 until config.length()) {
                    val c = config.getJSONObject(index)
                    // Each entry needs EventType, Conditions and an object-valued Props; a missing
                    // key throws, and a Props that is not an object fails the cast.
                    val eventType = c.getString("EventType")

                    val conditions = c.getJSONArray("Conditions")
                    val rules = convertRules(conditions);

                    val p = c.get("Props")
                    val props = convertProps(p as JSONObject)

                    RoleActionCache.putRoleProps(eventType, rules, props)
                }
            } else if (configType == ConfigType.ConfigTypeCustomEvent) {
                for (index in 0 until config.length()) {
                    val c = config.getJSONObject(index)
                    val p = c.get("Props")
                    val props = convertProps(p as JSONObject)
                    // The entry itself is changed, so the registered object carries the converted
                    // Props alongside its other fields.
                    c.put("Props", props)

                    TrackConfigStore.registerConfig(c)
                }
            }
        }

        fun loadLocalConfig(
            configType: ConfigType,
            localPath: String
        ) {
            val file = File(localPath)
            // A missing file is ignored without error; a file that is not a JSON array throws from
            // the JSONArray constructor.
            if (file.exists()) {
                val fileInput = FileInputStream(file)
                val buffer = fileInput.readBytes()
                fileInput.close()

                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                val config = String(buffer)
                val jsonArray = JSONArray(config)
                parseConfig(configType, jsonArray)
            }
        }

        /**
         * Blocks the calling thread on network I/O, so on Android it has to run off the main
         * thread.
         */
        fun loadRemoteConfig(
            configType: ConfigType,
            remoteUrl: String
        ) {
            val url = URL(remoteUrl)
            val conn =
                NBSInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
            // Bounds the connect phase at 5000 ms.
            conn.connectTimeout = 5000
            conn.requestMethod = "GET"
            // Any status other than 200 is ignored: nothing is parsed or registered.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = conn.inputStream

                val outputStream = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var bytesRead: Int
                try {
                    while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                } finally {
                    // Runs even when a read fails, so the stream is closed and the connection
                    // dropped either way; parsing then works on the buffered copy.
                    inputStream.close()
                    conn.disconnect()
                }

                val data = outputStream.toByteArray()
                val s = String(data)

                val jsonArray = JSONArray(s)
                parseConfig(configType, jsonArray)
            }
        }
    }
}
