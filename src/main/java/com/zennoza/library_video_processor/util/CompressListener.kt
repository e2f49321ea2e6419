package com.zennoza.library_video_processor.util

/**
 * Told how a video compression goes: progress from 0 to 1, then the compressed file, or why there is none.
 */
interface CompressListener {
    fun onSuccess(outPutFile: String)

    fun onFailure(e: Exception)

    fun onProgress(percent: Float)
}
