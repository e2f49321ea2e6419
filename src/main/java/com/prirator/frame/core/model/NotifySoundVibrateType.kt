package com.prirator.frame.core.model

/** Whether a notification plays the system's sound and vibration. */
enum class NotifySoundVibrateType(val type: Int) {
    NOTIFY_SOUND_VIBRATE_TYPE_NONE(0),
    NOTIFY_SOUND_VIBRATE_TYPE_SYSTEM(1)
}
