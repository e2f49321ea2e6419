package com.prirator.frame.core.notify

/** The notification channel a notification is posted on (created on first use, Android 8 and later). */
class ChannelConfig {
    private var id = "default"
    private var name = "Notification"

    fun setChannelId(id: String) {
        this.id = id
    }

    fun setChannelName(name: String) {
        this.name = name
    }

    fun getId(): String = id

    fun getName(): String = name
}
