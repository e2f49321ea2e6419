/*
 * Turns one JSON event configuration into a single analytics call. dispatchTrack first checks
 * every entry of "Conditions" through ConditionEvaluator and stops at the first one that fails. If
 * all pass, it picks the SensorsDataProxy method from "EventType" and passes "EventName" and,
 * where that method takes them, "Props". The companion keeps no state, so calls need no set order.
 */
package com.dalvidex.focusanalytics.FAAutoTrack

import app.sensors.ConditionEvaluator
import app.sensors.SensorsDataProxy
import app.sensors.TrackEventName
import org.json.JSONObject

class EventConfigDispatcher {

    companion object EventConfigDispatcherHelper {

        fun validateConfig(configuration: JSONObject) {
            if (configuration.has("ClassName") && configuration.has("FuncName") && configuration.has(
                    "EventType"
                )
                && configuration.has("EventName")
            ) {
                val className = configuration.getString("ClassName")
                val funcName = configuration.getString("FuncName")
                val paramsArray = configuration.getJSONArray("Params")
                //TODO:params
                val length = if (paramsArray != null) {
                    paramsArray.length()
                } else {
                    0
                }
            }
        }

        fun dispatchTrack(configuration: JSONObject) {
            // With org.json, getString, getJSONArray and getJSONObject throw when the key is
            // missing, so a config without EventType, EventName, Conditions or Props fails here
            // before anything is tracked.
            val eventType = configuration.getString("EventType")
            val eventName = configuration.getString("EventName")
            val conditions = configuration.getJSONArray("Conditions")
            val props = configuration.getJSONObject("Props")
            // Every condition must match. An empty "Conditions" array skips the loop, and the
            // event is tracked with no check.
            if (conditions.length() > 0) {
                for (i in 0 until conditions.length()) {
                    val condition = conditions.getJSONObject(i)
                    val left = condition.get("l")
                    // "opt" must be stored as a numeric string such as "1". A bare JSON number
                    // fails the String cast, and a non-numeric string throws
                    // NumberFormatException.
                    val opt = (condition.get("opt") as String).toInt()
                    val right = condition.get("r")
                    val match = ConditionEvaluator.evaluate(left, opt, right)
                    if (!match) {
                        return
                    }
                }
            }
            if (eventType == TrackEventName.FA_EVENT_NAME_TRACK.eventName || eventType == TrackEventName.FA_EVENT_NAME_TRACK_EXPOSURE.eventName) {
                props?.let {
                    SensorsDataProxy.instance.track(eventName, it)
                } ?: SensorsDataProxy.instance.track(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_START.eventName) {
                SensorsDataProxy.instance.trackTimerStart(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_END.eventName) {
                props?.let {
                    SensorsDataProxy.instance.trackTimerEnd(eventName, it)
                } ?: SensorsDataProxy.instance.trackTimerEnd(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_PAUSE.eventName) {
                SensorsDataProxy.instance.trackTimerPause(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_RESUME.eventName) {
                SensorsDataProxy.instance.trackTimerResume(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_VIEW_SCREEN.eventName) {
                props?.let {
                    SensorsDataProxy.instance.trackViewScreen(eventName, it)
                } ?: SensorsDataProxy.instance.trackViewScreen(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_INSTALLATION.eventName) {
                SensorsDataProxy.instance.trackInstallation(eventName)
            }
        }
    }

}
