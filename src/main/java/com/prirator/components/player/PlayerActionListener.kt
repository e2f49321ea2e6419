package com.prirator.components.player

/** What the viewer did with the video, as the play record reports it. */
enum class PlayerAction(val value: String) {
    Play("play"), Playing("playing"), Pause("pause"), Seek("seek"), Sustained("sustained"), OnComplete("complete")
}

/** Hears the viewer's actions on a StandardPlayer. */
interface PlayerActionListener {
    fun onPlayerAction(action: PlayerAction)
}
