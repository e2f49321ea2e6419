package com.dalvidex.fasacceptance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The events the analytics SDK tracked while the acceptance overlay runs, newest first, counted
 * by kind; the overlay lists those of the kind chosen on its bar.
 */
object AcceptanceViewModel {
    enum class BehaviorType { VIEW_SCREEN, EXPO, CLICK, OTHER }

    class TrackEvent(val type: BehaviorType, val name: String, val time: String, val json: String)

    private val events = MutableStateFlow<List<TrackEvent>>(emptyList())
    val pauseState = MutableStateFlow(false)
    val currentType = MutableStateFlow<BehaviorType?>(null)
    val selectedEvent = MutableStateFlow<TrackEvent?>(null)
    val eventList: Flow<List<TrackEvent>> = combine(events, currentType) { list, type -> list.filter { it.type == type } }
    val viewCount = countOf(BehaviorType.VIEW_SCREEN)
    val expoCount = countOf(BehaviorType.EXPO)
    val clickCount = countOf(BehaviorType.CLICK)
    val otherCount = countOf(BehaviorType.OTHER)

    private fun countOf(type: BehaviorType) = events.map { list -> list.count { it.type == type } }

    /** A call the SDK reports: each tracked event is kept unless the overlay is paused. */
    fun handleFunctionCall(name: String, args: JSONObject) {
        if (pauseState.value || name != "trackEvent") return
        val eventJSON = args.optJSONObject("eventJSON") ?: return
        val eventName = eventJSON.optString("event")
        val type = when (eventName) {
            "\$AppViewScreen" -> BehaviorType.VIEW_SCREEN
            "FATrackExposure" -> BehaviorType.EXPO
            "\$AppClick" -> BehaviorType.CLICK
            else -> BehaviorType.OTHER
        }
        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
            .format(Date(eventJSON.optLong("time", System.currentTimeMillis())))
        val event = TrackEvent(type, eventName, time, eventJSON.toString())
        events.update { listOf(event) + it }
    }

    fun recordBehavior(type: BehaviorType) {
        currentType.value = type
        selectedEvent.value = null
    }

    fun selectEvent(event: TrackEvent) {
        selectedEvent.value = event
    }

    fun togglePause() {
        pauseState.update { !it }
    }

    fun clearViewScreen() = clear(BehaviorType.VIEW_SCREEN)

    fun clearExpo() = clear(BehaviorType.EXPO)

    fun clearClick() = clear(BehaviorType.CLICK)

    fun clearOther() = clear(BehaviorType.OTHER)

    fun clearAll() {
        events.value = emptyList()
        selectedEvent.value = null
    }

    private fun clear(type: BehaviorType) {
        events.update { list -> list.filter { it.type != type } }
        if (selectedEvent.value?.type == type) selectedEvent.value = null
    }
}
