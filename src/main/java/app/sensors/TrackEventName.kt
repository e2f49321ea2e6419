/*
 * Names of the package's own tracking events, read through eventName; unlike FaEventName, these
 * carry no dollar prefix.
 */
package app.sensors

enum class TrackEventName(val eventName: String) {
    FA_EVENT_NAME_TRACK("FATrack"),
    FA_EVENT_NAME_TRACK_EXPOSURE("FATrackExposure"),
    FA_EVENT_NAME_TRACK_TIMER_START("FATrackTimerStart"),
    FA_EVENT_NAME_TRACK_TIMER_END("FATrackTimerEnd"),
    FA_EVENT_NAME_TRACK_VIEW_SCREEN("FATrackViewScreen"),
    FA_EVENT_NAME_TRACK_INSTALLATION("FATrackTimerInstallation"),
    FA_EVENT_NAME_TRACK_TIMER_PAUSE("FATrackTimerPause"),
    FA_EVENT_NAME_TRACK_TIMER_RESUME("FATrackTimerResume")
}
