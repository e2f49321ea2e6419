package com.zennoza.library_video_processor.compressor

import android.content.Context
import android.media.MediaMetadataRetriever
import com.zennoza.library_video_processor.util.CompressListener
import com.zennoza.library_video_processor.util.VideoLogger
import java.io.File

/**
 * Makes a video small enough to send. A video whose bit rate is within the limit is sent as it is; one above it
 * would need re-encoding, which this build does not do, so it is reported as not compressed and the caller sends
 * the original.
 */
class VideoCompressor(private val context: Context, private val inputPath: String) {

    fun start(listener: CompressListener) {
        val file = File(inputPath)
        if (!file.isFile) {
            listener.onFailure(IllegalArgumentException("no video at $inputPath"))
            return
        }
        val bitRate = readBitRate()
        VideoLogger.debug("compress $inputPath bitRate=$bitRate")
        if (bitRate in 1..MAX_BIT_RATE) {
            listener.onProgress(1f)
            listener.onSuccess(inputPath)
        } else {
            listener.onFailure(UnsupportedOperationException("re-encoding of $bitRate bit/s video not available"))
        }
    }

    private fun readBitRate(): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(inputPath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }

    companion object {
        /** Videos up to 2 Mbit/s are sent as they are. */
        const val MAX_BIT_RATE = 2_000_000L
    }
}
