package util

import android.media.MediaMetadataRetriever

/** What the media files the app records hold. */
object MediaUtils {
    /** The video's length in milliseconds; 0 when the file can't be read. */
    @JvmStatic
    fun getVideoDuration(path: String?): Long {
        if (path.isNullOrEmpty()) {
            return 0
        }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: RuntimeException) {
            0
        } finally {
            retriever.release()
        }
    }
}
