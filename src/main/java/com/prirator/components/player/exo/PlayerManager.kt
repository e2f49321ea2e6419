package com.prirator.components.player.exo

/** One video manager per key, for screens where several players play side by side (StandardMultiPlayer). */
object PlayerManager {
    private val managers = HashMap<String, VideoManager>()

    @JvmStatic
    fun getVideoManager(key: String): VideoManager = managers.getOrPut(key) { VideoManager() }

    @JvmStatic
    fun with(key: String): VideoManager = getVideoManager(key)

    @JvmStatic
    fun getInstance(key: String): VideoManager = getVideoManager(key)

    /** Pauses the video that plays through key's manager. */
    @JvmStatic
    fun pause(key: String) = getVideoManager(key).pause()

    /** Resumes it; seek goes back to where it paused. */
    @JvmStatic
    fun resume(key: String, seek: Boolean) = getVideoManager(key).listener()?.onVideoResume(seek)
}
