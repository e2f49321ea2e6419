/*
 * Shared, process-wide cache of custom properties per event type, keyed by the role conditions
 * they apply to. putRoleProps stores a customProps object under the JSON text of its conditions
 * array. matchActions parses each key back into conditions and tests them against an event's
 * props. It merges the customProps of every matching entry into one result. Both methods create
 * the cache if it is still null.
 */
package com.dalvidex.focusanalytics.FAAutoTrack

import android.util.Log
import app.sensors.ConditionEvaluator
import app.sensors.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class RoleActionCache {

    companion object RoleActionCacheHelper {

        private var cachedRoles: JSONObject? = null

        /**
         * Layout is eventType -> { rolesJsonText -> customProps }. Assigning a new object replaces
         * every stored rule.
         */
        var configs: JSONObject?
            get() = cachedRoles
            set(value) {
                cachedRoles = value
            }

        /**
         * 根据角色 key 来keyOf
         */
        fun roleKeyOf(roles: JSONArray): String {
            // The key is the array's JSON text. Equal arrays whose elements are in a different
            // order give different keys, and re-putting the same array replaces the earlier props.
            return roles.toString();
        }

        fun parseRoleKey(roleKey: String): JSONArray {
            return JSONArray(roleKey);
        }

        /**
         * 对匹配到的event将自定义属性存入缓存中
         * @param eventType
         * @param roles
         * @param customProps
         */
        fun putRoleProps(eventType: String, roles: JSONArray, customProps: JSONObject) {
            if (configs == null) {
                configs = JSONObject()
            }
            if (!configs!!.has(eventType)) {
                configs!!.put(eventType, JSONObject())
            }
            val key = roleKeyOf(roles)
            (configs!!.get(eventType) as JSONObject).put(key, customProps)
        }

        /**
         * 根据事件进行针对性判定触发点和传参
         * @param props
         * @param event
         * @return
         */
        fun matchActions(props: JSONObject, event: String): JSONObject {
            if (configs == null) {
                configs = JSONObject()
            }
            Log.i("FAAutoTrackHooksInject","getActionByRole_matchEvent:event:$event  props:${props.toString()}")
            // Stays empty when the event has no entries or nothing matches.
            var result = JSONObject()
            if (configs!!.has(event)) {
                val eventRoles = configs!!.get(event) as JSONObject
                //从对应的事件所保留的触发点筛选是否有需要的属性数据
                for (key in eventRoles.keys()) {
                    // A condition is only tested when it has "l" and props contains that name;
                    // other conditions are skipped. For example, key
                    // [{"l":"role","opt":"1","r":"x"}] with props {"page":"a"} tests nothing,
                    // isBitIn stays true and the entry matches.
                    var isBitIn = true
                    val array = parseRoleKey(key)
                    //验证是否满足所传入属性集合
                    for (i in 0 until array.length()) {
                        val conditionObj = array.getJSONObject(i)
                        if (conditionObj.has("l")) {
                            if (props.has(conditionObj.get("l") as String)) {
                                isBitIn = ConditionEvaluator.evaluate(
                                    props.get(conditionObj.get("l") as String),
                                    (conditionObj.get("opt") as String).toInt(),
                                    conditionObj.get("r")
                                )
                                // The first failing condition rejects this role key without
                                // testing the rest.
                                if (!isBitIn) {
                                    break
                                }
                            }
                        }
                    }
                    if (!isBitIn) {
                        continue
                    }
                    //自定义属性复制粘贴到结果集
                    JsonUtils.copyKeys(eventRoles.get(key) as JSONObject, result)
                }
            }
            return result
        }
    }

}
