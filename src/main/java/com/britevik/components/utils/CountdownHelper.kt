/*
 * Wraps one shared CountDownTimer kept in a companion object. startTimer only builds the timer
 * with the given total and tick interval, and resumeTimer is what starts it. The finished flag
 * turns false on the first tick and true on finish, so resumeTimer can tell that a countdown is
 * still running.
 */
package com.britevik.components.utils

import android.os.CountDownTimer

class CountdownHelper private constructor() {
    companion object {
        var finished = true
            private set
        private var timer: CountDownTimer? = null
        private var finishAction: () -> Unit = {}
        private var tickAction: (millisUntilFinished: Long) -> Unit = {}
        var totalMillis = 0L
        private var tickInterval = 0L

        fun startTimer(total: Long = 60000L, each: Long = 1000L, finish: () -> Unit, tick: (millisUntilFinished: Long) -> Unit) {
            finishAction = finish
            tickAction = tick
            totalMillis = total
            tickInterval = each
            timer = object : CountDownTimer(totalMillis, tickInterval) {
                override fun onFinish() {
                    finish()
                    finished = true
                }

                override fun onTick(millisUntilFinished: Long) {
                    finished = false
                    tick(millisUntilFinished)
                }
            }
        }

        fun reset() {
            timer?.cancel()
            timer = null
            finished = true
            finishAction = {}
            tickAction = {}
        }

        /**
         * A countdown that is still running is cancelled and its finish action is run first. Then
         * start() begins again from the full totalMillis.
         */
        fun resumeTimer() {
            if (!finished) {
                timer?.cancel()
                finishAction()
            }
            timer?.start()
        }
    }
}
