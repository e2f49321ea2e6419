/*
 * Reports player events for one video to PlayRecordManager and keeps the time between them.
 * attachPlayer installs a listener that, for each PlayerAction, builds a VideoActionInfo with the
 * position, the elapsed time and the video's metadata, sends it, and then updates the shared
 * lastActionTime. A second listener removes the stored play record once the player view is
 * detached from its window. Because the tracker is an object, lastActionTime is shared by every
 * player attached through it.
 */
package com.britevik.components.video

import android.view.View
import com.prirator.components.player.PlayerAction
import com.prirator.components.player.PlayerActionListener
import com.prirator.components.player.StandardPlayer
import com.britevik.widget.common.activity.BaseCompatActivity

/**
 *  Video component event tracker
 */
object VideoPlayerTracker {
    /**
     * Wall-clock milliseconds of the last Play, Playing, Sustained or Seek event from any attached
     * player; it stays 0 until the first such event.
     */
    var lastActionTime = 0L

    fun attachPlayer(
        activity: BaseCompatActivity,
        player: StandardPlayer,
        itemType: String,
        videoId: String,
        videoUrl: String,
        companyId: String,
        productId: String,
        cloudMediaType: String
    ) {
        player.playerActionEvent = object : PlayerActionListener {
            override fun onPlayerAction(action: PlayerAction) {
                // OnComplete reports the full length, and every other action reports the current
                // playback position.
                val duration = if (action == PlayerAction.OnComplete) {
                    player.duration
                } else
                    player.currentPositionWhenPlaying
                var diff = 0L
                // The gap is measured before lastActionTime is refreshed below, so it reaches back
                // to the previous timing event; for example, Play at 1000 ms and then Pause at
                // 4500 ms gives a diff of 3500, and all other actions send 0.
                if (action in arrayListOf(PlayerAction.Sustained, PlayerAction.Pause, PlayerAction.OnComplete)) {
                    diff = System.currentTimeMillis() - lastActionTime
                }
                PlayRecordManager.trackPlayRecord(
                    activity,
                    VideoActionInfo(
                        action.value,
                        duration.toString(),
                        diff.toString(),
                        player.duration.toString(),
                        itemType,
                        videoId,
                        videoUrl,
                        playId = PlayRecordManager.getRecord(videoUrl),
                        companyId = companyId,
                        productId = productId,
                        cloudMediaType = cloudMediaType
                    )
                )
                when (action) {
                    PlayerAction.Play -> {
                        lastActionTime = System.currentTimeMillis()
                    }
                    PlayerAction.Playing -> {
                        lastActionTime = System.currentTimeMillis()
                    }
                    PlayerAction.OnComplete -> {
                        // On completion the record kept for this URL is dropped, after it has
                        // already been read into the event above.
                        PlayRecordManager.removeRecord(videoUrl)
                    }
                    PlayerAction.Sustained -> {
                        lastActionTime = System.currentTimeMillis()
                    }
                    PlayerAction.Seek -> {
                        lastActionTime = System.currentTimeMillis()
                    }
                    else -> {
                    }
                }
                if (action in arrayListOf(
                        PlayerAction.Play,
                        PlayerAction.Playing,
                        PlayerAction.Sustained,
                        PlayerAction.Seek
                    )
                ) {
                    lastActionTime = System.currentTimeMillis()
                }
            }

        }
        player.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // 销毁
                PlayRecordManager.removeRecord(videoUrl)
                // The listener unregisters itself, so the cleanup runs only on the first detach.
                player.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
