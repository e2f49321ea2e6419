/*
 * Keeps registered event configurations by EventName and sends tracking calls from them.
 * registerConfig fills the shared map. trackEvent looks up the event, merges any caller props into
 * it, sets the event type and hands it to dispatchEvent. dispatchEvent flattens CaptureTarget
 * values into a plain JSONObject and picks the SensorsDataProxy call from EventType. State lives
 * in the companion, so every caller shares the same map.
 */
package com.dalvidex.focusanalytics.FAAutoTrack

import analytics.capture.CaptureTarget
import app.sensors.JsonUtils
import app.sensors.SensorsDataProxy
import app.sensors.TrackEventName
import org.json.JSONObject

class TrackConfigStore {

    companion object TrackConfigStoreHelper {

        /**
         * Maps EventName -> its configuration object; registering the same EventName again
         * replaces the previous entry.
         */
        private var eventConfigs: JSONObject = JSONObject()

        var configs: JSONObject
            get() = eventConfigs
            set(value) {
                eventConfigs = value
            }

        fun registerConfig(configuration: JSONObject) {
            // Configs missing EventType or EventName are ignored without any error.
            if (!configuration.has("EventType") || !configuration.has("EventName"))
                return
            configs.put(configuration.getString("EventName"), configuration)
        }

        /**
         * When eventType is null, a registered config keeps its stored type and an unregistered
         * event falls back to a plain track event. For an unregistered event only the name and
         * type are dispatched, and props are not attached.
         */
        fun trackEvent(
            eventID: String,
            eventType: TrackEventName? = null,
            props: JSONObject? = null
        ) {
            if (eventType != null) {
                if (configs.has(eventID)) {
                    val eventJson = configs.getJSONObject(eventID)
                    props?.let {
                        if (eventJson.has("Props")) {
                            val originProps = eventJson.getJSONObject("Props")
                            // The stored Props keys are copied into the caller's props object,
                            // which then becomes the config's Props. The caller's object is
                            // changed, and the registered config keeps the merged props for later
                            // calls.
                            JsonUtils.copyKeys(originProps, it)
                        }
                        eventJson.put("Props", it)
                    }
                    // Written into the stored config, so a later call with a null eventType reuses
                    // this type.
                    eventJson.put("EventType", eventType.eventName)
                    dispatchEvent(eventJson)
                } else {
                    val config = JSONObject()
                    config.put("EventName", eventID)
                    config.put("EventType", eventType.eventName)
                    dispatchEvent(config)
                }
            } else {
                if (configs.has(eventID)) {
                    val eventJson = configs.getJSONObject(eventID)
                    props?.let {
                        if (eventJson.has("Props")) {
                            val originProps = eventJson.getJSONObject("Props")
                            JsonUtils.copyKeys(originProps, it)
                        }
                        eventJson.put("Props", it)
                    }
                    dispatchEvent(eventJson)
                } else {
                    val config = JSONObject()
                    config.put("EventName", eventID)
                    config.put("EventType", TrackEventName.FA_EVENT_NAME_TRACK.eventName)
                    dispatchEvent(config)
                }
            }
        }


        /**
         * Values that are CaptureTarget are resolved through getValue(). A JSONObject result is
         * spread into the top level, and any other result is stored under the original key. For
         * example, {"page": target giving {"title":"Home","id":3}, "x":1} becomes
         * {"title":"Home","id":3,"x":1}.
         */
        private fun dispatchEvent(configuration: JSONObject) {
            val eventType = configuration.getString("EventType")
            val eventName = configuration.getString("EventName")
            var props: JSONObject? = null
            val propsResult =  JSONObject()
            if (configuration.has("Props")) {
                props = configuration.optJSONObject("Props")
                for (key in props!!.keys()) {
                    val value = props.get(key)
                    if (value is CaptureTarget) {
                        val target = value.getValue()
                        if (target != null && target is JSONObject) {
                            for (targetKey in target.keys()) {
                                // Spread keys can overwrite entries with the same name put earlier
                                // in the loop, or be overwritten by later ones.
                                propsResult.put(targetKey, target.get(targetKey))
                            }
                        }else {
                            propsResult.put(key, target)
                        }
                    }else {
                        propsResult.put(key, value)
                    }
                }
            }
            // props being non-null only chooses the overload; the flattened propsResult is what is
            // sent.
            if (eventType == TrackEventName.FA_EVENT_NAME_TRACK.eventName || eventType == TrackEventName.FA_EVENT_NAME_TRACK_EXPOSURE.eventName) {
                props?.let {
                    SensorsDataProxy.instance.track(eventName, propsResult)
                } ?: SensorsDataProxy.instance.track(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_START.eventName) {
                SensorsDataProxy.instance.trackTimerStart(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_END.eventName) {
                props?.let {
                    SensorsDataProxy.instance.trackTimerEnd(eventName, propsResult)
                } ?: SensorsDataProxy.instance.trackTimerEnd(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_PAUSE.eventName) {
                SensorsDataProxy.instance.trackTimerPause(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_TIMER_RESUME.eventName) {
                SensorsDataProxy.instance.trackTimerResume(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_VIEW_SCREEN.eventName) {
                props?.let {
                    SensorsDataProxy.instance.trackViewScreen(eventName, propsResult)
                } ?: SensorsDataProxy.instance.trackViewScreen(eventName)
            } else if (eventType == TrackEventName.FA_EVENT_NAME_TRACK_INSTALLATION.eventName) {
                SensorsDataProxy.instance.trackInstallation(eventName)
            }
        }
    }


}
