package com.zennoza.library_video_processor.util

import android.util.Log

/**
 * The log of the video processor.
 */
class VideoLogger {
    companion object {
        private const val TAG = "VideoProcessor"

        fun debug(message: String) {
            Log.d(TAG, message)
        }
    }
}
