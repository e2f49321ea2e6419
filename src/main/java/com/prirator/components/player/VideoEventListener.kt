package com.prirator.components.player

/**
 * Hears a player's events (StandardPlayer hands on each of the player library's callbacks) under one code
 * table: the events the analytics read (EVENT_*) are the player's own events under those names.
 */
interface VideoEventListener {

    fun onEvent(eventType: Int, url: Any, vararg objects: Any?)

    object EventType {
        const val StartPrepared = 0
        const val Prepared = 1
        const val ClickStop = 2
        const val ClickResume = 3
        const val ClickSeekbar = 4
        const val AutoComplete = 5
        const val Complete = 6
        const val ClickBlank = 7
        const val ClickBlankFullscreen = 8
        const val ClickResumeFullscreen = 9
        const val ClickSeekbarFullscreen = 10
        const val ClickStartError = 11
        const val ClickStartIcon = 12
        const val ClickStartThumb = 13
        const val ClickStopFullscreen = 14
        const val EnterFullscreen = 15
        const val EnterSmallWidget = 16
        const val PlayError = 17
        const val QuitFullscreen = 18
        const val QuitSmallWidget = 19
        const val TouchScreenSeekLight = 20
        const val TouchScreenSeekPosition = 21
        const val TouchScreenSeekVolume = 22
    }

    companion object {
        const val EVENT_PREPARE_PLAY = EventType.StartPrepared
        const val EVENT_START = EventType.Prepared
        const val EVENT_PASUE = EventType.ClickStop
        const val EVENT_RESUME = EventType.ClickResume
        const val EVENT_SEEK = EventType.ClickSeekbar
        const val EVENT_PROGRESS = 23
    }
}
