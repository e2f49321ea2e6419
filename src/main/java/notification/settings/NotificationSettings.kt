/*
 * Holds the sound and vibrate switches in memory, both false at start, along with preference key
 * strings and a channel name as constants. The setters only change the in-memory flags, and
 * nothing here reads or writes the stored keys.
 */
package notification.settings

object NotificationSettings {
    private var soundEnabled: Boolean = false
    private var vibrateEnabled: Boolean = false

    const val enableSoundKey = "shared_preference_key_enable_notify_sound"
    const val soundResIdKey = "SHARED_PREFERENCE_KEY_NOTIFY_SOUND_RES_ID"
    const val soundPathKey = "shared_preference_key_notify_sound_path"

    const val enableVibrateKey = "shared_preference_key_enable_notify_vibrate"

    /**
     * 消息通道名称
     */
    const val channelName = "Notification"

    fun isSoundEnabled(): Boolean {
        return soundEnabled
    }

    fun isVibrateEnabled(): Boolean {
        return vibrateEnabled
    }

    fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
    }

    fun setVibrateEnabled(enabled: Boolean) {
        vibrateEnabled = enabled
    }
}
